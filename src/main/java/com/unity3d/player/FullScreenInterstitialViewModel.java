/*
 * Loads a full-screen interstitial through the Xiaomi mediation SDK and shows it as soon as it
 * arrives. requestAd builds a portrait config tied to XiaomiUnityPlayerActivity.mMainActivity and
 * starts a load on one of two loaders built for the same tag. The shared listener then either
 * posts an error to mAdError or attaches an interaction listener and calls showAd. Nothing is
 * cached between requests, so each request is a fresh load followed by a show.
 */
package com.unity3d.player;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class FullScreenInterstitialViewModel extends AndroidViewModel {
  private static final String AD_ID = XiaomiConstants.INSERT_SCREEN_ID;

  private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
  private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
  /**
   * Both loaders are built with the same tag. Field initializers run after super(application), so
   * getApplication already returns the application here.
   */
  private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(getApplication(),
          AD_ID);//竖版
  private MMAdFullScreenInterstitial mVerInterstitialAd = new MMAdFullScreenInterstitial(getApplication(),
          AD_ID);

  public MutableLiveData<MMFullScreenInterstitialAd> getAd() {
    return mAd;
  }

  public MutableLiveData<MMAdError> getAdError() {
    return mAdError;
  }

  /**
   * onCreate is called once on each loader, before requestAd can start any load.
   */
  public FullScreenInterstitialViewModel(Application application) {
    super(application);
    mVerFullScreenInterstitialAd.onCreate();
    mVerInterstitialAd.onCreate();
  }

  /**
   * vType picks the loader: false uses mVerFullScreenInterstitialAd, true uses mVerInterstitialAd.
   * bType is not read.
   */
  public void requestAd(Boolean vType, Boolean bType) {
    MMAdConfig config = new MMAdConfig();
    config.supportDeeplink = true;
    // Image and view sizes are both 1080 wide by 1920 high, a portrait frame.
    config.imageHeight = 1920;
    config.imageWidth = 1080;
    config.viewWidth = 1080;
    config.viewHeight = 1920;
    // mMainActivity is set in the activity's onCreate. This view model is only built after ad SDK
    // init succeeds, by which point the activity exists.
    config.setInsertActivity(XiaomiUnityPlayerActivity.mMainActivity);
    if(!vType)
      mVerFullScreenInterstitialAd.load(config, mFullScreenInterstitialAdListener);
    else
      mVerInterstitialAd.load(config, mFullScreenInterstitialAdListener);
  }

  /**
   * One listener serves both loaders, so results from either one reach the same error LiveData and
   * the same show path.
   */
  private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener =
          new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
              // LiveData.setValue may only be called on the main thread, so this callback has to
              // arrive there.
              mAdError.setValue(error);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
              if (fullScreenInterstitialAd == null) {
                // A null ad is reported as an error with code -100 instead of being shown.
                mAdError.setValue(new MMAdError(-100));
                return;
              }
              // All handlers are empty. Closing, clicking, skipping or a render failure changes
              // nothing here, and unlike the reward view model nothing reloads after a close.
              fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {

                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {

                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {

                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int errorCode, String errorMessage) {

                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAd) {

                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {

                }
              });
              // The ad is shown the moment it loads, in the same activity the config was given.
              fullScreenInterstitialAd.showAd(XiaomiUnityPlayerActivity.mMainActivity);
            }
          };
}
