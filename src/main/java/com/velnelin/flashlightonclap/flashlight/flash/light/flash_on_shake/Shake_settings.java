/*
 * Stores a shake sensitivity from 0 to 20 in private preferences and turns it into the threshold
 * that AccelerometerManager reads. The seek bar shows the saved value and writes each change back,
 * and getThreshold subtracts the value from 25. Back opens a new MainAccelerometer instead of
 * returning to an earlier one.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;

/**
 * Sets the shake sensitivity. A higher sensitivity is a lower threshold for AccelerometerManager:
 * 25 m/s² beyond gravity less the sensitivity (0 to 20).
 */
public class Shake_settings extends AppCompatActivity {

    private static final String PREFS = "shake_settings";
    private static final String KEY_SENSITIVITY = "sensitivity";
    private static final int MAX_SENSITIVITY = 20;
    private static final int DEFAULT_SENSITIVITY = 10;
    private static final float MAX_THRESHOLD = 25;

    /**
     * The default of 10 gives 15, the maximum of 20 gives 5, and 0 gives 25. The preferences are
     * read again on every call.
     */
    static float getThreshold(Context context) {
        return MAX_THRESHOLD - preferences(context).getInt(KEY_SENSITIVITY, DEFAULT_SENSITIVITY);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_settings);

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SeekBar sensitivityBar = findViewById(R.id.sensitivity);
        sensitivityBar.setMax(MAX_SENSITIVITY);
        // The saved value is restored before the listener is attached, so restoring it writes
        // nothing. setMax comes first so that the bar's range is already 0 to 20 when the value is
        // restored.
        sensitivityBar.setProgress(preferences(this).getInt(KEY_SENSITIVITY, DEFAULT_SENSITIVITY));
        sensitivityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step of a drag is written, whether or not it came from the user, and apply
                // saves it in the background.
                preferences(Shake_settings.this).edit().putInt(KEY_SENSITIVITY, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainAccelerometer finished itself when it opened this screen.
        startActivity(new Intent(getApplicationContext(), MainAccelerometer.class));
        // Finishing keeps this screen from staying below the new MainAccelerometer. The fade is
        // set right after so that it applies to this switch.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
