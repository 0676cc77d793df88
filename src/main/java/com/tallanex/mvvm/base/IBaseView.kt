package com.tallanex.mvvm.base

/**
 * The hooks that Base activities and fragments call while they are being created, in this order.
 */
interface IBaseView {

    fun getIntentParams()

    fun initViewObservableListener()

    fun initData()
}
