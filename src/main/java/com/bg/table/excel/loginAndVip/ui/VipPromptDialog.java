/*
 * A modal prompt for non-members that offers to watch an ad, buy membership or close. showIfNeeded
 * skips the dialog for VIP users and calls onVipActive instead. onCreate inflates the layout,
 * binds the three image views and attaches their click handlers. show turns off both back-key and
 * outside-touch cancelling, so only the buttons close it, and each handler dismisses it after
 * acting.
 */
package com.bg.table.excel.loginAndVip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bg.table.excel.R;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.ad.BaseActivity;

/**
 * VIP提示对话框
 * 提供观看广告、购买会员、关闭等功能
 */
public class VipPromptDialog extends Dialog {
    private ImageView buyView;
    private ImageView showAdView;
    private ImageView closeView;
    public VipPromptCallback listener;
    /**
     * Fixed at construction; when true the ad button is GONE.
     */
    private  final boolean hideAd;

    /**
     * 构造函数
     * @param context 上下文
     * @param listener 对话框回调
     * @param hideAd 是否隐藏广告
     */
    public VipPromptDialog(Context context, VipPromptCallback listener, boolean hideAd) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.hideAd = hideAd;
    }

    /**
     * 设置点击事件监听器
     */
    private void setClickListeners() {
        showAdView.setOnClickListener(this::onShowAdClick);
        buyView.setOnClickListener(this::onBuyClick);
        closeView.setOnClickListener(this::onCloseClick);
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        buyView = findViewById(R.id.buy);
        showAdView = findViewById(R.id.showAd);
        closeView = findViewById(R.id.close);
        showAdView.setVisibility(hideAd ? View.GONE :View.VISIBLE);
    }

    /**
     * 处理观看广告事件
     */
    private void onShowAdClick(View view) {
        if(listener!=null) listener.onAdClosed();
        // Records the click time in the ad package's BaseActivity after the callback runs.
        BaseActivity.lastAdShownTime = System.currentTimeMillis();
        dismiss();
    }

    /**
     * 处理购买会员事件
     */
    private void onBuyClick(View view) {
        // Logged-in users go to VipActivity; everyone else goes to RegisterActivity.start with
        // true.
        if (UserSession.getInstance().isLoggedIn()) {
            getContext().startActivity(new Intent(getContext(), VipActivity.class));
        } else {
            RegisterActivity.start(getContext(),true);
        }
        dismiss();
    }

    /**
     * 处理关闭对话框事件
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 根据VIP状态显示提示框
     * @param context 上下文
     * @param listener 对话框回调
     */
    public static void showIfNeeded(Context context, VipPromptCallback listener,boolean hideAd) {
        if (UserSession.getInstance().isVip()) {
            // The listener is called with no null check here, so it must be non-null for VIP
            // users.
            listener.onVipActive();
        } else {
            VipPromptDialog dialog = new VipPromptDialog(context,listener,hideAd);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_vip);
        setCanceledOnTouchOutside(false);
        initViews();
        setClickListeners();
    }

    @Override
    public void show() {
        // On the first call Dialog.show runs onCreate, so the views exist by the time initViews
        // re-finds them.
        super.show();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }
}
