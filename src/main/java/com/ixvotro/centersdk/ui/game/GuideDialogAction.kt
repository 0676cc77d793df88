/*
 * Opens the game operation guide dialog and passes it the fragment's canonical name. The dialog is
 * shown even after the fragment's state has been saved.
 */
package com.ixvotro.centersdk.ui.game

import com.ixvotro.centersdk.ui.view.dialog.GameOperationGuideDialog

internal class GuideDialogAction(private val fragment: GameInfoFragment) : () -> Unit {
    override fun invoke() {
        GameOperationGuideDialog().apply {
            setDialogFragment(fragment.canonicalName)
        }.showAllowingStateLoss(fragment.parentFragmentManager, null)
    }
}
