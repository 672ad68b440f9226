/*
 * Holds one native ad and a flag that only ever goes from false to true once it arrives; the
 * splash screen makes one holder per screen slot and fills it from a load callback.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAds {

    private boolean isUnifiedNativeAppAdLoaded;

    private UnifiedNativeAd nativeAppAd;

    public NativeAds() {
    }

    public boolean isUnifiedNativeAppAdLoaded() {
        return isUnifiedNativeAppAdLoaded;
    }

    public void setUnifiedNativeAppAdLoaded() {
        this.isUnifiedNativeAppAdLoaded = true;
    }

    public UnifiedNativeAd getUnifiedNativeAppAd() {
        return nativeAppAd;
    }

    public void setUnifieNativeAppAd(UnifiedNativeAd nativeAppAd) {
        this.nativeAppAd = nativeAppAd;
    }

}
