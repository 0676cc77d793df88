package com.ixvotro.centersdk.ui.view.flow.tag

import android.view.View

/**
 * Receives a tapped tag's position and container after its selection is updated.
 */
interface OnTagClickListener {
    fun onTagClick(parent: MiniGameFlowLayout, position: Int, view: View)
}
