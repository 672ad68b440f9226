/*
 * Stand-in for the Google Mobile Ads SDK (no registry serves one version with these classes):
 * an ad network that serves no ad. Loads never complete, nothing is ever loaded, show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
