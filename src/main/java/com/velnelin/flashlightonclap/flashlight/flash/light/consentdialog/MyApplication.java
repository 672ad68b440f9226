/*
 * The process-wide Application. On start it records itself as the shared instance, creates the
 * consent manager and starts the app-open ad controller. hasConsent asks the consent manager.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.consentdialog;

import com.velnelin.flashlightonclap.flashlight.flash.light.openads.Openads;

import android.app.Application;

import consent.ConsentManager;

public class MyApplication extends Application {
    public static MyApplication instance;
    ConsentManager consentManager;

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }


    public boolean hasConsent() {
        return consentManager.isConsentGiven();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set first, so the ad controller built below, and getInstance, see this object.
            instance = this;
            consentManager = ConsentManager.create(this);
            new Openads(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
