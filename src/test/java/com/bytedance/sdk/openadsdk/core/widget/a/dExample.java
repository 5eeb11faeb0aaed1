/*
 * Runs the WebChromeClient d by hand and prints what it does. Two console messages, one with a
 * bytedance scheme and one plain, each report whether d consumed them. A progress of 100 then
 * reaches the listener lambda handed to d's constructor.
 */
package com.bytedance.sdk.openadsdk.core.widget.a;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.ai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * d is a library class: this does the WebView's part, handing it console messages and progress.
 * Run: mvn -B test -Dtest=dExample
 */
@RunWith(RobolectricTestRunner.class)
public class dExample {
    @Test
    public void webViewPart() {
        // Sends Log output to the console, including the line the m stub writes for each bytedance
        // message it receives.
        ShadowLog.stream = System.out;
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        d client = new d(new ai(), (view, progress) -> System.out.println("listener heard progress " + progress));
        for (String text : new String[] {"bytedance://open?id=1", "page says hello"}) {
            boolean consumed = client.onConsoleMessage(new ConsoleMessage(text, "page.html", 1, ConsoleMessage.MessageLevel.LOG));
            System.out.println("console message '" + text + "' consumed: " + consumed);
        }
        webView.setWebChromeClient(client);
        client.onProgressChanged(webView, 100);
    }
}
