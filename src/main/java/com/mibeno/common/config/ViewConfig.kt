package com.mibeno.common.config

/**
 * Size (px) and position of a floating view. A null value leaves that one to the view's own
 * configuration.
 */
data class ViewConfig(
    val viewWidth: Int? = null,
    val viewHeight: Int? = null,
    val x: Float? = null,
    val y: Float? = null
)
