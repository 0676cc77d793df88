package com.mibeno.generalcomponentssdk.listener

/**
 * State of the cross-promotion widget.
 */
interface CrossPromotionListener {
    /** The widget became ready (icon loaded, views built) or stopped being ready. */
    fun onAvailableChange(available: Boolean)

    /** The player tapped the widget (opened the list or a promoted game). */
    fun onClicked()

    /** A show request failed, e.g. "CrossPromotion uninitialized". */
    fun onError(errorMessage: String)

    fun onHidden()

    fun onShown()
}
