/*
 * Checks that HomeWatcher sends the "homekey" and "recentapps" reasons to their own callbacks and
 * ignores other reasons, counting the calls in two fields.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    /**
     * JUnit makes a new instance for each test, so both counts start at 0.
     */
    private int home;
    private int recents;

    @Test
    public void homeAndRecentsKeysReachTheirCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        HomeWatcher watcher = new HomeWatcher(context);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                home++;
            }

            @Override
            public void onRecentAppPressed() {
                recents++;
            }
        });
        watcher.startWatch();

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Idling the main looper delivers the broadcasts, and the receiver runs on that thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home);
        assertEquals(0, recents);

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // globalactions matches neither reason, so the counts after it show recentapps as the only
        // new call.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home);
        assertEquals(1, recents);
    }
}
