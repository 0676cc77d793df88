// Stand-in for the Xsolla pay adapter (the web pay platform PayMediation.XSOLLAR_PAY), which the
// build does not hold. It is a billing stand-in: it takes part only when the pay config enables
// xsollar_pay, opens the pay web page (PayWebActivity) for a payment, and, as Xsolla is not reached
// here, answers every payment unpaid (cancel) unless a test has set the next one paid.
package com.mibeno.xsollarpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.pay.SupportPaySdk
import com.mibeno.pay.adapter.SupportPayAdapter
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.config.platform.PlatformXsollarPay
import com.mibeno.pay.connector.PayInterface
import com.mibeno.pay.constant.enumeration.PayMediation
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener

class XsollarPayAdapter : PayInterface<PlatformXsollarPay> {
    companion object {
        /** Set by a test only: the next payment whose pay page ends on its return page is paid. */
        @JvmStatic
        var nextPaymentPaid = false
    }

    private var payListener: SupportPayListener? = null
    private var serverPath = ""
    private var orderNum = ""

    override var isEnable = false
        private set

    override fun initPayMediation(context: Context, payServerPath: String, payInitListener: SupportPayInitListener, payListener: SupportPayListener?, platformConfig: PlatformXsollarPay) {
        this.payListener = payListener
        serverPath = payServerPath
        isEnable = platformConfig.enable
    }

    @Suppress("UNCHECKED_CAST")
    override fun injectSdkAdapter(supportPayAdapter: SupportPayAdapter) {
        if (SupportPaySdk.payConfig?.xsollar_pay?.enable == true) {
            supportPayAdapter.injectPayInterface(PayMediation.XSOLLAR_PAY.toString(), this as PayInterface<Any>)
        }
    }

    override fun initiatePayment(goodInfo: SupportAvailableGoods) {
        orderNum = goodInfo.orderNum.removePrefix("${PayMediation.XSOLLAR_PAY}_")
        SupportPaySdk.openPayWeb("$serverPath/paystation/?order=${goodInfo.orderNum}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != SupportPaySdk.openPayWebRequestCode) return
        if (resultCode == Activity.RESULT_OK && nextPaymentPaid) payListener?.onPaidSuccess(orderNum, "", 1, PayMediation.XSOLLAR_PAY.toString())
        else payListener?.onCancelPay(orderNum)
        nextPaymentPaid = false
    }

    override fun changeActivity(currentActivity: Activity, remove: Boolean) {}
    override fun onPause() {}
    override fun onResume() {}
    override fun getAvailableGoods() = emptyList<SupportAvailableGoods>()
    override fun getGoodByGoodsId(goodsId: String): SupportAvailableGoods? = null
}
