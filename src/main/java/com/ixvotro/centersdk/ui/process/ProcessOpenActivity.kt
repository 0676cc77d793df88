/*
 * Finishes as soon as it starts, returning RESULT_OK with an Intent whose processInit extra is
 * true, and shows nothing.
 */
package com.ixvotro.centersdk.ui.process

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

class ProcessOpenActivity : AppCompatActivity() {
    override fun onStart() {
        super.onStart()

        Intent().apply {
            putExtra("processInit", true)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }
}
