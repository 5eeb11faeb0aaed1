/*
 * Plays one session end to end under Robolectric. The activity is built and set up, then calls
 * stand in for the game's scripts on AndroidBridge and for the system and player answering.
 * Consent leads to a permission request, and its granted result leads to the login dialog. Next
 * come one rewarded video and eleven interstitial calls, and finally back then Exit, which ends
 * the process. Each step idles the main looper because the SDK stubs answer through posted
 * callbacks.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: Android (Robolectric) launches the activity from the manifest, then this plays the
 * game's C# scripts calling AndroidBridge, and the system and the player answering prompts.
 * Run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads and taps a button on the newest dialog, then idles so the click's posted results run
     * before the next step.
     */
    private static void player(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("player sees '" + shadowOf(dialog).getMessage() + "' and taps " + dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        XiaomiUnityPlayerActivity activity = Robolectric.buildActivity(XiaomiUnityPlayerActivity.class).setup().get();
        AndroidBridge game = AndroidBridge.getInstance();
        System.out.println("getChannel: " + game.getChannel());

        game.sendAgreed();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("system asks " + request.requestCode + " " + Arrays.toString(request.requestedPermissions) + ": granted");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
        player(AlertDialog.BUTTON_POSITIVE);

        game.showRewardedVideo(XiaomiConstants.REWARD_VIDEO_ID);
        idle();
        // Eleven calls, because the interstitial is expected on the eleventh, as
        // XiaomiUnityPlayerActivityTest checks.
        for (int call = 1; call <= 11; call++) {
            System.out.println("OnInsertScreen call " + call);
            game.OnInsertScreen();
            idle();
        }

        // Both halves of a back press are sent; the exit dialog that follows is answered with
        // Exit.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        player(AlertDialog.BUTTON_POSITIVE);
        System.out.println("process ended: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
