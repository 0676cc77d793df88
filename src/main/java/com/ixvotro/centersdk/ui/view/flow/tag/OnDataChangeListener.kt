/*
 * Callback a TagAdapter fires so its layout can rebuild its tags.
 */
package com.ixvotro.centersdk.ui.view.flow.tag

interface OnDataChangeListener {
    fun onChanged()
}
