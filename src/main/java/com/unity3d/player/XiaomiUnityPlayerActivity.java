/*
 * Hosts the Unity player full screen and wires the Xiaomi game, ad and analytics SDKs around it.
 * onCreate creates the UnityPlayer, publishes the activity in the static mMainActivity that the
 * static helpers and both view models use, and reads the channel from manifest metadata.
 * sendAgreed stores consent and calls requestPermission. That method starts analytics and then
 * either asks for storage and phone-state permissions, leaving init to onRequestPermissionsResult,
 * or runs InitGameSDK and InitADSDK directly. Once InitADSDK succeeds, the view models exist,
 * OnRewardVideoAd and OnInsertScreenStatic can show ads, and backToCSharp reports rewards to
 * Unity.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiUnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    /**
     * Both view models stay null until InitADSDK succeeds, and the ad entry points check for that.
     */
    private RewardVideoAdViewModel mViewModel;
    private FullScreenInterstitialViewModel miInterstitialViewModel;
    public static MiAppInfo appInfo;
    public static boolean miSplashEnd = false;

    /**
     * Set in onCreate. The static helpers use it without null checks, so they must not run before
     * the activity is created.
     */
    public static XiaomiUnityPlayerActivity mMainActivity;

    private static String mPushSecret = "";

    /**
     * Stays null if the manifest has no UMENG_CHANNEL entry or the lookup throws.
     */
    public static String sChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The Unity command-line extra goes through updateUnityCommandLineArguments, which
        // subclasses may override, and is written back to the intent before the player is created.
        String cmdLine = this.updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        // Set before any SDK path can run, because each of them reaches the activity through this
        // field.
        mMainActivity = this;

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // GET_META_DATA is what fills metaData; without it the bundle would be null and the
            // channel stays unset.
            if (appInfo != null && appInfo.metaData != null) {
                sChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void sendAgreed() {
        // commit writes synchronously, so consent is stored before the SDK is told and before
        // permissions are requested.
        SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("androidFild", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isAgree", 1);
        //提交
        editor.commit();
        // onUserAgreed is called here and again at the start of InitGameSDK.
        MiCommplatform.getInstance().onUserAgreed(mMainActivity);
        requestPermission();
    }

    public static void requestPermission() {
        // Analytics init runs on every call, before the permission check.
        UMConfigure.init(mMainActivity, UMConfigure.DEVICE_TYPE_PHONE, mPushSecret);
        UMConfigure.setLogEnabled(false);
        try {
            SharedPreferences sharedPreferences = mMainActivity.getSharedPreferences("androidFild", Context.MODE_PRIVATE);
            // Once this flag is 1, the request block is skipped and the list stays empty, so on a
            // later run init goes straight through, whether or not the user granted anything.
            int IsrequestPermission = sharedPreferences.getInt("IsrequestPermission", 0);
            List<String> permissionList = new ArrayList<>();
            // Below API 23, the M constant, there are no runtime permissions, so the list stays
            // empty and init runs at once.
            if (IsrequestPermission == 0 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }

                // The flag is saved before the dialog opens, so the prompt appears at most once
                // while the preference lasts, even if the user denies it.
                if (permissionList.size() > 0) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("IsrequestPermission", 1);
            //提交
                    editor.commit();
                    // 1024 is the request code that onRequestPermissionsResult matches in order to
                    // continue init.
                    ActivityCompat.requestPermissions(mMainActivity, permissionList.toArray(new String[permissionList.size()]), 1024);
                }
            }

            // A non-empty list means a request was sent and init waits for the result callback;
            // otherwise it happens here.
            if (permissionList.size() == 0) {
                mMainActivity.InitGameSDK();
                mMainActivity.InitADSDK();
            }
        } catch (Exception e) {
            // An exception inside the block is only printed, and if it comes before this point the
            // SDK init below is skipped.
            e.printStackTrace();
        }
    }


    public void  InitGameSDK(){
        MiCommplatform.getInstance().onUserAgreed(mMainActivity);

        // The login result is checked only for -12, which kills the process; any other code,
        // success included, leaves the game running.
        MiCommplatform.getInstance().miLogin(mMainActivity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:// 登录成功
                        String uid = accountInfo.getUid();
                        String sessionId = accountInfo.getSessionId();
                        break;
                    case -12:
                        Process.killProcess(Process.myPid());
                        break;
                }
            }
        });
    }

    public void  InitADSDK(){
        // Debug and staging are both turned off. The ad view models are created only in the
        // success callback.
        MiMoNewSdk.init(mMainActivity, XiaomiConstants.AD_APP_ID, "创意咖啡屋", new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // create is called on the factory directly, so the view models are not
                        // kept in a ViewModelStore and these fields are their only owners.
                        mViewModel = new ViewModelProvider.AndroidViewModelFactory(mMainActivity.getApplication()).
                                create(RewardVideoAdViewModel.class);
                        miInterstitialViewModel = new ViewModelProvider.AndroidViewModelFactory(mMainActivity.getApplication()).
                                create(FullScreenInterstitialViewModel.class);
                        // A reward video is preloaded right away so the first PlayVideo can show
                        // it. Interstitials load only when requested.
                        mViewModel.requestAd(false,XiaomiConstants.REWARD_VIDEO_ID);

                        MLog.d("MiMoNewSdk", "mediation config init success");

                    }

                    @Override
                    public void onFailed(int code){
                        // On failure both view models stay null, so later ad requests do nothing.
                        MLog.d("MiMoNewSdk", "mediation config init failed"+code);

                    }
                });
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            Log.d("MMAD","获取权限："+grantResult);
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Init continues for request 1024 whether or not the permissions were granted.
        if (requestCode == 1024) {
            Log.d("MMAD","权限获取成功！");
            mMainActivity.InitGameSDK();
            mMainActivity.InitADSDK();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the newest intent.
        setIntent(intent);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before the activity's own teardown.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) // 15
        {
            // Only the critical running level is passed on as low memory; other trim levels are
            // ignored.
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here. All others follow normal dispatch into
        // onKeyDown and onKeyUp, which inject them too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back opens the Xiaomi exit flow, and the key-up is still passed to the player
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {

                @Override
                public void onExit(int errorCode) {
                    Log.e("errorCode===", "" + errorCode);
                    // Only code 10001 kills the process; any other code is just logged.
                    if (errorCode == 10001) {

                        Process.killProcess(Process.myPid());
                    }
                }
            });
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /* API12 */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public static void OnRewardVideoAdStatic(String tagId)
    {
        mMainActivity.OnRewardVideoAd(tagId);
    }
    public void OnRewardVideoAd(String tagId){
        // Does nothing until InitADSDK has succeeded and made the view model.
        if (mViewModel == null) {
            return;
        }
        // PlayVideo shows whichever ad is preloaded, so tagId has no effect here.
        mViewModel.PlayVideo();
    }

    public static void OnInsertScreenStatic()
    {
        // Does nothing until InitADSDK has succeeded and made the view model. AndroidBridge limits
        // how often it is called.
        if (mMainActivity.miInterstitialViewModel == null) {
            return;
        }
        // false as the first flag picks the first loader; the second argument is not read.
        mMainActivity.miInterstitialViewModel.requestAd(false, false);
    }

    public static void backToCSharp() {
        String messageType = "onRewardVideo";
        String message = "1";
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.putOpt(messageType, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the JSON text {"onRewardVideo":"1"} to OnVideoJavaBack on the named Unity object;
        // Unity messages carry a string, so the object is serialized.
        UnityPlayer.UnitySendMessage("ProjectContext(Clone)/AdsManager", "OnVideoJavaBack", jsonData.toString());
    }

}
