/*
 * Contract each pay platform implements. It gets the SupportPayAdapter through injectSdkAdapter
 * and is started by initPayMediation with its config of type T. After that it receives Activity
 * changes, pause/resume and activity results, and is asked for goods or to start a payment.
 */
package com.mibeno.pay.connector

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.pay.adapter.SupportPayAdapter
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener

/**
 * 第三方支付SDK透传接口; T is the platform's config class.
 */
interface PayInterface<T> {

    /**
     * Whether the platform's pay service is ready.
     */
    val isEnable: Boolean

    /**
     * payListener is nullable here, though SupportPayAdapter always passes a non-null one.
     */
    fun initPayMediation(
        context: Context,
        payServerPath: String,
        payInitListener: SupportPayInitListener,
        payListener: SupportPayListener?,
        platformConfig: T
    )

    fun changeActivity(currentActivity: Activity, remove: Boolean)

    fun onPause()

    fun onResume()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun injectSdkAdapter(supportPayAdapter: SupportPayAdapter)

    fun getAvailableGoods(): List<SupportAvailableGoods>

    fun getGoodByGoodsId(goodsId: String): SupportAvailableGoods?

    fun initiatePayment(goodInfo: SupportAvailableGoods)
}
