// Stand-in for the ad mediation SDK's full-screen interstitial loader: no ad server; a load
// gives a new ad on the main thread, or an error when the tag id is empty.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
        Log.i("MMAdFullScreenInterstitial", "onCreate " + tagId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        Log.i("MMAdFullScreenInterstitial", "load " + tagId + " " + config.viewWidth + "x" + config.viewHeight);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tagId == null || tagId.isEmpty()) {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError(-1));
            } else {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(tagId));
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
