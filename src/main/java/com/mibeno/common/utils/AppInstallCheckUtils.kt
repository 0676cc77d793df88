/*
 * Reports whether a package is installed by asking PackageManager for its package info, calling
 * the flags-object overload on API 33 and above and the int overload below that.
 */
package com.mibeno.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object AppInstallCheckUtils {

    /**
     * 检测App是否安装
     */
    @JvmStatic
    fun checkInstallStatus(context: Context, packageName: String?): Boolean {
        // A null package name, a blank one, or a NameNotFoundException all give false.
        packageName?.let {
            try {
                if (it.isNotBlank()) {
                    val pi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.packageManager.getPackageInfo(
                            it,
                            PackageManager.PackageInfoFlags.of(0)
                        )
                    } else {
                        context.packageManager.getPackageInfo(
                            it,
                            0
                        )
                    }

                    if (pi != null) {
                        return true
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        return false
    }
}
