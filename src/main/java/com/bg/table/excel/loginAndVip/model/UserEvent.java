package com.bg.table.excel.loginAndVip.model;

/**
 * 用户更改了登录状态后抛出
 */
public class UserEvent {
}
