package com.bg.table.excel.account;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in over the WeChat SDK. init() must run before getInstance(). WeChat answers through
 * wxapi.WXEntryActivity, which hands its intent to handleIntent().
 */
public class WeChatAuth implements IWXAPIEventHandler {
    private static WeChatAuth instance;

    private final IWXAPI api;

    /**
     * The listener of the last request, kept for WeChat's answer.
     */
    private AuthListener listener;

    private WeChatAuth(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        instance = new WeChatAuth(context.getApplicationContext(), appId);
    }

    public static WeChatAuth getInstance() {
        return instance;
    }

    /**
     * Asks WeChat for an authorization code (scope snsapi_userinfo). When the SDK cannot send the
     * request, e.g. no WeChat app is installed, the listener's onFailure() is called at once.
     */
    public void requestLogin(AuthListener listener) {
        this.listener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.sendReq(req)) {
            listener.onFailure();
        }
    }

    /**
     * Passes WeChat's answer to the SDK, which checks it and calls onResp.
     */
    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * The answer to requestLogin (a SendAuth.Resp): its code on success, else cancelled or failed.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFailure();
        }
    }

    public interface AuthListener {
        void onCancel();

        void onFailure();

        void onSuccess(String code);
    }
}
