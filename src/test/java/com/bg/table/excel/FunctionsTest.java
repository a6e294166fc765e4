/*
 * Robolectric tests for the function-tutorial tab and the full video list, both of which start
 * SimplePlayer for a tapped item. Each test finds the tapped row's Spmodel and hands it to
 * played(). played() follows the started SimplePlayer, checks its title and video URI, and fetches
 * that URI over HTTP. A StubServer on port 8765, started before each test from stubs/server and
 * stopped after, answers that request.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.activity.HslistActivity;
import com.bg.table.excel.activity.MainActivity;
import com.bg.table.excel.activity.SimplePlayer;
import com.bg.table.excel.ad.BaseActivity;
import com.bg.table.excel.entity.Spmodel;
import com.bg.table.excel.fragment.HskFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(8765, new File("stubs/server"));
        server.start();
        TestSupport.reset();
        // An ad was shown a moment ago, so the gates pass within the interval.
        BaseActivity.lastAdShownTime = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedFunctionPlaysInSimplePlayerAndBackLeavesFullScreenFirst() throws IOException {
        MainActivity main = TutorialsTest.openMain();
        ((QMUIViewPager) main.findViewById(ViewIds.pager)).setCurrentItem(2);
        HskFragment tab = TutorialsTest.tab(main, HskFragment.class);
        RecyclerView functions = tab.requireView().findViewById(ViewIds.rv1);
        RecyclerView videos = tab.requireView().findViewById(ViewIds.rv2);
        // The function list is filled asynchronously; waiting for all 12 rows ensures position 3
        // is laid out before it is clicked.
        TestSupport.await(() -> functions.getChildCount() == 12);
        assertEquals(8, videos.getAdapter().getItemCount());

        functions.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The tapped function must play item 3 of Spmodel.getcyhs(), the same index as the tapped
        // row.
        SimplePlayer player = played(main, Spmodel.getcyhs().get(3));

        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        TestSupport.withText(video, "全屏").performClick();
        assertTrue(video.isFullScreen());
        // The first back only leaves full screen and keeps the player open; only the second back
        // finishes it.
        player.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoListRowPlaysTheMatchingItem() throws IOException {
        MainActivity main = TutorialsTest.openMain();
        TutorialsTest.tab(main, HskFragment.class).requireView().findViewById(ViewIds.rv2More).performClick();
        HslistActivity list = TestSupport.next(main, HslistActivity.class);
        RecyclerView rows = list.findViewById(ViewIds.rv1);
        // Waiting for more than three child rows ensures row 3 has a view holder to click.
        TestSupport.await(() -> rows.getChildCount() > 3);
        assertEquals(Spmodel.gethal().size(), rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        played(list, Spmodel.gethal().get(3));
    }

    /**
     * Follows from to the SimplePlayer it started and checks it plays item under its title, and
     * that the server stand-in serves an MP4 video at the path the player was given.
     */
    private static SimplePlayer played(Activity from, Spmodel item) throws IOException {
        // The player is started asynchronously, so this polls until an activity start is recorded
        // for from.
        TestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        SimplePlayer player = TestSupport.next(from, SimplePlayer.class);
        QMUITopBarLayout bar = player.findViewById(R.id.topbar);
        assertEquals(item.getTitle(), bar.getTitleView().getText().toString());
        ViewGroup video = player.findViewById(R.id.video_player);
        // The VideoView is the first child of the player view; its shadow records the URI and
        // playback state that were set.
        ShadowVideoView videoView = shadowOf((VideoView) video.getChildAt(0));
        assertEquals(item.getPath(), videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
        assertTrue(TestSupport.texts(video).contains(item.getTitle()));
        HttpURLConnection connection = (HttpURLConnection) new URL(videoView.getVideoURIString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("video/mp4", connection.getContentType());
        byte[] body = connection.getInputStream().readAllBytes();
        // An MP4 file starts with a 4-byte box size followed by the box type "ftyp", so bytes 4 to
        // 7 identify the body as MP4.
        assertEquals("ftyp", new String(body, 4, 4, StandardCharsets.US_ASCII));
        return player;
    }
}
