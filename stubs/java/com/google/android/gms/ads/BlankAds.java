// Shared workings of the Google Mobile Ads stand-in (no such class in the real SDK): no-fill error, main-looper posts, blank full-screen show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public final class BlankAds {
    private BlankAds() {
    }

    /** The error every load reports while TestAds fill is off. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, null);
    }

    /** Runs r on the main looper, where the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Shows a blank full-screen ad: shown + impression, then the reward (if any), then dismissed.
     * A second show of the same ad fails as the real one does.
     */
    public static void show(final FullScreenContentCallback callback, final boolean alreadyShown, final Runnable reward) {
        if (alreadyShown) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(
                                new AdError(1, "The ad has already been shown.", MobileAds.ERROR_DOMAIN));
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (reward != null) {
                    reward.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }

    /** The plain blank native ad AdLoader serves when fill is on (headline "Test Ad", no icon, rating or advertiser). */
    public static NativeAd nativeAd() {
        return new NativeAd() {
            @Override
            public String getHeadline() {
                return "Test Ad";
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public NativeAd.Image getIcon() {
                return null;
            }

            @Override
            public Double getStarRating() {
                return null;
            }

            @Override
            public String getAdvertiser() {
                return null;
            }

            @Override
            public void destroy() {
            }
        };
    }
}
