/*
 * Checks that Exit_activity reports RESULT_CANCELED when it closes through its own back button and
 * RESULT_OK when it closes through system back.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Exit_activityTest {

    @Test
    public void itsBackButtonCancelsAndSystemBackIsOk() {
        Exit_activity activity = Robolectric.buildActivity(Exit_activity.class).setup().get();
        activity.findViewById(R.id.back_button).performClick();
        // Runs any work the click posted within the next second before the activity's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // A fresh instance is used so the first activity's result code cannot carry over.
        Exit_activity other = Robolectric.buildActivity(Exit_activity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
    }
}
