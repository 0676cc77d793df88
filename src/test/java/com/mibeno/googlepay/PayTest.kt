/*
 * Runs MiniGameSdk's payment API end to end through the Google Pay adapter. start() writes a
 * stored pay config, boots the app and pulls the GooglePayAdapter out of SupportPaySdk by
 * reflection. It then waits until the adapter's startup query of unconsumed orders has reported.
 * openStore swaps the adapter's billing client for PlayStoreFake and replays setup, and
 * handToListener then plays the store's purchase callback. Each MiniGamePayListener call becomes a
 * line in told; tests compare those lines, the fake's recorded launches and consumes, and the
 * request lines the server from AppHost logs.
 */
package com.mibeno.googlepay

import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.ixvotro.center.AppHost
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.mibeno.pay.SupportPaySdk
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.minigamepay.listener.MiniGameConsumeOrderListener
import com.tallanex.minigamepay.listener.MiniGamePayListener
import com.tallanex.minigamepay.pay.AvailableGoods
import com.tallanex.minigamepay.pay.UnConsumeOrder
import android.app.Activity
import android.webkit.WebView
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.ConscryptMode

/**
 * In-app purchases through MiniGameSdk, with the pay config an earlier launch downloaded (Google
 * Pay on, the stand-in pay server). The real BillingClient finds no Play Store here; where a test
 * needs the store's answers, it puts PlayStoreFake in the adapter's place and hands purchases to
 * the adapter's PurchasesUpdatedListener.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PayTest {
    private var server: AppHost.StandIn? = null

    // A new pay server for each test: no orders from another test.
    @Before
    fun startServer() {
        // Runs before start() in every test, so the pay module's first call for unconsumed orders
        // already reaches this server.
        server = AppHost.startStandIn()
    }

    @After
    fun stopServer() {
        // The safe call leaves a test that failed before startServer assigned the field without a
        // second error here.
        server?.stop()
    }

    companion object {

        /**
         * Marks coins_100 consumable, no_ads not consumable and vip_month a subscription; this is
         * why tok1 and tok3 end up in the fake's consumed list.
         */
        const val PAY_CONFIG = """{"pay_server_path":"https://pay.arcade.example","google_pay":{"enable":true,
            "consumable_goods":["coins_100"],"not_consumable_goods":["no_ads"],"subscription_goods":["vip_month"]},"xsollar_pay":{"enable":false}}"""
        /**
         * The title carries the " (Game Center)" suffix while name is plain;
         * goodsAreTheStoresProductDetails expects goodsName "100 Coins", so the name is what
         * shows. The price is 990000 micros, shown as "$0.99".
         */
        val COINS = """{"productId":"coins_100","type":"inapp","title":"100 Coins (Game Center)","name":"100 Coins",
            "description":"A bag of coins","skuDetailsToken":"t1","oneTimePurchaseOfferDetails":
            {"priceAmountMicros":990000,"priceCurrencyCode":"USD","formattedPrice":"$0.99","offerIdToken":"o1"}}"""
        /**
         * A subscription with one monthly pricing phase in EUR; its formattedPrice "€4.99" is the
         * amount the goods report, and EUR maps to the symbol "€".
         */
        val VIP = """{"productId":"vip_month","type":"subs","title":"VIP (Game Center)","name":"VIP","description":"Monthly VIP",
            "skuDetailsToken":"t2","subscriptionOfferDetails":[{"offerIdToken":"o2","basePlanId":"monthly","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"€4.99",
            "billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""

        fun purchase(order: String, product: String, token: String, miniOrder: String, acknowledged: Boolean = false) = Purchase(
            """{"orderId":"$order","packageName":"com.ixvotro.center","productId":"$product","purchaseTime":1,"purchaseState":0,
            "purchaseToken":"$token","quantity":1,"acknowledged":$acknowledged,"obfuscatedAccountId":"$miniOrder"}""", "signature"
        )
    }

    /** What MiniGamePayListener is told, in order. */
    private val told = mutableListOf<String>()
    /**
     * Stays null until the adapter first publishes goods, so tests wait on it to know the store's
     * product query has been answered.
     */
    private var goods: List<AvailableGoods>? = null

    /**
     * Each callback appends one space-separated line in a fixed format, and the tests match those
     * lines exactly.
     */
    private val payListener = object : MiniGamePayListener {
        override fun onAvailableGoodsChange(availableGoods: MutableList<AvailableGoods>) { goods = availableGoods }
        override fun onCancelPay(cpOrderId: String) { told += "cancel $cpOrderId" }
        override fun onPaidFailed(cpOrderId: String, sdkOrderId: String, payType: String, errorMessage: String) { told += "failed $cpOrderId $errorMessage" }
        override fun onPaidSuccess(cpOrderId: String, sdkOrderId: String, quantity: Int, payType: String) { told += "paid $cpOrderId $sdkOrderId $quantity $payType" }
        override fun onSubscriptionStatusChange(cpOrderId: String, available: Boolean) { told += "subscription $cpOrderId $available" }
        override fun onUnConsumeOrderChange(unConsumeOrders: MutableList<UnConsumeOrder>) { told += "unconsumed ${unConsumeOrders.map { it.cpOrderId }}" }
    }

    /**
     * Reads only fields declared on the owner's own class, not inherited ones, so every name used
     * here must be declared on that exact class.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /**
     * Assigned inside start(); openStore and handToListener throw if a test calls them first.
     */
    private lateinit var adapter: GooglePayAdapter

    /** Starts the app with the downloaded pay config and MainActivity in front. */
    private fun start(): ActivityController<MainActivity> {
        // Set before the providers start the SDK, so the startup "unconsumed []" report is
        // captured.
        MiniGameSdk.setPayListener(payListener)
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // MiniGameSdk.init runs on the main looper, which has not run yet: the stored copy is read.
        File(application.filesDir, "supportlib_pay_config.json").writeText(PAY_CONFIG)
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        // Comes after the config file is written, so the start that follows finds the stored copy.
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        // Walks SupportPaySdk.payHelper.supportPayAdapter to the router that holds one adapter per
        // pay key.
        val router = field(field(SupportPaySdk, "payHelper")!!, "supportPayAdapter")!!
        adapter = (field(router, "availablePayKeyMediation") as Map<*, *>)["GooglePay"] as GooglePayAdapter
        // openStore must not run until the real client exists, or there would be nothing to end
        // and replace.
        AppHost.await { field(adapter, "billingClient") != null }
        // The pay module's start asks the pay server for unconsumed orders: none.
        AppHost.await { "unconsumed []" in told }
        // Drops the startup messages so each test's assertions see only what it caused itself.
        told.clear()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** The Play Store answers from here on: the adapter's client is the fake, which reports its setup. */
    private fun openStore(store: PlayStoreFake) {
        // Ending the real client first keeps it from reporting into the adapter after the swap.
        val real = field(adapter, "billingClient") as BillingClient
        real.endConnection()
        GooglePayAdapter::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(adapter, store)
        // The fake calls onBillingSetupFinished synchronously, so the adapter's setup work
        // (product and purchase queries) starts inside this call.
        store.startConnection(field(adapter, "stateListener") as BillingClientStateListener)
    }

    /**
     * Calls the adapter's own listener as the store would after a billing flow; with no purchases
     * passed, the list is empty, as for a cancel.
     */
    private fun handToListener(code: Int, vararg purchases: Purchase) =
        (field(adapter, "purchasesUpdatedListener") as PurchasesUpdatedListener)
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases.toList())

    @Test
    fun withoutAPlayStoreThereAreNoGoodsAndAPaymentFails() {
        start()
        // The real client cannot reach a store here; waiting until it is no longer CONNECTING
        // makes the failure below deterministic.
        AppHost.await { !field(adapter, "billingClient").let { (it as BillingClient).connectionState == BillingClient.ConnectionState.CONNECTING } }
        assertTrue(MiniGameSdk.getAvailableGoods().isEmpty())
        assertNull(MiniGameSdk.getGoodByGoodsId("coins_100"))
        // Built by hand because getGoodByGoodsId returns null; the sixth argument, "A1", is the
        // order id the failure line reports.
        MiniGameSdk.initiatePayment(AvailableGoods("coins_100", "100 Coins", "$0.99", "USD", "$", "A1", ""))
        AppHost.await { told.isNotEmpty() }
        assertEquals(listOf("failed A1 Payment failed due to billing client not create or disconnect"), told)
    }

    @Test
    fun goodsAreTheStoresProductDetails() {
        start()
        // The fake answers each product-details query with only the products of the requested
        // type, so each product comes back once.
        openStore(PlayStoreFake(listOf(PlayStoreFake.product(COINS), PlayStoreFake.product(VIP))))
        AppHost.await { goods != null }
        // Sorted because the two goods arrive from separate per-type queries.
        assertEquals(listOf("coins_100", "vip_month"), goods!!.map { it.goodsId }.sorted())
        val coins = MiniGameSdk.getGoodByGoodsId("coins_100")!!
        assertEquals(listOf("100 Coins", "$0.99", "USD", "$"), listOf(coins.goodsName, coins.amount, coins.currencyCode, coins.currencySymbol))
        assertEquals("€4.99", MiniGameSdk.getGoodByGoodsId("vip_month")!!.amount)
        // The symbol comes from the currency code alone, here EUR to "€".
        assertEquals("€", MiniGameSdk.getCurrencySymbolByCurrencyCode("EUR"))
        assertEquals(2, MiniGameSdk.getAvailableGoods().size)
    }

    @Test
    fun aHandedPurchaseIsVerifiedConsumedAndPaidAndACancelIsACancel() {
        val activity = start()
        val store = PlayStoreFake(listOf(PlayStoreFake.product(COINS)))
        openStore(store)
        AppHost.await { goods != null }
        // Setup with no owned subscription reports a single unavailable subscription.
        assertEquals(listOf("subscription  false"), told) // the store owns no subscription
        told.clear()
        MiniGameSdk.initiatePayment(MiniGameSdk.getGoodByGoodsId("coins_100")!!.apply { orderNum = "A1" })
        // launchBillingFlow is recorded synchronously; the fake never buys anything on its own.
        assertEquals(1, store.launched.size)
        handToListener(BillingClient.BillingResponseCode.OK, purchase("GPA.1", "coins_100", "tok1", "GooglePay_A1"))
        AppHost.await { told.isNotEmpty() }
        assertEquals(listOf("paid A1 GPA.1 1 GooglePay"), told)
        // coins_100 is consumable in PAY_CONFIG, so its token is consumed after verification.
        assertEquals(listOf("tok1"), store.consumed)
        assertTrue(server!!.requests.contains("POST /v2/purchase/googlepay/order/verify"))

        // A cancel is told as a cancel (the game's order id whole, "_" and all), and the next
        // resume queries owned purchases again.
        MiniGameSdk.initiatePayment(MiniGameSdk.getGoodByGoodsId("coins_100")!!.apply { orderNum = "A_2" })
        // USER_CANCELED with no purchases; the order id is still known from the payment just
        // started.
        handToListener(BillingClient.BillingResponseCode.USER_CANCELED)
        AppHost.await { told.size == 2 }
        assertEquals("cancel A_2", told[1])
        val queries = store.purchaseQueries
        activity.pause().resume()
        // Pausing and resuming MainActivity must cause exactly two more purchase queries to the
        // store.
        assertEquals(queries + 2, store.purchaseQueries)
    }

    @Test
    fun unconsumedOrdersAreListedAndConsumedOnThePayServer() {
        start()
        openStore(PlayStoreFake(listOf(PlayStoreFake.product(COINS))))
        AppHost.await { goods != null }
        MiniGameSdk.setConsumeOrderListener(object : MiniGameConsumeOrderListener {
            override fun consumeOrderSucceed(cpOrderId: String) { told += "consumed $cpOrderId" }
            override fun consumeOrderFailed(cpOrderId: String, errorMessage: String?) { told += "not consumed $cpOrderId $errorMessage" }
        })
        MiniGameSdk.initiatePayment(MiniGameSdk.getGoodByGoodsId("coins_100")!!.apply { orderNum = "B1" })
        handToListener(BillingClient.BillingResponseCode.OK, purchase("GPA.2", "coins_100", "tok2", "GooglePay_B1"))
        // The purchase is paid, but the game has not consumed the order, so the pay server keeps
        // B1 open.
        AppHost.await { "paid B1 GPA.2 1 GooglePay" in told }

        // The game has not delivered B1 yet: the pay server lists it until the game consumes it.
        told.clear()
        MiniGameSdk.queryUnConsumeOrder()
        AppHost.await { told.isNotEmpty() }
        // The pay type names which adapter's orders on the pay server to consume.
        MiniGameSdk.consumeOrder("B1", "GooglePay")
        AppHost.await { told.size == 2 }
        MiniGameSdk.queryUnConsumeOrder()
        AppHost.await { told.size == 3 }
        // An order the server does not hold fails after one retry.
        MiniGameSdk.consumeOrder("B9", "GooglePay")
        AppHost.await { told.size == 4 }
        // The failure text has the form "errorCode:<code>, errorMessage:<message>", with the
        // server's values filled in.
        assertEquals(listOf("unconsumed [B1]", "consumed B1", "unconsumed []",
            "not consumed B9 errorCode:NOT_FOUND, errorMessage:no such order"), told)
        // B1 once, B9 and its retry.
        assertEquals(3, server!!.requests.count { it == "POST /v2/purchase/miniorder/consume" })
    }

    @Test
    fun ownedPurchasesAreRestoredAtSetupAndSubscriptionsReported() {
        start()
        // Owned purchases are keyed by product type, matching the fake's per-type purchase query.
        val store = PlayStoreFake(
            listOf(PlayStoreFake.product(COINS), PlayStoreFake.product(VIP)), mapOf(
                // Coins bought in an earlier session and never consumed; a running subscription.
                BillingClient.ProductType.INAPP to listOf(purchase("GPA.3", "coins_100", "tok3", "GooglePay_R1")),
                BillingClient.ProductType.SUBS to listOf(purchase("GPA.4", "vip_month", "tok4", "GooglePay_S1", acknowledged = true))
            )
        )
        openStore(store)
        // Both are needed because consuming the restored purchase may finish after the goods are
        // published.
        AppHost.await { goods != null && store.consumed.isNotEmpty() }
        assertEquals(listOf("tok3"), store.consumed)
        // The restored subscription is reported with the "GooglePay_" prefix removed from S1 and
        // as available.
        assertEquals(listOf("subscription S1 true"), told)
        // The restored order reaches the game through the pay server's unconsumed orders.
        MiniGameSdk.queryUnConsumeOrder()
        AppHost.await { told.size == 2 }
        assertEquals("unconsumed [R1]", told[1])
    }

    @Test
    fun anH5OrderIsPaidAndEchoedToTheWebGame() {
        val main = start()
        val store = PlayStoreFake(listOf(PlayStoreFake.product(COINS)))
        openStore(store)
        AppHost.await { goods != null }
        MiniGameSdk.openWebView("https://games.example/pay-game/index.html")
        val intent = shadowOf(main.get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val web = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val webView = field(web, "webView") as WebView
        // The game's script calls AdInteractive.pay(productId, orderId).
        val bridge = shadowOf(webView).getJavascriptInterface("AdInteractive")
        // "77" is the game's order id; the SDK adds "h5" to it, so the store sees "GooglePay_h577"
        // while the page gets "77" back.
        bridge.javaClass.getMethod("pay", String::class.java, String::class.java).invoke(bridge, "coins_100", "77")
        AppHost.await { store.launched.isNotEmpty() }
        handToListener(BillingClient.BillingResponseCode.OK, purchase("GPA.5", "coins_100", "tok5", "GooglePay_h577"))
        // The result reaches the page as a javascript: URL load, so lastLoadedUrl holds the call
        // made.
        AppHost.await { shadowOf(webView).lastLoadedUrl.startsWith("javascript:onPayResult") }
        // Arguments are success, the page's own order id, pay type, and null as the error.
        assertEquals("javascript:onPayResult(true,\"77\",\"GooglePay\",null)", shadowOf(webView).lastLoadedUrl)
        assertTrue("paid h577 GPA.5 1 GooglePay" in told)
        // A consume the pay server refuses reaches the page as a plain text.
        bridge.javaClass.getMethod("consume", String::class.java, String::class.java).invoke(bridge, "78", "GooglePay")
        AppHost.await { shadowOf(webView).lastLoadedUrl.startsWith("javascript:onConsumeOrderResult") }
        assertEquals("javascript:onConsumeOrderResult(false,\"errorCode:NOT_FOUND, errorMessage:no such order\")", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anOlderPlayStoresSkuTitlesGiveTheGoodsNames() {
        start()
        // Play's SKU titles end in " (<app name>)"; a SKU may lack "name".
        openStore(PlayStoreFake(emptyList(), skus = listOf(
            SkuDetails("""{"productId":"coins_100","type":"inapp","title":"100 Coins (Game Center)","price":"$0.99","price_currency_code":"USD","description":""}"""),
            SkuDetails("""{"productId":"vip_month","type":"subs","title":"VIP","name":"VIP Club","price":"$4.99","price_currency_code":"USD","description":""}""")
        )))
        AppHost.await { goods != null }
        // "100 Coins" is the title without its " (Game Center)" suffix; "VIP Club" is taken from
        // name over the title "VIP".
        assertEquals(listOf("100 Coins", "VIP Club"), MiniGameSdk.getAvailableGoods().map { it.goodsName }.sorted())
    }
}
