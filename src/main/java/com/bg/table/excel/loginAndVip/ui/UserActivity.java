/*
 * Shows the signed-in user's profile and membership status, and handles the profile actions:
 * change password, buy membership, log out and delete the account. initViews sets up the top bar
 * and the result launcher, then fills both panels from UserSession's current user. Every view
 * lookup goes through findCachedView, which keeps an id-to-view map. Buying membership goes
 * through resultLauncher, so an OK result re-runs showVipInfo. Logging out and a successful
 * server-side deletion both clear the session, post a UserEvent on the default EventBus and finish
 * the activity.
 */
package com.bg.table.excel.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bg.table.excel.R;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.account.VipTypes;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.loginAndVip.model.AdConfigModel;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {

    /**
     * Maps a layout id to its view; it stays null until the first findCachedView call creates it.
     */
    private HashMap viewCache;
    /**
     * Null until initViews registers it, which is why userBtnClick checks it before launching
     * VipActivity.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * The three static forwarders let the anonymous callbacks below reach the private methods;
     * each one just calls its instance method on the given activity.
     */
    public static final void confirmDeleteAccount(UserActivity activity) {
        activity.deleteAccount();
    }

    public static final void dismissMessage(UserActivity activity) {
        activity.dismissMessageDialog();
    }

    public static final void refreshVipStateOnResult(UserActivity activity) {
        activity.showVipInfo();
    }

    /**
     * Posts a form to api/delAccount with the current user's username, an app id and the password,
     * and parses the reply as AdConfigModel. RxLife.toMain delivers the result on the main thread,
     * bound to this activity's lifecycle. Both the success and the error path call dismissMessage
     * first. Only a code equal to SUCCESSCODE clears the session; any other code, or an error,
     * shows a retry toast and keeps the activity open.
     */
    private final void deleteAccount() {
        this.showLoading("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        UserSession sessionManager = UserSession.getInstance();
        User user = sessionManager.getUser();
        request.add("username", user.getUsername());
        request.add("appid", "YOUR_APP_ID");
        sessionManager = UserSession.getInstance();
        user = sessionManager.getUser();
        request.add("password", user.getPassword());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel it) {
                UserActivity.this.dismissMessage(UserActivity.this);
                if (it.getCode() == AdConfigModel.SUCCESSCODE) {
                    UserSession e = UserSession.getInstance();
                    e.logout();
                    // Same teardown as the logout button: clear the session, post UserEvent for
                    // EventBus subscribers, toast and close.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    UserActivity.this.finish();
                } else {
                    Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                UserActivity.this.dismissMessage(UserActivity.this);
                Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The notice text is set through setTitle. Cancel uses the shared DismissClickListener, while
     * the delete action closes the dialog before deleteAccount starts.
     */
    private final void showDeleteAccountDialog() {
        String msg = "1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。";
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder dialog = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this.context);
        dialog.setTitle(msg);
        dialog.addAction("取消", DismissClickListener.INSTANCE);
        dialog.addAction("注销", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                dialog.dismiss();
                UserActivity.this.confirmDeleteAccount(UserActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * When loginType is "1", both name fields show the username and the change-password row is
     * shown. Any other value, null included, shows the nickname in both fields and hides the row.
     */
    private final void showUserInfo() {
        UserSession sessionManager = UserSession.getInstance();
        User user = sessionManager.getUser();
        int finalState;
        RelativeLayout passwordLayout;
        if ("1".equals(user.getLoginType())) {
            TextView username = (TextView) this.findCachedView(R.id.username);
            username.setText(user.getUsername());
            TextView nick = (TextView) this.findCachedView(R.id.nick);
            nick.setText(user.getUsername());
            passwordLayout = (RelativeLayout) this.findCachedView(R.id.changePassword);
            // 0 and 8 are View.VISIBLE and View.GONE.
            finalState = 0;
            passwordLayout.setVisibility(finalState);
        } else {
            TextView username = (TextView) this.findCachedView(R.id.username);
            username.setText(user.getNickName());
            TextView nick = (TextView) this.findCachedView(R.id.nick);
            nick.setText(user.getNickName());
            passwordLayout = (RelativeLayout) this.findCachedView(R.id.changePassword);
            finalState = 8;
            passwordLayout.setVisibility(finalState);
        }

    }

    /**
     * Switches the membership panel on UserSession.isVip. For a VIP, the buy button is hidden and
     * the type label comes from VipTypes.toVipName. The days field shows 长期 when vipType is "0".
     * Otherwise limitDayLayout is hidden for a null or empty vipDay, or shown with vipDay as its
     * text. A non-VIP sees the buy button, 普通用户 and 0 days.
     */
    private final void showVipInfo() {
        UserSession sessionManager = UserSession.getInstance();
        User user = sessionManager.getUser();
        sessionManager = UserSession.getInstance();
        if (sessionManager.isVip()) {
            TextView buy = (TextView) this.findCachedView(R.id.continueVip);
            buy.setVisibility(View.GONE);
            TextView vipState = (TextView) this.findCachedView(R.id.vipState);
            vipState.setText("已开通会员");
            TextView vipType = (TextView) this.findCachedView(R.id.vipType);
            vipType.setText(VipTypes.toVipName(user.getVipType()));
            if ("0".equals(user.getVipType())) {
                TextView vipAvailableDays = (TextView) this.findCachedView(R.id.vipAvailableDays);
                vipAvailableDays.setText("长期");
            } else {
                RelativeLayout limitLayout;
                if (TextUtils.isEmpty(user.getVipDay())) {
                    limitLayout = (RelativeLayout) this.findCachedView(R.id.limitDayLayout);
                    limitLayout.setVisibility(View.GONE);
                } else {
                    limitLayout = (RelativeLayout) this.findCachedView(R.id.limitDayLayout);
                    limitLayout.setVisibility(View.VISIBLE);
                    TextView vipAvailableDays = (TextView) this.findCachedView(R.id.vipAvailableDays);
                    vipAvailableDays.setText(user.getVipDay());
                }
            }
        } else {
            TextView buy = (TextView) this.findCachedView(R.id.continueVip);
            buy.setVisibility(View.VISIBLE);
            TextView vipState = (TextView) this.findCachedView(R.id.vipState);
            vipState.setText("未开通会员");
            TextView vipType = (TextView) this.findCachedView(R.id.vipType);
            vipType.setText("普通用户");
            TextView vipAvailableDays = (TextView) this.findCachedView(R.id.vipAvailableDays);
            vipAvailableDays.setText("0");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UserActivity.this.finish();
            }
        });
        // Only a RESULT_OK result from VipActivity refreshes the panel, so a cancelled purchase
        // leaves it unchanged.
        this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                if (it.getResultCode() == RESULT_OK) {
                    UserActivity.this.refreshVipStateOnResult(UserActivity.this);
                }

            }
        });
        this.showUserInfo();
        this.showVipInfo();
    }

    /**
     * Checks viewCache first and falls back to findViewById, storing what it finds. For example,
     * the first call for R.id.username calls findViewById, and later calls return the stored view.
     * A stored null reads as a miss, so that lookup is repeated on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Matches the clicked view by identity against the cached views, so it must be the same
     * instance that findCachedView returns. A view matching none of the four ids does nothing.
     */
    public final void userBtnClick(View view) {
        if (view == this.findCachedView(R.id.changePassword)) {
            // Starts ChangePasswordActivity with no extras.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (view == this.findCachedView(R.id.continueVip)) {
            ActivityResultLauncher<Intent> launcher = this.resultLauncher;
            if (launcher != null) {
                launcher.launch(new Intent(this, VipActivity.class));
            }

        } else if (view == this.findCachedView(R.id.logout)) {
            // Same steps as the success path of deleteAccount, but with no server call.
            UserSession e = UserSession.getInstance();
            e.logout();
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            this.finish();
        } else if (view == this.findCachedView(R.id.deleteAccount)) {
            this.showDeleteAccountDialog();
        }

    }

}
