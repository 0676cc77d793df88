package com.mibeno.mall.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * flexible_delay: days a flexible update may wait before it is forced; update_immediately: the
 * version codes that are always installed immediately.
 */
@Parcelize
class PlatformGoogleUpdate(
    var enable: Boolean = false,
    var flexible_delay: Int = 2,
    var update_immediately: List<String>? = null
) : Parcelable {

    override fun toString(): String =
        "PlatformGoogleUpdate(enable=$enable, flexible_delay=$flexible_delay, update_immediately=$update_immediately)"
}
