package com.mibeno.share.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.mibeno.share.SupportShareSdk

/**
 * Target of the share sheet's chooser IntentSender: the system sends it once the user has picked
 * an app, so the share counts as done rather than cancelled.
 */
class ShareSheetBroadCastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val chosenComponent: ComponentName? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        SupportShareSdk.setShareAppPackage(chosenComponent?.packageName)
        SupportShareSdk.setShareItemClick(true)
    }
}
