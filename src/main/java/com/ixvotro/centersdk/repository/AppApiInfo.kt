/*
 * Supplies ApiConstant.baseUrl as the request URL for every subclass.
 */
package com.ixvotro.centersdk.repository

import com.tallanex.network.api.IApiInfo
import com.ixvotro.centersdk.constants.ApiConstant

abstract class AppApiInfo<T> : IApiInfo<T> {
    override val requestUrl: String get() = ApiConstant.baseUrl
}
