package com.mibeno.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.pay.config.ModulePayConfig
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.connector.PayInterface
import com.mibeno.pay.helper.PayHelper
import com.mibeno.pay.listener.SupportConsumeOrderListener
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener
import java.util.Currency
import org.json.JSONArray

/**
 * 支付模块接口类
 */
object SupportPaySdk {

    private val configFileName = "supportlib_pay_config"

    internal var payConfig: ModulePayConfig? = null

    /**
     * Request code of the pay web page when it is started without an ActivityResult launcher.
     */
    const val openPayWebRequestCode = 0x5A02

    private val payHelper = PayHelper()

    /**
     * (eventName, orderId, amount, currencyCode) of a completed purchase, for revenue tracking.
     */
    private var createOrderCallback: ((String, String, Double, String) -> Unit)? = null

    /**
     * 初始化
     *
     * @param downloadConfigPackageName String? 可重新指定配置文件发布游戏的项目
     * @param downloadTag String 远程配置文件名前缀
     * @param onlyDownload Boolean 是否只下载远程配置文件
     * @param downloadCallback 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    fun init(
        context: Context,
        payInitListener: SupportPayInitListener,
        payListener: SupportPayListener,
        consumeOrderListener: SupportConsumeOrderListener,
        createOrderCallback: ((String, String, Double, String) -> Unit)?,
        gson: Gson?,
        downloadConfigPackageName: String?,
        downloadTag: String,
        onlyDownload: Boolean,
        downloadCallback: (() -> Unit)?
    ) {
        this.createOrderCallback = createOrderCallback
        payHelper.supportPayInitListener = payInitListener
        payHelper.supportPayListener = payListener
        payHelper.supportConsumeOrderListener = consumeOrderListener
        val gsonHelper = gson ?: Gson()
        payHelper.gson = gsonHelper
        val payConfigFromStorage = ModuleConfigUtils.readStoredConfig(context, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        payConfig = ModuleConfigUtils.parseConfig(context, gson, "$configFileName.json", ModulePayConfig::class.java, payConfigFromStorage)
        // The platforms register after the config is read: a platform may take part by its switch.
        parseTripartiteSdkPackageName(context)
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initPayModule(context)
        }
        getPayConfigFromNet(
            context,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: context.packageName,
                "%sgame_pay_config".format(downloadTag)
            ), payConfigFromStorage
        )
    }

    private fun getPayConfigFromNet(context: Context, downloadPath: String, payConfigFromStorage: String) =
        ModuleConfigUtils.downloadConfig(context, "SupportPay", downloadPath, "$configFileName.json", payConfigFromStorage)

    @JvmStatic
    fun initPayModule(context: Context) {
        payHelper.initPayModule(context.applicationContext)
    }

    @JvmStatic
    fun isPayModuleEnable(): Boolean = payHelper.isPayModuleEnable()

    @JvmStatic
    fun getAvailableGoods(): List<SupportAvailableGoods> = payHelper.getAvailableGoods()

    @JvmStatic
    fun getGoodByGoodsId(goodsId: String): SupportAvailableGoods? = payHelper.getGoodByGoodsId(goodsId)

    @JvmStatic
    fun initiatePayment(goodInfo: SupportAvailableGoods) {
        payHelper.initiatePayment(goodInfo)
    }

    @JvmStatic
    fun consumeOrder(cpOrderId: String, payType: String) {
        payHelper.consumeOrder(cpOrderId, payType)
    }

    @JvmStatic
    fun queryUnConsumeOrder() {
        payHelper.queryUnConsumeOrder()
    }

    /**
     * Opens the pay web page for a web pay platform; its result reaches the platforms'
     * onActivityResult under openPayWebRequestCode.
     */
    @JvmStatic
    fun openPayWeb(payUrl: String) {
        payHelper.openPayWeb(payUrl)
    }

    @JvmStatic
    fun changeActivity(activity: Activity, remove: Boolean) {
        payHelper.changeActivity(null, activity, remove)
    }

    @JvmStatic
    fun onResume() {
        payHelper.onResume()
    }

    @JvmStatic
    fun onPause() {
        payHelper.onPause()
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        payHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The currency's symbol in the default locale ("$" for USD in the US); the code itself when
     * the code is not an ISO 4217 code.
     */
    @JvmStatic
    fun getCurrencySymbolByCurrencyCode(currencyCode: String): String {
        return try {
            Currency.getInstance(currencyCode).symbol
        } catch (e: IllegalArgumentException) {
            currencyCode
        }
    }

    /**
     * A purchase event of a pay platform ("goodsId", "amount" as the store's price text,
     * "currencyCode", "purchase"). It reaches the revenue tracking only when the price reads as a
     * number.
     */
    @JvmStatic
    fun trackEvent(eventName: String, params: Map<String, Any>) {
        val orderId = (params["purchase"] as? Purchase)?.orderId ?: ""
        val currencyCode = params["currencyCode"] as? String ?: ""
        val amount = parseAmount(params["amount"] as? String)
        LogUtils.i("SupportPay", "track pay event:$eventName, orderId:$orderId, amount:$amount, currencyCode:$currencyCode")
        if (amount == null) {
            LogUtils.e("SupportPay", "track pay event $eventName skipped, price is not a number:${params["amount"]}")
            return
        }
        createOrderCallback?.invoke(eventName, orderId, amount, currencyCode)
    }

    /**
     * "0.99", "1,234.50" and "0,99 €" read as numbers; the currency sign and spaces are dropped.
     */
    private fun parseAmount(price: String?): Double? {
        var digits = price?.filter { it.isDigit() || it == '.' || it == ',' } ?: return null
        digits = if (digits.contains('.')) digits.replace(",", "") else digits.replace(',', '.')
        return digits.toDoubleOrNull()
    }

    /**
     * A publication helper that is also a pay platform registers itself like the configured ones.
     */
    @JvmStatic
    fun injectPublicationPayTripartiteSdk(tripartiteSdkName: String, tripartiteSdk: Any) {
        if (tripartiteSdk is PayInterface<*>) {
            LogUtils.i("SupportPay", "inject publication pay sdk:$tripartiteSdkName")
            payHelper.supportPayAdapter?.let { tripartiteSdk.injectSdkAdapter(it) }
        }
    }

    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            val sdkHelperObj = Class.forName(sdkHelperName).newInstance()
            LogUtils.i("SupportPay", "SupportPay tripartite sdk:$sdkHelperName")
            if (sdkHelperObj is PayInterface<*>) {
                payHelper.supportPayAdapter?.let { sdkHelperObj.injectSdkAdapter(it) }
            }
        } catch (e: Exception) {
            LogUtils.e("SupportPay", "inject error:${e.message}")
            Log.e("SupportPay", "SupportPay tripartite sdk is not imported")
        }
    }

    private fun parseTripartiteSdkPackageName(context: Context) {
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_pay_sdk)
        // "not set" takes the class names from the string-array resource instead of a JSON array.
        if (sdkHelpersStr != "not set") {
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                for (i in 0 until jsonArr.length()) {
                    injectTripartiteSdk(jsonArr.getString(i))
                }
            } catch (e: Exception) {
                Log.e("SupportPay", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            for (name in context.resources.getStringArray(R.array.supportlib_pay_sdk)) {
                injectTripartiteSdk(name)
            }
        }
    }
}
