/*
 * Fragment counterpart of the activity ad base, sharing its static pendingAdActivityName,
 * lastAdShownTime and adIntervalMillis. A pending gate is therefore matched by the fragment's own
 * class name against the same field. onCreate calls registerEventBus, and the main-thread
 * subscribers turn AdCloseEvent into onAdPassed and AdDialogCloseEvent into onAdSkipped, which
 * subclasses override.
 */
package com.bg.table.excel.ad;

import android.content.Intent;
import android.os.Bundle;

import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.VipActivity;
import com.bg.table.excel.account.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends com.bg.table.excel.base.BaseFragment {
    /**
     * Only a true value lets adDialogClose call onAdSkipped, and the flag is reset first so a
     * repeated event is handled once.
     */
    private boolean waitingForAdClose = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        if (getClass().getName().equals(BaseActivity.pendingAdActivityName)) {
            BaseActivity.pendingAdActivityName = null;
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

    protected void onAdPassed() {
    }

    protected void onAdSkipped() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        registerEventBus();
    }

    /**
     * Same rules as the activity version; registration starts from getActivity(), while the VIP
     * screen is started from the inherited activity field.
     */
    protected void gateVipFeature() {
        if (AdConfig.isVip) {
            if (!UserSession.getInstance().isLoggedIn()) {
                RegisterActivity.start(getActivity(), true);
            } else if (UserSession.getInstance().isVip()) {
                onAdPassed();
            } else {
                this.activity.startActivity(new Intent(this.activity, VipActivity.class));
            }
            return;
        }
        BaseActivity.pendingAdActivityName = getClass().getName();
        AdManager instance = AdManager.getInstance();
        instance.withActivity(this.activity);
        instance.showGatedAd(true, true);
    }

    /**
     * Same interval check as the activity version: with lastAdShownTime still 0, the difference is
     * the whole current time, far above 120000, so the gate runs.
     */
    protected void gateInterstitialAd() {
        if (AdConfig.isVip) {
            onAdPassed();
        } else if (System.currentTimeMillis() - BaseActivity.lastAdShownTime < BaseActivity.adIntervalMillis) {
            onAdPassed();
        } else {
            BaseActivity.pendingAdActivityName = getClass().getName();
            AdManager instance = AdManager.getInstance();
            instance.withActivity(this.activity);
            instance.showGatedAd(false, false);
        }
    }
}
