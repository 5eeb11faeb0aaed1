/*
 * Singleton facade that forwards requests to static methods of XiaomiUnityPlayerActivity. Those
 * methods reach the activity through its mMainActivity, so they need the activity to have been
 * created first. Pay, Setappuid and RewardAD have empty bodies.
 */
package com.unity3d.player;

import android.content.pm.PackageManager;

public class AndroidBridge {
    public static AndroidBridge instance = new AndroidBridge();

    public static AndroidBridge getInstance() {
        return instance;
    }

    private AndroidBridge() {
    }

    public void Pay(double payAmount) {
    }

    public void Setappuid(String checkOuid) {
    }

    public void RewardAD() {
    }

    public void sendAgreed() {
        XiaomiUnityPlayerActivity.sendAgreed();
    }

    public void requestPermission() {
        XiaomiUnityPlayerActivity.requestPermission();
    }

    public static int clickedTimes = 0;

    // Shows an interstitial only on every 11th call
    public void  OnInsertScreen(){
        if (clickedTimes < 10) {
            clickedTimes++;
            return;
        }
        // The count is reset before the call, so it restarts even when OnInsertScreenStatic
        // returns early for lack of a view model.
        clickedTimes = 0;
        XiaomiUnityPlayerActivity.OnInsertScreenStatic();
    }
    public void showRewardedVideo(String tagId)
    {
        // tagId is ignored and the constant reward tag is passed instead; OnRewardVideoAd ignores
        // its argument as well.
        XiaomiUnityPlayerActivity.OnRewardVideoAdStatic(XiaomiConstants.REWARD_VIDEO_ID);
    }

    public String getChannel() throws PackageManager.NameNotFoundException {
        return XiaomiUnityPlayerActivity.getChannel();
    }
}
