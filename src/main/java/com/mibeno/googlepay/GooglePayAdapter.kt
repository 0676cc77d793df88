package com.mibeno.googlepay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.view.WindowManager

import androidx.collection.ArrayMap

import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.mibeno.common.R
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.api.RequestCallback
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils
import com.mibeno.common.view.LoadingDialog
import com.mibeno.pay.SupportPaySdk
import com.mibeno.pay.adapter.SupportPayAdapter
import com.mibeno.pay.config.pay.SupportAvailableGoods
import com.mibeno.pay.config.platform.PlatformGooglePay
import com.mibeno.pay.connector.PayInterface
import com.mibeno.pay.constant.enumeration.PayMediation
import com.mibeno.pay.listener.SupportPayInitListener
import com.mibeno.pay.listener.SupportPayListener

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Registered with the framework by injectSdkAdapter. One instance owns one BillingClient and all
 * the purchase bookkeeping below, which billing, verify and reconnect callbacks all update.
 */
class GooglePayAdapter : PayInterface<PlatformGooglePay> {
    private val TAG = "SupportPay"

    /**
     * Null until initPayMediation accepts a config. Every billing call first checks that it is
     * non-null and isReady, and isEnable reports false while it is null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set in purchasesUpdatedListener and cleared only by a successful consume or acknowledge of a
     * purchase from the current flow.
     */
    private var isPayingNow: Boolean = false
    /**
     * Blocks a second goods query while one is in flight, so queryProduct and querySku return at
     * once. It is reset when the response count reaches shouldRequestTime.
     */
    private var isQueryGoods: Boolean = false
    private var payInitListener: SupportPayInitListener? = null
    /**
     * May be null, in which case every result report below is skipped without notice.
     */
    private var payListener: SupportPayListener? = null

    /**
     * Built per activity in changeActivity. It is shown only while a purchase from the current
     * flow is being verified, and dismissed by each success, failure, cancel and subscription
     * report.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Key of the activity used for the billing flow and dialogs, built from the simple class name
     * plus hashCode. While it is empty, payment fails and dialog calls do nothing.
     */
    private var currentPayActivityKey: String = ""
    /**
     * Holds each activity registered by changeActivity until it is removed. It is looked up only
     * through currentPayActivityKey.
     */
    private val payActivityMap: ArrayMap<String, Activity> = ArrayMap()

    private val consumableArrayMap: ArrayMap<String, Purchase> = ArrayMap()
    /**
     * Same as consumableArrayMap, but for purchases found by queries. Their consume responses only
     * send buy events.
     */
    private val oldConsumableArrayMap: ArrayMap<String, Purchase> = ArrayMap()
    /**
     * Queue of current-flow purchases to acknowledge. Only the entry at index 0 is acknowledged at
     * a time, and acknowledgeNextPurchase drops it and starts the next. ArrayMap orders entries by
     * key hash, so index 0 is not necessarily the first entry added.
     */
    private val acknowledgedArrayMap: ArrayMap<String, Purchase> = ArrayMap()
    /**
     * Same queue for purchases found by queries. Their acknowledge responses never report to
     * payListener.
     */
    private val oldAcknowledgedArrayMap: ArrayMap<String, Purchase> = ArrayMap()
    /**
     * Set by initiatePayment. Its order number is what cancelPay and the generic failure branch of
     * the purchase listener report.
     */
    private var currentPaidGood: SupportAvailableGoods? = null
    /**
     * Consumable ids are consumed after verification, and the other one-time ids are acknowledged.
     * Both sets are queried as INAPP and subscription ids as SUBS. initPayMediation appends to
     * these lists.
     */
    private var consumableGoodsIdList = ArrayList<String>()
    private var notConsumableGoodsIdList = ArrayList<String>()
    private var subscriptionGoodsIdList = ArrayList<String>()
    /**
     * Base of the verify URL. When it is blank, verifyPurchase reports failure without sending any
     * request.
     */
    private var serverPath: String = ""

    /**
     * Caps both the verify retries and the consume or acknowledge retries. A counter that starts
     * at 0 allows two retries, so there are three attempts in all.
     */
    private val MAX_RETRY_VERIFY_TIME: Int = 2
    /**
     * Callers reset it to 0 before each new verification, and each retry of the same request
     * increments it.
     */
    private var retryVerifyTime = 0
    /**
     * Consume and acknowledge retry count, used by both the paying and the old paths. It is reset
     * by handlePurchase and before each queued acknowledge.
     */
    private var retryTime = 0
    /**
     * Counts goods detail responses, while shouldRequestTime counts the queries sent, from 0 to 2.
     * With both in-app and subscription ids, two queries go out and the listener finishes on the
     * second response, where 2 >= 2.
     */
    private var queryGoodsResponseTime = 0
    private var shouldRequestTime = 0
    /**
     * False until setup checks the PRODUCT_DETAILS feature, so anything that runs earlier uses the
     * SKU API. It selects the query API, the purchase query overload, the goods list and the
     * product id field everywhere below.
     */
    private var productDetailsSupport: Boolean = false

    /**
     * Runs the delayed reconnect runnable on its own looper. The thread is started at
     * construction, so each adapter instance keeps one thread.
     */
    private val handlerThread = HandlerThread("GooglePayReconnectHandler").apply {
        start()
    }
    private val handler = Handler(handlerThread.looper)
    /**
     * A single runnable instance, so every disconnect posts the same task.
     */
    private val retryConnectRunnable: Runnable = Runnable { retryConnect() }

    /**
     * True only once the client exists and reports that it is ready.
     */
    override val isEnable: Boolean
        get() = billingClient?.isReady ?: false

    /**
     * Stores the listeners and ids, reports onStartInitSdk and starts the connection. The outcome
     * of the connection arrives later in stateListener.
     */
    override fun initPayMediation(
        context: Context,
        payServerPath: String,
        payInitListener: SupportPayInitListener,
        payListener: SupportPayListener?,
        platformConfig: PlatformGooglePay
    ) {
        // With all three goods lists null or empty, nothing is stored and no listener is called.
        // billingClient stays null and isEnable stays false.
        if ((platformConfig.consumable_goods.isNullOrEmpty() && platformConfig.not_consumable_goods.isNullOrEmpty() && platformConfig.subscription_goods.isNullOrEmpty())) {
            LogUtils.e(TAG, "init google pay failed due to error config")
            return
        }
        this.payInitListener = payInitListener
        this.payListener = payListener
        this.serverPath = payServerPath
        if (!platformConfig.consumable_goods.isNullOrEmpty()) {
            consumableGoodsIdList.addAll(platformConfig.consumable_goods!!)
        }
        if (!platformConfig.not_consumable_goods.isNullOrEmpty()) {
            notConsumableGoodsIdList.addAll(platformConfig.not_consumable_goods!!)
        }
        if (!platformConfig.subscription_goods.isNullOrEmpty()) {
            subscriptionGoodsIdList.addAll(platformConfig.subscription_goods!!)
        }
        LogUtils.i(
            TAG,
            "google pay \nconsumableGoodsIdList:$consumableGoodsIdList\n notConsumableGoodsIdList:$notConsumableGoodsIdList\n subscriptionGoodsIdList:$subscriptionGoodsIdList"
        )
        payInitListener.onStartInitSdk(PayMediation.GOOGLE_PAY)
        // The client is built on the application context, so it holds no activity. Because pending
        // one-time purchases are enabled, PENDING purchases can arrive, and the listeners skip
        // them.
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient?.startConnection(stateListener)
    }

    /**
     * Registers or releases an activity. The key joins the class simple name and hashCode, so two
     * instances of one activity class get different keys.
     */
    override fun changeActivity(currentActivity: Activity, remove: Boolean) {
        val keyName = "${currentActivity.javaClass.simpleName}_${currentActivity.hashCode()}"
        if (remove) {
            LogUtils.i(TAG, "Google pay release activity targetMapKey:${keyName}, currentActivityKey:" + currentPayActivityKey)
            // Only releasing the current activity clears the key and its dialog. Releasing any
            // other activity just removes it from the map.
            if (currentPayActivityKey == keyName) {
                currentPayActivityKey = ""
                dismissLoadingDialog()
                loadingDialog = null
            }
            payActivityMap.remove(keyName)
        } else {
            LogUtils.i(TAG, "Google pay change activity targetMapKey:${keyName}, currentActivityKey:" + currentPayActivityKey)
            // The old dialog is dismissed while the key still names the previous activity, because
            // dismissLoadingDialog runs on the activity found through that key.
            dismissLoadingDialog()
            loadingDialog = null
            currentPayActivityKey = keyName
            // An activity that is already registered keeps its map entry. Either way it becomes
            // the current activity and gets a new dialog.
            if (!payActivityMap.contains(keyName)) {
                payActivityMap[keyName] = currentActivity
            }
            createLoadingDialog(currentActivity)
        }
    }

    override fun onPause() {
    }

    /**
     * Picks up purchases left unverified or unacknowledged. The query is skipped while a purchase
     * is being processed, so that purchase is not sent for verification a second time.
     */
    override fun onResume() {
        if (!isPayingNow) {
            queryPurchases()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Registers this adapter under the GOOGLE_PAY name. The cast to PayInterface<Any> is unchecked
     * because the interface is generic in its platform config type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun injectSdkAdapter(supportPayAdapter: SupportPayAdapter) {
        LogUtils.i(TAG, "inject GooglePayAdapter")
        supportPayAdapter.injectPayInterface(PayMediation.GOOGLE_PAY.toString(), this as PayInterface<Any>)
    }

    /**
     * When no details are loaded yet, this starts a query and returns an empty list, and the
     * loaded goods arrive later through onAvailableGoodsChange. If a query is already in flight,
     * the call returns empty without sending another request.
     */
    override fun getAvailableGoods(): List<SupportAvailableGoods> {
        val goods: ArrayList<SupportAvailableGoods> = ArrayList()
        if (skuInfoList.isEmpty() && productDetailsList.isEmpty()) {
            queryGoodsList()
        } else {
            goods.addAll(convertGoogleGoodsToSupportGoods())
        }
        return goods
    }

    /**
     * Returns null both for an unknown id and while details are not loaded yet. In the second case
     * the call also starts a load.
     */
    override fun getGoodByGoodsId(goodsId: String): SupportAvailableGoods? {
        val available = getAvailableGoods()
        return available.firstOrNull { it.goodsId == goodsId }
    }

    /**
     * Requires a ready client and a current activity, otherwise it reports failure. It looks up
     * the details for goodsId in the list of the active API and launches the flow. The outcome
     * comes later through purchasesUpdatedListener.
     */
    override fun initiatePayment(goodInfo: SupportAvailableGoods) {
        val activity: Activity? = payActivityMap.get(currentPayActivityKey)
        if (billingClient != null && billingClient?.isReady == true && activity != null) {
            // Stored before any lookup, so a later cancel or failure reports this order even if
            // the launch fails.
            currentPaidGood = goodInfo
            var billingFlowParams: BillingFlowParams? = null
            if (productDetailsSupport) {
                if (productDetailsList.isNotEmpty()) {
                    productDetailsList.firstOrNull { goodInfo.goodsId == it.productId }
                        ?.let { productDetail ->
                            val billingBuilder =
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetail)
                            // Subscriptions need an offer token. Only the first offer is used, and
                            // with no offers the builder gets no token.
                            if (ProductType.SUBS == productDetail.productType) {
                                productDetail.subscriptionOfferDetails?.get(0)
                                    ?.let { offerDetails ->
                                        billingBuilder.setOfferToken(offerDetails.offerToken)
                                    }
                            }
                            billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(arrayListOf(billingBuilder.build()))
                                .setObfuscatedAccountId(goodInfo.orderNum)
                                .build()
                        }
                }
            } else {
                if (skuInfoList.isNotEmpty()) {
                    skuInfoList.firstOrNull {
                        goodInfo.goodsId == it.sku
                    }?.let { skuDetail ->
                        billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetail)
                            .setObfuscatedAccountId(goodInfo.orderNum)
                            .build()
                    }
                }
            }
            // launchBillingFlow only tells whether the flow started. A non-OK code fails at once,
            // while OK waits for purchasesUpdatedListener. Unit keeps the let non-null, so the run
            // branch fires only when no params were built.
            billingFlowParams?.let { params ->
                val responseCode = billingClient?.launchBillingFlow(activity, params)
                responseCode?.let { result ->
                    /**
                     * Response codes
                     *
                     * int 	BILLING_UNAVAILABLE 	3 	Billing API version is not supported for the type requested
                     * int 	DEVELOPER_ERROR 	5 	Invalid arguments provided to the API. This error can also indicate that the application is not correctly signed or properly set up for in-app billing in Google Play, or does not have the necessary permissions in its manifest
                     * int 	FEATURE_NOT_SUPPORTED 	-2 	Requested feature is not supported by Play Store on the current device
                     * int 	ITEM_ALREADY_OWNED 	7 	Failure to purchase since item is already owned
                     * int 	ITEM_NOT_OWNED 	8 	Failure to consume since item is not owned
                     * int 	ITEM_UNAVAILABLE 	4 	Requested product is not available for purchase
                     * int 	SERVICE_DISCONNECTED 	-1 	Play Store service is not connected now - potentially transient state.
                     * int 	USER_CANCELED 	1 	Transaction was canceled by the user.
                     */
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        paidFailed(goodInfo.orderNum, "Payment failed due to ${result.debugMessage}")
                    }
                }
                Unit
            } ?: kotlin.run {
                // Reached when no details match goodsId, including when the list of the active API
                // is still empty.
                paidFailed(goodInfo.orderNum, "Payment failed due to error good info")
            }
        } else {
            paidFailed(
                goodInfo.orderNum,
                "Payment failed due to billing client not create or disconnect"
            )
        }
    }

    /**
     * Reports failure after mapping the order id through convertMiniOrderToCpOrderId. The second
     * listener argument is always empty here.
     */
    private fun paidFailed(cpOrderId: String?, errorMessage: String) {
        dismissLoadingDialog()
        payListener?.onPaidFailed(
            convertMiniOrderToCpOrderId(cpOrderId),
            "",
            PayMediation.GOOGLE_PAY.toString(),
            errorMessage
        )
    }

    private val stateListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            LogUtils.e(TAG, "google pay services disconnected")
            // Retries after one second on the handler thread. retryConnect reconnects only while
            // the state is DISCONNECTED.
            handler.postDelayed(retryConnectRunnable, 1000)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // On a non-OK setup only a log is written, and payInitListener gets neither a success
            // nor a failure call.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                LogUtils.i(TAG, "google pay services init success")
                // Runs before productDetailsSupport is set, so on first setup the purchase queries
                // use the SKU-style overload. The feature check then decides which API the goods
                // query uses.
                queryPurchases()
                billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
                    ?.let { billingResult ->
                        productDetailsSupport =
                            billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    }
                LogUtils.i(TAG, "google pay productDetailsSupport:$productDetailsSupport")
                queryGoodsList()
                // Reported right after the goods query is started, not after its responses arrive.
                payInitListener?.onPaySdkInitSuccess(PayMediation.GOOGLE_PAY)
            } else {
                LogUtils.e(
                    TAG,
                    "google pay services init failed error:${billingResult.debugMessage}"
                )
            }
        }
    }

    private fun retryConnect() {
        // Only a DISCONNECTED client is restarted. Other states, or a missing client, are left
        // alone.
        if (billingClient?.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            billingClient?.startConnection(stateListener)
        }
    }

    private fun queryGoodsList() {
        if (productDetailsSupport) {
            queryProduct()
        } else {
            querySku()
        }
    }

    /**
     * Clears old details and counters, then sends one INAPP query for consumable and
     * non-consumable ids and one SUBS query for subscription ids. Each query is sent only when it
     * has at least one non-blank id, and both report to productDetailsResponseListener.
     */
    private fun queryProduct() {
        if (billingClient != null && billingClient?.isReady == true && !isQueryGoods) {
            isQueryGoods = true
            productDetailsList.clear()
            queryGoodsResponseTime = 0
            shouldRequestTime = 0
            val inAppProductInfo: MutableList<QueryProductDetailsParams.Product> = ArrayList()
            if (consumableGoodsIdList.isNotEmpty()) {
                consumableGoodsIdList.forEach { productId ->
                    if (productId.isNotEmpty() && productId.isNotBlank()) {
                        val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(ProductType.INAPP)
                        inAppProductInfo.add(productBuilder.build())
                    }
                }
            }
            if (notConsumableGoodsIdList.isNotEmpty()) {
                notConsumableGoodsIdList.forEach { productId ->
                    if (productId.isNotEmpty() && productId.isNotBlank()) {
                        val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(ProductType.INAPP)
                        inAppProductInfo.add(productBuilder.build())
                    }
                }
            }
            if (inAppProductInfo.isNotEmpty()) {
                // The counter is raised before the query is sent, so the listener compares its
                // response count with every request made so far.
                shouldRequestTime++
                LogUtils.i(
                    TAG,
                    "google pay start get in-app product detail inAppProductInfo:$inAppProductInfo, shouldRequestTime:$shouldRequestTime"
                )
                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(inAppProductInfo).build()
                billingClient?.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    productDetailsResponseListener
                )
            }
            val subscriptionProductInfo: MutableList<QueryProductDetailsParams.Product> =
                ArrayList()
            if (subscriptionGoodsIdList.isNotEmpty()) {
                subscriptionGoodsIdList.forEach { productId ->
                    if (productId.isNotEmpty() && productId.isNotBlank()) {
                        val queryProductBuilder = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(ProductType.SUBS)
                        subscriptionProductInfo.add(queryProductBuilder.build())
                    }
                }
            }
            if (subscriptionProductInfo.isNotEmpty()) {
                shouldRequestTime++
                LogUtils.i(
                    TAG,
                    "google pay start get subscription product detail subscriptionProductInfo:$subscriptionProductInfo, shouldRequestTime:$shouldRequestTime"
                )
                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(subscriptionProductInfo).build()
                billingClient?.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    productDetailsResponseListener
                )
            }
        }
    }

    /**
     * Each response counts toward completion whatever its code. Its items are added unless every
     * one of them is already in the list. The last expected response clears isQueryGoods and
     * pushes the merged goods.
     */
    private val skuDetailsResponseListener =
        SkuDetailsResponseListener { billingResult, skuList ->
            val code = billingResult.responseCode
            val responseMessage = billingResult.debugMessage
            LogUtils.i(
                TAG,
                (
                        "google pay get sku details response" + " responseCode:" + code + ", message:" + responseMessage + ", skuList:" + skuList + ", responseTime:" + queryGoodsResponseTime)
            )
            queryGoodsResponseTime++
            if (!skuList.isNullOrEmpty() && !skuInfoList.containsAll(skuList)) {
                skuInfoList.addAll(skuList)
            }
            if (queryGoodsResponseTime >= shouldRequestTime) {
                isQueryGoods = false
                availableGoodsChange()
            }
        }

    /**
     * SKU counterpart of queryProduct, using the same counters and flag. Ids are plain strings,
     * with one type per request.
     */
    private fun querySku() {
        if (billingClient != null && billingClient?.isReady == true && !isQueryGoods) {
            isQueryGoods = true
            skuInfoList.clear()
            queryGoodsResponseTime = 0
            shouldRequestTime = 0
            val inAppSkuId = ArrayList<String>()
            if (consumableGoodsIdList.isNotEmpty()) {
                consumableGoodsIdList.forEach { goodsId ->
                    if (goodsId.isNotEmpty() && goodsId.isNotBlank()) {
                        inAppSkuId.add(goodsId)
                    }
                }
            }
            if (notConsumableGoodsIdList.isNotEmpty()) {
                notConsumableGoodsIdList.forEach { goodsId ->
                    if (goodsId.isNotEmpty() && goodsId.isNotBlank()) {
                        inAppSkuId.add(goodsId)
                    }
                }
            }
            if (inAppSkuId.isNotEmpty()) {
                shouldRequestTime++
                LogUtils.i(
                    TAG,
                    "google pay start get in-app sku detail inAppSkuId:$inAppSkuId, shouldRequestTime:$shouldRequestTime"
                )
                val skuParams =
                    SkuDetailsParams.newBuilder().setSkusList(inAppSkuId).setType(SkuType.INAPP)
                        .build()
                billingClient?.querySkuDetailsAsync(skuParams, skuDetailsResponseListener)
            }
            val subscriptionSkuId = ArrayList<String>()
            if (subscriptionGoodsIdList.isNotEmpty()) {
                subscriptionGoodsIdList.forEach { goodsId ->
                    if (goodsId.isNotEmpty() && goodsId.isNotBlank()) {
                        subscriptionSkuId.add(goodsId)
                    }
                }
            }
            if (subscriptionSkuId.isNotEmpty()) {
                shouldRequestTime++
                LogUtils.i(
                    TAG,
                    "google pay start get subscription sku detail subscriptionSkuId:$subscriptionSkuId, shouldRequestTime:$shouldRequestTime"
                )
                val skuParams = SkuDetailsParams.newBuilder().setSkusList(subscriptionSkuId)
                    .setType(SkuType.SUBS).build()
                billingClient?.querySkuDetailsAsync(skuParams, skuDetailsResponseListener)
            }
        }
    }

    /**
     * Same completion rule as skuDetailsResponseListener, for ProductDetails. Example: one INAPP
     * and one SUBS query make shouldRequestTime 2. The first response brings the count to 1 and
     * only adds items, and the second brings it to 2 and reports the goods.
     */
    private val productDetailsResponseListener =
        ProductDetailsResponseListener { billingResult, productDetails ->
            val code = billingResult.responseCode
            val responseMessage = billingResult.debugMessage
            LogUtils.i(
                TAG,
                (
                        "GooglePay productDetailsResponse" + " responseCode" + code + " , message:" + responseMessage + " , productDetails:" + productDetails + ", responseTime:" + queryGoodsResponseTime)
            )
            queryGoodsResponseTime++
            if (productDetails.isNotEmpty() && !productDetailsList.containsAll(productDetails)) {
                productDetailsList.addAll(productDetails)
            }
            if (queryGoodsResponseTime >= shouldRequestTime) {
                isQueryGoods = false
                availableGoodsChange()
            }
        }

    /**
     * Receives the results of launchBillingFlow. OK sends each non-pending purchase to
     * verification, USER_CANCELED reports a cancel, and any other code reports failure for the
     * current order.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            val responseCode = billingResult.responseCode
            val responseMessage = billingResult.debugMessage
            LogUtils.i(
                TAG,
                "google pay purchases status change callback responseCode:$responseCode, message:$responseMessage, purchases:$purchases"
            )
            // Only a purchase result keeps the paying path busy until its consume or acknowledge
            // succeeds; a cancel or failure ends it. While busy, onResume skips the purchase queries.
            isPayingNow = billingResult.responseCode == BillingClient.BillingResponseCode.OK
            val responseType = billingResult.responseCode
            when (responseType) {
                BillingClient.BillingResponseCode.OK -> {
                    if (purchases != null && purchases.isNotEmpty()) {
                        purchases.forEach { purchase ->
                            // pending purchases are skipped until they complete
                            if (purchase.purchaseState != Purchase.PurchaseState.PENDING) {
                                retryVerifyTime = 0
                                val productId: String = getProductId(purchase)
                                // A product id that is in neither one-time list, or is empty,
                                // counts as not in-app and goes to the subscription verify URL.
                                verifyPurchase(isInAppPurchase(productId), purchase, true)
                            }
                        }
                    }
                }

                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    cancelPay()
                }

                else -> {
                    // Uses currentPaidGood because a failed result may carry no purchases. With no
                    // current good, the order id is empty.
                    paidFailed(currentPaidGood?.orderNum ?: "", responseMessage)
                }
            }
        }

    /**
     * Separate listeners for current and old purchases let each response search only its own map
     * and decide whether to report to payListener.
     */
    private val consumeResponseListener =
        ConsumeResponseListener { billingResult, purchaseToken -> //// 处理消耗响应
            onConsumeResponse(billingResult, purchaseToken)
        }

    private val acknowledgePurchaseResponseListener =
        AcknowledgePurchaseResponseListener { billingResult ->
            onAcknowledgePurchaseResponse(billingResult)
        }

    private val oldConsumeResponseListener =
        ConsumeResponseListener { billingResult, purchaseToken ->
            onOldConsumeResponse(billingResult, purchaseToken)
        }

    private val oldAcknowledgePurchaseResponseListener =
        AcknowledgePurchaseResponseListener { billingResult ->
            onOldAcknowledgePurchaseResponse(billingResult)
        }

    /**
     * Queries both product types. Results go through verification with paying false.
     */
    private fun queryPurchases() {
        queryInAppPurchasesAsync()
        querySubscriptionPurchasesAsync()
    }

    private fun queryInAppPurchasesAsync() {
        if (billingClient != null && billingClient?.isReady == true) {
            // The ProductDetails path uses QueryPurchasesParams, and the SKU path uses the
            // overload that takes a type string.
            if (productDetailsSupport) {
                val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(ProductType.INAPP)
                    .build()
                billingClient?.queryPurchasesAsync(
                    queryPurchasesParams,
                    inAppPurchasesResponseListener
                )
            } else {
                billingClient?.queryPurchasesAsync(
                    SkuType.INAPP,
                    inAppPurchasesResponseListener
                )
            }
        }
    }

    private val inAppPurchasesResponseListener =
        PurchasesResponseListener { billingResult, purchases ->
            onInAppPurchasesResponse(billingResult, purchases)
        }

    private fun querySubscriptionPurchasesAsync() {
        if (billingClient != null && billingClient?.isReady == true) {
            if (productDetailsSupport) {
                val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(ProductType.SUBS)
                    .build()
                billingClient?.queryPurchasesAsync(
                    queryPurchasesParams,
                    subscriptionPurchasesResponseListener
                )
            } else {
                billingClient?.queryPurchasesAsync(
                    SkuType.SUBS,
                    subscriptionPurchasesResponseListener
                )
            }
        }
    }

    private val subscriptionPurchasesResponseListener =
        PurchasesResponseListener { billingResult, purchases ->
            onSubscriptionPurchasesResponse(billingResult, purchases)
        }

    /**
     * Verifies only purchases that are neither pending nor acknowledged, as in-app with paying
     * false. Verification then chooses consume or acknowledge from the product id.
     */
    private fun onInAppPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        LogUtils.i(
            TAG,
            "google pay query in-app purchases response responseCode:${billingResult.responseCode}, message:${billingResult.debugMessage}, purchases:$purchases"
        )
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
            purchases.forEach { purchase ->
                if (purchase.purchaseState != Purchase.PurchaseState.PENDING && !purchase.isAcknowledged) {
                    retryVerifyTime = 0
                    verifyPurchase(true, purchase, false)
                }
            }
        }
    }

    /**
     * A non-OK result reports nothing. An empty list reports no active subscription with an empty
     * order id. Each acknowledged purchase reports active for its own order, and unacknowledged
     * ones are verified first.
     */
    private fun onSubscriptionPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        LogUtils.i(
            TAG,
            "google pay query subscription purchases response responseCode:${billingResult.responseCode}, message:${billingResult.debugMessage}, purchases:$purchases"
        )
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases.isNotEmpty()) {
                purchases.forEach { purchase ->
                    if (purchase.purchaseState != Purchase.PurchaseState.PENDING) {
                        if (purchase.isAcknowledged) {
                            // Called once per acknowledged purchase, so several subscriptions give
                            // several reports.
                            subscriptionStatusChange(getCpOrderId(purchase.accountIdentifiers), true)
                        } else {
                            retryVerifyTime = 0
                            verifyPurchase(false, purchase, false)
                        }
                    }
                }
            } else {
                subscriptionStatusChange("", false)
            }
        }
    }

    /**
     * Runs after the server has accepted a purchase. Consumables are recorded by order id and
     * consumed. Other purchases that are not yet acknowledged are queued and acknowledged one at a
     * time, and those already acknowledged need nothing. A purchase with no order id is not
     * recorded, so its consume response finds no entry.
     */
    private fun handlePurchase(isConsumable: Boolean, purchase: Purchase, paying: Boolean) {
        /**
         * Useful fields
         * public int 	getPurchaseState ()
         * Gets the state of the purchase
         * public ArrayList<String> 	getSkus ()
         * Gets the list of product SKUs
         * public AccountIdentifiers? 	getAccountIdentifiers ()
         * Gets the account identifier
         * public boolean 	isAcknowledged ()
         * Gets the acknowledgement state
         * public String 	getPurchaseToken ()
         * Gets the purchase token
         */
        LogUtils.i(
            TAG,
            "google pay handle purchase isConsumable:$isConsumable, purchase:$purchase"
        )
        val cpOrderId = getCpOrderId(purchase.accountIdentifiers)
        if (isConsumable) {
            if (!TextUtils.isEmpty(cpOrderId)) {
                if (paying) {
                    if (!consumableArrayMap.containsKey(cpOrderId)) {
                        consumableArrayMap[cpOrderId] = purchase
                    }
                } else {
                    if (!oldConsumableArrayMap.containsKey(cpOrderId)) {
                        oldConsumableArrayMap[cpOrderId] = purchase
                    }
                }
            }
            val purchaseToken = purchase.purchaseToken
            consumePurchase(purchaseToken, paying)
        } else {
            val isAcknowledged = purchase.isAcknowledged
            if (!isAcknowledged) {
                // Checked before adding, so acknowledging starts only if none is in flight.
                // Example: with an empty queue, purchase A is added and acknowledged. If B arrives
                // before A's response, B waits until acknowledgeNextPurchase starts it.
                val isArrayEmpty =
                    if (paying) acknowledgedArrayMap.isEmpty() else oldAcknowledgedArrayMap.isEmpty()
                LogUtils.i(TAG, "google pay handle purchase check acknowledged array empty:$isArrayEmpty")
                if (!TextUtils.isEmpty(cpOrderId)) {
                    if (paying) {
                        if (!acknowledgedArrayMap.containsKey(cpOrderId)) {
                            acknowledgedArrayMap[cpOrderId] = purchase
                        }
                    } else {
                        if (!oldAcknowledgedArrayMap.containsKey(cpOrderId)) {
                            oldAcknowledgedArrayMap[cpOrderId] = purchase
                        }
                    }
                }
                if (isArrayEmpty) {
                    val purchaseToken = purchase.purchaseToken
                    acknowledgedPurchase(purchaseToken, paying)
                }
            }
        }
        // Each handled purchase starts its consume or acknowledge retries from zero.
        retryTime = 0
    }

    /**
     * Does nothing when the client is missing or not ready, and then no consume listener fires.
     */
    private fun consumePurchase(purchaseToken: String, paying: Boolean) {
        billingClient?.let { billing ->
            if (billing.isReady) {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()
                billing.consumeAsync(
                    consumeParams,
                    if (paying) consumeResponseListener else oldConsumeResponseListener
                )
            }
        }
    }

    /**
     * Like consumePurchase, it makes no call and gets no callback without a ready client.
     */
    private fun acknowledgedPurchase(purchaseToken: String, paying: Boolean) {
        billingClient?.let { billing ->
            if (billing.isReady) {
                val consumeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()
                billing.acknowledgePurchase(
                    consumeParams,
                    if (paying) acknowledgePurchaseResponseListener else oldAcknowledgePurchaseResponseListener
                )
            }
        }
    }

    /**
     * Posts the purchase JSON to the server and, when the server accepts it, hands it to
     * handlePurchase. Network failures retry by recursion until retryVerifyTime reaches
     * MAX_RETRY_VERIFY_TIME. Example: starting at 0, failures at 0 and 1 retry, and the failure at
     * 2 reports. A server rejection, a null body or a body that cannot be parsed reports failure
     * at once.
     */
    private fun verifyPurchase(inApp: Boolean, purchase: Purchase, paying: Boolean) {
        val cpOrderId: String = getCpOrderId(purchase.accountIdentifiers)
        if (serverPath.isEmpty() || serverPath.isBlank()) {
            paidFailed(cpOrderId, "google pay verify purchase failed due to empty server path")
            return
        }
        /**
         * order: inapp,subscription
         */
        val requestUrl: String =
            "${serverPath}/v2/purchase/googlepay/${if (inApp) "order" else "subscription"}/verify"
        // The last path segments pick the endpoint: order for in-app goods and subscription for
        // subscriptions, as in serverPath followed by /v2/purchase/googlepay/order/verify.
        LogUtils.i(TAG, "google pay verify purchase requestUrl:$requestUrl")
        // thirdUid prefers the stored set_user_id value and falls back to user_id when that value
        // is empty.
        val possibleGameUserId = SpUtils.getString("set_user_id", "")
        val oldUserId = SpUtils.getString("user_id", "")
        // Only purchases from the current flow show the dialog, and each retry calls show again.
        if (paying) {
            showLoadingDialog()
        }
        // The purchase JSON goes under the key order or subscription, matching the endpoint.
        OkHttpHelper.sendPostRequest(
            requestUrl,
            mapOf(
                "thirdUid" to if (TextUtils.isEmpty(possibleGameUserId)) oldUserId else possibleGameUserId,
                if (inApp) "order" to JSONObject(purchase.originalJson) else "subscription" to JSONObject(
                    purchase.originalJson
                )
            ), object : RequestCallback {
                override fun onFailure(errorMessage: String?) {
                    LogUtils.e(TAG, "google pay verify purchase failed error message:$errorMessage")
                    if (retryVerifyTime < MAX_RETRY_VERIFY_TIME) {
                        retryVerifyTime++
                        verifyPurchase(inApp, purchase, paying)
                    } else {
                        paidFailed(cpOrderId, errorMessage ?: "empty error message")
                    }
                }

                override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                    try {
                        var errorMessage: String = ""
                        if (responseBody != null) {
                            val responseBodyStr: String = responseBody.string()
                            val jObj: JSONObject = JSONObject(responseBodyStr)
                            if (success) {
                                LogUtils.i(TAG, "google verify purchase success")
                                // Missing fields read as -1, which fails the status check below.
                                // The purchase is accepted when purchaseState is 0 or paymentState
                                // is 1 or 2.
                                val purchaseState = jObj.optInt("purchaseState", -1)
                                val paymentState = jObj.optInt("paymentState", -1)
                                /**
                                 * 0. Purchased
                                 * 1. Canceled
                                 */
                                if (purchaseState == 0 || paymentState == 1 || paymentState == 2) {
                                    // Consumed only when verified as in-app and listed as
                                    // consumable. Everything else is acknowledged.
                                    handlePurchase(
                                        inApp && isConsumablePurchase(getProductId(purchase)),
                                        purchase,
                                        paying
                                    )
                                } else {
                                    LogUtils.e(
                                        TAG,
                                        "google verify purchase failed due to error status"
                                    )
                                    paidFailed(
                                        cpOrderId,
                                        "google verify purchase failed due to error status"
                                    )
                                }
                            } else {
                                // Builds the message from the response's message and reason
                                // fields, each empty when absent.
                                errorMessage =
                                    "errorCode:${jObj.optString("message", "")}, errorMessage:${
                                        jObj.optString(
                                            "reason",
                                            ""
                                        )
                                    }"
                                LogUtils.e(
                                    TAG,
                                    "google verify purchase failed error message:$errorMessage"
                                )
                                paidFailed(cpOrderId, errorMessage)
                            }
                        } else {
                            paidFailed(cpOrderId, "empty error message")
                        }
                    } catch (e: IOException) {
                        paidFailed(
                            cpOrderId,
                            "google pay verify purchase failed error message:${e.message}"
                        )
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        paidFailed(
                            cpOrderId,
                            "google pay verify purchase failed error message:${e.message}"
                        )
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * The return inside run leaves the function, so the elvis applies only to a null id, which
     * yields false.
     */
    private fun isConsumablePurchase(productId: String?): Boolean {
        return productId?.run {
            return consumableGoodsIdList.contains(this)
        } ?: false
    }

    /**
     * True for ids in either one-time list. Null or unlisted ids give false.
     */
    private fun isInAppPurchase(productId: String?): Boolean {
        return productId?.run {
            return consumableGoodsIdList.contains(this) || notConsumableGoodsIdList.contains(this)
        } ?: false
    }

    /**
     * First product or SKU id of the purchase, read from the field of the active API. It is empty
     * when there is none or the purchase is null.
     */
    private fun getProductId(purchase: Purchase?): String {
        return if (productDetailsSupport) {
            purchase?.products.run {
                if (this.isNullOrEmpty()) "" else this[0]
            }
        } else {
            purchase?.skus.run {
                if (this.isNullOrEmpty()) "" else this[0]
            }
        }
    }

    /**
     * Chooses the detail list of the active API so the event can carry price data.
     */
    private fun trackBuyEvent(purchase: Purchase) {
        if (productDetailsSupport) {
            trackProductBuyEvent(purchase)
        } else {
            trackSkuBuyEvent(purchase)
        }
    }

    /**
     * The event always carries the purchase, and goodsId, amount and currencyCode are added only
     * when found. Amount drops every "$" when the price starts with one, so "$4.99" becomes
     * "4.99", while "€4,99" stays as it is.
     */
    private fun trackProductBuyEvent(purchase: Purchase) {
        val customMap: ArrayMap<String, Any> = ArrayMap()
        val products: List<String> = purchase.products
        if (products.isNotEmpty()) {
            val goodsId = products[0]
            customMap["goodsId"] = goodsId
            val productDetail: ProductDetails? =
                productDetailsList.firstOrNull { it.productId == goodsId }
            productDetail?.let { product ->
                when (product.productType) {
                    ProductType.INAPP -> {
                        product.oneTimePurchaseOfferDetails?.let { oneTimePurchaseOfferDetails ->
                            val price = oneTimePurchaseOfferDetails.formattedPrice
                            customMap["amount"] = if (price.startsWith("$")) price.replace(
                                "$",
                                ""
                            ) else price
                            customMap["currencyCode"] =
                                oneTimePurchaseOfferDetails.priceCurrencyCode
                        }
                    }

                    ProductType.SUBS -> {
                        // Subscriptions report the first pricing phase of the first offer.
                        product.subscriptionOfferDetails?.let { subscriptionOfferDetailsList ->
                            val phase: ProductDetails.PricingPhase =
                                subscriptionOfferDetailsList[0].pricingPhases.pricingPhaseList[0]
                            val price = phase.formattedPrice
                            customMap["amount"] = if (price.startsWith("$")) price.replace(
                                "$",
                                ""
                            ) else price
                            customMap["currencyCode"] =
                                phase.priceCurrencyCode
                        }
                    }
                }
            }
        }
        customMap["purchase"] = purchase
        SupportPaySdk.trackEvent("game_support_buy", customMap)
    }

    /**
     * SKU counterpart of trackProductBuyEvent, with the same price handling.
     */
    private fun trackSkuBuyEvent(purchase: Purchase) {
        val customMap: ArrayMap<String, Any> = ArrayMap()
        val skus: ArrayList<String> = purchase.skus
        if (skus.isNotEmpty()) {
            val goodsId = skus[0]
            val skuDetail: SkuDetails? =
                skuInfoList.firstOrNull { it.sku == goodsId }
            customMap["goodsId"] = goodsId
            skuDetail?.let { skuDetails ->
                customMap["amount"] =
                    if (skuDetails.price.startsWith("$")) skuDetails.price.replace(
                        "$",
                        ""
                    ) else skuDetails.price
                customMap["currencyCode"] = skuDetails.priceCurrencyCode
            }
        }
        customMap["purchase"] = purchase
        SupportPaySdk.trackEvent("game_support_buy", customMap)
    }

    /**
     * Finds the current-flow entry by purchase token. On OK it ends paying, tracks the purchase
     * and reports success with Google's order id and quantity, or reports failure if no entry
     * matched. On an error it retries the consume twice, then reports failure.
     */
    private fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        LogUtils.i(
            TAG,
            "google pay consume purchase response responseCode:${billingResult.responseCode}, responseMessage:${billingResult.debugMessage}, purchaseToken:${purchaseToken}"
        )
        val purchaseEntry =
            if (consumableArrayMap.isEmpty()) null else consumableArrayMap.entries.firstOrNull { it.value.purchaseToken == purchaseToken }
        val cpOrderId = purchaseEntry?.key ?: ""
        val purchase: Purchase? = purchaseEntry?.value
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            isPayingNow = false
            if (purchase != null && !TextUtils.isEmpty(cpOrderId)) {
                trackBuyEvent(purchase)
                val miniOrderId: String? = purchase.orderId
                paidSuccess(cpOrderId, miniOrderId ?: "", purchase.quantity)
            } else {
                paidFailed(cpOrderId, "consume purchase failed due to purchase not found")
            }
        } else {
            if (retryTime < MAX_RETRY_VERIFY_TIME) {
                retryTime++
                consumePurchase(purchaseToken, true)
            } else {
                paidFailed(cpOrderId, "consume purchase failed due to ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Dismisses the dialog, then reports the mapped order id, Google's order id and the quantity.
     */
    private fun paidSuccess(cpOrderId: String?, miniOrderId: String, quantity: Int) {
        dismissLoadingDialog()
        payListener?.onPaidSuccess(
            convertMiniOrderToCpOrderId(cpOrderId),
            miniOrderId,
            quantity,
            PayMediation.GOOGLE_PAY.toString()
        )
    }

    /**
     * An order id containing "_" yields what follows the pay type's "_". Examples: "a_b" gives "b",
     * "a_b_c" gives "b_c", "abc" stays "abc", and null or blank gives "".
     */
    private fun convertMiniOrderToCpOrderId(miniOrderId: String?): String {
        return miniOrderId?.run {
            if (isNullOrEmpty() || isBlank()) {
                return ""
            } else if (contains("_")) {
                return substringAfter("_")
            }
            return miniOrderId
        } ?: ""
    }

    /**
     * Filled by the details listeners and cleared at the start of each query. Only the list of the
     * active API is used, and the other stays empty.
     */
    private val productDetailsList: MutableList<ProductDetails> = ArrayList()
    private val skuInfoList: ArrayList<SkuDetails> = ArrayList()


    /**
     * Builds one goods entry per detail. One-time goods use the one-time offer price, and
     * subscriptions use the first phase of their first offer. Any other type gets an empty price
     * and code. The price passes through replaceCurrencySymbol with the symbol SupportPaySdk gives
     * for the code.
     */
    private fun convertProductToAvailableGoods(): ArrayList<SupportAvailableGoods> {
        val goods = ArrayList<SupportAvailableGoods>()
        /**
         * Product types:
         * INAPP：One-time purchases
         * SUBS：Subscriptions
         */
        if (productDetailsList.isNotEmpty()) {
            productDetailsList.forEach { product ->
                val price: String
                val priceCurrencyCode: String
                if (ProductType.INAPP == product.productType) {
                    price = product.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                    priceCurrencyCode = product.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
                } else if (ProductType.SUBS == product.productType) {
                    price =
                        product.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.formattedPrice
                            ?: ""
                    priceCurrencyCode =
                        product.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.priceCurrencyCode
                            ?: ""
                } else {
                    price = ""
                    priceCurrencyCode = ""
                }
                val priceCurrencySymbol: String =
                    SupportPaySdk.getCurrencySymbolByCurrencyCode(priceCurrencyCode)

                goods.add(
                    SupportAvailableGoods(
                        product.productId,
                        product.name,
                        replaceCurrencySymbol(
                            price,
                            priceCurrencyCode,
                            priceCurrencySymbol
                        ),
                        priceCurrencyCode,
                        priceCurrencySymbol,
                        "",
                        product.description
                    )
                )
            }
        }
        return goods
    }

    /**
     * SKU counterpart of convertProductToAvailableGoods. The name prefers the name field of the
     * raw JSON over the title, and the price comes straight from the SKU.
     */
    private fun convertSkuToAvailableGoods(): ArrayList<SupportAvailableGoods> {
        val goods = ArrayList<SupportAvailableGoods>()
        if (skuInfoList.isNotEmpty()) {
            skuInfoList.forEach { skuDetail ->
                var name: String = skuDetail.title
                try {
                    val skuJsonObj = JSONObject(skuDetail.originalJson)
                    val subtitle = skuDetail.title
                    // The fallback name is the title before its " (<app name>)". It is used only
                    // when the JSON lacks "name". If parsing fails, the full title stays.
                    val subTitleName = subtitle.substringBefore(" (")
                    name = skuJsonObj.optString("name", subTitleName)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val priceCurrencyCode = skuDetail.priceCurrencyCode
                val priceCurrencySymbol: String =
                    SupportPaySdk.getCurrencySymbolByCurrencyCode(priceCurrencyCode)
                val price = skuDetail.price
                goods.add(
                    SupportAvailableGoods(
                        skuDetail.sku,
                        name,
                        replaceCurrencySymbol(
                            price,
                            priceCurrencyCode,
                            priceCurrencySymbol
                        ),
                        priceCurrencyCode,
                        priceCurrencySymbol,
                        "",
                        skuDetail.description
                    )
                )
            }
        }
        return goods
    }

    private fun convertGoogleGoodsToSupportGoods(): ArrayList<SupportAvailableGoods> {
        return if (productDetailsSupport) convertProductToAvailableGoods() else convertSkuToAvailableGoods()
    }

    /**
     * Called only when the last expected details response arrives.
     */
    private fun availableGoodsChange() {
        payListener?.onAvailableGoodsChange(convertGoogleGoodsToSupportGoods())
    }

    private fun getCpOrderId(accountIdentifiers: AccountIdentifiers?): String {
        return accountIdentifiers?.obfuscatedAccountId ?: ""
    }

    /**
     * Old purchases only send a buy event on success. Failures retry twice and then stop without
     * any report.
     */
    private fun onOldConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        LogUtils.i(
            TAG,
            "google pay consume old purchase response responseCode:${billingResult.responseCode}, responseMessage:${billingResult.debugMessage}, purchaseToken:${purchaseToken}"
        )
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchase: Purchase? = if (oldConsumableArrayMap.isEmpty()) {
                null
            } else {
                (oldConsumableArrayMap.entries.firstOrNull { it.value.purchaseToken == purchaseToken })?.value
            }
            purchase?.let {
                trackBuyEvent(purchase)
            }
        } else {
            if (retryTime < MAX_RETRY_VERIFY_TIME) {
                retryTime++
                consumePurchase(purchaseToken, false)
            }
        }
    }

    /**
     * The response carries no token, so the entry at index 0 of the queue is taken as the
     * acknowledged one. On OK it ends paying, reports success and re-queries subscriptions, then
     * moves the queue on.
     */
    private fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        LogUtils.i(
            TAG,
            "google pay acknowledge purchase response responseCode:${billingResult.responseCode}, responseMessage:${billingResult.debugMessage}"
        )
        val cpOrderId: String
        val purchase: Purchase?
        if (acknowledgedArrayMap.isEmpty()) {
            cpOrderId = ""
            purchase = null
        } else {
            cpOrderId = acknowledgedArrayMap.keyAt(0)
            purchase = acknowledgedArrayMap.valueAt(0)
        }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            isPayingNow = false
            if (purchase != null && !TextUtils.isEmpty(cpOrderId)) {
                trackBuyEvent(purchase)
                val miniOrderId: String? = purchase.orderId
                paidSuccess(cpOrderId, miniOrderId ?: "", purchase.quantity)
                // The fresh subscription query reports the status through
                // onSubscriptionPurchasesResponse.
                querySubscriptionPurchasesAsync()
            } else {
                paidFailed(cpOrderId, "acknowledged purchase failed due to purchase not found")
            }
            // Advances the queue alike after a success and after a missing entry.
            acknowledgeNextPurchase(true)
        } else {
            // Retries the head of the queue twice. After that it reports failure and moves on to
            // the next purchase.
            if (retryTime < MAX_RETRY_VERIFY_TIME) {
                retryTime++
                acknowledgedPurchase(acknowledgedArrayMap.valueAt(0).purchaseToken, true)
            } else {
                paidFailed(cpOrderId, "acknowledged purchase failed due to ${billingResult.debugMessage}")
                acknowledgeNextPurchase(true)
            }
        }
    }

    /**
     * Mirror of onAcknowledgePurchaseResponse for old purchases, with no report. Success tracks
     * the head and advances, and failure retries twice and then advances.
     */
    private fun onOldAcknowledgePurchaseResponse(billingResult: BillingResult) {
        LogUtils.i(
            TAG,
            "google pay acknowledge old purchase response responseCode:${billingResult.responseCode}, responseMessage:${billingResult.debugMessage}"
        )
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchase: Purchase? = if (oldAcknowledgedArrayMap.isEmpty()) {
                null
            } else {
                oldAcknowledgedArrayMap.valueAt(0)
            }
            purchase?.let {
                trackBuyEvent(purchase)
            }
            acknowledgeNextPurchase(false)
        } else {
            if (retryTime < MAX_RETRY_VERIFY_TIME) {
                retryTime++
                acknowledgedPurchase(oldAcknowledgedArrayMap.valueAt(0).purchaseToken, false)
            } else {
                acknowledgeNextPurchase(false)
            }
        }
    }

    /**
     * Drops the head of the chosen queue and, if another purchase waits, acknowledges it with a
     * fresh retry count. Example: with A at index 0 and B at index 1, A is removed and B starts. A
     * queue with one entry ends empty.
     */
    private fun acknowledgeNextPurchase(paying: Boolean) {
        if (paying) {
            if (!acknowledgedArrayMap.isEmpty()) {
                acknowledgedArrayMap.removeAt(0)
            }
            if (!acknowledgedArrayMap.isEmpty()) {
                retryTime = 0
                acknowledgedPurchase(acknowledgedArrayMap.valueAt(0).purchaseToken, true)
            }
        } else {
            if (!oldAcknowledgedArrayMap.isEmpty()) {
                oldAcknowledgedArrayMap.removeAt(0)
            }
            if (!oldAcknowledgedArrayMap.isEmpty()) {
                retryTime = 0
                acknowledgedPurchase(oldAcknowledgedArrayMap.valueAt(0).purchaseToken, false)
            }
        }
    }

    /**
     * Dismisses the dialog and reports the subscription status with the mapped order id.
     */
    private fun subscriptionStatusChange(cpOrderId: String, isSubscribing: Boolean) {
        dismissLoadingDialog()
        payListener?.onSubscriptionStatusChange(convertMiniOrderToCpOrderId(cpOrderId), isSubscribing)
    }

    /**
     * Reports the cancel for the order stored by initiatePayment.
     */
    private fun cancelPay() {
        dismissLoadingDialog()
        payListener?.onCancelPay(convertMiniOrderToCpOrderId(currentPaidGood?.orderNum ?: ""))
    }

    /**
     * Creates the dialog on the activity's UI thread. changeActivity calls it for each new current
     * activity.
     */
    private fun createLoadingDialog(activity: Activity) {
        LogUtils.i(TAG, "google pay create loading dialog activity:$activity")
        activity.runOnUiThread { createLoadingDialogOn(activity) }

    }

    /**
     * Acts on the current activity only. With no current activity, nothing is dismissed.
     */
    private fun dismissLoadingDialog() {
        LogUtils.i(TAG, "google pay dismiss loading dialog")
        val activity: Activity? = payActivityMap.get(currentPayActivityKey)
        activity?.runOnUiThread { dismissLoadingDialogOn() }
    }

    private fun showLoadingDialog() {
        LogUtils.i(TAG, "google pay show loading dialog")
        // Shows on the current activity's UI thread. Without a current activity, nothing is shown.
        val activity: Activity? = payActivityMap.get(currentPayActivityKey)
        activity?.runOnUiThread { showLoadingDialogOn(activity) }
    }

    private fun createLoadingDialogOn(activity: Activity) {
        // The dialog can be canceled with back but not by touching outside it.
        loadingDialog = LoadingDialog.Builder(activity)
            .setLayoutRes(R.layout.layout_loading_dialog)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
    }

    private fun dismissLoadingDialogOn() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Showing is skipped for a finishing or destroyed activity. A BadTokenException from a window
     * that can no longer be used is caught and printed.
     */
    private fun showLoadingDialogOn(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                loadingDialog?.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only prices that start with "$" change. If the symbol equals the code, the code is prefixed:
     * code and symbol "CAD" turn "$5.00" into "CAD$5.00". If the price already starts with the
     * symbol it stays, so symbol "$" keeps "$5.00". Otherwise every "$" is replaced: symbol "HK$"
     * turns "$5.00" into "HK$5.00".
     */
    private fun replaceCurrencySymbol(
        priceString: String,
        currencyCode: String?,
        currencySymbol: String
    ): String {
        if (priceString.startsWith("$")) {
            return when (currencySymbol) {
                currencyCode -> {
                    "$currencySymbol$priceString"
                }

                else -> {
                    if (priceString.startsWith(currencySymbol)) {
                        priceString
                    } else {
                        priceString.replace("$", currencySymbol)
                    }
                }
            }
        } else {
            return priceString
        }
    }

}
