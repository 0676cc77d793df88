/*
 * Opens web links in a Custom Tab when an installed browser supports one, and otherwise falls back
 * to a plain ACTION_VIEW intent. init finds the apps that handle browsable http and https links
 * and keeps those that also expose the Custom Tabs service. It stores the first match, then binds
 * to that app's service to warm it up and hold a session. openUrl reads that stored package and
 * session, so it depends on init having run; without a match it always uses the fallback.
 */
package com.ixvotro.centersdk.utils


import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat

import com.ixvotro.centersdk.R
import com.mibeno.common.utils.LogUtils

object CustomTabHelper {
    /**
     * Stays empty until checkCustomTabAvailable finds a supporting browser. An empty or blank
     * value makes openUrl skip Custom Tabs.
     */
    private var customTabAvailablePackageName: String = ""
    /**
     * Set when the service connects and cleared when it disconnects. While it is null, the builder
     * gets no session, and the tab still opens without the warm-up.
     */
    private var customTabsSession: CustomTabsSession? = null

    /**
     * For each browsable handler, checks whether its package also resolves the Custom Tabs service
     * action. Matching packages are added once, in discovery order, so running it for both http
     * and https yields a list with no duplicates.
     */
    private fun checkAndAddSupportingCustomTabResolverInfo(
        packageManager: PackageManager,
        supportingCustomTabResolveInfo: ArrayList<String>,
        checkBrowsableResolverInfo: MutableList<ResolveInfo>
    ) {
        checkBrowsableResolverInfo.forEach {
            val serviceResolverInfo = Intent().apply {
                action = "android.support.customtabs.action.CustomTabsService"
                `package` = it.activityInfo.packageName
            }.let { intent ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.resolveService(intent, PackageManager.ResolveInfoFlags.of(0L))
                } else {
                    packageManager.resolveService(intent, 0)
                }
            }
            if (serviceResolverInfo != null && !supportingCustomTabResolveInfo.contains(it.activityInfo.packageName)) {
                supportingCustomTabResolveInfo.add(it.activityInfo.packageName)
            }
        }
    }

    private fun checkCustomTabAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        val httpIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_BROWSABLE)
            // A scheme-only URI matches any activity registered for generic http links, not just
            // handlers of one site.
            data = Uri.fromParts("http", "", null)
        }
        val httpsIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_BROWSABLE)
            data = Uri.fromParts("https", "", null)
        }
        val supportingCustomTabResolveInfo = ArrayList<String>()
        val httpBrowsableResolverInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(httpIntent, PackageManager.ResolveInfoFlags.of(0L))
        } else {
            packageManager.queryIntentActivities(httpIntent, 0)
        }
        // The http pass runs first, so an http handler takes index 0 ahead of apps that only
        // handle https.
        checkAndAddSupportingCustomTabResolverInfo(packageManager, supportingCustomTabResolveInfo, httpBrowsableResolverInfo)
        val httpsBrowsableResolverInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(httpsIntent, PackageManager.ResolveInfoFlags.of(0L))
        } else {
            packageManager.queryIntentActivities(httpsIntent, 0)
        }
        checkAndAddSupportingCustomTabResolverInfo(packageManager, supportingCustomTabResolveInfo, httpsBrowsableResolverInfo)

        // The first match wins. With no match, any value stored earlier is left unchanged.
        if (supportingCustomTabResolveInfo.isNotEmpty()) {
            customTabAvailablePackageName = supportingCustomTabResolveInfo[0]
        }

        return supportingCustomTabResolveInfo.isNotEmpty()
    }

    private fun openOuterWebView(context: Context, url: String, openErrorCallback: () -> Unit) {
        try {
            // openErrorCallback runs only when no installed app can handle this plain view intent.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            openErrorCallback()
        }
    }

    fun init(context: Context) {
        // Binding is asynchronous, so a URL opened right after init can still see a null session.
        if (checkCustomTabAvailable(context)) {
            CustomTabsClient.bindCustomTabsService(context, customTabAvailablePackageName, object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                    // Warms the browser with no flags and logs whether it accepted the request.
                    LogUtils.i("h5page", "CustomTabs warmup:${client.warmup(0)}")
                    customTabsSession = client.newSession(null)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    customTabsSession = null
                }
            })
        }
    }

    fun openUrl(
        context: Context,
        url: String,
        backIcon: Bitmap? = null,
        openErrorCallback: () -> Unit
    ) {
        if (customTabAvailablePackageName.isNotEmpty() && customTabAvailablePackageName.isNotBlank()) {
            val customTabsIntentBuilder = CustomTabsIntent.Builder(customTabsSession).apply {
                // Entry slides in from the right using this module's animations; exit slides back
                // with the platform animations.
                setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(context, R.color.color_black_222)).build()
                )
                setShowTitle(false)
                setUrlBarHidingEnabled(false)
                // The close button sits at the toolbar start, and backIcon, when given, replaces
                // its default icon.
                setCloseButtonPosition(CustomTabsIntent.CLOSE_BUTTON_POSITION_START)
                if (backIcon != null) {
                    setCloseButtonIcon(backIcon)
                }
            }
            // If the chosen browser can't take the launch, the plain intent is tried next, and
            // openErrorCallback fires only if that fails too.
            try {
                customTabsIntentBuilder.build().launchUrl(context, Uri.parse(url))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                openOuterWebView(context, url, openErrorCallback)
            }
        } else {
            openOuterWebView(context, url, openErrorCallback)
        }
    }
}
