/*
 * Checks the WebChromeClient d. Console messages with a bytedance scheme, in any letter case, are
 * consumed and passed on; the m stub records them under log tag m. Other text is left alone.
 * Progress changes reach the listener only when one was given. The helpers build a LOG-level
 * message and read back the URIs the stub logged.
 */
package com.bytedance.sdk.openadsdk.core.widget.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.ai;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class dTest {
    private final ai core = new ai();

    private static ConsoleMessage message(String text) {
        return new ConsoleMessage(text, "page.html", 1, ConsoleMessage.MessageLevel.LOG);
    }

    private static List<String> handled() {
        List<String> uris = new ArrayList<>();
        ShadowLog.getLogsForTag("m").forEach(item -> uris.add(item.msg.split(" ")[2]));
        return uris;
    }

    @Test
    public void bytedanceMessagesInAnyCaseAreConsumed() {
        d client = new d(core, null);
        assertTrue(client.onConsoleMessage(message("bytedance://open?id=1")));
        assertTrue(client.onConsoleMessage(message("ByteDance://open?id=2")));
        assertFalse(client.onConsoleMessage(message("https://example.com")));
        assertFalse(client.onConsoleMessage(message("no scheme here")));
        client.onConsoleMessage("BYTEDANCE://legacy", 1, "page.html");
        client.onConsoleMessage("plain text", 1, "page.html");
        assertEquals(List.of("bytedance://open?id=1", "ByteDance://open?id=2", "BYTEDANCE://legacy"), handled());
        // The stub appends the ai instance's toString, so a match shows that d passes on the core
        // given to its constructor.
        assertTrue(ShadowLog.getLogsForTag("m").get(0).msg.endsWith(core.toString()));
    }

    @Test
    public void progressReachesListenerWhenThereIsOne() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        List<Integer> heard = new ArrayList<>();
        new d(core, (view, progress) -> heard.add(view == webView ? progress : -1)).onProgressChanged(webView, 42);
        // A null listener must be skipped without error. The listener maps any other view to -1,
        // so hearing exactly 42 shows the right view and value arrived.
        new d(core, null).onProgressChanged(webView, 80);
        assertEquals(List.of(42), heard);
    }
}
