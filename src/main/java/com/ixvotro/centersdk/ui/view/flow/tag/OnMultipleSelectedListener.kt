/*
 * Receives the live list of checked positions after a selection change.
 */
package com.ixvotro.centersdk.ui.view.flow.tag

interface OnMultipleSelectedListener {
    fun onMultipleSelected(selectPositions: MutableList<Int>)
}
