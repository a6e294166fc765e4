// Stand-in for NiceVideoPlayer's controller base (not served by any registry): a view laid over
// the player that drives it.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The player sets itself here when the controller is attached and reports each state change.
 */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer player;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    /** Called after playing, pausing or a full-screen change. */
    protected abstract void onPlayerStateChanged();
}
