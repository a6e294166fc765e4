/*
 * Sign-in screen. loginBtnClick dispatches on the clicked view to toggle password visibility,
 * toggle the agreement checkbox, open the privacy or agreement page, or run validateInputs.
 * Validation needs a non-empty account, a non-empty password and a selected agreement image; login
 * then posts the username and the password's Md5Util.md5 value to api/dologin. A 200 reply saves
 * the returned User with that digest as its password, posts a UserEvent on the default EventBus,
 * sets RESULT_OK and finishes. If the screen was opened with isBuy true and the user is not VIP,
 * it starts VipActivity first.
 */
package com.bg.table.excel.loginAndVip.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.Md5Util;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.activity.PrivacyActivity;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.loginAndVip.model.ApiModel;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import kotlin.Pair;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

public final class LoginActivity extends BaseActivity {
    /**
     * Set from the isBuy intent extra in initViews. login reads it after a successful sign-in to
     * decide whether to open VipActivity.
     */
    private boolean buyFlag;
    private HashMap viewCache;

    private final void login(String username, String password) {
        showLoading("正在登录...");
        // The digest is captured for the callback so the saved user carries the same value that
        // was sent as pwd.
        final String passwordMd5 = Md5Util.md5(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", username);
        request.add("pwd", passwordMd5);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissMessageDialog();
                // Only code 200 counts as success. Other codes show the server's msg, or a generic
                // network tip when msg is null or empty; all tips are anchored on the agreement
                // row.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(passwordMd5);
                    UserSession.getInstance().saveUser(user);
                    // The event is posted only after the user is saved. UserEvent carries no data,
                    // so listeners must read the new login state elsewhere.
                    EventBus.getDefault().post(new UserEvent());
                    // VipActivity opens only when buyFlag is true and isVip is 0. For example,
                    // isBuy true with isVip 1 skips it. Either way this screen then reports
                    // RESULT_OK and closes.
                    if (buyFlag) {
                        if (user.getIsVip() == 0) {
                            AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    LoginActivity loginActivity = LoginActivity.this;
                    LinearLayout agreeLayout = (LinearLayout) loginActivity.findView(ViewIds.agreeLayout);
                    showErrorTip(agreeLayout, "网络异常，请重试！");
                } else {
                    LoginActivity loginActivity2 = LoginActivity.this;
                    LinearLayout agreeLayout2 = (LinearLayout) loginActivity2.findView(ViewIds.agreeLayout);
                    showErrorTip(agreeLayout2, apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // Request or parse errors dismiss the dialog and show a fixed failure tip; no reply
            // message is available here.
            @Override
            public final void accept(Throwable throwable) {
                dismissMessageDialog();
                LoginActivity loginActivity = LoginActivity.this;
                LinearLayout agreeLayout = (LinearLayout) loginActivity.findView(ViewIds.agreeLayout);
                showErrorTip(agreeLayout, "登录失败");
            }
        });
    }

    /**
     * The checks stop at the first failure: empty account, then empty password, then an unselected
     * agree image. The agree image's selected flag is toggled by loginBtnClick. Inputs are not
     * trimmed, so an account made only of spaces passes.
     */
    private final void validateInputs() {
        EditText etAccount = (EditText) findView(ViewIds.et_account);
        String account = etAccount.getText().toString();
        if (account.length() == 0) {
            LinearLayout agreeLayout = (LinearLayout) findView(ViewIds.agreeLayout);
            showErrorTip(agreeLayout, "请输入账号");
            return;
        }
        EditText etPassword = (EditText) findView(ViewIds.et_password);
        String password = etPassword.getText().toString();
        if (password.length() == 0) {
            LinearLayout agreeLayout2 = (LinearLayout) findView(ViewIds.agreeLayout);
            showErrorTip(agreeLayout2, "请输入密码");
            return;
        }
        ImageView agree = (ImageView) findView(ViewIds.agree);
        if (agree.isSelected()) {
            login(account, password);
        } else {
            LinearLayout agreeLayout3 = (LinearLayout) findView(ViewIds.agreeLayout);
            showErrorTip(agreeLayout3, "请阅读并勾选用户协议");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setBackgroundAlpha(0);
        // A missing extra defaults to false, so a plain launch never redirects to VipActivity
        // after sign-in.
        this.buyFlag = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * Finds a view once, then serves it from the cache. A null lookup is stored but never counted
     * as a hit, so that id is searched again on each call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View viewFindViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), viewFindViewById);
        return viewFindViewById;
    }

    /**
     * Matches v by identity against the views returned by findView; the first matching branch
     * handles the click, and later branches are skipped.
     */
    public final void loginBtnClick(View v) {
        // Flips the toggle's selected state. When selected it shows the text plainly with the show
        // icon, otherwise it masks the text with the hide icon; either way the cursor is placed
        // after the last character.
        if (v == findView(ViewIds.passwordOp)) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton) findView(ViewIds.passwordOp);
            passwordOp.setSelected(!passwordOp.isSelected());
            QMUIAlphaImageButton passwordOp2 = (QMUIAlphaImageButton) findView(ViewIds.passwordOp);
            if (passwordOp2.isSelected()) {
                ((QMUIAlphaImageButton) findView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText et_password = (EditText) findView(ViewIds.et_password);
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText et_password2 = (EditText) findView(ViewIds.et_password);
                et_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findView(ViewIds.et_password)).setSelection(((EditText) findView(ViewIds.et_password)).length());
            return;
        }
        if (v == findView(ViewIds.loginButton)) {
            validateInputs();
            return;
        }
        // Flips the agree image's selected flag and swaps its checkbox icon to match.
        // validateInputs reads that same flag.
        if (v == findView(ViewIds.agreeLayout)) {
            ImageView agree = (ImageView) findView(ViewIds.agree);
            agree.setSelected(!agree.isSelected());
            ImageView agree2 = (ImageView) findView(ViewIds.agree);
            boolean selected = agree2.isSelected();
            ((ImageView) findView(ViewIds.agree)).setImageResource(selected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else {
            // PrivacyActivity.companion.start gets 0 for the privacy policy view and 1 for the
            // user agreement view.
            if (v == findView(ViewIds.privacyPolicy)) {
                PrivacyActivity.companion.start(this, 0);
                return;
            }
            if (v == findView(ViewIds.userAgreement)) {
                PrivacyActivity.companion.start(this, 1);
            }
        }
    }
}
