/*
 * Keeps one AdMob app-open ad loaded and shows it when the app comes to the foreground, but only
 * if the user has given consent. Activity callbacks track which activity will host the ad. The
 * static isAdShowing flag, which Exit_activity also sets, blocks showing. SplashScreen's adCount
 * and timeCompleted decide whether an ad is shown at all. When an ad is dismissed, it clears the
 * ad, increments adCount, restarts SplashScreen's timer and loads the next one.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.openads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.velnelin.flashlightonclap.flashlight.flash.light.R;
import com.velnelin.flashlightonclap.flashlight.flash.light.SplashScreen;
import com.velnelin.flashlightonclap.flashlight.flash.light.consentdialog.MyApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class Openads implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private AppOpenAd appOpenAd = null;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private final MyApplication application;
    public static boolean isAdShowing;
    private Activity currentActivity;

    /**
     * Registers for both activity callbacks and process lifecycle events, and is constructed in
     * MyApplication.onCreate.
     */
    public Openads(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns at once if an ad is already held, so a held ad is kept until it is shown.
     */
    public void loadAd() {
        if (isAdLoaded()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // Only a successful load sets the ad. After a failed load it stays null,
                        // and the next showAd asks for a load again.
                        appOpenAd = ad;
                    }
                };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                application, application.getString(R.string.open_ad_unit_id), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void showAd() {
        // When blocked or not ready, this requests a load instead, so a foreground event without
        // an ad prepares one for the next time.
        if (isAdShowing || !isAdLoaded()) {
            loadAd();
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        appOpenAd = null;
                        isAdShowing = false;
                        SplashScreen.adCount++;
                        SplashScreen.mCountDownTimer.start();
                        loadAd();
                    }
                };

        // && binds tighter than ||. An ad is shown when timeCompleted is false and adCount is 0,
        // or when timeCompleted is true and adCount is positive. With timeCompleted false, the first
        // dismissal makes adCount 1, and no further
        // ad is shown.
        if (SplashScreen.timeCompleted == false && SplashScreen.adCount==0 || (SplashScreen.timeCompleted == true && SplashScreen.adCount > 0)) {
            isAdShowing = true;
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        }else
        {
            loadAd();
        }
    }

    /**
     * A process-level event, fired when the app's first activity starts, for example on return
     * from the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        try {
            MyApplication myApplication = MyApplication.getInstance();
            if (myApplication != null && myApplication.hasConsent()) {
                showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one, so a newer activity's
        // reference is kept.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so the host stays the most recent visible
        // activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
