package com.tallanex.network.callback

import com.tallanex.network.response.CommonResponse

/**
 * onFailure takes a response of any type, so error bodies need not match T.
 */
interface RequestCallback<T> {

    fun onStart()

    /**
     * 成功回调
     * @param response CommonResponse<T>?
     */
    fun onSuccess(response: CommonResponse<T>?)

    /**
     * 失败回调
     * @param errorResponse CommonResponse<*>
     */
    fun onFailure(errorResponse: CommonResponse<*>)

    /**
     * 出现异常
     * @param throwable Throwable
     */
    fun onError(throwable: Throwable)


}
