package com.bytedance.sdk.openadsdk.core.widget.a;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.ai;
import com.bytedance.sdk.openadsdk.core.i.l;
import com.bytedance.sdk.openadsdk.core.y.m;

/**
 * WebChromeClient
 */
public class d extends WebChromeClient {
    /**
     * The tag names the base class rather than this subclass.
     */
    public static final String TAG = "WebChromeClient";
    public final ai mCore;
    public l mProgressListener;

    public d(final ai mCore, l mProgressListener) {
        this.mCore = mCore;
        this.mProgressListener = mProgressListener;
    }

    /**
     * Returns true only for a URI with a bytedance scheme, in any letter case, which goes to m.a.
     * Any exception, including from a URI with no scheme or from m.a itself, gives false.
     */
    private boolean handleUrl(final String str) {
        try {
            final Uri parse = Uri.parse(str);
            if ("bytedance".equals(parse.getScheme().toLowerCase())) {
                m.a(parse, this.mCore);
                return true;
            }
        } catch (Exception ex) {}
        return false;
    }

    @Override
    public void onConsoleMessage(final String s, final int n, final String s2) {
        // This older overload still forwards every message to super, even one that handleUrl took.
        if (!TextUtils.isEmpty(s)) {
            this.handleUrl(s);
        }
        super.onConsoleMessage(s, n, s2);
    }
    
    public void onProgressChanged(final WebView webView, final int n) {
        super.onProgressChanged(webView, n);
        // The listener is optional and may be null. It hears the progress only after super has
        // run.
        if (this.mProgressListener != null) {
            this.mProgressListener.a(webView, n);
        }
    }
    
    public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }
    
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // A bytedance message is consumed here and never reaches super. Any other message falls
        // through to the default handling.
        if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message()) && this.handleUrl(consoleMessage.message())) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
