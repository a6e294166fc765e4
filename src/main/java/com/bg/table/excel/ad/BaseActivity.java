/*
 * Adds ad gating to activities: a subclass calls a gate method and continues in onAdPassed or
 * onAdSkipped, which are empty here. onCreate calls registerEventBus, and the two main-thread
 * subscriber methods route AdManager's events. AdCloseEvent reaches onAdPassed only in the class
 * named by the static pendingAdActivityName. AdDialogCloseEvent reaches onAdSkipped only in an
 * instance whose waitingForAdClose is set.
 */
package com.bg.table.excel.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.VipActivity;
import com.bg.table.excel.account.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.bg.table.excel.base.BaseActivity {
    /**
     * Minimum gap for gateInterstitialAd; 120000 ms is two minutes.
     */
    public static long adIntervalMillis = 120000;
    /**
     * Class name of the screen waiting for AdCloseEvent; shared by all activities and fragments,
     * and cleared by the first matching subscriber to handle the event.
     */
    public static String pendingAdActivityName = null;
    public static long lastAdShownTime = 0;
    /**
     * Set by showInterstitial and showAdOnExit, so only the screen that asked handles the next
     * AdDialogCloseEvent.
     */
    protected boolean waitingForAdClose = false;

    protected void onAdPassed() {
    }

    protected void onAdSkipped() {
    }

    protected void showInterstitial() {
        if (AdConfig.isVip) {
            onAdSkipped();
            return;
        }
        this.waitingForAdClose = true;
        AdManager instance = AdManager.getInstance();
        instance.withActivity(this.activity);
        instance.showInterstitialAd();
    }

    protected void showAdOnExit() {
        // downloadType 0 turns the exit ad off, just as VIP status does.
        if (AdConfig.isVip || AdConfig.downloadType == 0) {
            onAdSkipped();
            return;
        }
        this.waitingForAdClose = true;
        AdManager instance = AdManager.getInstance();
        instance.withActivity(this.activity);
        instance.showInterstitialAd();
    }

    protected void showBannerAd(ViewGroup viewGroup) {
        if (!AdConfig.isVip) {
            AdManager instance = AdManager.getInstance();
            instance.withActivity(this);
            instance.showBannerAd(viewGroup);
            // Any downloadType other than 0 also requests an interstitial right after the banner.
            if (AdConfig.downloadType != 0) {
                showInterstitial();
            }
        }
    }

    /**
     * When AdConfig.isVip is set, the feature needs a logged-in VIP user and sends others to
     * registration or VipActivity; otherwise it is gated behind showGatedAd with VIP redirection
     * on.
     */
    protected void gateVipFeature() {
        if (AdConfig.isVip) {
            if (!UserSession.getInstance().isLoggedIn()) {
                RegisterActivity.start(this, true);
            } else if (UserSession.getInstance().isVip()) {
                onAdPassed();
            } else {
                this.activity.startActivity(new Intent(this.activity, VipActivity.class));
            }
            return;
        }
        pendingAdActivityName = getClass().getName();
        AdManager instance = AdManager.getInstance();
        instance.withActivity(this.activity);
        instance.showGatedAd(true, true);
    }

    /**
     * Passes at once for VIP users or within adIntervalMillis of lastAdShownTime. For example, if
     * the last ad was 30000 ms ago, 30000 < 120000 and onAdPassed runs with no ad.
     */
    protected void gateInterstitialAd() {
        if (AdConfig.isVip) {
            onAdPassed();
        } else if (System.currentTimeMillis() - lastAdShownTime < adIntervalMillis) {
            onAdPassed();
        } else {
            pendingAdActivityName = getClass().getName();
            AdManager instance = AdManager.getInstance();
            instance.withActivity(this.activity);
            instance.showGatedAd(false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        if (getClass().getName().equals(pendingAdActivityName)) {
            pendingAdActivityName = null;
            onAdPassed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent adDialogCloseEvent) {
        if (this.waitingForAdClose) {
            this.waitingForAdClose = false;
            onAdSkipped();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        registerEventBus();
    }
}
