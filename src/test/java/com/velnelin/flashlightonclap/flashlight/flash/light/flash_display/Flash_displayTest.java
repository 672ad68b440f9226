/*
 * Checks the screen-light activity. Its on and off icons swap visibility, set window brightness to
 * full or back to the system value, and paint the torch layout white. The back button finishes the
 * activity. A second test reads the private camera field by reflection: stopping the activity must
 * release that camera, and restarting it must leave a camera in the field that is not released.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class Flash_displayTest {

    @Test
    public void lcdOnLightsTheScreenLcdOffHandsItBackAndBackCloses() {
        // This static is cleared so the activity sees no interstitial when the test runs.
        SplashScreen.interstitial = null;
        Flash_display activity = Robolectric.buildActivity(Flash_display.class).setup().get();
        View on = activity.findViewById(R.id.imageFrontLCDOn);
        View off = activity.findViewById(R.id.imageFrontLCDOff);

        on.performClick();
        // A brightness of 1f is full brightness for this window.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(View.INVISIBLE, on.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.torchLayout).getBackground()).getColor());

        off.performClick();
        // -1f is the window's "no override" value, so brightness follows the system setting again.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.INVISIBLE, off.getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCameraIsGivenUpWhileTheScreenLightIsStoppedAndTakenBackAfter() throws Exception {
        ActivityController<Flash_display> controller = Robolectric.buildActivity(Flash_display.class).setup();
        // The camera is read before stopping because the field is expected to hold a different
        // object after restart.
        Camera opened = camera(controller.get());
        controller.pause().stop();
        assertTrue(shadowOf(opened).isReleased());
        controller.restart().start().resume();
        // The field is read again here, so this checks the camera held after resume, not the one
        // released earlier.
        assertFalse(shadowOf(camera(controller.get())).isReleased());
    }

    private Camera camera(Flash_display activity) throws Exception {
        // Reflection is needed because camera is a private field of Flash_display.
        Field field = Flash_display.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }
}
