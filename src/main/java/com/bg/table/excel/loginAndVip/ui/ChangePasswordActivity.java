/*
 * Screen that lets the signed-in user change their password. A tap on the change button runs
 * validateInputs, which checks the three fields in order and stops at the first problem with an
 * error tip on the top bar. Only when every check passes does updatePassword post the username
 * with the Md5Util.md5 values of the old and new passwords. On a 200 reply the returned User gets
 * the new digest as its password, is saved to UserSession, and the screen closes. Other replies
 * and request errors show a tip instead, and findView caches view lookups by id.
 */
package com.bg.table.excel.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.Md5Util;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.loginAndVip.model.ApiModel;
import com.bg.table.excel.loginAndVip.model.User;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Id-to-View cache created on the first findView call. It is a raw HashMap keyed by boxed
     * Integer ids.
     */
    private HashMap viewCache;

    /**
     * The checks run in order: old password non-empty, new password non-empty, new password at
     * least 6 characters, then confirmation equal to the new password. The first failing check
     * shows its tip and returns. For example, a new password "abc12" (5 characters) fails the
     * length check before the confirmation field is read.
     */
    private final void validateInputs() {
        EditText etPassword = (EditText) findView(ViewIds.et_password);
        String oldPassword = etPassword.getText().toString();
        if (oldPassword.length() == 0) {
            QMUITopBarLayout topBar = (QMUITopBarLayout) findView(ViewIds.topBar);
            showErrorTip(topBar, "请输入旧密码");
            return;
        }
        EditText etPassword1 = (EditText) findView(ViewIds.et_password1);
        String newPassword = etPassword1.getText().toString();
        if (newPassword.length() == 0) {
            QMUITopBarLayout topBar2 = (QMUITopBarLayout) findView(ViewIds.topBar);
            showErrorTip(topBar2, "请输入新密码");
            return;
        }
        if (newPassword.length() < 6) {
            QMUITopBarLayout topBar3 = (QMUITopBarLayout) findView(ViewIds.topBar);
            showErrorTip(topBar3, "新密码的长度不能少于6个字符");
            return;
        }
        EditText etPassword2 = (EditText) findView(ViewIds.et_password2);
        // The comparison is exact and case-sensitive, and nothing is trimmed, so "abcdef " with a
        // trailing space does not match "abcdef".
        if (etPassword2.getText().toString().equals(newPassword)) {
            updatePassword(oldPassword, newPassword);
        } else {
            QMUITopBarLayout topBar4 = (QMUITopBarLayout) findView(ViewIds.topBar);
            showErrorTip(topBar4, "密码不一致");
        }
    }

    private final void updatePassword(String oldPassword, String newPassword) {
        // Both callbacks below dismiss this loading dialog as their first step, on success and on
        // error alike.
        showLoading("请稍后...");
        // The digest is kept in a final local so the success callback stores exactly the value
        // that was sent as newPsw.
        final String newPswMd5 = Md5Util.md5(newPassword);
        RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
        request.add("appid", "YOUR_APP_ID");
        // getCurUser() must return a user here, because a null result would throw on
        // getUsername().
        UserSession userSession = UserSession.getInstance();
        User user = userSession.getCurUser();
        request.add("username", user.getUsername());
        request.add("oldPsw", Md5Util.md5(oldPassword));
        request.add("newPsw", newPswMd5);
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle. That is why the callbacks can touch views directly.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissMessageDialog();
                // Only code 200 counts as success. Any other code shows the server's msg, or a
                // generic network-retry tip when msg is null or empty, since TextUtils.isEmpty
                // covers both.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                    // The user returned by the server replaces the session copy, with its password
                    // set to the new digest.
                    User user = apiModel.getObj();
                    user.setPassword(newPswMd5);
                    UserSession.getInstance().saveUser(user);
                    finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    ChangePasswordActivity changePasswordActivity = ChangePasswordActivity.this;
                    QMUITopBarLayout topBar = (QMUITopBarLayout) changePasswordActivity.findView(ViewIds.topBar);
                    showErrorTip(topBar, "网络异常，请重试！");
                } else {
                    ChangePasswordActivity changePasswordActivity2 = ChangePasswordActivity.this;
                    QMUITopBarLayout topBar2 = (QMUITopBarLayout) changePasswordActivity2.findView(ViewIds.topBar);
                    showErrorTip(topBar2, apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            // Transport or parse failures land here and show a fixed failure tip; the reply
            // message is not used.
            @Override
            public final void accept(Throwable throwable) {
                dismissMessageDialog();
                ChangePasswordActivity changePasswordActivity = ChangePasswordActivity.this;
                QMUITopBarLayout topBar = (QMUITopBarLayout) changePasswordActivity.findView(ViewIds.topBar);
                showErrorTip(topBar, "密码修改失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    /**
     * Sets the title, a back button that closes the screen, a fully transparent top bar
     * background, and routes the change button to validateInputs.
     */
    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("修改密码");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setBackgroundAlpha(0);
        ((QMUIAlphaImageButton) findView(ViewIds.changeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                validateInputs();
            }
        });
    }

    /**
     * Finds a view once, then serves it from the cache. A null findViewById result is stored but
     * never treated as a hit, so that id is searched again on every call.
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
}
