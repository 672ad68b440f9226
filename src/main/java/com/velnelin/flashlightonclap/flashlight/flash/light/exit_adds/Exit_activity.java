/*
 * An exit confirmation screen. While it is open, the shared Openads.isAdShowing flag holds back
 * app-open ads. Its back button and the system back clear the flag and close only this screen. The
 * exit button closes the task and ends the process. Both buttons play a click animation and act
 * only when it ends.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.exit_adds;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;

import com.velnelin.flashlightonclap.flashlight.flash.light.openads.Openads;

public class Exit_activity extends Activity {

    TextView exitAppButton, backButton, infoView;

    @Override
    public void onBackPressed() {
        // Only the system back returns RESULT_OK. The back button's finish sets no result.
        setResult(RESULT_OK);
        Openads.isAdShowing = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Orientation is left to the system from API 26 and fixed to portrait below it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        exitAppButton = findViewById(R.id.exit_app);
        backButton = findViewById(R.id.back_button);
        infoView = findViewById(R.id.info);

        // While this flag is true, Openads.showAd only loads and never shows. Both back actions
        // clear it again.
        Openads.isAdShowing = true;

        exitAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
                exitAppButton.startAnimation(animation);

                // The listener is attached after startAnimation, but that is still before the
                // animation ends, so onAnimationEnd fires.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        System.out.println("jnhvdc76");
                        // finishAffinity closes this activity and those below it in the task, and
                        // System.exit then ends the process.
                        finishAffinity();
                        System.exit(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
                backButton.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Openads.isAdShowing = false;
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }
}
