// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader (native ads): delivers a blank NativeAd only after TestAds.setFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
    }

    public boolean isLoading() {
        // Always false, even between loadAd and its callback; the real loader reports true while a
        // request is in flight.
        return false;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean fill = TestAds.isFill();
        BlankAds.post(new Runnable() {
            @Override
            public void run() {
                if (fill && nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(BlankAds.nativeAd());
                } else {
                    Log.d("Ads", "Native ad failed to load: " + BlankAds.noFill());
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.nativeAdListener = onNativeAdLoadedListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
