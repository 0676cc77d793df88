/*
 * Gives every RequestCallback method an empty body, so subclasses override only the callbacks they
 * need.
 */
package com.tallanex.network.callback

import com.tallanex.network.response.CommonResponse

abstract class RequestCallbackImp<T> : RequestCallback<T> {

    override fun onStart() {
    }

    override fun onError(throwable: Throwable) {
    }

    override fun onFailure(errorResponse: CommonResponse<*>) {
    }

    override fun onSuccess(response: CommonResponse<T>?) {
    }
}
