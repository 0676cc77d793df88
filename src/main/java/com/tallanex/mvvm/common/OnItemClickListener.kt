/*
 * Callback for a click on a list item; it receives the clicked item.
 */
package com.tallanex.mvvm.common

interface OnItemClickListener<T> {

    fun onItemClick(t: T)
}
