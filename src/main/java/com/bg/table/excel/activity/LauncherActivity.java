/*
 * Launch screen that decides at startup whether ads are shown, fills AdConfig from a remote
 * config, then either shows an open-screen ad or goes straight to MainActivity. initViews resets
 * the ad counters and picks one of two config requests: fetchAppConfig when no usable app id or
 * splash code id is known, which also stores the ad slot ids, and fetchAdConfig otherwise. Both
 * requests set AdConfig.isVip, adIntervalMillis and the ad limits, and both end in
 * scheduleNextStep, which runs initAds one second later. initAds either opens MainActivity
 * directly for VIP or initializes the ad SDK and loads the splash ad, whose error, timeout, skip
 * and time-over callbacks all lead to MainActivity.
 */
package com.bg.table.excel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bg.table.excel.R;
import com.bg.table.excel.account.ConfigLoader;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.ad.AdConfig;
import com.bg.table.excel.ad.AdSdkHelper;
import com.bg.table.excel.ad.ScreenUtils;
import com.bg.table.excel.base.BaseActivity;
import com.bg.table.excel.loginAndVip.model.AdConfigModel;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 启动页：拉取配置后展示开屏广告或直接进入主页
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Bound by LauncherActivity_ViewBinding and set to null again by unbind, hence the null checks
     * wherever it is used.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * 配置请求已尝试的次数
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd2 requests a splash 4/5 as tall as usual; it starts as false.
     */
    private boolean shrinkSplash = false;

    /**
     * Calling finish() right after startActivity removes the launcher from the back stack, so back
     * from MainActivity does not return here.
     */
    private void startMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * 根据key值获取配置,如果为VIP允许直接进入APP
     */
    private void fetchAdConfig() {
        // Sends the stored app id as the key; initViews calls this only when that id is not "1"
        // and a splash code id is already set.
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getAppId());
        // RxLife.toMain delivers results on the main thread and binds the subscription to this
        // activity's lifecycle.
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // A non-success code or a null obj decides isVip from closeAd alone, so
                        // closeAd 1 turns ads off.
                        if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                String value = obj.get("status");
                                // Status "0" with this channel's entry equal to "1.3" (in any
                                // case) turns ads off at once; otherwise the same channel rule as
                                // the else branch applies.
                                if ("0".equals(value)) {
                                    if ("1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                        AdConfig.isVip = true;
                                    } else {
                                        String channel = getString(R.string.channel);
                                        // Channel rule: with closeAd -1, only an entry of "1.3"
                                        // for this channel gives VIP. Otherwise, for the two
                                        // channels named here closeAd == 1 decides, and for any
                                        // other channel the "1.3" entry decides. E.g. closeAd 1 on
                                        // another channel whose entry is "1.2" gives isVip false.
                                        if (adConfigModel.getCloseAd() == -1)
                                            AdConfig.isVip = "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                        else
                                            AdConfig.isVip = "huawei".equals(channel) || "vivo".equals(channel)
                                                    ? adConfigModel.getCloseAd() == 1
                                                    : "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    }
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (adConfigModel.getCloseAd() == -1)
                                        AdConfig.isVip = "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                    else
                                        AdConfig.isVip = "huawei".equals(channel) || "vivo".equals(channel)
                                                ? adConfigModel.getCloseAd() == 1
                                                : "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                }
                                // A missing, empty or non-numeric entry leaves rewardAdLimit at
                                // its previous value; "5" would set it to 5.
                                String meizu = obj.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AdConfig.rewardAdLimit = Integer.parseInt(meizu);
                                    } catch (NumberFormatException numberFormatException) {
                                        numberFormatException.printStackTrace();
                                    }
                                }
                                // Same parsing rule as above, applied to adLoopLimit.
                                String baidu = obj.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdConfig.adLoopLimit = Integer.parseInt(baidu);
                                    } catch (NumberFormatException numberFormatException) {
                                        numberFormatException.printStackTrace();
                                    }
                                }
                                // vacation picks the ad interval. Status "0" forces 120000 ms and
                                // downloadType 0. Otherwise 0 gives 120000 ms, 1 gives 60000 ms
                                // and 2 gives 30000 ms, and any other value keeps the interval as
                                // it was.
                                AdConfig.downloadType = adConfigModel.getVacation();
                                if ("0".equals(value)) {
                                    com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 60 * 2;
                                    AdConfig.downloadType = 0;
                                } else {
                                    if (AdConfig.downloadType == 0) {
                                        com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 60 * 2;
                                    } else if (AdConfig.downloadType == 1) {
                                        com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 60;
                                    } else if (AdConfig.downloadType == 2) {
                                        com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 30;
                                    }
                                }
                            } else
                                AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                        } else
                            AdConfig.isVip = adConfigModel.getCloseAd() == 1;

                        // Reached on every onNext path, including non-success codes; only onError
                        // retries.
                        scheduleNextStep();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // retryCount starts at 1. Failures at 1 and 2 retry and the failure at 3
                        // gives up, so at most three requests are made before moving on with
                        // whatever AdConfig already holds.
                        if (retryCount > 2)
                            scheduleNextStep();
                        else {
                            retryCount += 1;
                            fetchAdConfig();
                        }
                    }
                });
    }

    /**
     * Full Umeng initialization with automatic page tracking; initAds calls it only when ads are
     * on.
     */
    private void initUmengAnalytics() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAds() {
        // Only non-VIP launches touch the ad SDK; VIP goes straight to MainActivity.
        if (!AdConfig.isVip) {
            initUmengAnalytics();
            Log.i("广告TAG", "开始初始化");
            // If the SDK already initialized in this process, the splash loads at once instead of
            // initializing again.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd2();
            } else {
                AdSdkHelper.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK init sets isVip and continues to MainActivity without a
                        // splash ad.
                        AdConfig.isVip = true;
                        startMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd2();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    private void loadSplashAd2() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The express size is given in dp and the image size in px, hence the separate dp and px
        // readings from ScreenUtils.
        float splashWidth = ScreenUtils.getScreenWidthDp(this);

        int widthGradePx = ScreenUtils.getScreenWidthPx(this);
        int heightGradePx = ScreenUtils.getScreenHeightPx(this);

        float splashHeight = ScreenUtils.getExpressHeight(this, heightGradePx);

        // 缩小为原高度的4/5
        if (shrinkSplash) {
            // E.g. a 2000 px height becomes 1600 px; both the dp and the px height are scaled, so
            // the two requested sizes stay consistent.
            splashHeight = splashHeight * 4 / 5.f;
            heightGradePx = (int) (heightGradePx * 4 / 5.f);
        }

        TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(this);

        // downloadType 2, the 30-second interval tier, asks for download ads without a
        // confirmation popup; every other value keeps the popup.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(splashWidth, splashHeight)
                .setImageAcceptedSize(widthGradePx, heightGradePx)
                .setDownloadType(AdConfig.downloadType == 2 ? TTAdConstant.DOWNLOAD_TYPE_NO_POPUP : TTAdConstant.DOWNLOAD_TYPE_POPUP)
                .build();

        // The final 3000 is the load timeout in milliseconds, after which onTimeout goes to
        // MainActivity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String errMsg) {
                Log.d("广告TAG", String.valueOf(errMsg));
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                View view = ad.getSplashView();
                // The ad view is attached only while the container is bound and the activity is
                // not finishing; otherwise MainActivity starts at once.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With isVip set, the container and the ad view are disabled so taps on the ad
                    // do nothing.
                    if (AdConfig.isVip) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skip and countdown end both lead to MainActivity; a click alone does not.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // Adds a download listener only for app-download ads; none of its callbacks change
                // the screen.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }
        }, 3000);
    }

    /**
     * 根据包名获取APP配置信息
     */
    private void fetchAppConfig() {
        // Keyed by the package name, unlike fetchAdConfig, which sends the app id that this
        // request stores.
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.bg.table.excel");
        request
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // Stores the ad app id and the splash, interstitial, reward and
                                // banner slot ids from vendor-named keys of obj; a missing key
                                // passes null to its setter.
                                AdConfig.setAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setInterstitialVideoCodeId(obj.get("vivo"));
                                AdConfig.setRewardVideoCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));

                                String channel = getString(R.string.channel);
                                // Same channel rule as in fetchAdConfig, without its extra status
                                // "0" shortcut.
                                if (adConfigModel.getCloseAd() == -1)
                                    AdConfig.isVip = "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                else
                                    AdConfig.isVip = "huawei".equals(channel) || "vivo".equals(channel)
                                            ? adConfigModel.getCloseAd() == 1
                                            : "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                // Same interval table as fetchAdConfig: status "0" gives 120000 ms
                                // and downloadType 0, otherwise 0, 1 and 2 give 120000, 60000 and
                                // 30000 ms.
                                AdConfig.downloadType = adConfigModel.getVacation();
                                if ("0".equals(obj.get("status"))) {
                                    com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 60 * 2;
                                    AdConfig.downloadType = 0;
                                } else {
                                    if (AdConfig.downloadType == 0) {
                                        com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 60 * 2;
                                    } else if (AdConfig.downloadType == 1) {
                                        com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 60;
                                    } else if (AdConfig.downloadType == 2) {
                                        com.bg.table.excel.ad.BaseActivity.adIntervalMillis = 1000 * 30;
                                    }
                                }
                                String meizu = obj.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AdConfig.rewardAdLimit = Integer.parseInt(meizu);
                                    } catch (NumberFormatException numberFormatException) {
                                        numberFormatException.printStackTrace();
                                    }
                                }
                                String baidu = obj.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AdConfig.adLoopLimit = Integer.parseInt(baidu);
                                    } catch (NumberFormatException numberFormatException) {
                                        numberFormatException.printStackTrace();
                                    }
                                }
                            } else
                                AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                        } else
                            AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                        scheduleNextStep();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2)   //失败三次后不再重试，继续后续流程
                            scheduleNextStep();
                        else {
                            retryCount += 1;
                            fetchAppConfig();//重试
                        }
                    }
                });
    }

    /**
     * An empty splash code id after either fetch means there is no splash slot, so ads are turned
     * off for this launch.
     */
    private void scheduleNextStep() {
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId()))
            AdConfig.isVip = true;
        // Runs initAds one second later on the main thread.
        new Handler(getMainLooper()).postDelayed(this::initAds, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // A BROUGHT_TO_FRONT intent means the app's task is already running, so finishing here
        // shows the existing screens instead of repeating the launch flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Ad counters start from zero on each pass through this launch flow.
        AdConfig.splashAdCount = 0;
        AdConfig.adShowCount = 0;
        ConfigLoader.loadSupportQq();
        UserSession.getInstance().loadUser();

        // An app id of "1" or an empty splash code id means the ad ids are not known yet, so
        // fetchAppConfig fetches them first; otherwise fetchAdConfig only refreshes the switches
        // and limits.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId()))
            fetchAppConfig();
        else
            fetchAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations, so leaving the launcher shows no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Drops the splash ad view before super tears the activity down.
        if (mSplashContainer != null)
            mSplashContainer.removeAllViews();
        super.onDestroy();
    }
}
