// Stand-in for the Pangle ad SDK com.bytedance.sdk.openadsdk (not served by any registry):
// no ads are served here.
package com.bytedance.sdk.openadsdk;

/**
 * Constants the app compares with.
 */
public final class TTAdConstant {
    public static final int DOWNLOAD_TYPE_NO_POPUP = 0;
    public static final int DOWNLOAD_TYPE_POPUP = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
