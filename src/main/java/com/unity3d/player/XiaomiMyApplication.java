/*
 * Starts the Xiaomi game center SDK in the application's onCreate, using the app id and key from
 * XiaomiConstants. It keeps the resulting MiAppInfo and a splash-finished flag in static fields.
 */
package com.unity3d.player;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaomiMyApplication extends Application {

    public static MiAppInfo appInfo;
    /**
     * Only the SDK's onMiSplashEnd callback sets this, and it is a separate field from
     * XiaomiUnityPlayerActivity.miSplashEnd.
     */
    public static boolean miSplashEnd = false;

    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    /**
     * Nothing assigns either reward loader.
     */
    private static MMAdRewardVideo mAdHorRewardVideo;
    public static MMAdRewardVideo mAdRewardVideo;
    @Override
    public void onCreate() {
        super.onCreate();
        appInfo = new MiAppInfo();
        appInfo.setAppId(XiaomiConstants.XIAOMI_APP_ID);
        appInfo.setAppKey(XiaomiConstants.XIAOMI_APP_KEY);
        // finishInitProcess logs success whatever results and code it receives; only onMiSplashEnd
        // changes state.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> results, int code) {
                Log.i("xiaomi game sdk", "Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }

        });
    }
}
