/*
 * Works out the device's country as an uppercase code and checks it against a list of supported
 * countries. The SIM country is tried first, then the network operator's country, then the system
 * locale's country.
 */
package com.mibeno.common.utils

import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * 使用说明:
 *     1、检测当前国家是否在支持的国家列表中。
 *     2、检测当前国家时信息来源优先级，SIM卡->网络运营商->系统区域。
 */
object CountryCheckUtils {

    /**
     * 获取国家代码
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        // 获取系统区域
        val locale: Locale? = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]

        // 国家缩写
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Either value may be null or empty, for example when there is no SIM or no network.
        val countryCodeFromSimCard = manager.simCountryIso // SIM卡的国家码
        val countryCodeFromNetwork = manager.networkCountryIso // 当前网络运营商的国家码
        // A non-blank value is uppercased with Locale.ROOT, so "us" gives "US".
        if (!countryCodeFromSimCard.isNullOrEmpty() && !countryCodeFromSimCard.isBlank()) {
            return countryCodeFromSimCard.uppercase(Locale.ROOT)
        }

        if (!countryCodeFromNetwork.isNullOrEmpty() && !countryCodeFromNetwork.isBlank()) {
            return countryCodeFromNetwork.uppercase(Locale.ROOT)
        }

        // The locale comes from the system configuration, not the app's own; if it is null the
        // result is "".
        return locale?.let {
            it.country?.uppercase(Locale.ROOT)
        } ?: ""
    }

    /**
     * 检测当前国家是否在支持的国家列表中
     */
    @JvmStatic
    fun isInSupportCountry(context: Context, supportCountry: ArrayList<String>): Boolean {
        // contains is exact and case-sensitive, so list entries must be uppercase to match; for
        // example "us" never matches "US".
        val country = getCountryCode(context)
        return supportCountry.contains(country)
    }
}
