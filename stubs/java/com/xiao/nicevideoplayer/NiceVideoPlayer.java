// Stand-in for NiceVideoPlayer (not served by any registry): a FrameLayout that plays through
// Android's VideoView, with a controller view on top and a simple full-screen mode.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * The video area is black, as a video surface is, so the controller's white title reads on it.
 * Full screen moves the player into the window's content root at full size and hides the system
 * bars; leaving it puts the player back where it was.
 */
public class NiceVideoPlayer extends FrameLayout {
    /** The player type of Android's own media player. */
    public static final int TYPE_NATIVE = 222;

    private final VideoView videoView;
    private NiceVideoPlayerController controller;
    private boolean playing;
    private boolean fullScreen;
    private ViewGroup home;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(mp -> {
            playing = false;
            changed();
        });
    }

    /** Kept for callers; only the platform player exists here, whatever the type. */
    public void setPlayerType(int playerType) {
    }

    /** Sets the video address and the request headers (may be null). */
    public void setUp(String url, Map<String, String> headers) {
        if (headers == null) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoURI(Uri.parse(url), headers);
        }
    }

    public void setController(NiceVideoPlayerController controller) {
        removeView(this.controller);
        this.controller = controller;
        controller.player = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changed();
    }

    /** Plays (or resumes) and becomes the manager's current player. */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrent(this);
        videoView.start();
        playing = true;
        changed();
    }

    /** True from start (even while the video is still loading) until pause, the end or release. */
    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        videoView.pause();
        playing = false;
        changed();
    }

    /** Stops playback and frees the media player. */
    public void release() {
        videoView.stopPlayback();
        playing = false;
        changed();
    }

    /** Whether the player is in full screen. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Called by the controller while the player is in its place in the layout. */
    public void enterFullScreen() {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        home = (ViewGroup) getParent();
        homeIndex = home.indexOfChild(this);
        homeParams = getLayoutParams();
        moveTo(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        fullScreen = true;
        changed();
    }

    /** Leaves full screen; false when the player was not in it. */
    public boolean exitFullScreen() {
        if (!fullScreen) {
            return false;
        }
        moveTo(home, homeIndex, homeParams);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        fullScreen = false;
        changed();
        return true;
    }

    /**
     * The VideoView loses its surface when detached, so the position and play state are restored
     * once it is attached again.
     */
    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        int position = videoView.getCurrentPosition();
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }

    private void changed() {
        if (controller != null) {
            controller.onPlayerStateChanged();
        }
    }
}
