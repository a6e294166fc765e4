/*
 * Shows the three membership tiers, loads their prices from the server, and takes the user through
 * a WeChat payment and then a server-side membership update. initViews selects the 永久会员 tier by
 * default and calls loadVipList. loadVipList fills vipList, and refreshPriceViews then writes each
 * tier's name and prices into its card. vipBtnClick either switches curVipType and the highlighted
 * card, or, on the open button, looks up the tier price and calls startWechatPay. A successful
 * payment leads to updateVipOrder, which retries on failure and ends in onVipOpened; that saves
 * the user and closes the screen with RESULT_OK.
 */
package com.bg.table.excel.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bg.table.excel.App;
import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.account.VipTypes;
import com.bg.table.excel.activity.PrivacyActivity;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.ad.AdConfig;
import com.bg.table.excel.loginAndVip.model.ApiModel;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.loginAndVip.model.VipConfigModel;
import com.bg.table.excel.loginAndVip.model.VipGoodsModel;
import com.bg.table.excel.loginAndVip.wechatpay.OnRequestListener;
import com.bg.table.excel.loginAndVip.wechatpay.WechatModel;
import com.bg.table.excel.loginAndVip.wechatpay.WechatPayTools;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

/**
 * This activity is used to open VIP.
 */
public final class VipActivity extends BaseActivity {
    
    /**
     * Products returned by the price query. refreshPriceViews and findCurrentPrice match entries
     * by product name against the three tier strings, and a load is accepted only when this list
     * holds exactly three entries.
     */
    private final ArrayList<VipGoodsModel> vipList = new ArrayList<>();
    /**
     * Retries left for updateVipOrder. startWechatPay resets it to 3 before each payment, so one
     * payment gets at most four update attempts, one second apart.
     */
    private int retryCount = 3;
    /**
     * Name of the selected tier. initViews sets it before loadVipList runs, so the lookups that
     * call equals on it do not see null once the screen is set up.
     */
    private String curVipType;


    
    private final String createOrderNo() {
        // Math.random() is in [0,1), so the value is in 1000..9999; for example 0.5 gives (4.5 +
        // 1) * 1000 = 5500.
        int random = (int) ((Math.random() * 9 + 1) * 1000);
        // The order number is current epoch millis, the random part and the build's channel
        // string, joined by underscores.
        return System.currentTimeMillis() + "_" + random + "_" + getString(R.string.channel);
    }
    
    private final String getAppPackageName() {
        try {
            // Looks up this app's own package through the package manager and returns the name it
            // reports; any exception is printed and the method returns null.
            PackageInfo packageInfo =
                App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Linear search of vipList for the entry whose product name equals curVipType. It returns that
     * entry's price string, or null when no entry matches, for example before the list has loaded.
     */
    private final String findCurrentPrice() {
        int size = this.vipList.size();
        for (int i = 0; i < size; i++) {
            VipGoodsModel vipInfo = this.vipList.get(i);
            VipGoodsModel vipGoodsModel = vipInfo;
            if (this.curVipType.equals(vipGoodsModel.getProductName())) {
                return vipGoodsModel.getProductPrice();
            }
        }
        return null;
    }
    
    /**
     * The loading dialog stays up until one of the two callbacks below closes it. RxLife.toMain
     * delivers results on the main thread and ties the request to this activity's lifecycle.
     */
    private final void loadVipList() {
        showLoading("请稍后...");
        RxHttp.postForm("api/queryVipPriceByKey").add("key", "YOUR_WECHAT_APP_ID")
                .asClass(VipConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new Consumer<VipConfigModel>() {

                    @Override
                    public final void accept(VipConfigModel _apiModel) {
                        // Only a 200 code is handled. A 200 with an empty list, or with a count
                        // other than three, shows the failure dialog instead of the prices.
                        if (_apiModel.getCode() == 200) {
                            Collection _tmpList = _apiModel.getObj();
                            if (!_tmpList.isEmpty()) {
                                vipList.addAll(_tmpList);
                                // refreshPriceViews fills one card per tier, so exactly three
                                // products are required; with two or four the load counts as
                                // failed.
                                if (vipList.size() == 3) {
                                    refreshPriceViews();
                                } else {
                                    showLoadFailDialog();
                                }
                            } else {
                                showLoadFailDialog();
                            }
                            dismissMessageDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable _throw) {
                        // A network or parse error closes the loading dialog and offers Exit or
                        // Retry.
                        dismissMessageDialog();
                        showLoadFailDialog();
                    }
                });
    }
    
    /**
     * Reports the paid order to the server so it can record the membership. It is called after a
     * successful payment, and it calls itself again to retry with the same orderNo.
     */
    private final void updateVipOrder(String orderNo) {
        // The current user's name and password identify the account. The tier is sent as the code
        // returned by VipTypes.toVipCode for curVipType.
        RxHttp.postForm("api/updateVip")
                .add("appid", "YOUR_APP_ID")
                .add("username", UserSession.getInstance().getCurUser().getUsername())
                .add("psw", UserSession.getInstance().getCurUser().getPassword())
                .add("vipType", VipTypes.toVipCode(curVipType))
                .add("orderNo", orderNo)
                .asClass(ApiModel.class).to(RxLife.toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public final void accept(ApiModel it) {
                        User user;
                        dismissMessageDialog();
                        if (it.getCode() == 200) {
                            // On 200 the server's User becomes the saved user.
                            user = it.getObj();
                            User curUser = UserSession.getInstance().getCurUser();
                            // Copies the session's password onto the returned user, so the user
                            // that onVipOpened saves carries the session password.
                            user.setPassword(curUser.getPassword());
                        } else {
                            // A non-200 reply is retried while retryCount is positive. The return
                            // skips onVipOpened, so the screen stays open while the delayed call
                            // is pending.
                            if (retryCount > 0) {
                                retryCount--;
                                ((QMUITopBarLayout) (findCachedView(ViewIds.topBar)))
                                        .postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // postDelayed on the top bar runs the retry on the
                                                // main thread one second later.
                                                updateVipOrder(orderNo);
                                            }
                                        }, 1000L);
                                return;
                            }
                            dismissMessageDialog();
                            user = UserSession.getInstance().getCurUser();
                            // Once retries run out, the session user is marked as a member
                            // locally, with the tier code and order number. openVipFaild is set to
                            // true to record that the server update did not succeed.
                            user.setIsVip(1);
                            user.setVipType(VipTypes.toVipCode(curVipType));
                            user.setOrderNo(orderNo);
                            user.setOpenVipFaild(true);
                        }
                        // Both the 200 path and the exhausted-retry path end here with a user to
                        // save.
                        onVipOpened(user);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        dismissMessageDialog();
                        // A request error follows the same rule as a non-200 reply: retry after
                        // one second while retryCount is positive, otherwise mark the session user
                        // locally.
                        if (retryCount > 0) {
                            retryCount--;
                            ((QMUITopBarLayout) (findCachedView(ViewIds.topBar)))
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            updateVipOrder(orderNo);
                                        }
                                    }, 1000L);
                        } else {
                            dismissMessageDialog();
                            User user = UserSession.getInstance().getCurUser();
                            user.setIsVip(1);
                            user.setVipType(VipTypes.toVipCode(curVipType));
                            user.setOrderNo(orderNo);
                            user.setOpenVipFaild(true);
                            onVipOpened(user);
                        }
                    }
                });
    }
    
    /**
     * Blocking dialog that cannot be dismissed by tapping outside or by back, so the user must
     * choose Exit, which finishes the activity, or Retry, which runs loadVipList again.
     */
    private final void showLoadFailDialog() {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder build = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this);
        build.setTitle("提示");
        build.setMessage("会员数据加载失败");
        build.setCancelable(false);
        build.addAction("退出", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                finish();
            }
        });
        build.addAction(0, "重试", com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ACTION_PROP_POSITIVE, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                loadVipList();
            }
        });
        build.create(R.style.QMUI_Dialog).show();
    }
    
    /**
     * price is the value passed to the payment request, built by vipBtnClick as the tier price
     * times 100.
     */
    private final void startWechatPay(int price) {
        WechatModel wechatPayModel;
        String orderNo = createOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Chooses the card name for the payment description from curVipType, branching on its
        // hashCode and then confirming with equals. An unmatched tier leaves wechatPayModel null.
        switch (this.curVipType.hashCode()) {
            case 744280752:
                if (this.curVipType.equals("年度会员")) {
                    // The description is the card's name text, a hyphen and the app name, for
                    // example "<tier name>-<app name>". The package name from getAppPackageName is
                    // passed along as well.
                    wechatPayModel = new WechatModel(
                            orderNo, String.valueOf(price), String.valueOf(((TextView) findCachedView(ViewIds.name2))
                            .getText()) + '-' + getString(R.string.app_name),
                            getAppPackageName(), "https://www.baidu.com/");
                    break;
                } else {
                    wechatPayModel = null;
                    break;
                }
            case 809701788:
                if (this.curVipType.equals("月度会员")) {
                    wechatPayModel = new WechatModel(
                            orderNo, String.valueOf(price), String.valueOf(((TextView) findCachedView(ViewIds.name3))
                            .getText()) + '-' + getString(R.string.app_name),
                            getAppPackageName(), "https://www.baidu.com/");
                    break;
                } else {
                    wechatPayModel = null;
                    break;
                }
            case 845234763:
                if (this.curVipType.equals("永久会员")) {
                    wechatPayModel = new WechatModel(
                            orderNo, String.valueOf(price), String.valueOf(((TextView) findCachedView(ViewIds.name1))
                            .getText()) + '-' + getString(R.string.app_name),
                            getAppPackageName(), "https://www.baidu.com/");
                    break;
                } else {
                    wechatPayModel = null;
                    break;
                }
            default:
                wechatPayModel = null;
                break;
        }
        // With no recognised tier the screen closes with a toast and no payment starts.
        if (wechatPayModel == null) {
            finish();
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("正在支付，请稍后...");
        // Gives this payment a fresh set of three update retries.
        retryCount = 3;
        WechatPayTools.wechatPayUnifyOrder(this,
                "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_MCH_ID", "YOUR_WECHAT_API_KEY",
                wechatPayModel, new OnRequestListener() {

                    @Override
                    public final void onCallback(int errCode, String msg) {
                        // runOnUiThread runs the follow-up on the main thread, whatever thread
                        // delivers the callback, because it touches dialogs and views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // errCode 0 means the payment went through, and only then is the
                                // order reported with updateVipOrder. Any other code shows msg as
                                // an error tip and leaves the screen open.
                                if (errCode == 0) {
                                    updateVipOrder(orderNo);
                                } else {
                                    dismissMessageDialog();
                                    showErrorTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), msg);
                                }
                            }
                        });
                    }
                });
    }
    
    /**
     * Final step of a purchase, reached from both the server-confirmed path and the local fallback
     * in updateVipOrder.
     */
    private final void onVipOpened(User _user) {
        Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        UserSession.getInstance().saveUser(_user);
        // Clears the global ads switch for the rest of the process once membership is granted.
        AdConfig.adsEnabled = false;
        // RESULT_OK tells the calling screen that membership was opened before this activity
        // finishes.
        setResult(RESULT_OK);
        finish();
    }
    
    @SuppressLint({"SetTextI18n"})
    private final void refreshPriceViews() {
        int size = vipList.size();
        for (int i = 0; i < size; i++) {
            VipGoodsModel vipInfo = vipList.get(i);
            VipGoodsModel vipGoodsModel = vipInfo;
            // Products without a name are skipped. Names other than the three tiers fall through
            // the switch and change nothing.
            if (vipGoodsModel.getProductName() == null) {
                continue;
            }
            // The hashCode switch narrows the candidates and equals confirms the match, since
            // different strings can share a hash.
            switch (vipGoodsModel.getProductName().hashCode()) {
                case 744280752:
                    if (vipGoodsModel.getProductName().equals("年度会员")) {
                        TextView tvName2 = (TextView) (findCachedView(ViewIds.name2));
                        tvName2.setText(vipGoodsModel.getProductName());
                        TextView tvPrice2 = (TextView) (findCachedView(ViewIds.price2));
                        tvPrice2.setText("\u00a5" + vipGoodsModel.getProductPrice());
                        TextView tvOriginPrice2 = (TextView) (findCachedView(ViewIds.originalPrice2));
                        tvOriginPrice2.setText("\u00a5" + vipGoodsModel.getProductOriginalPrice());
                    }
                    break;
                case 809701788:
                    if (vipGoodsModel.getProductName().equals("月度会员")) {
                        TextView tvName3 = (TextView) (findCachedView(ViewIds.name3));
                        tvName3.setText(vipGoodsModel.getProductName());
                        TextView tvPrice3 = (TextView) (findCachedView(ViewIds.price3));
                        tvPrice3.setText("\u00a5" + vipGoodsModel.getProductPrice());
                        TextView tvOriginPrice3 = (TextView) (findCachedView(ViewIds.originalPrice3));
                        tvOriginPrice3.setText("\u00a5" + vipGoodsModel.getProductOriginalPrice());
                    }
                    break;
                case 845234763:
                    if (vipGoodsModel.getProductName().equals("永久会员")) {
                        TextView tvName1 = (TextView) (findCachedView(ViewIds.name1));
                        tvName1.setText(vipGoodsModel.getProductName());
                        TextView tvPrice1 = (TextView) (findCachedView(ViewIds.price1));
                        tvPrice1.setText("\u00a5" + vipGoodsModel.getProductPrice());
                        TextView tvOriginPrice1 = (TextView) (findCachedView(ViewIds.originalPrice1));
                        tvOriginPrice1.setText("\u00a5" + vipGoodsModel.getProductOriginalPrice());
                    }
                    break;
            }
        }

        // Builds the open-button label from the selected tier's price text, for example "¥68
        // 开通VIP" when price1 shows "¥68". The text is read back from the view just filled above.
        String vipType = curVipType;
        int hashCode = vipType.hashCode();
        TextView textView;
        TextView textView2;
        // 永久会员 uses price1, 年度会员 uses price2 and 月度会员 uses price3. An unrecognised tier leaves the
        // button unchanged.
        if (hashCode != 744280752) {
            if (hashCode != 809701788) {
                if (hashCode == 845234763 && vipType.equals("永久会员")) {
                    textView2 = (TextView) (findCachedView(ViewIds.openVip));
                    StringBuilder sb = new StringBuilder();
                    textView = (TextView) (findCachedView(ViewIds.price1));
                    sb.append(textView.getText());
                    sb.append("  开通VIP");
                    textView2.setText(sb.toString());
                } else {
                    return;
                }
            } else if (vipType.equals("月度会员")) {
                textView2 = (TextView) (findCachedView(ViewIds.openVip));
                StringBuilder sb2 = new StringBuilder();
                textView = (TextView) (findCachedView(ViewIds.price3));
                sb2.append(textView.getText());
                sb2.append("  开通VIP");
                textView2.setText(sb2.toString());
            } else {
                return;
            }
        } else if (vipType.equals("年度会员")) {
            textView2 = (TextView) (findCachedView(ViewIds.openVip));
            StringBuilder sb3 = new StringBuilder();
            textView = (TextView) (findCachedView(ViewIds.price2));
            sb3.append(textView.getText());
            sb3.append("  开通VIP");
            textView2.setText(sb3.toString());
        } else {
            return;
        }
    }

    @Override // com.bg.table.excel.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }

    /**
     * Sets up a transparent top bar whose back button finishes the activity. It then preselects
     * the first card and starts the price load.
     */
    @Override // com.bg.table.excel.base.BaseActivity
    @SuppressLint({"SetTextI18n"})
    protected void initViews() {
        ((QMUITopBarLayout) (findCachedView(ViewIds.topBar))).setBackgroundAlpha(0);
        ((QMUITopBarLayout) (findCachedView(ViewIds.topBar))).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        // Default tier, matching vipLayout1, which is marked selected on the next line.
        curVipType = "永久会员";
        ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setSelected(true);
        TextView tvOriginPrice1 = (TextView) (findCachedView(ViewIds.originalPrice1));
        TextView tvOriginPrice12 = (TextView) (findCachedView(ViewIds.originalPrice1));
        // Adds strike-through to the original-price text while keeping its existing paint flags.
        tvOriginPrice1.setPaintFlags(tvOriginPrice12.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tvOriginPrice2 = (TextView) (findCachedView(ViewIds.originalPrice2));
        TextView tvOriginPrice22 = (TextView) (findCachedView(ViewIds.originalPrice2));
        tvOriginPrice2.setPaintFlags(tvOriginPrice22.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tvOriginPrice3 = (TextView) (findCachedView(ViewIds.originalPrice3));
        TextView tvOriginPrice32 = (TextView) (findCachedView(ViewIds.originalPrice3));
        tvOriginPrice3.setPaintFlags(tvOriginPrice32.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Runs last so the cards and default tier exist before refreshPriceViews writes into them.
        loadVipList();
    }


    /**
     * Cache for findCachedView, keyed by the Integer view id and created on first use.
     */
    private HashMap viewCache;

    /**
     * Single click handler for the three tier cards, the open button and the agreement link,
     * dispatched by comparing the clicked view with each cached view.
     */
    @SuppressLint({"SetTextI18n"})
    public final void vipBtnClick(View view) {
        int invalid;
        String price;

        // Selecting a card sets curVipType and rewrites the open-button label from that card's
        // price text. It marks only that card as selected and swaps the backgrounds, with
        // vipLayout1 using its own unselected image.
        if (view.equals((LinearLayout) (findCachedView(ViewIds.vipLayout1)))) {
            curVipType = "永久会员";
            TextView tvOpenVip = (TextView) (findCachedView(ViewIds.openVip));
            StringBuilder sb = new StringBuilder();
            TextView tvPrice1 = (TextView) (findCachedView(ViewIds.price1));
            sb.append(tvPrice1.getText());
            sb.append("  开通VIP");
            tvOpenVip.setText(sb.toString());
            ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setSelected(true);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout2))).setSelected(false);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout3))).setSelected(false);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setBackgroundResource(R.mipmap.login_vip_price_check1);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout2))).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout3))).setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view.equals((LinearLayout) (findCachedView(ViewIds.vipLayout2)))) {
            curVipType = "年度会员";
            TextView tvOpenVip2 = (TextView) (findCachedView(ViewIds.openVip));
            StringBuilder sb2 = new StringBuilder();
            TextView tvPrice2 = (TextView) (findCachedView(ViewIds.price2));
            sb2.append(tvPrice2.getText());
            sb2.append("  开通VIP");
            tvOpenVip2.setText(sb2.toString());
            ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setSelected(false);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout2))).setSelected(true);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout3))).setSelected(false);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout2))).setBackgroundResource(R.mipmap.login_vip_price_check);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout3))).setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (view.equals((LinearLayout) (findCachedView(ViewIds.vipLayout3)))) {
            curVipType = "月度会员";
            TextView tvOpenVip3 = (TextView) (findCachedView(ViewIds.openVip));
            StringBuilder sb3 = new StringBuilder();
            TextView tvPrice3 = (TextView) (findCachedView(ViewIds.price3));
            sb3.append(tvPrice3.getText());
            sb3.append("  开通VIP");
            tvOpenVip3.setText(sb3.toString());
            ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setSelected(false);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout2))).setSelected(false);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout3))).setSelected(true);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout1))).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout2))).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) (findCachedView(ViewIds.vipLayout3))).setBackgroundResource(R.mipmap.login_vip_price_check);
        } else {
            // The open button does nothing for a user who is already a member, and it reports a
            // load failure when no price is known for the selected tier.
            if (view.equals((TextView) (findCachedView(ViewIds.openVip)))) {
                UserSession userManager = UserSession.getInstance();
                if (userManager.isVip()) {
                    showSuccessTip((QMUITopBarLayout) (findCachedView(ViewIds.topBar)), "您已经是会员了");
                    return;
                }
                // findCurrentPrice returns null when vipList has no entry for curVipType, which
                // counts as invalid here.
                price = findCurrentPrice();
                if (price == null || price.length() == 0) {
                    invalid = 1;
                } else {
                    invalid = 0;
                }
                if ( invalid == 0) {
                    // The price string must parse as a whole number; it is multiplied by 100, so
                    // "68" becomes 6800.
                    startWechatPay(Integer.parseInt(price) * 100);
                    return;
                } else {
                    showErrorTip((QMUITopBarLayout) (findCachedView(ViewIds.topBar)), "会员数据加载失败");
                    return;
                }
            } else {
                // The agreement link opens PrivacyActivity with the argument 2. Other views fall
                // through and do nothing.
                if (view.equals((TextView) (findCachedView(ViewIds.agreement)))) {
                    PrivacyActivity.companion.start(this, 2);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Memoized findViewById for this activity's view ids. Repeated calls with the same id return
     * the stored View instead of searching the hierarchy again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        // A null result is stored as well, but get then returns null, so the id is looked up again
        // on the next call.
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

}
