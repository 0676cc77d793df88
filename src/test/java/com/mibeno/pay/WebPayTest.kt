/*
 * Drives one web payment flow under Robolectric, twice. It writes a pay config with xsollar_pay
 * enabled into the files dir, installs the app's providers, and builds MainActivity only once the
 * games data and the pay module report ready. Each payment goes from MiniGameSdk.initiatePayment
 * to a PayWebActivity start. That page is built from the started intent, steered to the return
 * page, and its result code is handed back to MainActivity. The pay listener appends one string
 * per outcome to the shared paid list, so the last assertion checks both the outcomes and their
 * order.
 */
package com.mibeno.pay

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.mibeno.pay.web.PayWebActivity
import com.mibeno.xsollarpay.XsollarPayAdapter
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.minigamepay.listener.MiniGamePayListener
import com.tallanex.minigamepay.pay.AvailableGoods
import com.tallanex.minigamepay.pay.UnConsumeOrder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * Web pay: with web pay on in the pay config an earlier launch downloaded, a payment through
 * MiniGameSdk goes to the Xsolla adapter (its stand-in), which opens PayWebActivity; Xsolla answers
 * unpaid unless the test sets the payment paid.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WebPayTest : StandInTest() {
    /**
     * Outcomes in arrival order, written only by the pay listener. It is a list, so the final
     * check also proves W_1 was answered before W_2.
     */
    private val paid = mutableListOf<String>()

    @Test
    fun aWebPaymentIsPaidWhenThePayPageReachesItsReturnPageAndXsollaSaysPaid() {
        // Only cancel, failure and success append a tagged string. Goods and unconsumed-order
        // changes are ignored, so they never add to the count awaited below.
        MiniGameSdk.setPayListener(object : MiniGamePayListener {
            override fun onAvailableGoodsChange(availableGoods: MutableList<AvailableGoods>) {}
            override fun onCancelPay(cpOrderId: String) { paid += "cancel $cpOrderId" }
            override fun onPaidFailed(cpOrderId: String, sdkOrderId: String, payType: String, errorMessage: String) { paid += "failed $cpOrderId" }
            override fun onPaidSuccess(cpOrderId: String, sdkOrderId: String, quantity: Int, payType: String) { paid += "paid $cpOrderId $payType" }
            override fun onSubscriptionStatusChange(cpOrderId: String, available: Boolean) {}
            override fun onUnConsumeOrderChange(unConsumeOrders: MutableList<UnConsumeOrder>) {}
        })
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // Written before installProviders, so the pay module's start sees xsollar_pay enabled and
        // the Xsolla adapter's injectSdkAdapter registers it.
        File(application.filesDir, "supportlib_pay_config.json").writeText("""{"pay_server_path":"https://pay.arcade.example","xsollar_pay":{"enable":true}}""")
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        // MainActivity is built only after both conditions hold, so the payment below finds the
        // pay module enabled.
        AppHost.await { DataController.gamesDataSet.value == true && MiniGameSdk.isPayModuleEnable() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        fun payOnThePayPage(order: String) {
            MiniGameSdk.initiatePayment(AvailableGoods("gems_50", "50 Gems", "$1.99", "USD", "$", order, ""))
            // nextStartedActivityForResult removes the start it returns, so each payment inspects
            // its own PayWebActivity intent.
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(PayWebActivity::class.java.name, started.intent.component!!.className)
            assertEquals("https://pay.arcade.example/paystation/?order=XsollarPay_$order", started.intent.getStringExtra("link"))
            // The page is built from the same intent MainActivity started, so it reads the same
            // link extra.
            val page = Robolectric.buildActivity(PayWebActivity::class.java, started.intent).setup().get()
            // The pay page goes on to the shop's return page, as the WebView reports it.
            val webView = page.findViewById<WebView>(R.id.web_view)!!
            val returnPage = "https://pay.arcade.example/supportpay/return?order=XsollarPay_$order"
            webView.loadUrl(returnPage)
            // Robolectric's WebView loads nothing, so the client's onPageStarted is called by hand
            // with the return URL. Reaching that URL makes the page finish, as the next line
            // checks.
            shadowOf(webView).webViewClient.onPageStarted(webView, returnPage, null)
            assertTrue(page.isFinishing)
            // The page's result code goes back to MainActivity, and from there to the adapter's
            // onActivityResult, which reports paid or cancel.
            shadowOf(main).receiveResult(started.intent, shadowOf(page).resultCode, null)
        }
        // W_1 runs with nextPaymentPaid still false, so it ends as a cancel. The adapter clears
        // the flag after every answer, so setting it affects only W_2.
        payOnThePayPage("W_1")
        XsollarPayAdapter.nextPaymentPaid = true
        payOnThePayPage("W_2")
        // The callbacks are awaited rather than assumed done, then compared in order. W_2's
        // payType is the XsollarPay mediation name the adapter reports.
        AppHost.await { paid.size == 2 }
        assertEquals(listOf("cancel W_1", "paid W_2 XsollarPay"), paid)
    }
}
