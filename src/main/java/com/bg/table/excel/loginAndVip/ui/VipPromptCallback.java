package com.bg.table.excel.loginAndVip.ui;

/**
 * VIP提示对话框回调接口
 */
public interface VipPromptCallback {
    /**
     * 用户已是会员时调用
     */
    void onVipActive();
    /**
     * 用户点击观看广告时调用
     */
    void onAdClosed();
}
