/*
 * Listener object that passes Play Billing callbacks to static handlers on GooglePayAdapter, along
 * with the adapter it was built with. Where a callback has two handler variants, responseType
 * picks between them: 7 sends purchase queries to the subscription handler, 4 and 3 send
 * acknowledge and consume results to the current handlers, and every other value goes to the old
 * or in-app variant. The a, c and d callbacks ignore responseType.
 */
package com.mibeno.googlepay;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: GooglePay service listener classes
 */
public final class GooglePayBillingListener implements SkuDetailsResponseListener, ProductDetailsResponseListener,
        PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener, PurchasesResponseListener {

    /**
     * The switches compare this value against 7, 4 or 3, and any other value takes their default
     * branches, so an unexpected type reaches a fallback handler instead of failing.
     */
    public final int responseType;
    public final GooglePayAdapter adapter;

    /**
     * Constructor
     */
    public GooglePayBillingListener(GooglePayAdapter adapter, int responseType) {
        this.responseType = responseType;
        this.adapter = adapter;
    }

    /**
     * SKU detail results are forwarded unchanged, whatever responseType holds.
     */
    @Override
    public void a(BillingResult billingResult, ArrayList list) {
        // 获取商品详情回调
        GooglePayAdapter.onSkuDetailsResponse(adapter, billingResult, list);
    }

    @Override
    public void b(BillingResult billingResult, List list) {
        // Only type 7 counts as a subscription purchase query; every other value is handled as an
        // in-app query.
        switch (responseType) {
            case 7: {
                GooglePayAdapter.onSubscriptionPurchasesResponse(adapter, billingResult, list);
                break;
            }
            default: {
                GooglePayAdapter.onInAppPurchasesResponse(adapter, billingResult, list);
                break;
            }
        }
    }

    @Override
    public void c(BillingResult billingResult, ArrayList list) {
        GooglePayAdapter.onProductDetailsResponse(adapter, billingResult, list);
    }

    @Override
    public void d(BillingResult billingResult, List list) {
        GooglePayAdapter.onPurchasesUpdated(adapter, billingResult, list);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Acknowledge checks 4 while consume checks 3, so an instance built with 4 sends consume
        // results to the old handler, and an instance built with 3 sends acknowledge results to
        // the old handler.
        switch (responseType) {
            case 4: {
                GooglePayAdapter.onAcknowledgePurchaseResponse(adapter, billingResult);
                break;
            }
            default: {
                GooglePayAdapter.onOldAcknowledgePurchaseResponse(adapter, billingResult);
                break;
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Only type 3 reaches the current consume handler; the purchase token is passed through
        // unchanged to whichever handler is chosen.
        switch (responseType) {
            case 3: {
                GooglePayAdapter.onConsumeResponse(adapter, billingResult, purchaseToken);
                break;
            }
            default: {
                GooglePayAdapter.onOldConsumeResponse(adapter, billingResult, purchaseToken);
                break;
            }
        }
    }
}
