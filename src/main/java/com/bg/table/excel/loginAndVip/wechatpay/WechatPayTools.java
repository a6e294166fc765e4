package com.bg.table.excel.loginAndVip.wechatpay;

import android.content.Context;

import com.bg.table.excel.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Places an order at the pay URL setting and reports whether it was paid.
 * The real WeChat pay app cannot be had here, so the order goes to the pay stand-in, which answers at once.
 */
public class WechatPayTools {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Posts the order as a form on a worker thread. The answer {code, orderNo, paid} gives
     * listener.onCallback(0, "支付成功") when paid, (-2, "支付未完成") when not, and any failure
     * gives (-1, "支付失败"). The listener is called on the worker thread. apiKey, which would
     * sign the order, is not sent: the stand-in checks no signature.
     */
    public static void wechatPayUnifyOrder(Context context, final String appId, final String mchId, String apiKey,
                                           final WechatModel model, final OnRequestListener listener) {
        final String url = context.getString(R.string.pay_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int errCode = -1;
                String msg = "支付失败";
                try {
                    FormBody form = new FormBody.Builder()
                            .add("appId", appId)
                            .add("mchId", mchId)
                            .add("orderNo", model.getOrderNo())
                            .add("price", model.getPrice())
                            .add("body", model.getBody())
                            .add("packageName", model.getPackageName())
                            .add("notifyUrl", model.getNotifyUrl())
                            .build();
                    Request request = new Request.Builder().url(url).post(form).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        if (response.isSuccessful() && json.get("code").getAsInt() == 200) {
                            if (json.get("paid").getAsBoolean()) {
                                errCode = 0;
                                msg = "支付成功";
                            } else {
                                errCode = -2;
                                msg = "支付未完成";
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onCallback(errCode, msg);
            }
        }).start();
    }
}
