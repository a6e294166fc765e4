package com.bg.table.excel.loginAndVip.wechatpay;

/**
 * WeChat's user info answer; errcode is set only when the request failed.
 */
public class WechatUserInfo {
    public String errcode;
    public String openid;
    public String nickname;
}
