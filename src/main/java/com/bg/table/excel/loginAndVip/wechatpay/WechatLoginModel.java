package com.bg.table.excel.loginAndVip.wechatpay;

/**
 * WeChat's answer to the code-for-token exchange.
 */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
