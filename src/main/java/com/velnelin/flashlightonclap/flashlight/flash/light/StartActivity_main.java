/*
 * Runs the home screen. A toggle starts or stops FlashLightService and records the choice in the
 * static Service_page.clap_service_running, two buttons open the shake and screen light screens,
 * and the camera and microphone permissions are requested at creation. onResume rebuilds the
 * toggle from that static flag, so the flag, not the toggle, holds the state across screens.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ToggleButton;

import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.FlashLightService;
import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.Service_page;
import com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds.ExitAddsActivity;
import com.velnelin.flashlightonclap.flashlight.flash.light.flash_display.Flash_display;
import com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake.MainAccelerometer;

/**
 * Home screen: flash on clap on or off, flash on shake and screen light. Back opens the exit screen.
 */
public class StartActivity_main extends AppCompatActivity {

    ToggleButton clapToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_main);

        clapToggle = findViewById(R.id.clap_toggle);
        clapToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FlashLightService.class);
                // The ToggleButton has already flipped its checked state when this listener runs,
                // so this reads the new state.
                if (clapToggle.isChecked()) {
                    // FlashLightService calls startForeground at the top of onStartCommand, which
                    // a service started this way must do promptly.
                    ContextCompat.startForegroundService(getApplicationContext(), intent);
                    // The activity writes the flag here, not the service. It therefore shows the
                    // user's choice even when the service runs without the microphone and does
                    // nothing.
                    Service_page.clap_service_running = 1;
                } else {
                    stopService(intent);
                    Service_page.clap_service_running = 0;
                }
            }
        });

        findViewById(R.id.open_shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainAccelerometer.class));
            }
        });
        findViewById(R.id.open_screen_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Flash_display.class));
            }
        });

        // Both permissions are requested together if either is missing. The clap service checks
        // RECORD_AUDIO again whenever it starts without a listener.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0);
        }
    }

    /**
     * This also runs right after onCreate, so the toggle's first state also comes from the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The shake screen can change whether the clap service runs.
        clapToggle.setChecked(Service_page.clap_service_running == 1);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays open under the exit screen.
        startActivity(new Intent(getApplicationContext(), ExitAddsActivity.class));
    }
}
