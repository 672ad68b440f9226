/*
 * Checks the shake torch under Robolectric. The tests feed accelerometer events with chosen force
 * and timestamp and read back the camera's flash mode, the activity's private mCamera field, and
 * the static flags on Service_page. Setup adds a camera flash and an accelerometer so the activity
 * can find them. It also resets the shared statics, because they would otherwise leak from one
 * test into the next. Other tests cover the missing-flash message, the back press that restarts
 * the clap service, and the settings screen whose sensitivity changes how strong a shake must be.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.SplashScreen;
import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.FlashLightService;
import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.Service_page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainAccelerometerTest {

    private Application app;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void flashAndAccelerometer() {
        app = RuntimeEnvironment.getApplication();
        // Without this feature the activity takes the no-flash path, which the third test switches
        // on by setting the same feature to false.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is registered with the shadow manager so the activity's listener can be
        // reached by sendSensorEventToListeners.
        shadowOf(sensorManager).addSensor(accelerometer);
        // These statics record the clap service's state across activities. They are zeroed so the
        // first shake's effect on them can be asserted.
        Service_page.clap_service_running = 0;
        Service_page.flash_id = 0;
        SplashScreen.interstitial = null;
    }

    @Test
    public void shakesFarEnoughApartToggleTheTorchAndWeakOnesDoNothing() {
        Robolectric.buildActivity(MainAccelerometer.class).setup();

        // The first strong shake at time 0 turns the torch on and sets both flags to 1. It also
        // stops FlashLightService, as the stopped-service check below shows.
        shake(20, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(1, Service_page.clap_service_running);
        assertEquals(1, Service_page.flash_id);
        assertEquals(FlashLightService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Timestamps are in nanoseconds. A strong shake after 0.5 s and a weak one (force 5) at 2
        // s are both expected to leave the torch on. Only the strong shake at 3 s turns it off.
        shake(20, 500000000L);
        shake(5, 2000000000L);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        shake(20, 3000000000L);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
    }

    @Test
    public void theTorchRunsOnTheCameraItHoldsAndOnAFreshOneAfterAPause() throws Exception {
        ActivityController<MainAccelerometer> controller = Robolectric.buildActivity(MainAccelerometer.class).setup();
        Camera held = heldCamera(controller.get());
        shake(20, 0);
        // Torch on is expected to show as a preview running on the camera the activity already
        // holds.
        assertTrue(shadowOf(held).isPreviewing());
        shake(20, 2000000000L);
        assertFalse(shadowOf(held).isPreviewing());

        // The third shake, at 4 s, turns the torch back on, and then the pause must release the
        // held camera.
        shake(20, 4000000000L);
        controller.pause();
        assertTrue(shadowOf(held).isReleased());
        controller.resume();
        // After resume a shake at time 0 is expected to act again. It runs on a camera read from
        // mCamera afresh, which must not be released and must be previewing.
        shake(20, 0);
        Camera reopened = heldCamera(controller.get());
        assertFalse(shadowOf(reopened).isReleased());
        assertTrue(shadowOf(reopened).isPreviewing());
    }

    @Test
    public void withoutAFlashTheNoFlashTextShows() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainAccelerometer activity = Robolectric.buildActivity(MainAccelerometer.class).setup().get();
        TextView noFlash = activity.findViewById(R.id.no_flash);
        assertEquals(View.VISIBLE, noFlash.getVisibility());
        // The no-flash text shows error_flash_unavailable1, and the shake animation is hidden.
        assertEquals(app.getString(R.string.error_flash_unavailable1), noFlash.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shake_gif).getVisibility());
    }

    @Test
    public void backRestartsTheClapServiceWhenItShouldRun() {
        // With this flag at 1, back is expected to start FlashLightService, post notification
        // 1001, and finish.
        Service_page.clap_service_running = 1;
        MainAccelerometer activity = Robolectric.buildActivity(MainAccelerometer.class).setup().get();
        activity.onBackPressed();
        assertEquals(FlashLightService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1001));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsButtonOpensShakeSettingsWhoseSensitivityChangesWhatIsAShake() {
        // No interstitial, and the ad check fails: once the timer ran out no ad was shown.
        SplashScreen.timeCompleted = true;
        SplashScreen.adCount = 0;
        MainAccelerometer activity = Robolectric.buildActivity(MainAccelerometer.class).setup().get();
        // At default sensitivity a force-8 shake must not turn the torch on. This is the baseline
        // the settings change is compared against.
        shake(8, 0);
        assertEquals(false, Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode()));

        View setting = activity.findViewById(R.id.setting);
        // The press is sent as a down then up touch, as a finger would, not through performClick.
        setting.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        setting.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Shake_settings.class.getName(), opened.getComponent().getClassName());
        // Exactly one activity is started: a second getNextStartedActivity returns null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The static flag is restored so it does not reach other tests.
        SplashScreen.timeCompleted = false;

        // Shake_settings is built with the intent MainAccelerometer sent, as it would be on a
        // device.
        Shake_settings settings = Robolectric.buildActivity(Shake_settings.class, opened).setup().get();
        ((SeekBar) settings.findViewById(R.id.sensitivity)).setProgress(20);
        settings.findViewById(R.id.back).performClick();
        // The back button is expected to relaunch MainAccelerometer with an intent and finish the
        // settings screen. That intent is used below to build the new main screen.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainAccelerometer.class.getName(), back.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        Robolectric.buildActivity(MainAccelerometer.class, back).setup();
        // After sensitivity is set to 20, the same force-8 shake that did nothing earlier now
        // turns the torch on.
        shake(8, 0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
    }

    /** An acceleration of force beyond gravity, straight up. */
    private void shake(float force, long timestamp) {
        // The z value is gravity plus force, so force is the extra acceleration along z. For
        // example, force 20 gives about 29.8 m/s².
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(new float[]{0, 0, SensorManager.GRAVITY_EARTH + force})
                .setTimestamp(timestamp)
                .build());
    }

    private Camera heldCamera(MainAccelerometer activity) throws Exception {
        // Reflection is needed because mCamera is private. It is read again after a pause because
        // the activity is expected to hold a different camera then.
        Field field = MainAccelerometer.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    private String flashMode() {
        // The mode is read from whatever camera Camera.open() returns under the test runner, not
        // from the activity's own field.
        return Camera.open().getParameters().getFlashMode();
    }
}
