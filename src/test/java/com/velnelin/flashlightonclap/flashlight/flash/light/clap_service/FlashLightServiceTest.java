/*
 * Runs FlashLightService against a fake microphone in which every sample equals level, and checks
 * the torch after each change. A level of 3000 leaves the torch off, 30000 turns it on, -3000
 * leaves it on, and -30000, one interval later, turns it off. A second test starts the service
 * without the microphone permission and expects a foreground notification and no camera.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.clap_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlashLightServiceTest {

    /**
     * This is volatile because the listener thread reads it through the fake source while the test
     * thread writes it.
     */
    private volatile short level;

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void clapsToggleTheTorchInTheForegroundAndStoppingReleasesTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                        // Filling the whole buffer makes the peak of each read equal |level|.
                        Arrays.fill(data, offset, offset + size, level);
                        return size;
                    }
                };
            }
        });
        ServiceController<FlashLightService> controller =
                Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
        FlashLightService service = controller.get();
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        Camera camera = service.camera;

        level = 3000;
        listen(Duration.ZERO);
        // A peak of 3000 is below the 20000 threshold, so nothing toggles.
        assertEquals(false, Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));

        level = 30000;
        listen(Duration.ZERO);
        // The first clap, with a peak of 30000, turns the torch on with a running preview.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());

        level = -3000;
        // The clock moves on by exactly one interval here, so the next loud level falls outside
        // the 500 ms window of the first clap.
        listen(Duration.ofMillis(FlashLightService.CLAP_INTERVAL));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        level = -30000;
        listen(Duration.ZERO);
        // |-30000| = 30000 passes the threshold and 500 ms have passed since the last clap, so the
        // torch turns off.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void withoutTheMicrophonePermissionItStaysInTheForegroundAndListensToNothing() {
        FlashLightService service = Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1).get();
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertNull(service.camera);
    }

    /** Lets the listener thread read the current level, then runs what it posted, after advancing the clock. */
    private void listen(Duration advance) throws InterruptedException {
        // The clock advances between the two sleeps, so reads during the second sleep see the new
        // uptime.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(advance);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
