package com.bg.table.excel.loginAndVip.wechatpay;

/**
 * The outcome of a payment: errCode 0 paid, -2 not completed, -1 failed. May be called on a
 * worker thread.
 */
public interface OnRequestListener {
    void onCallback(int errCode, String msg);
}
