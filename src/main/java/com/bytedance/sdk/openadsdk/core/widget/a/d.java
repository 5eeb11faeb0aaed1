/*
 * Turns console messages from page scripts into commands. Any console message whose text parses as
 * a URI with the bytedance scheme, in any letter case, is passed with mCore to m.a. Other messages
 * get the default handling. Progress updates go through the default handling first and are then
 * forwarded to mProgressListener, if one is set.
 */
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
    public static final String TAG = "WebChromeClient";
    public final ai mCore;
    public l mProgressListener;

    public d(final ai mCore, l mProgressListener) {
        this.mCore = mCore;
        this.mProgressListener = mProgressListener;
    }

    /**
     * Returns true only when the text was taken as a command, and both console callbacks decide on
     * that result.
     */
    private boolean handleUrl(final String url) {
        try {
            final Uri uri = Uri.parse(url);
            // Text without a scheme, such as a plain log line, gives a null scheme, so toLowerCase
            // throws. The empty catch then turns that into false, and so does any error thrown
            // inside m.a.
            if ("bytedance".equals(uri.getScheme().toLowerCase())) {
                m.a(uri, this.mCore);
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    @Override
    public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
        if (!TextUtils.isEmpty(message)) {
            this.handleUrl(message);
        }
        // Unlike the ConsoleMessage overload, this one always reaches super, even when handleUrl
        // matched.
        super.onConsoleMessage(message, lineNumber, sourceID);
    }
    
    @Override
    public void onProgressChanged(final WebView webView, final int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // The listener field is public and may be null or replaced later, so it is checked on
        // every update.
        if (this.mProgressListener != null) {
            this.mProgressListener.a(webView, newProgress);
        }
    }
    
    @Override
    public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }
    
    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Returning true reports the message as handled by this client. Null, empty or
        // non-matching messages fall through to the default.
        if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message()) && this.handleUrl(consoleMessage.message())) {
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
