/*
 * Toggles the camera torch on loud sounds while running as a foreground service. Every start posts
 * the notification, and the first start with the microphone permission opens the camera and
 * launches a listener thread. That thread reads 8 kHz 16-bit mono audio, takes the peak of each
 * buffer and posts toggleTorch to the main thread for each clap. The camera and isTorchOn are
 * touched only on the main thread; the volatile listening flag is the one value shared with the
 * listener thread.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.clap_service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.StartActivity_main;

import java.io.IOException;

/**
 * Foreground service that listens to the microphone and toggles the camera torch on each clap.
 * Without the microphone permission or a camera it stays running and does nothing.
 */
public class FlashLightService extends Service {

    // Notification 1001 on this channel, the id that MainAccelerometer.sendNotificationoff cancels.
    public static final int NOTIFICATION_ID = 1001;
    static final String CHANNEL_ID = "exampleServiceChannel";
    /** A clap is a buffer whose peak amplitude (of 32767) passes this. */
    static final int CLAP_THRESHOLD = 20000;
    /** At most one clap per this many milliseconds, so one clap is one toggle. */
    static final long CLAP_INTERVAL = 500;
    private static final int SAMPLE_RATE = 8000;

    /**
     * Package-private so tests can reach it. It stays null without the microphone permission, when
     * Camera.open throws, or when Camera.open returns null on a device with no back-facing camera.
     */
    Camera camera;
    private boolean isTorchOn = false;
    private volatile boolean listening;
    /**
     * Set once per instance, so a repeated start does not open the camera again or start a second
     * reader.
     */
    private Thread listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs before the permission check, so the service reaches the foreground even when
        // it will listen to nothing.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (listener == null && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // If the camera is in use or cannot be opened, Camera.open throws. The service
                // then keeps running with camera null and no listener.
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (camera != null) {
                listening = true;
                listener = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listen();
                    }
                });
                listener.start();
            }
        }
        return START_STICKY;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, "Example Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        Intent resultIntent = new Intent(this, StartActivity_main.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.drawable.ic_power_off1)
                .setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Flash On Clap Service is Turned On")
                .build();
    }

    /** Runs on the listener thread until onDestroy; each clap toggles the torch on the main thread. */
    private void listen() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // getMinBufferSize counts bytes and each 16-bit sample takes two bytes, so a 640-byte
        // minimum gives a buffer of 320 samples.
        short[] buffer = new short[bufferSize / 2];
        // Starting one interval in the past lets the first clap count even at uptime 0: 0 - (-500)
        // = 500, which meets the interval.
        long lastClap = -CLAP_INTERVAL;
        recorder.startRecording();
        while (listening) {
            // read blocks until data arrives. A negative error code makes the loop below run zero
            // times, which leaves peak at 0 and records no clap.
            int read = recorder.read(buffer, 0, buffer.length);
            int peak = 0;
            for (int i = 0; i < read; i++) {
                // The short is widened to int before Math.abs, so -32768 becomes 32768 rather than
                // overflowing.
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            long now = SystemClock.uptimeMillis();
            // With claps at uptime 1000 and 1300, the second gives 1300 - 1000 = 300, which is
            // below 500, so it is ignored. A clap at 1500 would toggle again.
            if (peak > CLAP_THRESHOLD && now - lastClap >= CLAP_INTERVAL) {
                lastClap = now;
                // Posting keeps camera calls and isTorchOn on the main thread, the same thread
                // that runs onDestroy.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleTorch();
                    }
                });
            }
        }
        recorder.stop();
        recorder.release();
    }

    /** Torch on is FLASH_MODE_TORCH with a running preview; off is FLASH_MODE_OFF without one. */
    private void toggleTorch() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(isTorchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            if (isTorchOn) {
                camera.stopPreview();
            } else {
                try {
                    // startPreview needs a preview target, and an off-screen SurfaceTexture serves
                    // as one so that no view is needed.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException ex) {
                    // Ignore
                }
                camera.startPreview();
            }
            // The state flips only after every camera call succeeds, so a RuntimeException leaves
            // the recorded state as it was.
            isTorchOn = !isTorchOn;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the loop after its current read. join then waits until the
        // recorder is released and the thread's last post is made, so the removal below clears
        // every pending toggle.
        listening = false;
        if (listener != null) {
            try {
                listener.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            if (isTorchOn) {
                // A lit torch is switched off through the same path before the camera is released.
                toggleTorch();
            }
            camera.release();
            camera = null;
        }
    }
}
