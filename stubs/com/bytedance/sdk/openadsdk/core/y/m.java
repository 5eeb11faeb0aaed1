// Stand-in for the ad SDK's handler of bytedance: messages from a page: it logs each one.
package com.bytedance.sdk.openadsdk.core.y;

import android.net.Uri;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.ai;

public class m {
    public static void a(Uri uri, ai core) {
        Log.i("m", "bytedance message " + uri + " for " + core);
    }
}
