/*
 * Checks that starting the application inits the game SDK. After the main looper runs the posted
 * MiCommplatform callbacks, init has logged success with code 0 and the splash flag is set.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XiaomiMyApplicationTest {
    @Test
    public void startInitsGameSdkAndEndsSplash() {
        // Cleared first, so a true value afterwards comes from the posted onMiSplashEnd run by the
        // idle.
        XiaomiMyApplication.miSplashEnd = false;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Init success", ShadowLog.getLogsForTag("xiaomi game sdk").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").get(0).msg.endsWith("code 0"));
        assertTrue(XiaomiMyApplication.miSplashEnd);
    }
}
