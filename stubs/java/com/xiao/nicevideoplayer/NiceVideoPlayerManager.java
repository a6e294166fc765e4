// Stand-in for NiceVideoPlayer's manager (not served by any registry): remembers the player that
// last started so a screen can release it.
package com.xiao.nicevideoplayer;

/**
 * A process-wide singleton holding the current player.
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrent(NiceVideoPlayer player) {
        current = player;
    }

    /** Releases the current player, if any. */
    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
