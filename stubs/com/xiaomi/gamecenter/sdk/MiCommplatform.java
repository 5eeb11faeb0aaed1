// Stand-in for the store's game-account SDK: no account server; login and exit ask the player
// with a plain dialog, and every answer reaches the caller on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        int code = appInfo.isComplete() ? 0 : -1;
        Log.i(TAG, "Init " + context.getPackageName() + " code " + code);
        MAIN.post(() -> {
            listener.finishInitProcess(Collections.singletonList(code == 0 ? "init ok" : "app id or key missing"), code);
            listener.onMiSplashEnd();
        });
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    /**
     * Asks through a plain dialog and makes up random ids, where the store's SDK logs in with the
     * player's account through its own screens and server.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin: asking the player");
        new AlertDialog.Builder(activity)
                .setMessage("Log in to your game account?")
                .setCancelable(false)
                .setPositiveButton("Log in", (dialog, which) -> {
                    String uid = UUID.randomUUID().toString();
                    Log.i(TAG, "login 0 uid " + uid);
                    listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    Log.i(TAG, "login -12");
                    listener.finishLoginProcess(-12, null);
                })
                .show();
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit: asking the player");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(10001))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(10000))
                .show();
    }
}
