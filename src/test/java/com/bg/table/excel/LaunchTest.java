package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.bg.table.excel.activity.LauncherActivity;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.activity.StartActivity;
import com.bg.table.excel.ad.AdConfig;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void agreeingReachesMainWithFourTabsAndServedConfig() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_agree).performClick();
        LauncherActivity launcher = TestSupport.next(start, LauncherActivity.class);
        TestSupport.await(() -> AdConfig.adLoopLimit == 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = TestSupport.next(launcher, MainActivity.class);
        QMUITabSegment tabs = main.findViewById(ViewIds.tabSegment);
        assertEquals(4, tabs.getTabCount());
    }
}
