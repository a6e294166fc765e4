package com.bg.table.excel.account;

import com.bg.table.excel.loginAndVip.model.VipGoodsModel;

/**
 * Maps the server's VIP type codes to the product names of VipGoodsModel and back: "0" is the
 * lasting one (永久会员), "1" the year (年度会员), "2" the month (月度会员). Anything else maps to
 * null.
 */
public class VipTypes {

    public static String toVipName(String code) {
        if ("0".equals(code)) {
            return VipGoodsModel.FOREVER_VIP;
        } else if ("1".equals(code)) {
            return VipGoodsModel.YEAR_VIP;
        } else if ("2".equals(code)) {
            return VipGoodsModel.MONTH_VIP;
        }
        return null;
    }

    public static String toVipCode(String name) {
        if (VipGoodsModel.FOREVER_VIP.equals(name)) {
            return "0";
        } else if (VipGoodsModel.YEAR_VIP.equals(name)) {
            return "1";
        } else if (VipGoodsModel.MONTH_VIP.equals(name)) {
            return "2";
        }
        return null;
    }
}
