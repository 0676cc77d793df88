/*
 * Subclasses BillingClient so GooglePayAdapter can run against fixed store answers. It is always
 * connected and answers every call synchronously on the caller's thread with one OK result. It
 * serves product details or, in the older mode, SKU details, and owned purchases by type. It
 * records launches, consumes, acknowledges and purchase queries for the tests to inspect. It never
 * calls the purchases listener, so a test hands purchases to the adapter itself.
 */
package com.mibeno.googlepay

import android.app.Activity
import com.android.billingclient.api.*

/**
 * Test-only BillingClient: answers as the Play Store would for what a test gives it (product
 * details built from their JSON, owned purchases); nothing is bought unless a test hands the
 * adapter's PurchasesUpdatedListener a purchase.
 */
class PlayStoreFake(
    private val products: List<ProductDetails>,
    private val owned: Map<String, List<Purchase>> = emptyMap(),
    /** Given, the store is an older one without PRODUCT_DETAILS that answers these instead. */
    private val skus: List<SkuDetails>? = null
) : BillingClient() {
    // One entry per launchBillingFlow call, in call order.
    val launched = mutableListOf<BillingFlowParams>()
    // Purchase tokens in the order they were consumed.
    val consumed = mutableListOf<String>()
    // Tokens passed to acknowledgePurchase, in call order.
    val acknowledged = mutableListOf<String>()
    // Both queryPurchasesAsync overloads reach the counting one, so every purchase query counts
    // once.
    var purchaseQueries = 0

    // One shared OK result is used for every answer, including setup and feature checks.
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun isReady() = true
    // Finishes setup at once with OK, inside the caller's call, so the adapter's setup follow-ups
    // run before startConnection returns.
    override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok)
    // Does nothing, so the state stays CONNECTED.
    override fun endConnection() {}
    // Without SKUs every feature is supported; with SKUs every feature check answers
    // FEATURE_NOT_SUPPORTED.
    override fun isFeatureSupported(feature: String) =
        if (skus == null) ok else BillingResult.newBuilder().setResponseCode(BillingResponseCode.FEATURE_NOT_SUPPORTED).build()
    // Records the params and reports OK, but no purchase follows.
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = ok.also { launched += params }

    // The params hold the product type under the library's minified getter.
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(ok, products.filter { it.productType == params.zzb() })

    // Forwards to the String overload, so both forms share its lookup and count.
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        queryPurchasesAsync(params.zza(), listener)

    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) {
        purchaseQueries++
        listener.onQueryPurchasesResponse(ok, owned[type] ?: emptyList())
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        consumed += params.purchaseToken
        // Answers OK with the token just consumed.
        listener.onConsumeResponse(ok, params.purchaseToken)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        acknowledged += params.purchaseToken
        // Reports OK without touching the owned purchases.
        listener.onAcknowledgePurchaseResponse(ok)
    }

    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = TODO()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = TODO()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = TODO()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = TODO()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = TODO()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = TODO()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = TODO()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = TODO()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = TODO()
    override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = TODO()
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(ok, skus!!.filter { it.type == params.skuType })

    // product() calls ProductDetails' non-public String constructor reflectively; if the library
    // changes that constructor, every test that builds products fails.
    companion object {
        /** ProductDetails as the store sends them (its JSON); the library builds them internally. */
        fun product(json: String): ProductDetails =
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
    }
}
