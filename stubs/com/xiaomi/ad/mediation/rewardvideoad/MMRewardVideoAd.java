// Stand-in for the ad mediation SDK's reward video: plays nothing; a show is logged, then
// reported as shown, watched to the end, rewarded and closed, on the main thread.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final String tagId;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String tagId, MMAdReward reward) {
        this.tagId = tagId;
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing and at once posts shown, complete, reward and closed, where the SDK's ad plays
     * a video as the player watches.
     */
    public void showAd(Activity activity) {
        Log.i("MMRewardVideoAd", "showAd " + tagId + " on " + activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(this);
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, reward);
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
        Log.i("MMRewardVideoAd", "destroy " + tagId);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
