/*
 * Robolectric tests of the account flows. Each test drives the real activities by clicking their
 * views, with a StubServer on port 8765 serving from stubs/server that is started, along with
 * TestSupport.reset, before every test and stopped after it. Because requests finish later, the
 * tests wait with TestSupport.await on a label, a tip, a toast or UserSession, then assert. Small
 * helpers fill and submit the register and login forms and check refusals. answerWeChat plays the
 * WeChat app's side of a sign-in through the SDK's message channel into WXEntryActivity.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.loginAndVip.ui.ChangePasswordActivity;
import com.bg.table.excel.loginAndVip.ui.LoginActivity;
import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.UserActivity;
import com.bg.table.excel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.Stream;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created anew in each setUp and stopped in tearDown, so no test shares a running server with
     * another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
        // Runs only after the server is up, before any activity is built.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLogOutAndLogInAgainFromMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The label view is looked up only once the wait finds it, since it may not exist right
        // after setup.
        TestSupport.await(() -> main.findViewById(ViewIds.tv_personal) != null);
        TextView label = main.findViewById(ViewIds.tv_personal);
        assertEquals("登录/注册", label.getText().toString());
        label.performClick();
        // next returns the activity that main started when the label was clicked.
        RegisterActivity register = submit(TestSupport.next(main, RegisterActivity.class), "tester1", "secret1");
        TestSupport.await(() -> "tester1".equals(label.getText().toString()));
        // A successful registration closes the register screen.
        assertTrue(register.isFinishing());

        label.performClick();
        UserActivity user = TestSupport.next(main, UserActivity.class);
        assertEquals("tester1", ((TextView) user.findViewById(R.id.username)).getText().toString());
        assertEquals("未开通会员", ((TextView) user.findViewById(R.id.vipState)).getText().toString());
        user.findViewById(R.id.logout).performClick();
        // Logging out updates the label at once, without waiting.
        assertEquals("登录/注册", label.getText().toString());

        label.performClick();
        register = TestSupport.next(main, RegisterActivity.class);
        register.findViewById(R.id.top_bar_right_text).performClick();
        LoginActivity login = TestSupport.next(register, LoginActivity.class);
        logIn(login, "tester1", "secret1");
        TestSupport.await(() -> "tester1".equals(label.getText().toString()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void eachInputRuleShowsItsMessageAndSendsNothing() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each case fixes one more field than the one before it, so the message seen is that of
        // the first rule still broken; the last case fails only because the agreement box is
        // unticked.
        String[][] cases = {
            {"", "secret1", "secret1", "请输入账号"},
            {"short", "secret1", "secret1", "账号的长度不能少于6个字符"},
            {"tester2", "", "", "请输入密码"},
            {"tester2", "12345", "12345", "密码的长度不能少于6个字符"},
            {"tester2", "secret1", "secret2", "密码不一致"},
            {"tester2", "secret1", "secret1", "请阅读并勾选用户协议"},
        };
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2]);
            register.findViewById(ViewIds.registerBtn).performClick();
            assertEquals(c[3], TestSupport.tip());
        }
        // The WeChat button checks the agreement box before anything else.
        register.findViewById(ViewIds.wechatLoginBtn).performClick();
        assertEquals("请阅读并勾选用户协议", TestSupport.tip());
        // Ticks the box once, for the WeChat attempt that follows.
        register.findViewById(ViewIds.agreeLayout).performClick();
        // As on a phone without WeChat: starting an activity that nothing resolves fails.
        shadowOf(register.getApplication()).checkActivities(true);
        register.findViewById(ViewIds.wechatLoginBtn).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // logIn toggles the agreement box: on, off, on.
        String[][] loginCases = {{"", "secret1", "请输入账号"}, {"tester2", "secret1", "请阅读并勾选用户协议"},
            {"tester2", "", "请输入密码"}};
        for (String[] c : loginCases) {
            logIn(login, c[0], c[1]);
            assertEquals(c[2], TestSupport.tip());
        }
        // Runs anything left queued on the main looper, so a request that had been sent would have
        // finished before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void existingAccountAndWrongPasswordAreRefused() {
        register("tester3", "secret3");
        UserSession.getInstance().logout();
        submit(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "tester3", "secret3");
        TestSupport.await(() -> "账号已存在".equals(TestSupport.tip()));
        // The first of three refusals counted at the end of this test.
        assertRefused("tester3", "wrong33");

        // A double tap sends two logins: once both are refused (the third refusal here), no loading
        // dialog stays.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "tester3", "wrong33");
        login.findViewById(ViewIds.loginButton).performClick();
        TestSupport.await(() -> shown("账号或密码错误").count() == 3);
        // Each loading dialog from the two logins must be closed, not just the last one.
        assertEquals(0, shown("正在登录...").filter(Dialog::isShowing).count());
    }

    /** The dialogs shown in this test that show the text. */
    private static Stream<Dialog> shown(String text) {
        // Goes through Robolectric's record of dialogs shown so far and looks for the text
        // anywhere in each dialog's views.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> TestSupport.texts(d.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void changedPasswordLogsInAndOldOneIsRefused() {
        register("tester4", "secret4");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity change = TestSupport.next(user, ChangePasswordActivity.class);
        ((EditText) change.findViewById(ViewIds.et_password)).setText("secret4");
        ((EditText) change.findViewById(ViewIds.et_password1)).setText("newpass4");
        ((EditText) change.findViewById(ViewIds.et_password2)).setText("newpass4");
        change.findViewById(ViewIds.changeButton).performClick();
        // The change finishes only after the server answers, so the toast is read after this wait.
        TestSupport.await(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        UserSession.getInstance().logout();
        // Logged out first, so the refusal cannot be hidden by the session that is still open.
        assertRefused("tester4", "secret4");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "tester4", "newpass4");
        TestSupport.await(() -> UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void deletedAccountCannotLogIn() {
        register("tester5", "secret5");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.deleteAccount).performClick();
        // The confirmation dialog's button is found by its text and clicked.
        TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销").performClick();
        TestSupport.await(user::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertRefused("tester5", "secret5");
    }

    @Test
    public void weChatSignInRegistersTheUserThenLogsTheSameUserIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> main.findViewById(ViewIds.tv_personal) != null);
        TextView label = main.findViewById(ViewIds.tv_personal);
        label.performClick();
        RegisterActivity register = TestSupport.next(main, RegisterActivity.class);
        answerWeChat(register, BaseResp.ErrCode.ERR_OK, "code-of-user-7");
        TestSupport.await(() -> label.getText().toString().startsWith("微信用户"));
        assertTrue(register.isFinishing());
        String openid = UserSession.getInstance().getUser().getUsername();
        // The login type the user gets after a WeChat sign-in.
        assertEquals("2", UserSession.getInstance().getUser().getLoginType());
        // The label ends with the openid's last four characters.
        assertTrue(label.getText().toString().endsWith(openid.substring(openid.length() - 4)));

        // The account exists now: doRegister refuses it and the sign-in goes on through dologin.
        UserSession.getInstance().logout();
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        answerWeChat(again, BaseResp.ErrCode.ERR_OK, "code-of-user-7");
        TestSupport.await(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(openid, UserSession.getInstance().getUser().getUsername());
        // On the second sign-in the label shows the stored nickname.
        assertEquals(label.getText().toString(), UserSession.getInstance().getUser().getNickName());
    }

    @Test
    public void cancelledWeChatAnswerSignsNoOneIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        answerWeChat(register, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(register.isFinishing());
    }

    /**
     * Ticks the agreement and presses the WeChat button, which sends the request to WeChat; then
     * plays the WeChat app: sends its answer to the app's entry activity through the SDK's channel.
     */
    private static void answerWeChat(RegisterActivity register, int errCode, String code) {
        // The WeChat button does nothing beyond showing a tip unless the agreement box is ticked.
        register.findViewById(ViewIds.agreeLayout).performClick();
        register.findViewById(ViewIds.wechatLoginBtn).performClick();
        // The sign-in request must have been sent to an activity in WeChat's package.
        assertEquals("com.tencent.mm", shadowOf(register).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = register.getPackageName();
        args.bundle = new Bundle();
        // Writes the answer's fields into the bundle the SDK sends.
        resp.toBundle(args.bundle);
        // The token by which the SDK knows an answer from WeChat.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The app's own Application is the context the message is sent from.
        Application weChat = register.getApplication();
        assertTrue(MMessageActV2.send(weChat, args));
        // The answer must reach WXEntryActivity, which hands it on and finishes at once.
        assertTrue(TestSupport.next(register, WXEntryActivity.class).isFinishing());
    }

    /**
     * The third field is the repeated password; login forms are filled separately in logIn.
     */
    private static void fill(Activity activity, String account, String password, String repeat) {
        ((EditText) activity.findViewById(ViewIds.et_account)).setText(account);
        ((EditText) activity.findViewById(ViewIds.et_password)).setText(password);
        ((EditText) activity.findViewById(ViewIds.et_password1)).setText(repeat);
    }

    /** Fills the form, ticks the agreement and presses register. */
    static RegisterActivity submit(RegisterActivity register, String account, String password) {
        // The same password goes into both fields, so only the account rules can fail.
        fill(register, account, password, password);
        register.findViewById(ViewIds.agreeLayout).performClick();
        register.findViewById(ViewIds.registerBtn).performClick();
        return register;
    }

    /**
     * Leaves the session logged in as this account for the caller.
     */
    private static void register(String account, String password) {
        submit(Robolectric.buildActivity(RegisterActivity.class).setup().get(), account, password);
        TestSupport.await(() -> UserSession.getInstance().isLoggedIn());
    }

    private static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(ViewIds.et_account)).setText(account);
        ((EditText) login.findViewById(ViewIds.et_password)).setText(password);
        // This click toggles the box, so calling logIn twice on one activity leaves it unticked.
        login.findViewById(ViewIds.agreeLayout).performClick();
        login.findViewById(ViewIds.loginButton).performClick();
    }

    /** Logs in through LoginActivity and expects the stand-in's refusal to be shown. */
    private static void assertRefused(String account, String password) {
        // Uses a fresh LoginActivity each time, so its agreement box starts unticked and logIn
        // ticks it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, account, password);
        TestSupport.await(() -> "账号或密码错误".equals(TestSupport.tip()));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
