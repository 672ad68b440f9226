/*
 * Toggles the camera flash as a torch each time a shake is reported. From onResume until onStop
 * the activity hands itself, as the AccelerometerListener, to AccelerometerManager, and onShake
 * flips the torch through turnTorchOn and turnTorchOff, both of which use the camera that
 * getCamera opens. The camera is opened in onCreate and onResume and released in onPause.
 * Switching the torch on also stops FlashLightService and records that in Service_page's static
 * fields; onBackPressed reads them to start the service again and post its notification before
 * finishing.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.SplashScreen;
import com.velnelin.flashlightonclap.flashlight.flash.light.StartActivity_main;
import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.FlashLightService;
import com.velnelin.flashlightonclap.flashlight.flash.light.clap_service.Service_page;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;

public class MainAccelerometer extends AppCompatActivity implements AccelerometerListener {

    /**
     * Tracks whether the last torch call that completed turned the flash on; onShake reads it to
     * pick the direction, and onPause resets it along with the camera.
     */
    private boolean isTorchOn = false;
    ImageView settingButton, backButton;
    AnimationDrawable shakeAnimation;
    private Camera mCamera;
    TextView statusText, noFlashText, settingText;
    /**
     * Parameters read when the camera was opened; only the pre-API-23 torch path reuses them.
     */
    Camera.Parameters cameraParameters;
    String cameraId;
    CameraManager cameraManager;
    Button shakeGifButton;
    /**
     * Read once in onCreate from the package manager's flash feature; it decides only which views
     * are shown.
     */
    private boolean hasFlash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        // Nothing here clears the keep-awake flag, so the display stays on for as long as this
        // screen is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // An empty camera id list makes index 0 throw; the catch only prints the trace and
            // leaves cameraId null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                cameraId = cameraManager.getCameraIdList()[0];

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Failures are swallowed inside getCamera, so mCamera may be null afterwards; the torch
        // methods catch the exceptions that follow from that.
        getCamera();

        backButton = findViewById(R.id.back);
        shakeGifButton = findViewById(R.id.shake_gif);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        settingButton = findViewById(R.id.setting);
        settingText = findViewById(R.id.setting_text);
        statusText = findViewById(R.id.status);
        noFlashText = findViewById(R.id.no_flash);
        // Without a flash, the error text replaces the status text and animated button; onResume
        // still starts the shake listener either way.
        if (!hasFlash)
        {
            noFlashText.setVisibility(View.VISIBLE);
            noFlashText.setText(R.string.error_flash_unavailable1);
            statusText.setVisibility(View.INVISIBLE);
            shakeGifButton.setVisibility(View.INVISIBLE);
        }

        else {

            noFlashText.setVisibility(View.GONE);
            shakeGifButton.setBackgroundResource(R.drawable.shakegif);
            // The cast requires the shakegif background to be an animation-list drawable; start()
            // then plays its frames.
            shakeAnimation = (AnimationDrawable) shakeGifButton.getBackground();
            shakeAnimation.start();
        }

        // Returning true consumes every event, so the pressed look and the navigation are both
        // handled here.
        settingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN: //Finger Down Touch
                        settingButton.setImageResource(R.drawable.ic_settings_applications_black_24dp1);
                        settingText.setTextColor(getResources().getColor(R.color.bluess));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Blocks the UI thread for 200 ms before the navigation below.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Same ad gate as the other exits: with an interstitial present,
                        // Shake_settings is opened from its close callback, which also counts the
                        // ad, restarts the SplashScreen countdown and loads another ad.
                        if (SplashScreen.interstitial != null) {

                            SplashScreen.interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Intent intent = new Intent(getApplicationContext(), Shake_settings.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    SplashScreen.adCount++;
                                    SplashScreen.mCountDownTimer.start();
                                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                                    SplashScreen.interstitial.loadAd(adRequest);
                                }
                            });

                        }
                        else {
                            Intent intent = new Intent(getApplicationContext(), Shake_settings.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        }

                        // Trace: timeCompleted false with adCount 0 shows a loaded ad; after one
                        // ad closes adCount is 1, so later presses before the timer completes open
                        // Shake_settings directly. When the ad has not loaded yet, navigation
                        // happens without it.
                        if ((!SplashScreen.timeCompleted && SplashScreen.adCount==0) || (SplashScreen.timeCompleted && SplashScreen.adCount>0)){
                            if (SplashScreen.interstitial != null) {
                                if (SplashScreen.interstitial.isLoaded()) {
                                    SplashScreen.interstitial.show();
                                } else {

                                    Intent intent = new Intent(getApplicationContext(), Shake_settings.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                                }
                            }
                        }else if (SplashScreen.interstitial != null){
                            Intent intent = new Intent(getApplicationContext(), Shake_settings.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        // Still runs after finish(), since finishing takes effect only after this
                        // handler returns.
                        settingButton.setImageResource(R.drawable.ic_settings_applications_black_24dp);
                        settingText.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        settingButton.setImageResource(R.drawable.ic_settings_applications_black_24dp);
                        settingText.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Cancels by FlashLightService.NOTIFICATION_ID, the same id sendNotification posts under, so
     * it removes whichever notification this app last showed with that id.
     */
    public void sendNotificationoff() {
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(FlashLightService.NOTIFICATION_ID);

    }

    /**
     * Per-reading callback; readings are ignored and only onShake acts.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {

        // force is not used; each shake flips the state. The service stop and flag changes happen
        // only on the switch-on branch, and they run even when turnTorchOn swallowed an error and
        // isTorchOn stayed false.
        if (isTorchOn) {
            turnTorchOff();
        } else {
            turnTorchOn();
            // A value of 1 makes onBackPressed start FlashLightService again and repost the
            // notification; flash_id set to 1 here is set back to 0 there.
            Service_page.clap_service_running = 1;
            stopService(new Intent(getApplicationContext(), FlashLightService.class));
            Service_page.flash_id = 1;
            sendNotificationoff();
        }
    }

    private void getCamera() {
        // Opens only when nothing is held; a RuntimeException is dropped without logging and
        // leaves mCamera null.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                cameraParameters = mCamera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Any exception, including the one from a null mCamera when no camera could be opened, is
     * swallowed, and isTorchOn then keeps its old value.
     */
    private void turnTorchOn() {
        try {
            // On API 23 and above the held camera gets fresh parameters and a blank
            // SurfaceTexture before the preview starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getCamera();
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
                SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                try {
                    mCamera.setPreviewTexture(mPreviewTexture);
                } catch (IOException ex) {
                    // Ignore
                }
                mCamera.startPreview();
                isTorchOn = true;
            } else {
                // The pre-API-23 path neither reopens the camera nor refreshes parameters, so it
                // relies on the camera that getCamera opened in onCreate or onResume.
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(cameraParameters);
                mCamera.startPreview();
                isTorchOn = true;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Mirrors turnTorchOn: flash mode OFF is applied before the preview stops, and isTorchOn
     * becomes false only if every step completes.
     */
    private void turnTorchOff() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getCamera();
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                try {
                    mCamera.setPreviewTexture(mPreviewTexture);
                } catch (IOException ex) {
                    // Ignore
                }
                mCamera.stopPreview();
                isTorchOn = false;
            } else {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(cameraParameters);
                mCamera.stopPreview();
                isTorchOn = false;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes back the camera that onPause released.
        getCamera();

        // Check onResume Method to start accelerometer listener
        if (AccelerometerManager.isSupported(this)) {
            // When no supported sensor is found, listening is skipped and no shakes arrive.
            AccelerometerManager.startListening(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera every time the activity leaves the foreground, which also puts
        // the torch out.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            // Reset with the release so the first shake after returning turns the torch on rather
            // than off.
            isTorchOn = false;
        }

    }

    @Override
    public void onStop() {
        // Listening started in onResume stops only here, so shakes can still arrive between
        // onPause and onStop; on API 23 and above turnTorchOn then reopens the camera through
        // getCamera.
        super.onStop();

        // Check onStop method to stop the accelerometer listener if it is listening
        if (AccelerometerManager.isListening()) {

            // Stop Accelerometer Listening if it is listening

            AccelerometerManager.stopListening();


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Check onDestroy method to stop accelerometer listener if it is listening
        if (AccelerometerManager.isListening()) {

            // onStop usually stops listening first, so this runs only when a destroy finds the
            // listener still active.
            AccelerometerManager.stopListening();

        }
    }
    /**
     * Posts ongoing notification 1001, which opens StartActivity_main on tap. Auto-cancel removes it
     * when tapped.
     */
    private void sendNotification(String input) {

        // Notification Manager
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "exampleServiceChannel");
        } else {
            //deprecated in API 26
            builder = new NotificationCompat.Builder(this);
        }
// For Build version O or greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not add a second one, so doing this
            // on every post is allowed.
            NotificationChannel notificationChannel =
                    new NotificationChannel(
                            "exampleServiceChannel", "Example Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Open new activity when user taps on notification
        Intent resultIntent = new Intent(this, StartActivity_main.class);
        // NEW_TASK with CLEAR_TOP reuses an existing StartActivity_main in its task rather than stacking
        // another copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras, so repeated posts keep one tap target.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "exampleServiceChannel");
        } else {
            //deprecated in API 26
            builder = new NotificationCompat.Builder(this);
        }
        builder.setContentIntent(resultPendingIntent)
                .setSmallIcon(R.drawable.ic_power_off1)
                .setOngoing(true).setAutoCancel(true)
                .setContentTitle("Flash Light On Clap")
                .setContentText(input);
        Notification n = builder.build();
        // Posting under this id replaces any notification already shown with it and lets
        // sendNotificationoff cancel it.
        nm.notify(FlashLightService.NOTIFICATION_ID, n);

    }
    @Override
    public void onBackPressed() {
        // The service comes back only when clap_service_running is 1, which onShake sets when it
        // switches the torch on.
        if (Service_page.clap_service_running == 1){
            Intent intent = new Intent(getApplicationContext(), FlashLightService.class);
            intent.putExtra("name","SurvivingwithAndroid");
            // From API 26 the service has to be started with startForegroundService, and the
            // service must then call startForeground shortly after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            sendNotification("Flash On Clap Service is Turned On");
            Service_page.flash_id = 0;
        }
        // Finishes whether or not the service was restarted, without the ad gate the settings
        // button uses.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
}
