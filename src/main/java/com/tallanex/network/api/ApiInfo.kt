/*
 * Pairs a class with a request URL as a value key. Equality needs both to match and the URL to be
 * non-empty, so two separate instances with empty URLs never compare equal.
 */
package com.tallanex.network.api

import android.text.TextUtils

class ApiInfo<T>(private val clazz: Class<T>?, private val requestUrl: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val apiInfo = other as ApiInfo<*>
        if (clazz != apiInfo.clazz) return false
        return if (TextUtils.isEmpty(requestUrl)) false else requestUrl == apiInfo.requestUrl
    }

    override fun hashCode(): Int {
        var result = clazz?.hashCode() ?: 0
        result = 31 * result + (requestUrl?.hashCode() ?: 0)
        return result
    }
}
