package com.mibeno.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.pay.adapter.SupportPayAdapter
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.connector.PayInterface
import com.mibeno.pay.constant.enumeration.PayMediation
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener

/**
 * Test-only web pay platform in the place of the Xsolla adapter, which the build does not hold:
 * it pays on the pay web page and tells the page's result.
 */
class WebPayPlatform : PayInterface<Any> {
    private var payListener: SupportPayListener? = null
    private var orderNum = ""

    override val isEnable = true

    override fun initPayMediation(context: Context, payServerPath: String, payInitListener: SupportPayInitListener, payListener: SupportPayListener?, platformConfig: Any) {
        this.payListener = payListener
    }

    override fun injectSdkAdapter(supportPayAdapter: SupportPayAdapter) =
        supportPayAdapter.injectPayInterface(PayMediation.XSOLLAR_PAY.toString(), this)

    override fun initiatePayment(goodInfo: SupportAvailableGoods) {
        orderNum = goodInfo.orderNum.substringAfter("_")
        SupportPaySdk.openPayWeb("https://pay.arcade.example/paystation/?order=${goodInfo.orderNum}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != SupportPaySdk.openPayWebRequestCode) return
        if (resultCode == Activity.RESULT_OK) payListener?.onPaidSuccess(orderNum, "", 1, PayMediation.XSOLLAR_PAY.toString())
        else payListener?.onCancelPay(orderNum)
    }

    override fun changeActivity(currentActivity: Activity, remove: Boolean) {}
    override fun onPause() {}
    override fun onResume() {}
    override fun getAvailableGoods() = emptyList<SupportAvailableGoods>()
    override fun getGoodByGoodsId(goodsId: String): SupportAvailableGoods? = null
}
