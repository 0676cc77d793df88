/*
 * Runnable that holds one of two GooglePayAdapter actions: 0 dismisses the loading dialog, and any
 * other value retries the billing service connection.
 */
package com.mibeno.googlepay;

/**
 * Description: GooglePay task
 */
public final class GooglePayTask implements Runnable {

    public final int action;
    public final GooglePayAdapter adapter;

    /**
     * Constructor
     */
    public GooglePayTask(GooglePayAdapter adapter, int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Any nonzero action, not just 1, triggers a reconnect attempt.
        switch (action) {
            case 0: {
                // 关闭加载弹窗
                GooglePayAdapter.dismissLoadingDialogStatic(adapter);
                break;
            }
            default: {
                // 连接服务失败重试
                GooglePayAdapter.retryConnect(adapter);
                break;
            }
        }

    }
}
