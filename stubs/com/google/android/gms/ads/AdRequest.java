/*
 * Stand-in for the Google Mobile Ads SDK (no registry serves one version with these classes):
 * an ad network that serves no ad. Loads never complete, nothing is ever loaded, show does nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
