package com.bg.table.excel.loginAndVip.model;

import java.util.List;

/**
 * The VIP price answer: code 200 with the VIP products in obj.
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
