/*
 * Builds the home screen and drives each control in turn. It checks the permission request made at
 * creation, the toggle starting and then stopping FlashLightService while setting the shared flag,
 * the two buttons opening their screens, and back opening the exit screen without closing home.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ToggleButton;

import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.FlashLightService;
import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.Service_page;
import com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds.ExitAddsActivity;
import com.velnelin.flashlightonclap.flashlight.flash.light.flash_display.Flash_display;
import com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake.MainAccelerometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartActivityMainTest {

    @Test
    public void eachControlOpensItsScreenOrSwitchesTheClapService() {
        // The flag is static and onResume reads it, so it is reset first to make the toggle start
        // unchecked whatever an earlier test left.
        Service_page.clap_service_running = 0;
        StartActivity_main home = Robolectric.buildActivity(StartActivity_main.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Robolectric grants no permissions by default, so onCreate asks for both.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadow.getLastRequestedPermission().requestedPermissions);

        ToggleButton clap = home.findViewById(R.id.clap_toggle);
        assertEquals("Flash on clap: OFF", clap.getText().toString());
        // A click flips the toggle to checked before its listener runs, so the first click starts
        // the service and the second stops it.
        clap.performClick();
        assertEquals(FlashLightService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(1, Service_page.clap_service_running);
        assertEquals("Flash on clap: ON", clap.getText().toString());
        clap.performClick();
        assertEquals(FlashLightService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(0, Service_page.clap_service_running);
        assertEquals("Flash on clap: OFF", clap.getText().toString());

        // Each getNextStartedActivity call takes the next started intent, so each button's intent
        // is checked on its own.
        home.findViewById(R.id.open_shake).performClick();
        assertEquals(MainAccelerometer.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.open_screen_light).performClick();
        assertEquals(Flash_display.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        assertEquals(ExitAddsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The overridden back does not call super, so home stays open.
        assertFalse(home.isFinishing());
    }
}
