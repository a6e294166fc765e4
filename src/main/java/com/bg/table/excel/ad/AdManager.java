/*
 * Wraps the ad SDK's native loader in a lazily created singleton that shows full-screen,
 * interstitial and banner ads. Ads go into the activity last passed to withActivity, so callers
 * set it first: the load callbacks read that shared field only when they fire. Outcomes go out as
 * EventBus events. AdCloseEvent marks a gated full-screen ad that closed, failed to load while
 * shown on demand, or was bypassed. AdDialogCloseEvent marks an interstitial request that ended
 * without an ad. After a gated ad closes, another is preloaded into fullScreenAd so the next gate
 * can show it without waiting.
 */
package com.bg.table.excel.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bg.table.excel.App;
import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.VipActivity;
import com.bg.table.excel.loginAndVip.ui.VipPromptCallback;
import com.bg.table.excel.loginAndVip.ui.VipPromptDialog;
import com.bg.table.excel.account.UserSession;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdManager {
    /**
     * Static singleton that also holds an activity reference through the activity field until
     * withActivity replaces it.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static AdManager instance;
    private Activity activity;
    private TTAdNative adNative;
    /**
     * Preloaded gated ad: filled by loadFullScreenAd(false), shown by showFullScreenAd and cleared
     * when it closes.
     */
    private TTFullScreenVideoAd fullScreenAd;

   private AdManager() {
      this.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
   }

   private void postAdCloseEvent() {
      org.greenrobot.eventbus.EventBus.getDefault().post(new AdCloseEvent());
   }

   private void postAdDialogCloseEvent() {
      org.greenrobot.eventbus.EventBus.getDefault().post(new AdDialogCloseEvent());
   }

   /**
    * Creates the instance on first use and retries creating adNative whenever it is still null, so
    * a loader that was unavailable at construction can be obtained on a later call.
    */
   public static AdManager getInstance() {
      if (instance == null) {
         instance = new AdManager();
      }

      if (instance.adNative == null) {
         instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
      }

      return instance;
   }

   /**
    * Shows the cached ad if there is one; otherwise loads and shows a new one through
    * loadFullScreenAd(true), which posts the same close events.
    */
   private void showFullScreenAd() {
      TTFullScreenVideoAd cachedAd = this.fullScreenAd;
      if (cachedAd == null) {
         this.loadFullScreenAd(true);
      } else {
         cachedAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdClose() {
               Log.d("广告TAG", "Callback --> FullVideoAd close");
               // Cleared before the preload so a closed ad is not shown a second time; the preload
               // refills the field when it finishes loading.
               fullScreenAd = null;
               postAdCloseEvent();
               loadFullScreenAd(false);
            }

            public void onAdShow() {
               Log.d("广告TAG", "Callback --> FullVideoAd show");
            }

            public void onAdVideoBarClick() {
               Log.d("广告TAG", "Callback --> FullVideoAd bar click");
            }

            public void onSkippedVideo() {
               Log.d("广告TAG", "Callback --> FullVideoAd skipped");
            }

            public void onVideoComplete() {
               Log.d("广告TAG", "Callback --> FullVideoAd complete");
            }
         });
         this.fullScreenAd.showFullScreenVideoAd(this.activity);
      }

   }

   // Shows an ad only on the first of every adLoopLimit + 1 calls.
   public void showInterstitialAd() {
      // When ads are disabled, the user is VIP, the loader is missing, the call is skipped or the
      // ad fails to load, a dialog-close event is posted so waiting screens call onAdSkipped.
      if (this.adNative != null && AdConfig.adsEnabled && !AdConfig.isVip) {
         // With adLoopLimit 8, call 1 finds 0 and loads an ad. Calls 2 to 9 raise the count to 9,
         // and the ninth resets it to 0, so call 10 loads again.
         if (AdConfig.adShowCount == 0) {
            ++AdConfig.adShowCount;
            // Requests a full-screen video with the reward-video code id; downloadType 2 picks
            // no-popup downloads and any other value picks the popup mode.
            AdSlot slot = (new AdSlot.Builder()).setCodeId(AdConfig.getRewardVideoCodeId()).setDownloadType(AdConfig.downloadType != 2 ? TTAdConstant.DOWNLOAD_TYPE_POPUP : TTAdConstant.DOWNLOAD_TYPE_NO_POPUP).setExpressViewAcceptedSize(500.0F, 500.0F).setSupportDeepLink(true).setOrientation(1).build();
            this.adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
               public void onError(int code, String message) {
                  Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                  // A failed load is reported like a skipped call, so a waiting screen still gets
                  // onAdSkipped.
                  postAdDialogCloseEvent();
               }

               public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                  fullScreenVideoAd.showFullScreenVideoAd(activity);
               }

               public void onFullScreenVideoCached() {
               }

               public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
               }
            });
         } else {
            ++AdConfig.adShowCount;
            if (AdConfig.adShowCount == AdConfig.adLoopLimit + 1) {
               AdConfig.adShowCount = 0;
            }

            this.postAdDialogCloseEvent();
         }
      } else {
         this.postAdDialogCloseEvent();
      }
   }

   /**
    * With showNow true, the ad is shown as soon as it loads, and both its close and a load failure
    * post AdCloseEvent so a waiting gate continues. With showNow false, the ad is only stored in
    * fullScreenAd and errors are just logged.
    */
   public void loadFullScreenAd(final boolean showNow) {
      AdSlot slot = (new AdSlot.Builder()).setCodeId(AdConfig.getInterstitialVideoCodeId()).setDownloadType(AdConfig.downloadType == 2 ? TTAdConstant.DOWNLOAD_TYPE_NO_POPUP : TTAdConstant.DOWNLOAD_TYPE_POPUP).build();
      this.adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
         public void onError(int code, String message) {
            Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
            if (showNow) {
               postAdCloseEvent();
            }
         }

         public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
            if (!showNow) {
               fullScreenAd = fullScreenVideoAd;
            } else {
               fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                  public void onAdClose() {
                     Log.d("广告TAG", "Callback --> FullVideoAd close");
                     postAdCloseEvent();
                     // Each on-demand ad that closes queues a silent preload for the next gate.
                     loadFullScreenAd(false);
                  }

                  public void onAdShow() {
                     Log.d("广告TAG", "Callback --> FullVideoAd show");
                  }

                  public void onAdVideoBarClick() {
                     Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                  }

                  public void onSkippedVideo() {
                     Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                  }

                  public void onVideoComplete() {
                     Log.d("广告TAG", "Callback --> FullVideoAd complete");
                  }
               });
               fullScreenVideoAd.showFullScreenVideoAd(activity);
            }

         }

         public void onFullScreenVideoCached() {
         }

         public void onFullScreenVideoCached(TTFullScreenVideoAd cachedAd) {
         }
      });
   }

   public AdManager withActivity(Activity activity) {
      this.activity = activity;
      return this;
   }

   /**
    * Requests up to three express banners sized 600 by 90 and uses only the first; nothing happens
    * when ads are off or the user is VIP, and load errors are only logged.
    */
   public void showBannerAd(final ViewGroup container) {
      if (AdConfig.adsEnabled && !AdConfig.isVip) {
         AdSlot slot = (new AdSlot.Builder()).setCodeId(AdConfig.getBannerCodeId()).setSupportDeepLink(true).setDownloadType(AdConfig.downloadType == 2 ? TTAdConstant.DOWNLOAD_TYPE_NO_POPUP : TTAdConstant.DOWNLOAD_TYPE_POPUP).setAdCount(3).setExpressViewAcceptedSize(600.0F, 90.0F).build();
         this.adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
               Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
               if (ads.get(0) == null) {
                  return;
               }

               TTNativeExpressAd bannerAd = ads.get(0);
               // Rotates banner content every 15000 ms, which is 15 seconds.
               bannerAd.setSlideIntervalTime(15000);
               bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                  @Override
                  public void onAdClicked(View view, int type) {

                  }

                  @Override
                  public void onAdShow(View view, int type) {

                  }

                  public void onRenderFail(View view, String message, int code) {
                  }


                  public void onRenderSuccess(View view, float width, float height) {
                     // Replaces whatever the container holds with the rendered view; a null
                     // container skips the swap.
                     ViewGroup group = container;
                     if (group != null) {
                        group.removeAllViews();
                        container.addView(view);
                     }

                  }
               });
               DislikeInfo dislikeInfo = bannerAd.getDislikeInfo();
               // The custom dislike dialog is attached only when the SDK supplies at least one
               // filter word; picking a word empties the container.
               if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                  DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                  dislikeDialog.setListener(new DislikeDialog.FilterListener() {
                     public void onFilterSelected(FilterWord word) {
                        container.removeAllViews();
                     }
                  });
                  bannerAd.setDislikeDialog(dislikeDialog);
               }

               // render is called last, after the listener and dislike dialog are attached to the
               // banner.
               bannerAd.render();
            }
         });
      }
   }

   /**
    * redirectToVip matters only when ads are enabled and AdConfig.isVip is true. In that case a
    * logged-out user goes to registration and a logged-in one to VipActivity, with no event
    * posted. vipPromptFlag goes unchanged to VipPromptDialog.showIfNeeded. In the remaining case
    * AdCloseEvent is posted at once so the caller proceeds.
    */
   public void showGatedAd(final boolean redirectToVip, final boolean vipPromptFlag) {
      if (AdConfig.adsEnabled && !AdConfig.isVip) {
         VipPromptDialog.showIfNeeded(this.activity, new VipPromptCallback() {
            // The prompt's callback either posts AdCloseEvent directly or shows the gated
            // full-screen ad, whose close posts it later.
            public void onVipActive() {
               postAdCloseEvent();
            }

            public void onAdClosed() {
               showFullScreenAd();
            }
         }, vipPromptFlag);
      } else if (redirectToVip && AdConfig.adsEnabled) {
         if (!UserSession.getInstance().isLoggedIn()) {
            RegisterActivity.start(this.activity, true);
         } else {
            this.activity.startActivity(new Intent(this.activity, VipActivity.class));
         }
      } else {
         this.postAdCloseEvent();
      }

   }
}
