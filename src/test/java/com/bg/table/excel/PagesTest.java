/*
 * Walks the pages reached from the "mine" list on MainActivity and from the VIP and register
 * screens. It checks which activity each tap starts, the page titles, and the JavaScript calls
 * PrivacyActivity makes into its loaded HTML. A StubServer on port 8765 serves files from
 * stubs/server during each test, and ConfigLoader.loadSupportQq runs once the server is up. The
 * RecordingWebView shadow keeps every evaluated script in a static list. scriptsAfterLoad clears
 * that list and copies it, so each check sees the scripts of one page load only.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.account.ConfigLoader;
import com.bg.table.excel.activity.AboutUsActivity;
import com.bg.table.excel.activity.FeedbackActivity;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.activity.PrivacyActivity;
import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.VipActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PagesTest.RecordingWebView.class)
public class PagesTest {
    private StubServer server;

    /** Keeps every script a WebView evaluates, not only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView; it is cleared only in scriptsAfterLoad, so
         * between loads the scripts pile up.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Still passes the call to the standard shadow, so its own record of the last script
            // stays as usual.
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before reset and the QQ load, so any request made during setup can be answered.
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
        TestSupport.reset();
        // The launcher's part: the support QQ.
        ConfigLoader.loadSupportQq();
    }

    @After
    public void tearDown() {
        // Stopping frees the port for the next test's server.
        server.stop();
    }

    @Test
    public void mineRowsOpenTheirPagesInOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the mine list exists and has laid out five rows; the taps below pick rows 0
        // to 4 by child index.
        TestSupport.await(() -> main.findViewById(ViewIds.recycler_mine) != null
                && ((RecyclerView) main.findViewById(ViewIds.recycler_mine)).getChildCount() == 5);
        RecyclerView rows = main.findViewById(ViewIds.recycler_mine);

        rows.getChildAt(0).performClick();
        TestSupport.next(main, RegisterActivity.class);

        rows.getChildAt(1).performClick();
        FeedbackActivity feedback = TestSupport.next(main, FeedbackActivity.class);
        // Submitting feedback shows a thank-you toast and finishes the page.
        feedback.findViewById(ViewIds.tv_submit).performClick();
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        rows.getChildAt(2).performClick();
        PrivacyActivity privacy = TestSupport.next(main, PrivacyActivity.class);
        assertEquals("隐私政策", title(privacy));
        WebView web = privacy.findViewById(ViewIds.webView);
        // The privacy page shows the HTML bundled in assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        List<String> scripts = scriptsAfterLoad(privacy);
        // The exact list pins both the order and the count: company, then text, then QQ, the last
        // using the value loaded in setUp.
        assertEquals(List.of("setCompany('表格工作室')", "textModify('表格')", "setQQ('800012345')"), scripts);

        rows.getChildAt(3).performClick();
        AboutUsActivity about = TestSupport.next(main, AboutUsActivity.class);
        assertEquals("V1.3", ((TextView) about.findViewById(ViewIds.tv_app_version)).getText().toString());
        assertEquals("客服QQ: 800012345",
                ((TextView) about.findViewById(ViewIds.tv_customer_service)).getText().toString());

        rows.getChildAt(4).performClick();
        PrivacyActivity agreement = TestSupport.next(main, PrivacyActivity.class);
        // The user agreement is the same PrivacyActivity, told apart by the "type" extra of 1 and
        // a different title.
        assertEquals(1, agreement.getIntent().getIntExtra("type", -1));
        assertEquals("用户协议", title(agreement));
    }

    @Test
    public void onlyThePurchaseNoticeGetsTheVipCalls() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(ViewIds.agreement).performClick();
        PrivacyActivity notice = TestSupport.next(vip, PrivacyActivity.class);
        assertEquals("购买须知", title(notice));
        List<String> scripts = scriptsAfterLoad(notice);
        // Checked with contains, so this page's extra scripts and their order are not pinned here.
        assertTrue(scripts.toString(), scripts.contains("setVipContent('电子表格，丰富模版，技巧教学，无广告打扰')"));
        assertTrue(scripts.toString(), scripts.contains("setqq('800012345')"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(ViewIds.userAgreement).performClick();
        PrivacyActivity agreement = TestSupport.next(register, PrivacyActivity.class);
        scripts = scriptsAfterLoad(agreement);
        // The agreement page gets exactly three scripts and no setVipContent, so the VIP calls
        // depend on which page is shown.
        assertEquals(3, scripts.size());
        assertFalse(scripts.toString(), scripts.toString().contains("setVipContent"));
    }

    /** Ends the page load as the WebView would and returns the scripts its client evaluated. */
    private static List<String> scriptsAfterLoad(PrivacyActivity page) {
        WebView web = page.findViewById(ViewIds.webView);
        RecordingWebView.scripts.clear();
        // The shadow never finishes a load by itself, so the client's onPageFinished is called
        // directly. The list is cleared first so only this load's scripts are kept.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // A copy, so a later clear leaves the returned list as it was.
        return new ArrayList<>(RecordingWebView.scripts);
    }

    private static String title(PrivacyActivity page) {
        // The title is read from the QMUI top bar's title view.
        return ((QMUITopBarLayout) page.findViewById(ViewIds.topbar)).getTitleView().getText().toString();
    }
}
