/*
 * Plays one video in an embedded player under a titled top bar, with a banner ad below. start
 * packs a title and a source string under "title" and "rawId"; initViews reads them back, sets up
 * the native player with a controller showing the title, and starts playback at once. onDestroy
 * releases the player through the global player manager, and back first leaves full screen before
 * closing the screen.
 */
package com.bg.table.excel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bg.table.excel.R;
import com.bg.table.excel.ad.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * > 视频播放
 */

public class SimplePlayer extends BaseActivity {

    /**
     * The three view fields are filled by SimplePlayer_ViewBinding from these layout ids.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    private void setupPlayer() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener((it) -> onBackClick(it));
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        // The rawId extra is given to the player as its source, with no headers.
        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClick(View v) {
        finish();
    }

    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initViews() {
        setupPlayer();
        showBannerAd(bannerView);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base teardown so playback stops as the activity is
        // destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // Back while in full screen only exits full screen; otherwise the base class handles it.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }
}
