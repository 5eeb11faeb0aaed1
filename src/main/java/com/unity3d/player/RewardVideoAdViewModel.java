/*
 * Keeps one reward video preloaded through the Xiaomi mediation SDK so that PlayVideo can show it
 * at once. requestAd loads with a portrait config. On success the listener attaches interaction
 * handlers and stores the ad in rewardVideoAd. A load error is posted to mAdError and retried
 * after 500 ms, and a null ad triggers an immediate reload. Closing a shown ad starts the next
 * load, and earning the reward calls XiaomiUnityPlayerActivity.backToCSharp.
 */
package com.unity3d.player;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAdViewModel extends AndroidViewModel {
  private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
  private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

  public MutableLiveData<MMRewardVideoAd> getAd() {
    return mAd;
  }

  public MutableLiveData<MMAdError> getAdError() {
    return mAdError;
  }

  /**
   * Holds the last ad that loaded successfully. Only the next load callback replaces it.
   */
  public MMRewardVideoAd rewardVideoAd;
  /**
   * This runs after super(application), so getApplication() is valid here. The same reward tag is
   * also passed as tagId on every load.
   */
  MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(getApplication(),
          XiaomiConstants.REWARD_VIDEO_ID);

  public RewardVideoAdViewModel(Application application) {
    super(application);
    // onCreate runs once here, before InitADSDK's first requestAd can start a load.
    mAdRewardVideo.onCreate();
  }

  public void PlayVideo()
  {
    // With nothing loaded yet, for example before the first load completes, the request plays
    // nothing.
    if (rewardVideoAd == null) {
      return;
    }
    rewardVideoAd.showAd(XiaomiUnityPlayerActivity.mMainActivity);
  }
  /**
   * adStyle is not read. Each call starts a new load that ends in mRewardVideoAdListener.
   */
  public void requestAd(Boolean adStyle, String tagId) {
    // Sets the tag the load uses. Each caller in this code passes REWARD_VIDEO_ID.
    mAdRewardVideo.mTagId = tagId;
    MMAdConfig adConfig = new MMAdConfig();
    adConfig.supportDeeplink = true;
    adConfig.imageHeight = 1920;
    adConfig.imageWidth = 1080;
    adConfig.viewWidth = 1080;
    adConfig.viewHeight = 1920;
    // Reward count, reward name and user id are fixed values sent with every load.
    adConfig.rewardCount = 5;
    adConfig.rewardName = "金币";
    adConfig.userId = "LikeaDino";
        adConfig.setRewardVideoActivity(XiaomiUnityPlayerActivity.mMainActivity);

    mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
  }


  private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
      Log.d("MMAD","请求失败");
      // setValue needs the main thread, which is also the thread the retry below is posted to.
      mAdError.setValue(error);
      // Retry loading shortly after a failure
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          // Each failure schedules exactly one reload 500 ms later. That reload can fail and
          // schedule another, so loading repeats until one succeeds.
          requestAd(false,XiaomiConstants.REWARD_VIDEO_ID);
          Log.d("MMAD","请求失败1111");
        }
      }, 500);
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
      if (ad != null){
        ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
          @Override
          public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("MMAD","onAdShown");
          }

          @Override
          public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("MMAD","onAdClicked");
          }

          @Override
          public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
            Log.d("MMAD","onAdError");
          }

          @Override
          public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("MMAD","onAdVideoComplete");
          }

          @Override
          public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("MMAD","onAdClosed");
              // Starting the next load on close means a fresh ad is usually ready by the following
              // PlayVideo.
              requestAd(false, XiaomiConstants.REWARD_VIDEO_ID);
          }

          @Override
          public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
            Log.d("MMAD","onAdReward");
              // Only this callback notifies Unity. A skip or a close without reward sends nothing.
              XiaomiUnityPlayerActivity.backToCSharp();
          }

          @Override
          public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("MMAD","onAdVideoSkipped");
          }
        });
        Log.d("MMAD","不为空");
          // The ad is stored only after its listener is attached, so PlayVideo never shows an ad
          // that lacks these handlers.
          rewardVideoAd = ad;

      }else{
        Log.d("MMAD","空");
          // A null ad reloads at once, with no 500 ms delay. The error is posted and the held ad
          // cleared after that reload has started.
          requestAd(false,XiaomiConstants.REWARD_VIDEO_ID);
        mAdError.setValue(new MMAdError(-100));
          rewardVideoAd = null;
      }
    }
  };

  @Override
  protected void onCleared() {
    super.onCleared();
    if (rewardVideoAd != null) {
      rewardVideoAd.destroy();
    }
  }
}
