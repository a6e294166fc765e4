/*
 * Initializes the ad SDK once, using the App context and a config built around AdConfig's app id,
 * and then hands out the SDK's ad manager. The static initialized flag is the shared state:
 * getAdManager throws a RuntimeException until init has been called, and later init calls are
 * ignored, so their callbacks never reach the SDK.
 */
package com.bg.table.excel.ad;

import com.bg.table.excel.App;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {
    private static boolean initialized;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder().appId(AdConfig.getAppId()).directDownloadNetworkType(
                4, 1).useTextureView(true).allowShowNotify(
                true).debug(false).supportMultiProcess(false).needClearTaskReset().build();
    }

    private static void initSdk(final TTAdSdk.InitCallback initCallback) {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), initCallback);
            // The flag is set as soon as TTAdSdk.init is called rather than inside the callback,
            // so getAdManager stops throwing even if initialization later reports a failure.
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(final TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }
}
