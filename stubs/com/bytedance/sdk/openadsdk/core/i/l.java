// Stand-in for the ad SDK's page-progress listener, which the caller of d hands in.
package com.bytedance.sdk.openadsdk.core.i;

import android.webkit.WebView;

public interface l {
    void a(WebView webView, int progress);
}
