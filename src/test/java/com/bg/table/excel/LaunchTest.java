/*
 * Robolectric tests for the app's launch path: the privacy dialog in StartActivity, then
 * LauncherActivity, which fetches a configuration from port 8765 and goes on to MainActivity.
 * Before each test the launch calls of these tests expect a StubServer there, started from
 * stubs/server. serve() replaces it with a server whose configuration is built from the given
 * fields, so each launch() reads those values. The assertions then check the static fields of
 * AdConfig and BaseActivity and the lines logged under the ad tag.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bg.table.excel.activity.LauncherActivity;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.activity.StartActivity;
import com.bg.table.excel.ad.AdConfig;
import com.bg.table.excel.ad.BaseActivity;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        TestSupport.reset();
        // The served configuration changes this limit, so a new value of 6 is how the first test
        // knows the configuration has arrived.
        AdConfig.adLoopLimit = 8;
        AdConfig.setAppId("YOUR_APP_ID");
        AdConfig.setSplashCodeId("YOUR_SPLASH_CODE_ID");
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
    }

    @After
    public void stopServer() {
        // The failing-server test stops the stub itself and sets this to null, so there is nothing
        // left to stop here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void agreeingReachesMainWithFourTabsAndServedConfig() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_agree).performClick();
        LauncherActivity launcher = TestSupport.next(start, LauncherActivity.class);
        TestSupport.await(() -> AdConfig.adLoopLimit == 6);
        // Advances the main looper by one second so the launcher's delayed start of MainActivity
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = TestSupport.next(launcher, MainActivity.class);
        QMUITabSegment tabs = main.findViewById(ViewIds.tabSegment);
        assertEquals(4, tabs.getTabCount());
        // Outside VIP mode the banner and the full-screen ad were asked for (the stand-in refuses both).
        assertTrue(adLogged("showBannerBottom"));
        assertTrue(adLogged("全屏视频广告"));
    }

    @Test
    public void declineFinishesWithoutLaunchingAndAgreementIsRemembered() {
        StartActivity declined = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        StartActivity agreed = Robolectric.buildActivity(StartActivity.class).setup().get();
        // getShownDialogs counts across the whole test: 2 means the second StartActivity showed
        // the privacy dialog again after the earlier decline.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertEquals(LauncherActivity.class.getName(), started(agreed));

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Still 2, so after an agreement the third StartActivity shows no dialog and goes straight
        // to the launcher.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(LauncherActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void failingServerIsTriedThreeTimesThenLaunchGoesOn() throws Exception {
        server.stop();
        // Set to null so that stopServer does not stop the server a second time.
        server = null;
        AtomicInteger requests = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Answers every request with status 500 and no body (length -1). The count of 3 below
            // is the number of tries before the launch goes on without a configuration.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            assertEquals(MainActivity.class.getName(), launch());
            assertEquals(3, requests.get());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void vipFollowsTheChannelValueOrCloseAdOfAFailedAnswer() throws Exception {
        // With closeAd 0, status "1" and official "1.3", the launch marks the user VIP.
        serve(200, 0, "1", 1, "1.3");
        assertEquals(MainActivity.class.getName(), launch());
        assertTrue(AdConfig.isVip);
        // The message is shown when the assertion fails.
        assertFalse("VIP goes to Main without the splash attempt", adLogged("开始初始化"));

        // closeAd 1 means VIP only on the huawei and vivo channels; this one is official.
        serve(200, 1, "1", 1, "1.2");
        assertEquals(MainActivity.class.getName(), launch());
        assertFalse(AdConfig.isVip);
        assertTrue(adLogged("开始初始化"));

        // A configuration whose code is 500 but whose closeAd is 1 still leaves the launch in VIP
        // mode.
        serve(500, 1, "1", 1, "1.2");
        launch();
        assertTrue(AdConfig.isVip);
    }

    @Test
    public void vacationSetsTheIntervalUnlessStatusIsZero() throws Exception {
        // With no ad ids stored the configuration is asked for by package name and sets them.
        AdConfig.setSplashCodeId("");
        serve(200, 0, "1", 2, "1.2");
        launch();
        // "splash-1" is the value served under the huawei key.
        assertEquals("splash-1", AdConfig.getSplashCodeId());
        assertEquals(2, AdConfig.downloadType);
        // A vacation of 2 is stored as the download type, and the ad interval becomes 30 s.
        assertEquals(30_000, BaseActivity.adIntervalMillis);

        serve(200, 0, "0", 2, "1.2");
        launch();
        assertEquals(0, AdConfig.downloadType);
        // Status "0" overrides the vacation: the download type stays 0 and the interval is 120 s.
        assertEquals(120_000, BaseActivity.adIntervalMillis);
    }

    /** Restarts the server stand-in with one configuration answered for both keys. */
    private void serve(int code, int closeAd, String status, int vacation, String official) throws Exception {
        // The arguments follow the order of the placeholders: code, closeAd, vacation, status
        // (quoted as a string) and official.
        String entry = String.format("{\"code\":%d,\"msg\":\"\",\"closeAd\":%d,\"vacation\":%d,\"obj\":{\"status\":\"%s\","
                + "\"appName\":\"YOUR_APP_ID\",\"huawei\":\"splash-1\",\"official\":\"%s\"}}",
                code, closeAd, vacation, status, official);
        File dir = temp.newFolder();
        Files.writeString(new File(dir, "config.json").toPath(),
                "{\"com.bg.table.excel\":" + entry + ",\"YOUR_APP_ID\":" + entry + "}", StandardCharsets.UTF_8);
        Files.writeString(new File(dir, "vip_products.json").toPath(), "[]");
        // The stub reads files from one directory, so a new configuration needs a new server on
        // the same port.
        server.stop();
        server = new StubServer(8765, dir);
        server.start();
    }

    /** Starts LauncherActivity with a fresh log, runs it until it starts another activity and names that one. */
    private String launch() {
        // Clears the log so that adLogged only sees lines from this launch.
        ShadowLog.reset();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.await(() -> {
            // Each poll advances the main looper by 100 ms, so the launcher's delayed steps run
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(launcher).peekNextStartedActivity() != null;
        });
        return started(launcher);
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the recorded intent, so a second call on the same
        // activity would not return the same start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean adLogged(String start) {
        // Matches by prefix, because only the start of each ad log line is fixed.
        return ShadowLog.getLogsForTag("广告TAG").stream().anyMatch(log -> log.msg.startsWith(start));
    }
}
