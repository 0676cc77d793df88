/*
 * Connects a host app to a SupportPayAdapter. It collects the payment mediations that are enabled
 * in SupportPaySdk.payConfig, sets each one up through the adapter with internal listeners that
 * forward to the public ones, and sends purchases to the first configured mediation. It also calls
 * the pay server through OkHttpHelper to query and consume orders for the stored user. Activities
 * are tracked by a string key so a web payment page can open from the current activity, with its
 * result routed back through onActivityResult. initPayModule must run before initiatePayment, and
 * changeActivity must register an activity before openPayWeb or the unconsumed-order filter can
 * use it.
 */
package com.mibeno.pay.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.api.RequestCallback
import com.mibeno.common.resultapi.ActivityResultObserver
import com.mibeno.common.resultapi.CommonResultCallback
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils
import com.mibeno.pay.SupportPaySdk
import com.mibeno.pay.adapter.SupportPayAdapter
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.config.pay.SupportOrder
import com.mibeno.pay.config.pay.SupportUnConsumeOrder
import com.mibeno.pay.constant.enumeration.PayMediation
import com.mibeno.pay.listener.SupportConsumeOrderListener
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener
import com.mibeno.pay.web.PayWebActivity
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Pay助手
 * supportPayAdapter     支付适配器
 * supportPayInitListener   支付初始化监听
 * supportPayListener     支付回调监听
 * supportConsumeOrderListener    未消耗订单查询消耗监听
 */
class PayHelper(
    var supportPayInitListener: SupportPayInitListener? = null,
    var supportPayListener: SupportPayListener? = null,
    var supportConsumeOrderListener: SupportConsumeOrderListener? = null
) {
    /**
     * Created in init; the setter is private to this class.
     */
    var supportPayAdapter: SupportPayAdapter? = null
        private set
    /**
     * Key of the activity last passed to changeActivity without remove, in the form
     * "SimpleName_hashCode". It is empty when no activity is current or the current one was
     * released.
     */
    private var currentActivityKey = ""
    /**
     * Activities registered through changeActivity. An entry leaves this map only through
     * releasePayWebObserver.
     */
    private val activityMap = ArrayMap<String, Activity>()
    /**
     * Result launchers under the same keys as activityMap. Only FragmentActivity instances get an
     * entry.
     */
    private val resultObserverMap = ArrayMap<String, ActivityResultObserver>()
    /**
     * Every launcher shares this callback, so a web page result always reaches the adapter with
     * SupportPaySdk.openPayWebRequestCode, the same code the startActivityForResult fallback in
     * openPayWeb uses.
     */
    private val payWebResultCallback = object : CommonResultCallback {
        override fun onActivityResult(resultCode: Int, intent: Intent?) {
            this@PayHelper.onActivityResult(SupportPaySdk.openPayWebRequestCode, resultCode, intent)
        }
    }

    /**
     * Parses the unconsumed-order response. While it is null, queryUnConsumeOrder reports an empty
     * list.
     */
    var gson: Gson? = null
    /**
     * One counter for every consumeOrder call on this helper. A retry is made only while it is
     * below 1.
     */
    private var retryTime = 0
    /**
     * The adapter gets this object rather than the public listener, so each call forwards to
     * whatever supportPayInitListener holds at that moment, even if the host assigns it later.
     */
    private val innerPayInitListener = object : SupportPayInitListener {
        override fun onPayModuleEnable(enable: Boolean) {
            supportPayInitListener?.onPayModuleEnable(enable)
        }

        override fun onPaySdkInitSuccess(payMediation: PayMediation) {
            supportPayInitListener?.onPaySdkInitSuccess(payMediation)
        }

        override fun onStartInitSdk(payMediation: PayMediation) {
            supportPayInitListener?.onStartInitSdk(payMediation)
        }
    }

    /**
     * Forwards payment events in the same way, so supportPayListener may also change after
     * initPayModule.
     */
    private val innerPayListener = object : SupportPayListener {
        override fun onAvailableGoodsChange(supportAvailableGoods: List<SupportAvailableGoods>) {
            supportPayListener?.onAvailableGoodsChange(supportAvailableGoods)
        }

        override fun onCancelPay(cpOrderId: String) {
            supportPayListener?.onCancelPay(cpOrderId)
        }

        override fun onPaidFailed(
            cpOrderId: String, sdkOrderId: String, payType: String, errorMessage: String
        ) {
            supportPayListener?.onPaidFailed(cpOrderId, sdkOrderId, payType, errorMessage)
        }

        override fun onPaidSuccess(
            cpOrderId: String, sdkOrderId: String, quantity: Int, payType: String
        ) {
            supportPayListener?.onPaidSuccess(cpOrderId, sdkOrderId, quantity, payType)
        }

        override fun onSubscriptionStatusChange(cpOrderId: String, available: Boolean) {
            supportPayListener?.onSubscriptionStatusChange(cpOrderId, available)
        }

        override fun onUnConsumeOrderChange(supportUnConsumeOrders: List<SupportUnConsumeOrder>) {
            supportPayListener?.onUnConsumeOrderChange(supportUnConsumeOrders)
        }

    }

    /**
     * Maps each mediation name to its config object. initPayModule fills it, and its keys decide
     * which mediation initiatePayment uses.
     */
    private val payConfigs = ArrayMap<String, Any?>()

    /**
     * Field initializers run first, so the adapter is still null here and is always created.
     */
    init {
        if (supportPayAdapter == null) {
            supportPayAdapter = SupportPayAdapter()
        }
        OkHttpHelper.init()
    }

    /**
     * 初始化支付模块
     */
    fun initPayModule(context: Context) {
        // Empty when no server path is configured; the mediations are still initialised with it.
        val payServerPath = SupportPaySdk.payConfig?.pay_server_path ?: ""
        // Google支付
        supportPayAdapter?.let { supportPayAdapter ->
            if (supportPayAdapter.isEnable(PayMediation.GOOGLE_PAY.toString()) == false) {
                // A mediation is added only when both the adapter and its config report it
                // enabled.
                return@let
            }
            SupportPaySdk.payConfig?.google_pay?.let { googlePay ->
                if (googlePay.enable) {
                    // Calling initPayModule again overwrites the same key, so no mediation is
                    // stored twice, but every entry is initialised again below.
                    payConfigs[PayMediation.GOOGLE_PAY.toString()] = SupportPaySdk.payConfig!!.google_pay
                }
            }
        }

        // 星罗支付
        supportPayAdapter?.let { supportPayAdapter ->
            if (supportPayAdapter.isEnable(PayMediation.XSOLLAR_PAY.toString()) == false) {
                return@let
            }
            SupportPaySdk.payConfig?.xsollar_pay?.let { xsollarPay ->
                if (xsollarPay.enable) {
                    payConfigs[PayMediation.XSOLLAR_PAY.toString()] = SupportPaySdk.payConfig!!.xsollar_pay
                }
            }
        }

        // Each collected mediation gets the same server path and internal listeners, plus its own
        // config value.
        payConfigs.forEach { payConfigInfo ->
            // 施加支付配置到支付实现类上
            supportPayAdapter?.initPayMediation(
                payConfigInfo.key,
                context,
                payServerPath,
                innerPayInitListener,
                innerPayListener,
                payConfigInfo.value
            )
        }

        // Reported even when false, so the host learns that no mediation is usable.
        innerPayInitListener.onPayModuleEnable(this.isPayModuleEnable())
        if (this.isPayModuleEnable()) {
            // Unconsumed orders are fetched only when a mediation is usable and the server path
            // starts with "http".
            queryUnConsumeOrder()
        }
    }

    /**
     * 是否支付模块可用
     */
    fun isPayModuleEnable(): Boolean {
        // Returns true when either mediation is enabled in both the adapter and its config. For
        // example, Google disabled in the adapter with Xsollar enabled in both still gives true.
        if (supportPayAdapter?.isEnable(PayMediation.GOOGLE_PAY.toString()) == true && SupportPaySdk.payConfig?.google_pay?.enable == true) {
            return true
        }
        if (supportPayAdapter?.isEnable(PayMediation.XSOLLAR_PAY.toString()) == true && SupportPaySdk.payConfig?.xsollar_pay?.enable == true) {
            return true
        }
        return false
    }

    fun changeActivity(
        mediation: PayMediation?, currentActivity: Activity, remove: Boolean, onlyCurrentSdk: Boolean = false
    ) {
        // Example key: a MainActivity whose hash is 123 gives "MainActivity_123", so two instances
        // of the same class stay apart.
        val activityKey = "${currentActivity.javaClass.simpleName}_${currentActivity.hashCode()}"
        if (remove) {
            LogUtils.i(TAG, "Pay payWeb release activity targetMapKey:$activityKey, currentActivityKey:$currentActivityKey")
            // Releasing an activity that is not current leaves the current key unchanged.
            if (currentActivityKey == activityKey) {
                currentActivityKey = ""
            }
            releasePayWebObserver(activityKey)
        } else {
            LogUtils.i(TAG, "Pay payWeb change activity targetMapKey:$activityKey, currentActivityKey:$currentActivityKey")
            currentActivityKey = activityKey
            // Registers each key once; a later call for a known activity only makes it current.
            if (activityMap.containsKey(activityKey) == false) {
                registerPayWebObserver(activityKey, currentActivity)
            }
        }
        // With onlyCurrentSdk set, the adapter is not told, and only this helper's tracking
        // changes.
        if (onlyCurrentSdk == false) {
            supportPayAdapter?.changeActivity(mediation?.toString(), currentActivity, remove)
        }
    }

    /**
     * Uses Xsollar goods whenever the adapter enables that mediation, whatever its config says.
     * Otherwise it asks for Google's, and a null result from the adapter becomes an empty list.
     */
    fun getAvailableGoods(): List<SupportAvailableGoods> {
        if (supportPayAdapter?.isEnable(PayMediation.XSOLLAR_PAY.toString()) == true) {
            return supportPayAdapter?.getAvailableGoods(PayMediation.XSOLLAR_PAY.toString())
                ?: arrayListOf()
        }
        return supportPayAdapter?.getAvailableGoods(PayMediation.GOOGLE_PAY.toString())
            ?: arrayListOf()
    }

    /**
     * 获取商品信息
     */
    fun getGoodByGoodsId(goodsId: String): SupportAvailableGoods? {
        if (supportPayAdapter?.isEnable(PayMediation.XSOLLAR_PAY.toString()) == true) {
            return supportPayAdapter?.getGoodByGoodsId(PayMediation.XSOLLAR_PAY.toString(), goodsId)
        }
        return supportPayAdapter?.getGoodByGoodsId(PayMediation.GOOGLE_PAY.toString(), goodsId)
    }

    /**
     * 消耗订单
     */
    fun consumeOrder(cpOrderId: String, payType: String) {
        // Increments the shared counter before calling again, so a failure on the second attempt
        // goes to the listener.
        val retryAction = {
            if (retryTime < 1) {
                retryTime += 1
                consumeOrder(cpOrderId, payType)
            }
        }
        // With no server path, or one not starting with "http", nothing is sent and no listener is
        // called.
        val payServerPath = SupportPaySdk.payConfig?.pay_server_path ?: return
        if (payServerPath.startsWith("http") == false) {
            return
        }
        val consumeOrderUrl = "$payServerPath/v2/purchase/miniorder/consume"

        // 有些情况下发现cpOrderId就是mini_order_id, 这里做特殊处理。这样消耗订单可以传进来cpOrderId和payType
        val miniOrderId = if (cpOrderId.startsWith(payType)) {
            cpOrderId
        } else {
            // Otherwise the pay type is added as a prefix: payType "p" with cpOrderId "42" sends
            // "p_42", while a cpOrderId of "p_42" is sent unchanged.
            String.format("%s_%s", payType, cpOrderId)
        }

        val postBody = HashMap<String, String>().apply {
            put("mini_order_id", miniOrderId)
        }
        LogUtils.i(TAG, "Pay consumeOrder requestUrl:$consumeOrderUrl, cpOrderId:$cpOrderId, payType:$payType")
        OkHttpHelper.sendPostRequest(consumeOrderUrl, postBody, object : RequestCallback {
            override fun onFailure(errorMessage: String?) {
                // A network failure is retried once; after that the listener receives the error
                // message unchanged.
                if (retryTime < 1) {
                    retryAction()
                } else {
                    supportConsumeOrderListener?.consumeOrderFailed(cpOrderId, errorMessage)
                }
            }

            override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                if (success) {
                    // Success is reported with the caller's cpOrderId, not the prefixed
                    // miniOrderId.
                    supportConsumeOrderListener?.consumeOrderSucceed(cpOrderId)
                } else if (retryTime < 1) {
                    retryAction()
                } else {
                    // A plain text of the server's message and reason, as the Google Pay verify failure is told.
                    val body = runCatching { JSONObject(responseBody?.string() ?: "") }.getOrNull() ?: JSONObject()
                    // An empty or non-JSON body becomes an empty object, so both fields read as
                    // empty strings.
                    supportConsumeOrderListener?.consumeOrderFailed(
                        cpOrderId, "errorCode:${body.optString("message")}, errorMessage:${body.optString("reason")}"
                    )
                }
            }
        })
    }

    /**
     * 查询未消耗订单
     */
    fun queryUnConsumeOrder() {
        val payServerPath = SupportPaySdk.payConfig?.pay_server_path ?: return
        if (payServerPath.startsWith("http") == false) {
            return
        }
        val queryOrderUrl = "$payServerPath/v2/purchase/miniorder/query"
        LogUtils.i(TAG, "Pay query not consume order requestUrl:$queryOrderUrl")
        val setUserId = SpUtils.getString("set_user_id", "")
        val sdkUserId = SpUtils.getString("user_id", "")
        val postBody = HashMap<String, String>().apply {
            // Prefers the stored "set_user_id" and falls back to "user_id" when it is empty.
            put("thirdUid", if (TextUtils.isEmpty(setUserId)) sdkUserId else setUserId)
        }
        OkHttpHelper.sendPostRequest(queryOrderUrl, postBody, object : RequestCallback {
            // Failures are ignored; no listener hears of them.
            override fun onFailure(errorMessage: String?) {
                // do nothing
            }

            override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                if (success && responseBody != null) {
                    try {
                        val rspBodyStr = responseBody.string()
                        val supportOrder = gson?.fromJson(rspBodyStr, SupportOrder::class.java)
                        val unConsumeOrder = ArrayList<SupportUnConsumeOrder>()
                        supportOrder?.let {
                            it.supportUnConsumeOrders?.forEach { tempUnConsumeOrder ->
                                val gameId = activityMap[currentActivityKey]?.packageName
                                if (gameId == tempUnConsumeOrder.gameId) {
                                    unConsumeOrder.add(tempUnConsumeOrder)
                                }
                            }
                        }
                        // Calls the public listener directly, with an empty list when no order
                        // matches.
                        supportPayListener?.onUnConsumeOrderChange(unConsumeOrder)
                    } catch (e: Exception) {
                        // Read or parse errors stop here without notifying any listener.
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * 发起支付
     */
    fun initiatePayment(
        goodInfo: SupportAvailableGoods
    ) {
        LogUtils.i(TAG, "Pay initiatePayment goodInfo:$goodInfo")
        // Takes the first key in ArrayMap order, which follows key hashes rather than insertion
        // order. With no configured mediation the call does nothing.
        val payMediation = payConfigs.keys.firstOrNull()
        if (payMediation != null) {
            finalPay(payMediation, goodInfo)
        }
    }

    private fun finalPay(payMediation: String?, goodInfo: SupportAvailableGoods) {
        val orderNum = goodInfo.orderNum
        // The order number is prefixed before the check below: mediation "m" with orderNum "7"
        // becomes "m_7", while onCancelPay receives the unprefixed "7".
        goodInfo.orderNum = String.format("%s_%s", payMediation, orderNum)
        if (payMediation.isNullOrEmpty() && payMediation.isNullOrBlank()) { // 没有合适支付sdk
            supportPayListener?.onCancelPay(orderNum)
            return
        }
        LogUtils.i(TAG, "Pay final mediation $payMediation")
        supportPayAdapter?.initiatePayment(payMediation, goodInfo)
    }

    fun onResume() {
        supportPayAdapter?.onResume()
    }

    fun onPause() {
        supportPayAdapter?.onPause()
    }

    /**
     * Also receives web page results through payWebResultCallback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        supportPayAdapter?.onActivityResult(requestCode, resultCode, data)
    }

    private fun registerPayWebObserver(activityKey: String, activity: Activity) {
        LogUtils.i(TAG, "register pay web result observer targetMapKey:$activityKey")
        // Stored before the FragmentActivity check, so a plain activity can still open the web
        // page through the fallback.
        activityMap[activityKey] = activity
        if (activity is FragmentActivity) {
            val resultObServer = resultObserverMap // 使用传入的activity注册监听类
            val activityResultRegistry = activity.activityResultRegistry
            val launcher = ActivityResultObserver(activityResultRegistry, "PayWebLauncher")
            launcher.setResultCallback(payWebResultCallback)
            // Lifecycle observers belong on the main thread. The launcher is stored in the map
            // right away, which can happen before it is added when this runs off the main thread.
            activity.runOnUiThread {
                activity.lifecycle.addObserver(launcher)
            }
            resultObServer[activityKey] = launcher
        }
    }

    private fun releasePayWebObserver(activityKey: String) {
        LogUtils.i(TAG, "release pay web result observer targetMapKey:$activityKey")
        val activity = activityMap[activityKey]
        if (activity != null) {
            val actionRunnable = resultObserverMap[activityKey]
            if (actionRunnable != null) {
                if (activity is FragmentActivity) {
                    activity.lifecycle.removeObserver(actionRunnable)
                }
                actionRunnable.release()
            }
        }
        // Map entries are removed even when the key was never registered.
        activityMap.remove(activityKey)
        resultObserverMap.remove(activityKey)
    }

    fun openPayWeb(payUrl: String) {
        // Does nothing when no activity is current.
        val activity = activityMap[currentActivityKey]
        if (activity != null) {
            val intent = Intent(activity, PayWebActivity::class.java).apply {
                putExtra("link", payUrl)//跳转地址
            }
            val actionRunnable = resultObserverMap[currentActivityKey]
            if (actionRunnable != null) {
                // With a launcher, the result returns through payWebResultCallback. Activities
                // without one pass the request code directly instead.
                actionRunnable.launch(intent)
            } else {
                activity.startActivityForResult(intent, SupportPaySdk.openPayWebRequestCode)
            }
        }
    }

    companion object {
        private const val TAG = "SupportPay"
    }
}
