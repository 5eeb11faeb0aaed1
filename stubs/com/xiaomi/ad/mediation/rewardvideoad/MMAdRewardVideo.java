// Stand-in for the ad mediation SDK's reward-video loader: no ad server; a load for a tag id
// gives a new ad on the main thread, or an error when the tag id is empty.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public String mTagId;

    public MMAdRewardVideo(Context context, String tagId) {
        mTagId = tagId;
    }

    public void onCreate() {
        Log.i("MMAdRewardVideo", "onCreate " + mTagId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        String tagId = mTagId;
        Log.i("MMAdRewardVideo", "load " + tagId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tagId == null || tagId.isEmpty()) {
                listener.onRewardVideoAdLoadError(new MMAdError(-1));
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(tagId, new MMAdReward(config.rewardName, config.rewardCount)));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
