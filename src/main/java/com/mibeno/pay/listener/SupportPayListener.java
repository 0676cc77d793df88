package com.mibeno.pay.listener;

import com.mibeno.pay.config.pay.SupportAvailableGoods;
import com.mibeno.pay.config.pay.SupportUnConsumeOrder;

import java.util.List;

/**
 * 支付回调. Declared in Java so Kotlin implementers may take the lists as List or MutableList.
 */
public interface SupportPayListener {
    void onAvailableGoodsChange(List<SupportAvailableGoods> supportAvailableGoods);

    void onCancelPay(String cpOrderId);

    void onPaidFailed(String cpOrderId, String sdkOrderId, String payType, String errorMessage);

    void onPaidSuccess(String cpOrderId, String sdkOrderId, int quantity, String payType);

    void onSubscriptionStatusChange(String cpOrderId, boolean available);

    void onUnConsumeOrderChange(List<SupportUnConsumeOrder> supportUnConsumeOrders);
}
