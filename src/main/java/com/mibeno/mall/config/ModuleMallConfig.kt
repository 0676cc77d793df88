/*
 * Root of the mall config. initMallModule sets up no update platform while google_update is null.
 */
package com.mibeno.mall.config

import android.os.Parcelable
import com.mibeno.mall.config.platform.PlatformGoogleUpdate
import kotlinx.parcelize.Parcelize

/**
 * supportlib_mall_config.json
 */
@Parcelize
class ModuleMallConfig(var google_update: PlatformGoogleUpdate? = null) : Parcelable {

    override fun toString(): String = "ModuleMallConfig(google_update=$google_update)"
}
