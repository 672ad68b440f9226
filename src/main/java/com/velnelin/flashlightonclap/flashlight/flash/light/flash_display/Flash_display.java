/*
 * Lights the page itself: two buttons switch between a full-brightness white background and the
 * normal background by changing the window's brightness. Both camera fields are filled only by
 * getCamera, which does nothing while a camera is already held, so onCreate, onRestart and the
 * permission callback can all call it. Leaving the page goes through onBackPressed, which reads
 * the shared interstitial and counters in SplashScreen to decide whether an ad is shown before the
 * activity finishes.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_display;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.SplashScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Full-screen light that maxes screen brightness. It also holds the rear camera while it is
 * not stopped: opened at creation and on restart, released in onStop and onDestroy.
 */
public class Flash_display extends AppCompatActivity {

    /**
     * Held from getCamera until onStop or onDestroy; onStop nulls it after release, so onDestroy
     * never releases it a second time and onRestart's getCamera opens a fresh one.
     */
    private Camera camera;

    ImageButton lcdOnButton, lcdOffButton;

    /**
     * Only read by the on-button listener and reset to false by turnLCDOff.
     */
    private boolean isTorchOn = false;
    /**
     * True after turnLCDOn and false after turnLCDOff.
     */
    private boolean isLCDOn = false;

    private Camera.Parameters cameraParameters;

    TextView colorText;
    RelativeLayout torchLayout;
    ImageView backImage;
    PackageManager packageManager;
    /**
     * Gate for the permission callback, which reopens the camera only while this is 1; onStop sets
     * it to 2.
     */
    int requestState=0;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_display);

        // Opens the camera; onRestart opens it again after onStop. If opening fails, camera and
        // cameraParameters stay null.
        getCamera();

        colorText = findViewById(R.id.text_color);
        backImage = findViewById(R.id.back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lcdOnButton = findViewById(R.id.imageFrontLCDOn);
        lcdOffButton = findViewById(R.id.imageFrontLCDOff);
        torchLayout = findViewById(R.id.torchLayout);
        // Kept for onRequestPermissionsResult, which asks it whether the device reports a camera
        // flash.
        packageManager = this.getPackageManager();

        // Both branches run the same steps, so every press gives full brightness, puts the off
        // button in place of the on button, and switches to the white background with gray text
        // and a black back arrow.
        lcdOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                if (isTorchOn) {
                    turnLCDOn();
                    lcdOffButton.setVisibility(View.VISIBLE);
                    lcdOnButton.setVisibility(View.INVISIBLE);
                    colorText.setTextColor(getResources().getColor(R.color.gray));
                    backImage.setImageResource(R.drawable.ic_arrow_back_black_24dp);
                    torchLayout.setBackgroundColor(Color.WHITE);

                } else {
                    turnLCDOn();
                    lcdOffButton.setVisibility(View.VISIBLE);
                    lcdOnButton.setVisibility(View.INVISIBLE);
                    colorText.setTextColor(getResources().getColor(R.color.gray));
                    backImage.setImageResource(R.drawable.ic_arrow_back_black_24dp);
                    torchLayout.setBackgroundColor(Color.WHITE);

                }
            }
        });

        // Undoes the on-button: brightness goes back to the system setting, the on button returns,
        // and the text, background drawable and back arrow go back to their white-on-background
        // look.
        lcdOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                turnLCDOff();
                lcdOffButton.setVisibility(View.INVISIBLE);
                lcdOnButton.setVisibility(View.VISIBLE);
                colorText.setTextColor(getResources().getColor(R.color.white));
                torchLayout.setBackgroundResource(R.drawable.main_bg);
                backImage.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            }



        });
    }

    /**
     * With no active network, getActiveNetworkInfo returns null and the result is false; otherwise
     * it is true while the network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null here when opening failed or onStop already released it.
        if (camera != null) {
            camera.release();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        requestState = 2;
        // Gives the camera up while this screen is out of sight; onRestart takes it back.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        getCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 counts as granted only when exactly two results arrive and both are
        // PERMISSION_GRANTED; any other length, including the empty array of an interrupted
        // request, takes the denial toast.
        switch (requestCode) {
            case 0: {
                if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (requestState == 1) {

                        // Opening is tried only when the device reports a flash; otherwise a short
                        // toast says so.
                        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            getCamera();
                        } else {
                            Toast.makeText(getApplicationContext(), "This device has no flash support!", Toast.LENGTH_SHORT).show();
                        }
                    }


                } else {

                    // permission denied


                    Toast.makeText(Flash_display.this, "Sorry.. this feature is not applicable until you allow the required permissions", Toast.LENGTH_LONG).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button takes the same ad-aware exit as the back key; the base
            // method still runs afterwards and its result is returned.
            case android.R.id.home:
                Flash_display.this.onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);

    }


    // Get the camera

    private void getCamera() {
        // Returns at once while a camera is held, so repeated calls never open a second instance.
        // A RuntimeException is logged and leaves camera null; cameraParameters is assigned only
        // after open succeeds.
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (RuntimeException e) {
                Log.e(" Camera Error.\n Error:", e.getMessage());
            }
        }
    }

    private void turnLCDOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // screenBrightness runs from 0 to 1, so 1 forces full brightness for this window only,
        // whatever the user setting is.
        layoutParams.screenBrightness = 1;
        getWindow().setAttributes(layoutParams);
        isLCDOn = true;
    }

    private void turnLCDOff() {
        // The keep-awake flag is added here too and nothing in this class clears it, so the screen
        // stays on after the light is switched off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is the no-override value, which hands brightness back to the system setting.
        layoutParams.screenBrightness = -1;
        getWindow().setAttributes(layoutParams);
        isLCDOn = false;
        isTorchOn = false;


    }


    @Override
    public void onBackPressed() {
        // With an interstitial present, the exit moves into its close callback, which finishes,
        // counts the ad, restarts the SplashScreen countdown and loads the next ad.
        if (SplashScreen.interstitial != null) {

            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();


                    Flash_display.this.finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    SplashScreen.adCount++;

                    SplashScreen.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                    SplashScreen.interstitial.loadAd(adRequest);
                }
            });
        }
        else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }



        // Trace: timeCompleted false with adCount 0 shows a loaded ad; once it closes adCount is
        // 1, so later exits before the timer completes go straight to finish. With timeCompleted
        // true, an ad is shown whenever adCount is above 0, and adCount 0 finishes directly. An ad
        // that is not loaded yet also means finishing without it.
        if ((!SplashScreen.timeCompleted && SplashScreen.adCount==0) || (SplashScreen.timeCompleted && SplashScreen.adCount>0)){
            if (SplashScreen.interstitial != null) {
                if (SplashScreen.interstitial.isLoaded()) {
                    SplashScreen.interstitial.show();
                } else {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }
            }
        }else if (SplashScreen.interstitial != null){
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

}
