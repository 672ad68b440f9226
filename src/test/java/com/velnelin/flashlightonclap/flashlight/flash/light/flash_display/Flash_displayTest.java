package com.velnelin.flashlightonclap.flashlight.flash.light.flash_display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Flash_displayTest {

    @Test
    public void lcdOnLightsTheScreenLcdOffHandsItBackAndBackCloses() {
        SplashScreen.interstitial = null;
        Flash_display activity = Robolectric.buildActivity(Flash_display.class).setup().get();
        View on = activity.findViewById(R.id.imageFrontLCDOn);
        View off = activity.findViewById(R.id.imageFrontLCDOff);

        on.performClick();
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(View.INVISIBLE, on.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.torchLayout).getBackground()).getColor());

        off.performClick();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.INVISIBLE, off.getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
