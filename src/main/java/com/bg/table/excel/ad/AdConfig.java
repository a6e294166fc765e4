/*
 * Holds process-wide static ad settings that AdManager, BaseActivity and BaseFragment read at
 * runtime. adsEnabled and isVip switch ads off. In AdManager, downloadType 2 selects no-popup
 * downloads. In BaseActivity, downloadType 0 drops the exit ad and the banner-triggered
 * interstitial.
 */
package com.bg.table.excel.ad;

public class AdConfig {
    public static boolean adsEnabled = true;
    private static String appId =  "YOUR_APP_ID";
    private static String bannerCodeId ="YOUR_BANNER_CODE_ID";
    public static int downloadType = 0;

    private static String interstitialVideoCodeId = "YOUR_FULL_SCREEN_VIDEO_CODE_ID";
    public static boolean isVip = false;

    public static int rewardAdLimit = 8;
    private static String rewardVideoCodeId = "YOUR_INTERSTITIAL_CODE_ID";
    public static int splashAdCount = 0;
    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";



    public static String getAppId() {
        return appId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getRewardVideoCodeId() {
        return rewardVideoCodeId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static String getInterstitialVideoCodeId() {
        return interstitialVideoCodeId;
    }

    public static void setAppId(String str) {
        appId = str;
    }

    public static void setBannerCodeId(String str) {
        bannerCodeId = str;
    }

    public static void setRewardVideoCodeId(String str) {
        rewardVideoCodeId = str;
    }

    public static void setSplashCodeId(String str) {
        splashCodeId = str;
    }

    public static void setInterstitialVideoCodeId(String str) {
        interstitialVideoCodeId = str;
    }
    /**
     * adShowCount returns to 0 after adLoopLimit + 1 calls, so a limit of 8 loads ads on calls 1,
     * 10, 19.
     */
    public static int adLoopLimit = 8;
    public static int adShowCount = 0;

}
