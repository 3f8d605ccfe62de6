/*
 * Receives interstitial load results for InterstitialAdManager. A success stores the ad and resets
 * the attempt counter. A failure is logged to Logcat and Firebase Analytics and may schedule a
 * retry.
 */
package app.ads;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdManager adManager;
    public final Application application;

    public InterstitialLoadCallback(InterstitialAdManager adManager, Application application) {
        this.adManager = adManager;
        this.application = application;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        Log.d("AppVerifier", "Interstitial - onAdFailedToLoad with message " + adError.getMessage() + ", after number of try: " + adManager.failedLoadCount);
        String message = "failed to load inter-ad after " + adManager.failedLoadCount + " noOfTry, msg: " + adError.getMessage();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(application);
        Bundle bundle = new Bundle();
        bundle.putString("alarme_info", message);
        analytics.logEvent("alarme_ad_interstitial_failed_to_load", bundle);
        // loadAd has already incremented the counter, so the first failure sees 1 and retries
        // after 5000 ms, while the second sees 2 and stops. Any later loadAd reaches 3 and never
        // retries until a success resets the counter to 0.
        if (adManager.failedLoadCount < 2) {
            adManager.handler.postDelayed(new InterstitialRetryRunnable(this), 5000L);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Replaces any ad previously stored on the manager.
        adManager.interstitialAd = interstitialAd;
        Log.d("AppVerifier", "Interstitial - interstitial ad is loaded.");
        adManager.failedLoadCount = 0;
    }
}
