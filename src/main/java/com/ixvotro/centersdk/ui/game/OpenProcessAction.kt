/*
 * Starts ProcessOpenActivity through the fragment's result launcher, so its result reaches that
 * launcher's callback.
 */
package com.ixvotro.centersdk.ui.game

import android.content.Intent

import com.ixvotro.centersdk.ui.process.ProcessOpenActivity

internal class OpenProcessAction(private val fragment: GameInfoFragment): () -> Unit {
    override fun invoke() {
        fragment.forActivityResultLauncher.launch(Intent(fragment.requireActivity(), ProcessOpenActivity::class.java))
    }
}
