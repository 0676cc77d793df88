package com.mibeno.common.api

import okhttp3.ResponseBody

/**
 * Result of a request sent through [OkHttpHelper]. Both methods run on an OkHttp worker thread.
 */
interface RequestCallback {
    /**
     * 请求失败（网络错误等），errorMessage可能为null
     */
    fun onFailure(errorMessage: String?)

    /**
     * 收到响应，success为HTTP 2xx；responseBody未读取，由接收方读取并关闭
     */
    fun onResponse(success: Boolean, responseBody: ResponseBody?)
}
