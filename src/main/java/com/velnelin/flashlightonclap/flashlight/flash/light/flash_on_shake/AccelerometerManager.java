/*
 * Keeps one static accelerometer subscription and forwards every reading to the
 * AccelerometerListener, also calling onShake when the reading counts as a shake. isSupported must
 * run before startListening, because it stores the application context that startListening uses.
 * startListening reads the threshold from Shake_settings only once, so a new sensitivity applies
 * from the next start.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds an AccelerometerListener from the accelerometer. A shake is a reading whose acceleration
 * beyond gravity passes the threshold set in Shake_settings, at most one per SHAKE_INTERVAL.
 */
public class AccelerometerManager {

    /** Nanoseconds, as sensor timestamps are: one shake is one toggle. */
    private static final long SHAKE_INTERVAL = 1000000000L;

    private static Context context;
    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static boolean running = false;
    private static float threshold;
    private static long lastShake;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // At rest, (0, 0, 9.81) gives a force of about 0. A reading of (0, 0, 30) gives 30 -
            // 9.81 = 20.19, past the default threshold of 15. A free-fall reading of (0, 0, 0)
            // gives 9.81 because of the absolute value.
            float force = Math.abs((float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
            listener.onAccelerationChanged(x, y, z);
            // Readings at 2.0e9 and 2.5e9 ns are 0.5 s apart, below the 1e9 ns interval, so only
            // the first one is a shake.
            if (force > threshold && event.timestamp - lastShake >= SHAKE_INTERVAL) {
                lastShake = event.timestamp;
                listener.onShake(force);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /** Also keeps the context that startListening uses. */
    public static boolean isSupported(Context context) {
        AccelerometerManager.context = context.getApplicationContext();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean isListening() {
        return running;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listener = accelerometerListener;
        threshold = Shake_settings.getThreshold(context);
        // Any timestamp of 0 or more is then at least one interval after lastShake, so the first
        // shake after a start always counts.
        lastShake = -SHAKE_INTERVAL;
        // running holds what registerListener returns, which is false when registration fails, for
        // example when there is no accelerometer.
        running = sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        running = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }
}
