/*
 * Drives the template tab of MainActivity against a StubServer on port 8765 that serves
 * stubs/server. The tests list the categories and their templates, download a tapped template as a
 * VIP user, and check TemplateDownloader's failure path for a file the server lacks. Opening the
 * main screen and finding the tab reuse TutorialsTest's helpers. TestSupport.reset runs before the
 * server starts, so each test begins logged out with the default ad flags.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.fragment.TemplateFragment;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.util.TemplateDownloader;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void vipUserDownloadsTheTappedTemplate() throws Exception {
        // A user with isVip set to 1 is saved to the session before the main screen opens.
        User user = new User();
        user.setUsername("vipuser");
        user.setIsVip(1);
        UserSession.getInstance().saveUser(user);
        // Storage access is granted up front so the downloaded file can be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        View tab = templatesTab(TutorialsTest.openMain()).requireView();
        RecyclerView templates = tab.findViewById(R.id.rv2);

        // Position 1 in the default category is 工作计划表.xls, per the listing in the next test.
        templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSupport.texts(dialog).contains("是否下载该模板到手机？"));
        // Confirms the download prompt by the button's text.
        TestSupport.withText(dialog, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Another category is picked while the download runs: the path copied is still the
        // tapped template's.
        ((RecyclerView) tab.findViewById(R.id.rv1)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Waits for any toast; the outcome of the download is reported by one.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The file is saved under the download path with the template's file name.
        String path = App.getContext().getDownloadPath() + "/工作计划表.xls";
        assertEquals("下载成功,下载地址已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        // The saved bytes must equal the stub server's copy under templates/mob/.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/templates/mob/工作计划表.xls").toPath()),
                Files.readAllBytes(new File(path).toPath()));
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item is the full saved path.
        assertEquals(path, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pickingACategoryShowsItsTemplates() {
        TemplateFragment tab = templatesTab(TutorialsTest.openMain());
        RecyclerView categories = tab.requireView().findViewById(R.id.rv1);
        RecyclerView templates = tab.requireView().findViewById(R.id.rv2);
        // Six categories, with the first category's three templates shown by default.
        assertEquals(Arrays.asList("通用模板", "薪资人事", "财务会计", "市场营销", "库存管理", "客户管理"), TestSupport.texts(categories));
        assertEquals(Arrays.asList("考勤表.xls", "工作计划表.xls", "日程安排表.xls"), TestSupport.texts(templates));

        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A condition that is always true just idles the looper once, so the posted list update
        // lands.
        TestSupport.await(() -> true);
        // Category 2 has two templates.
        assertEquals(Arrays.asList("费用报销单.xls", "收支明细表.xls"), TestSupport.texts(templates));
    }

    @Test
    public void aTemplateTheStoreLacksFailsAndWritesNoFile() {
        File dest = new File(App.getContext().getDownloadPath(), "没有的表.xls");
        List<String> failures = new ArrayList<>();
        TemplateDownloader downloader = TemplateDownloader.create(App.getContext());
        // The callback is set after download starts; the test expects the outcome to still reach
        // it.
        downloader.download("mob/没有的表.xls", dest.getPath());
        downloader.setCallback(new TemplateDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                // Any success fails the test, since the server has no such template.
                throw new AssertionError("a missing template was downloaded");
            }

            @Override
            public void onFailed(String message) {
                failures.add(message);
            }
        });
        // Waits until onFailed has run at least once.
        TestSupport.await(() -> !failures.isEmpty());
        // A failed download leaves no file at the destination.
        assertFalse(dest.exists());
    }

    private static TemplateFragment templatesTab(MainActivity main) {
        ((QMUIViewPager) main.findViewById(ViewIds.pager)).setCurrentItem(1);
        TestSupport.await(() -> true);
        return TutorialsTest.tab(main, TemplateFragment.class);
    }
}
