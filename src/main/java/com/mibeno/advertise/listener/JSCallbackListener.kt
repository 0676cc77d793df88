package com.mibeno.advertise.listener

import com.mibeno.advertise.constant.enumeration.JSCallbackType

/**
 * Results of the requests a web game made through the JS bridge.
 */
interface JSCallbackListener {
    fun onSucceed(callbackType: JSCallbackType, message: String?)

    fun onFailed(callbackType: JSCallbackType, message: String?, errorMessage: String?)

    fun onCanceled(callbackType: JSCallbackType, message: String?)
}
