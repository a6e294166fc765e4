/*
 * Drives a screen where a user registers with an account and password or signs in through WeChat,
 * and a top-bar button opens LoginActivity for password login. Registration checks the three
 * fields and the agreement checkbox, then posts an MD5-hashed password to api/doRegister. The
 * WeChat path exchanges an OAuth code for a token, fetches the user info, registers with loginType
 * 2, and falls back to a password login with the hashed openid when the server reports the account
 * already exists. Each successful path saves the returned User in UserSession, posts a UserEvent,
 * opens VipActivity when isBuy is set and the user is not VIP, and finishes. Network results
 * arrive on the main thread through RxLife bound to this activity, and views are looked up through
 * findViewCached.
 */
package com.bg.table.excel.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.Md5Util;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.account.WeChatAuth;
import com.bg.table.excel.activity.PrivacyActivity;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.loginAndVip.model.ApiModel;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.loginAndVip.model.UserEvent;
import com.bg.table.excel.loginAndVip.wechatpay.WechatLoginModel;
import com.bg.table.excel.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 注册、登录页面
 */
public final class RegisterActivity extends BaseActivity {

    /**
     * Raw map from a boxed view id to the View found for it. It is created lazily by
     * findViewCached and only filled there, so every view lookup in this class goes through that
     * method.
     */
    private HashMap viewCache;

    /**
     * 是否从购买入口进入，登录后非会员时跳转会员页
     */
    private boolean isBuy;

    /**
     * Holds the static start helper, which puts isBuy into the launching Intent so that initViews
     * can read it back.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * Sets up the top bar with a back button and a "密码登录" text button, registers the launcher that
     * opens LoginActivity, and reads the isBuy extra. The bar is given alpha 0 so that the layout
     * behind it shows through.
     */
    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this.findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        RegisterActivity.this.finish();
                    }
                }
        );
        ((QMUITopBarLayout)this.findViewCached(ViewIds.topBar)).setBackgroundAlpha(0);
        // AndroidX requires launchers to be registered before the activity is started. For that
        // reason the launcher is created here in setup code and captured by the click listener,
        // not registered inside the click.
        final ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // When LoginActivity reports RESULT_OK, this screen closes too, so the user
                    // does not come back to registration after logging in elsewhere. Any other
                    // result code leaves the screen open.
                    if (it.getResultCode() == RESULT_OK) {
                        RegisterActivity.this.finish();
                    }
                }
            }
        );
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul…)\n            }\n        }");
        // Clicking this button opens LoginActivity through the launcher. The isBuy value is passed
        // along so that the login screen can apply the same VIP redirect rule.
        Button textView = ((QMUITopBarLayout)this.findViewCached(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        textView.setTextColor(Color.parseColor("#212832"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                // isBuy is read when the button is clicked, not when the listener is built. This
                // makes the value assigned at the end of initViews the one that is forwarded.
                intent.putExtra("isBuy", RegisterActivity.this.isBuy);
                launcher.launch(intent);
            }
        });
        // Creates a WeChat SDK handle and registers the app id with it. The handle is local and is
        // not kept in a field.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Defaults to false when the Intent carries no isBuy extra, for example when the screen is
        // started without the Companion helper.
        this.isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure, showing its message
     * through showErrorTip on agreeLayout. The order is: account not empty, account at least 6
     * characters, password not empty, password at least 6, confirmation equal to the password,
     * agreement checked. Only when every check passes does it call registerAccount.
     */
    private void validateAndRegister() {
        View errorLayout;
        String message;
        EditText field = (EditText)this.findViewCached(ViewIds.et_account);
        Intrinsics.checkNotNullExpressionValue(field, "et_account");
        String account = field.getText().toString();
        int empty;
        // The 0/1 flag stands for an empty-string test. Any non-empty account goes on to the
        // length check.
        if (account.length() == 0) {
            empty = 1;
        } else {
            empty = 0;
        }

        if (empty != 0) {
            errorLayout = this.findViewCached(ViewIds.agreeLayout);
            message = "请输入账号";
            this.showErrorTip((LinearLayout) errorLayout, message);
        } else if (account.length() < 6) {
            errorLayout = this.findViewCached(ViewIds.agreeLayout);
            message = "账号的长度不能少于6个字符";
            this.showErrorTip((LinearLayout) errorLayout, message);
        } else {
            field = (EditText)this.findViewCached(ViewIds.et_password);
            Intrinsics.checkNotNullExpressionValue(field, "et_password");
            String password = field.getText().toString();
            if (password.length() == 0) {
                empty = 1;
            } else {
                empty = 0;
            }

            if (empty != 0) {
                errorLayout = this.findViewCached(ViewIds.agreeLayout);
                message = "请输入密码";
                this.showErrorTip((LinearLayout) errorLayout, message);
            } else if (password.length() < 6) {
                errorLayout = this.findViewCached(ViewIds.agreeLayout);
                message = "密码的长度不能少于6个字符";
                this.showErrorTip((LinearLayout) errorLayout, message);
            } else {
                field = (EditText)this.findViewCached(ViewIds.et_password1);
                Intrinsics.checkNotNullExpressionValue(field, "et_password1");
                String confirm = field.getText().toString();
                // The XOR with true negates the equality test, so the error fires when the two
                // fields differ, even by letter case or a trailing space. Both fields are compared
                // exactly as typed, with no trimming.
                if (Intrinsics.areEqual(password, confirm) ^ true) {
                    errorLayout = this.findViewCached(ViewIds.agreeLayout);
                    message = "密码不一致";
                    this.showErrorTip((LinearLayout) errorLayout, message);
                } else {
                    // The agreement checkbox uses the view's selected state as its checked flag.
                    // That state is toggled in registerBtnClick when agreeLayout is tapped.
                    ImageView agreeView = (ImageView) this.findViewCached(ViewIds.agree);
                    Intrinsics.checkNotNull(agreeView);
                    if (agreeView.isSelected()) {
                        registerAccount(account, password);
                    } else {
                        errorLayout = this.findViewCached(ViewIds.agreeLayout);
                        message = "请阅读并勾选用户协议";
                        this.showErrorTip((LinearLayout) errorLayout, message);
                    }
                }
            }
        }
    }

    /**
     * Starts WeChat sign-in only after the agreement checkbox is selected; otherwise it shows the
     * same tip as registration. Cancel and failure end with a Toast. Success hands the
     * authorization code on to loginWithWechatCode, which begins the network chain.
     */
    private void presentWeChatLoginFlow() {
        View errorLayout;
        String message;
        ImageView agreeView = (ImageView)this.findViewCached(ViewIds.agree);
        Intrinsics.checkNotNullExpressionValue(agreeView, "agree");
        if (!agreeView.isSelected()) {
            errorLayout = this.findViewCached(ViewIds.agreeLayout);
            message = "请阅读并勾选用户协议";
            this.showErrorTip((LinearLayout) errorLayout, message);
        } else {
            final String appId = "YOUR_WECHAT_APP_ID";
            // WeChatAuth is initialised with the app id here, before getInstance, so that the
            // singleton is ready when requestLogin runs.
            WeChatAuth.init(this, appId);
            WeChatAuth.getInstance().requestLogin(new WeChatAuth.AuthListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(RegisterActivity.this, "用户取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure() {
                    Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String code) {
                    Intrinsics.checkNotNullParameter(code, "code");
                    RegisterActivity.this.loginWithWechatCode(code);
                }
            });
        }
    }

    /**
     * Logs in with an account and a plain password, hashing the password with MD5 before it is
     * sent to api/dologin. In this class its only caller is registerWechatUser, which passes the
     * openid as both account and password. It shows no loading dialog itself; it dismisses the one
     * that loginWithWechatCode opened at the start of the chain.
     */
    private void loginWithPassword(String account, String password) {
        // The hash is kept in a final local so that the success callback can store the same value
        // on the saved User.
        final String pwd = Md5Util.md5(password);
        final RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", pwd);
        // RxLife.toMain delivers both callbacks on the main thread, tied to this activity's
        // lifecycle, so the Toasts and view calls inside them run on the UI thread.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.this.dismissMessageDialog();

                Intrinsics.checkNotNullExpressionValue(apiModel, "apiModel");
                // A code of 200 is the only success case. For any other code, the server's msg is
                // shown if it is present, and a generic network-error tip is shown if it is empty
                // or null.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    Intrinsics.checkNotNullExpressionValue(user, "user");
                    // The MD5 hash, not the raw password, is what gets written onto the User
                    // before UserSession saves it.
                    user.setPassword(pwd);
                    UserSession.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    // The VIP page is opened only when the screen came from a purchase entry and
                    // the user is not a member (getIsVip of 0). The activity then finishes in both
                    // cases.
                    if (isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                } else {
                    RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissMessageDialog();
                RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * First network step of WeChat sign-in. It shows the loading dialog and calls the OAuth
     * access_token endpoint under the base URL taken from the wechat_api_url resource, using the
     * app id, the secret and the code. On success the dialog stays open and the chain goes on to
     * fetchWechatUserInfo. On error it dismisses the dialog and shows a Toast.
     */
    private void loginWithWechatCode(String code) {
        this.showLoading("正在登录...");
        // The base string is joined before formatting, so any % in the resource value would also
        // be read as a format specifier. Arrays.copyOf with the same length only builds the
        // varargs array for the three %s slots.
        String url = String.format(getString(R.string.wechat_api_url) + "sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", Arrays.copyOf(new Object[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code}, 3));
        Intrinsics.checkNotNullExpressionValue(url, "java.lang.String.format(format, *args)");
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel response) {
                // A null openid or access_token makes the Kotlin intrinsic checks throw a
                // NullPointerException inside this callback, so the next request is not made.
                String openid = response.openid;
                Intrinsics.checkNotNullExpressionValue(openid, "response.openid");
                String accessToken = response.access_token;
                Intrinsics.checkNotNullExpressionValue(accessToken, "response.access_token");
                RegisterActivity.this.fetchWechatUserInfo(openid, accessToken);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissMessageDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second WeChat step: it fetches the profile for the openid with the access token, with
     * lang=zh_CN. It then passes the profile on to registerWechatUser unless the response carries
     * an error code.
     */
    private void fetchWechatUserInfo(String openid, String accessToken) {
        String url = String.format(getString(R.string.wechat_api_url) + "sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", Arrays.copyOf(new Object[]{accessToken, openid}, 2));
        Intrinsics.checkNotNullExpressionValue(url, "java.lang.String.format(format, *args)");
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.toMain(this)).subscribe(new Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo response) {
                // Only a non-null, non-empty errcode counts as a failure. A null errcode or an
                // empty one is treated as success and goes on to registration.
                CharSequence errcode = response.errcode;
                if (errcode != null) {
                    Intrinsics.checkNotNullExpressionValue(errcode, "response.errcode");
                    boolean isEmpty;
                    if (errcode.length() == 0) {
                        isEmpty = true;
                    } else {
                        isEmpty = false;
                    }

                    // On failure the chain stops here. The dialog is dismissed and the method
                    // returns before registration is tried.
                    if (isEmpty ^ true) {
                        Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                        RegisterActivity.this.dismissMessageDialog();
                        return;
                    }
                }

                Intrinsics.checkNotNullExpressionValue(response, "response");
                RegisterActivity.this.registerWechatUser(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissMessageDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers an account whose password was typed in, marked with loginType 1. It shows a
     * "请稍后..." loading dialog that each response path dismisses first.
     */
    private void registerAccount(final String account, String password) {
        this.showLoading("请稍后...");
        // MD5 of the typed password is both sent as pwd and later stored on the saved User, so the
        // two always match.
        final String pwd = Md5Util.md5(password);
        final RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", pwd);
        request.add("loginType", "1");
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.this.dismissMessageDialog();
                Intrinsics.checkNotNullExpressionValue(apiModel, "apiModel");
                // Three outcomes follow: 200 saves the user and closes the screen, code 1 shows
                // "账号已存在", and any other code shows the server's msg or a generic network tip when
                // msg is empty.
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    User user = (apiModel.getObj());
                    Intrinsics.checkNotNullExpressionValue(user, "user");
                    user.setPassword(pwd);
                    UserSession.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    if (isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "账号已存在");
                } else if (!TextUtils.isEmpty(apiModel.getMsg())) {
                    RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                } else {
                    RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissMessageDialog();
                RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Registers a WeChat user with loginType 2, using the openid as username and its MD5 hash as
     * pwd, and sends the WeChat nickname. The loading dialog from loginWithWechatCode is still
     * showing when this runs.
     */
    private void registerWechatUser(final WechatUserInfo userInfo) {
        final String pwd = Md5Util.md5(userInfo.openid);
        final RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", userInfo.openid);
        request.add("pwd", pwd);
        request.add("loginType", "2");
        request.add("nickName", userInfo.nickname);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                Intrinsics.checkNotNullExpressionValue(apiModel, "apiModel");
                // Unlike registerAccount, the dialog is dismissed inside each branch here and not
                // up front. The code 1 branch must leave it open for loginWithPassword, which
                // dismisses it itself.
                if (apiModel.getCode() == 200) {
                    RegisterActivity.this.dismissMessageDialog();
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = (apiModel.getObj());
                    Intrinsics.checkNotNullExpressionValue(user, "user");
                    user.setPassword(pwd);
                    UserSession.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    if (isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    // 账号已注册过，直接登录
                    String openid = userInfo.openid;
                    Intrinsics.checkNotNullExpressionValue(openid, "userInfo.openid");
                    String openid1 = userInfo.openid;
                    Intrinsics.checkNotNullExpressionValue(openid1, "userInfo.openid");
                    // The openid goes in as both account and password. loginWithPassword hashes it
                    // again with MD5, which gives the same pwd that was sent when this account was
                    // registered.
                    RegisterActivity.this.loginWithPassword(openid, openid1);
                } else {
                    RegisterActivity.this.dismissMessageDialog();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                    } else {
                        RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissMessageDialog();
                RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss. A null result is
     * stored too, but since get then returns null again, the lookup is simply repeated on the next
     * call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to Integer, so get and put use the same key as long as the same
        // id is passed.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Single click handler for the screen. It finds which view fired by comparing the argument
     * against each cached view, and handles the first match only. A view that matches none of them
     * does nothing.
     */
    public final void registerBtnClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        EditText passwordField;
        // The first two branches toggle the visibility of the password and confirmation fields.
        // Each button's selected state flips, and the icon and transformation method follow the
        // new state, so the button and its field stay in step.
        if (Intrinsics.areEqual(v, (QMUIAlphaImageButton)this.findViewCached(ViewIds.passwordOp))) {
            ((QMUIAlphaImageButton)this.findViewCached(ViewIds.passwordOp)).setSelected(((QMUIAlphaImageButton)this.findViewCached(ViewIds.passwordOp)).isSelected() ^ true);
            // Selected means show the text: HideReturnsTransformationMethod displays it as plain
            // characters, while PasswordTransformationMethod masks it.
            if (((QMUIAlphaImageButton)this.findViewCached(ViewIds.passwordOp)).isSelected()) {
                ((QMUIAlphaImageButton)this.findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                passwordField = (EditText)this.findViewCached(ViewIds.et_password);
                Intrinsics.checkNotNullExpressionValue(passwordField, "et_password");
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton)this.findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                passwordField = (EditText)this.findViewCached(ViewIds.et_password);
                Intrinsics.checkNotNullExpressionValue(passwordField, "et_password");
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            ((EditText)this.findViewCached(ViewIds.et_password)).setSelection(((EditText)this.findViewCached(ViewIds.et_password)).length());
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton)this.findViewCached(ViewIds.password1Op))) {
            ((QMUIAlphaImageButton)this.findViewCached(ViewIds.password1Op)).setSelected(((QMUIAlphaImageButton)this.findViewCached(ViewIds.password1Op)).isSelected() ^ true);
            if (((QMUIAlphaImageButton)this.findViewCached(ViewIds.password1Op)).isSelected()) {
                ((QMUIAlphaImageButton)this.findViewCached(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                passwordField = (EditText)this.findViewCached(ViewIds.et_password1);
                Intrinsics.checkNotNullExpressionValue(passwordField, "et_password1");
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton)this.findViewCached(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                passwordField = (EditText)this.findViewCached(ViewIds.et_password1);
                Intrinsics.checkNotNullExpressionValue(passwordField, "et_password1");
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            ((EditText)this.findViewCached(ViewIds.et_password1)).setSelection(((EditText)this.findViewCached(ViewIds.et_password1)).length());
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton)this.findViewCached(ViewIds.registerBtn))) {
            // Tapping the register button runs the full input validation. The network request is
            // made only after every check passes.
            this.validateAndRegister();
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton)this.findViewCached(ViewIds.wechatLoginBtn))) {
            this.presentWeChatLoginFlow();
        } else if (Intrinsics.areEqual(v, (LinearLayout)this.findViewCached(ViewIds.agreeLayout))) {
            // All three reads return the same cached ImageView, so the checkbox's selected state
            // is flipped once and its icon is then set from the new state.
            ImageView agreeView = (ImageView)this.findViewCached(ViewIds.agree);
            Intrinsics.checkNotNullExpressionValue(agreeView, "agree");
            ImageView currentAgree = (ImageView)this.findViewCached(ViewIds.agree);
            Intrinsics.checkNotNullExpressionValue(currentAgree, "agree");
            agreeView.setSelected(!currentAgree.isSelected());
            ImageView toggledAgree = (ImageView)this.findViewCached(ViewIds.agree);
            Intrinsics.checkNotNullExpressionValue(toggledAgree, "agree");
            boolean selected = toggledAgree.isSelected();
            ((ImageView)this.findViewCached(ViewIds.agree)).setImageResource(selected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (Intrinsics.areEqual(v, (TextView)this.findViewCached(ViewIds.privacyPolicy))) {
            // The privacy policy opens PrivacyActivity with 0 and the user agreement with 1, so
            // this mapping must stay as it is in these two branches.
            PrivacyActivity.companion.start(this, 0);
        } else if (Intrinsics.areEqual(v, (TextView)this.findViewCached(ViewIds.userAgreement))) {
            PrivacyActivity.companion.start(this, 1);
        }

    }

    /**
     * Static entry point that forwards to the companion instance, so callers can start the screen
     * without going through Companion.
     */
    public static final void start(Context context, boolean isBuy) {
        companion.start(context, isBuy);
    }

    public static final class Companion {
        /**
         * Does nothing when context is null. Otherwise it starts RegisterActivity with the isBuy
         * flag as an Intent extra under the key "isBuy", which initViews reads.
         */
        public final void start(Context context, boolean isBuy) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", isBuy)});
            }

        }

        private Companion() {
        }

        /**
         * The marker argument is unused. It only gives a second constructor that calls the private
         * one, so the static field can create the single instance.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
