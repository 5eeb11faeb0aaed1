/*
 * Drives XiaomiUnityPlayerActivity and the AndroidBridge singleton under Robolectric. Results are
 * checked through what the stubs log, the prefs file androidFild, and the dialogs and permission
 * requests Robolectric records. Each test starts a fresh activity with the interstitial counter
 * zeroed. Flows that wait on SDK answers idle the main looper, since the stubs post their
 * callbacks there. startSdks grants both permissions and accepts the login dialog, which reaches
 * the state where ads load.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class XiaomiUnityPlayerActivityTest {
    /**
     * The two permissions the activity is expected to request with code 1024, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private final AndroidBridge bridge = AndroidBridge.getInstance();
    private ActivityController<XiaomiUnityPlayerActivity> controller;
    private XiaomiUnityPlayerActivity activity;

    @Before
    public void launch() {
        // clickedTimes is static and outlives each test, so it is zeroed before the activity
        // starts or the eleventh-call count would drift.
        AndroidBridge.clickedTimes = 0;
        // setup runs create, start, postCreate, resume and visible, so each test begins with a
        // resumed, visible activity.
        controller = Robolectric.buildActivity(XiaomiUnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Substring match against any message logged under the tag.
     */
    private static boolean logged(String tag, String text) {
        return logs(tag).stream().anyMatch(msg -> msg.contains(text));
    }

    /**
     * Asserts the newest dialog is showing, taps the button, then idles so the listener's posted
     * follow-up runs.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The activity is expected to keep consent and the asked-once flag here, under the keys
     * isAgree and IsrequestPermission.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("androidFild", Context.MODE_PRIVATE);
    }

    /** Starts the SDKs with every permission granted and logs the player in. */
    private void startSdks() {
        // With both permissions already granted, no request is expected and the SDKs start at
        // once. The idle lets the posted init answers arrive before the login dialog is accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        bridge.requestPermission();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Reads a private field declared on the activity class by reflection.
     */
    private Object field(String name) throws Exception {
        Field field = XiaomiUnityPlayerActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * getDeclaredField looks only at the view model's own class, so the listener must be declared
     * there, not inherited.
     */
    private static Object listener(Object viewModel, String name) throws Exception {
        Field field = viewModel.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(viewModel);
    }

    @Test
    public void launchShowsFocusedUnityPlayerAndReadsChannel() throws PackageManager.NameNotFoundException {
        assertTrue(activity.getApplication() instanceof XiaomiMyApplication);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity view is expected as the first child of the content frame and to hold focus.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        assertEquals("xiaomi", bridge.getChannel());
    }

    @Test
    public void playerUpkeepReachesUnity() {
        // pause().resume() adds pause and resume after the resume that setup already sent, giving
        // the first three expected entries.
        controller.pause().resume();
        activity.onLowMemory();
        activity.onTrimMemory(10);
        // Three memory calls but only two lowMemory entries are expected, so one of the trim
        // levels 10 and 15 must not be passed on.
        activity.onTrimMemory(15);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // This KeyEvent constructor makes an ACTION_MULTIPLE event carrying the characters "ab".
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        controller.destroy();
        List<String> unity = logs("UnityPlayer");
        // Splitting on a space or a brace keeps the first word: "windowFocusChanged true" gives
        // windowFocusChanged, and "destroy" stays destroy.
        List<String> told = unity.stream().map(msg -> msg.split("[ {]")[0]).collect(Collectors.toList());
        assertEquals(List.of("resume", "pause", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged", "injectEvent", "injectEvent", "injectEvent", "injectEvent", "destroy"), told);
        // Entries 7 to 10 are the four injectEvent lines, in the order the events were sent.
        assertTrue(unity.get(7).contains("keyCode=" + KeyEvent.KEYCODE_A));
        assertTrue(unity.get(8).contains("ACTION_MULTIPLE"));
        assertTrue(unity.get(9).contains("ACTION_DOWN"));
        assertTrue(unity.get(10).contains("ACTION_HOVER_MOVE"));
    }

    @Test
    public void backOpensExitFlowAndOnlyExitEndsProcess() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Both halves of the back press must also reach Unity, giving two lines with the back key
        // code.
        assertEquals(2, logs("UnityPlayer").stream().filter(msg -> msg.contains("keyCode=" + KeyEvent.KEYCODE_BACK)).count());
        // Cancel answers 10000 to the exit listener, and the process must stay alive.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A lone key-up is enough to open the exit dialog again. Exit answers 10001, and the
        // process is then expected to be killed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sendAgreedStoresConsentTellsSdkAndAsksPermissions() {
        bridge.sendAgreed();
        assertEquals(1, prefs().getInt("isAgree", 0));
        assertTrue(logged("MiCommplatform", "onUserAgreed"));
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void firstRequestAsksOnceAndStartsSdksFromTheResult() {
        // isInit is reset so getInitStatus reflects this request. Logging is switched on
        // beforehand, so the false read afterwards shows the activity turned it off.
        UMConfigure.isInit = false;
        UMConfigure.setLogEnabled(true);
        bridge.requestPermission();
        idle();
        assertTrue(UMConfigure.getInitStatus());
        assertFalse(UMConfigure.isDebugLog());
        assertEquals(1, prefs().getInt("IsrequestPermission", 0));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        // The first request asks the system and waits: no login dialog and no ad SDK init until
        // the result comes back.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(logged("MiMoNewSdk", "init"));

        // Even with both permissions denied, the login dialog and the ad SDK init follow, so the
        // SDKs start whatever the result.
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(logged("MiMoNewSdk", "mediation config init success"));
    }

    @Test
    public void sdksStartAtOnceWhenAlreadyAskedOrAllGranted() {
        // With the asked-once flag already 1, no system request is made and the login dialog opens
        // at once.
        prefs().edit().putInt("IsrequestPermission", 1).commit();
        bridge.requestPermission();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Clearing prefs and dialogs makes the second case stand alone: with both permissions
        // granted, no request is made either.
        prefs().edit().clear().commit();
        ShadowAlertDialog.reset();
        startSdks();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // One ad SDK init success is expected per path, two in all.
        assertEquals(2, logs("MiMoNewSdk").stream().filter(msg -> msg.contains("init success")).count());
    }

    @Test
    public void loginKeepsProcessAndCancelEndsIt() {
        startSdks();
        // The stub logs "login 0" only when Log in is tapped; success must keep the process.
        assertTrue(logged("MiCommplatform", "login 0"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second InitGameSDK opens a fresh login dialog. Cancel sends -12, which is expected to
        // end the process.
        activity.InitGameSDK();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adSdkStartMakesViewModelsAndPreloadsRewardVideo() throws Exception {
        startSdks();
        assertNotNull(field("miInterstitialViewModel"));
        // After start, the reward view model already holds a preloaded ad.
        assertNotNull(((RewardVideoAdViewModel) field("mViewModel")).rewardVideoAd);
    }

    @Test
    public void rewardedVideoRewardsUnityAndLoadsAgain() throws Exception {
        bridge.showRewardedVideo("ignored"); // before the ad SDK has started: nothing to show
        startSdks();
        RewardVideoAdViewModel viewModel = (RewardVideoAdViewModel) field("mViewModel");
        bridge.showRewardedVideo("ignored");
        idle();
        // The stub's showAd logs the tag id and the activity, so a match shows the ad was shown on
        // this activity.
        assertTrue(logged("MMRewardVideoAd", "showAd REWARD_VIDEO_TAG_ID_PLACEHOLDER on " + activity));
        // The reward callback is expected to send {"onRewardVideo":"1"} to OnVideoJavaBack on
        // ProjectContext(Clone)/AdsManager.
        assertTrue(logged("UnityPlayer",
                "UnitySendMessage ProjectContext(Clone)/AdsManager . OnVideoJavaBack {\"onRewardVideo\":\"1\"}"));
        assertEquals(3, logs("MMAdRewardVideo").size()); // onCreate, preload, load after closing

        ((MMAdRewardVideo.RewardVideoAdListener) listener(viewModel, "mRewardVideoAdListener")).onRewardVideoAdLoaded(null);
        assertEquals(-100, viewModel.getAdError().getValue().errorCode);
        bridge.showRewardedVideo("ignored");
        idle();
        assertEquals(1, logs("MMRewardVideoAd").stream().filter(msg -> msg.startsWith("showAd")).count());
        assertNotNull(viewModel.rewardVideoAd);
    }

    @Test
    public void failedRewardLoadRetriesAfter500ms() throws Exception {
        startSdks();
        RewardVideoAdViewModel viewModel = (RewardVideoAdViewModel) field("mViewModel");
        // An empty string here is expected to end in the loader stub's error -1.
        viewModel.requestAd(false, "");
        idle();
        assertEquals(-1, viewModel.getAdError().getValue().errorCode);
        int loads = logs("MMAdRewardVideo").size();
        // Nothing loads within 499 ms; the 500th ms brings the retry. Its log entry sits at the
        // index just past the earlier count and uses the normal tag id again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(loads, logs("MMAdRewardVideo").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("load REWARD_VIDEO_TAG_ID_PLACEHOLDER", logs("MMAdRewardVideo").get(loads));
    }

    @Test
    public void everyEleventhCallShowsAnInterstitial() throws Exception {
        // Starting at 10, the next call would be the 11th, yet nothing may show before the SDKs
        // start.
        AndroidBridge.clickedTimes = 10;
        bridge.OnInsertScreen(); // an 11th call before the ad SDK has started shows nothing
        startSdks();
        // The log count stays 0 through call 10, becomes 1 on call 11 and stays 1 on call 12. So
        // the call made before startSdks still moved the counter on.
        for (int call = 1; call <= 12; call++) {
            bridge.OnInsertScreen();
            idle();
            assertEquals(call < 11 ? 0 : 1, logs("MMFullScreenInterstitialAd").size());
        }
        assertTrue(logged("MMFullScreenInterstitialAd", "on " + activity));

        FullScreenInterstitialViewModel viewModel = (FullScreenInterstitialViewModel) field("miInterstitialViewModel");
        ((MMAdFullScreenInterstitial.FullScreenInterstitialAdListener) listener(viewModel, "mFullScreenInterstitialAdListener"))
                .onFullScreenInterstitialAdLoaded(null);
        assertEquals(-100, viewModel.getAdError().getValue().errorCode);
    }
}
