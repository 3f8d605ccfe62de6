// Test hook of the Google Mobile Ads stand-in (no such class in the real SDK): by default no ad fills.
package com.google.android.gms.ads;

/**
 * With fill off (the default) every load reports a LoadAdError (code 3, "No fill."). A test calls
 * {@link #setFill(boolean) setFill(true)} to make loads succeed with a plain blank ad: show() then
 * runs onAdShowedFullScreenContent, onAdImpression, the reward (rewarded ads: amount 1, type
 * "reward") and onAdDismissedFullScreenContent; a banner AdView gets one blank child view; a native
 * ad has the headline "Test Ad". Results are posted to the main looper. {@link #reset()} turns fill
 * off again.
 */
public final class TestAds {
    private static volatile boolean fill;

    private TestAds() {
    }

    public static void setFill(boolean serveAds) {
        fill = serveAds;
    }

    public static boolean isFill() {
        return fill;
    }

    public static void reset() {
        fill = false;
    }
}
