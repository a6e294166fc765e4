/*
 * Runs the VIP purchase screens under Robolectric against a local stub server on port 8765, which
 * serves files from stubs/server. Each test starts that server and calls TestSupport.reset first,
 * then stops the server afterwards. The tests register an account through RegisterActivity and
 * reach VipActivity. They check prices, plan choice, unpaid and paid orders, a failed price load
 * with retry, and the buy prompt that sends a logged-out user through registration.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.widget.TextView;

import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.activity.HslistActivity;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.ad.AdConfig;
import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.VipActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next setUp start a new one on the same port.
        server.stop();
    }

    @Test
    public void pricesLoadAndUnpaidPurchaseLeavesUserWithoutVip() {
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "buyer1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await(() -> main.findViewById(ViewIds.iv_vip) != null);
        main.findViewById(ViewIds.iv_vip).performClick();
        VipActivity vip = TestSupport.next(main, VipActivity.class);
        // Only price1 is awaited; the remaining price views are read straight after it.
        TestSupport.await(() -> "¥68".equals(text(vip, ViewIds.price1)));
        assertEquals("¥38|¥18", text(vip, ViewIds.price2) + "|" + text(vip, ViewIds.price3));
        assertEquals("¥198|¥98|¥38", text(vip, ViewIds.originalPrice1) + "|"
                + text(vip, ViewIds.originalPrice2) + "|" + text(vip, ViewIds.originalPrice3));
        for (int id : new int[] {ViewIds.originalPrice1, ViewIds.originalPrice2, ViewIds.originalPrice3}) {
            TextView original = vip.findViewById(id);
            // Masks the paint flags with STRIKE_THRU_TEXT_FLAG; a nonzero result means the
            // original price is drawn struck through.
            assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
        // The button shows the selected plan's price, two spaces, then 开通VIP. The first plan
        // starts selected, and tapping the second layout changes ¥68 to ¥38.
        assertEquals("¥68  开通VIP", text(vip, ViewIds.openVip));
        vip.findViewById(ViewIds.vipLayout2).performClick();
        assertEquals("¥38  开通VIP", text(vip, ViewIds.openVip));

        vip.findViewById(ViewIds.openVip).performClick();
        // This test never calls approveNextOrder, and it expects the 支付未完成 tip while the page
        // stays open and the session stays non-VIP.
        TestSupport.await(() -> "支付未完成".equals(TestSupport.tip()));
        assertFalse(vip.isFinishing());
        assertFalse(UserSession.getInstance().isVip());
    }

    @Test
    public void paidOrderMakesUserVipAndClosesPage() {
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "buyer2");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.await(() -> "¥68".equals(text(vip, ViewIds.price1)));
        // Called before the tap, so the order that the tap places is the one approved.
        server.approveNextOrder();
        vip.findViewById(ViewIds.openVip).performClick();
        TestSupport.await(vip::isFinishing);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getInstance().isVip());
        // After the paid order, the test expects vipType "0" and ads switched off.
        assertEquals("0", UserSession.getInstance().getUser().getVipType());
        assertFalse(AdConfig.adsEnabled);
    }

    @Test
    public void failedPriceLoadOffersExitAndRetry() throws Exception {
        // Stopping the server before the activity is built makes its first price load fail.
        server.stop();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.await(() -> TestSupport.tip() != null && TestSupport.tip().contains("会员数据加载失败"));
        String dialog = TestSupport.tip();
        assertTrue(dialog, dialog.contains("退出") && dialog.contains("重试"));
        // Reassigning the field means tearDown stops this restarted server rather than the stopped
        // one.
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
        // Tapping 重试 in the latest dialog must load the prices from the restarted server.
        TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
        TestSupport.await(() -> "¥68".equals(text(vip, ViewIds.price1)));
    }

    @Test
    public void promptBuySendsLoggedOutUserToRegistrationThenVip() {
        // This test registers no account before opening the list.
        HslistActivity list = Robolectric.buildActivity(HslistActivity.class).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.rv1);
        TestSupport.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        RegisterActivity register = TestSupport.next(list, RegisterActivity.class);
        // The extra defaults to false, so the assertion fails if the prompt did not pass isBuy.
        assertTrue(register.getIntent().getBooleanExtra("isBuy", false));
        register(register, "buyer3");
        TestSupport.next(register, VipActivity.class);
    }

    /**
     * Submits the form with the fixed password secret1 and waits until the register page finishes;
     * each test uses its own account name.
     */
    private static void register(RegisterActivity register, String account) {
        AccountTest.submit(register, account, "secret1");
        TestSupport.await(register::isFinishing);
    }

    /**
     * The view is cast to TextView, so an id of another view type throws ClassCastException.
     */
    private static String text(VipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }
}
