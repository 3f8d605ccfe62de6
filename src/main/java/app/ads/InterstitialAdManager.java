/*
 * Loads interstitial ads through the Google Mobile Ads SDK for one shared manager, and counts in
 * PreferenceStore how often an ad was requested but not ready. The constructor reads a timing
 * threshold from Firebase Remote Config, then starts a fetch whose RemoteConfigFetchListener later
 * overwrites loadThreshold. loadAd starts a load only when a network is connected, and
 * InterstitialLoadCallback either stores the result or schedules a retry through the handler.
 * PreferenceStore.init must have run before the not-loaded counter methods are called.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    public Handler handler;
    public InterstitialAdLoadCallback loadCallback;
    /**
     * Counts load attempts since the last successful load: loadAd increments it before each
     * request, onAdLoaded resets it to 0, and the load callback reads it to decide on a retry.
     */
    public int failedLoadCount = 0;
    public FirebaseRemoteConfig remoteConfig;
    public Application application;
    /**
     * Default used when Remote Config reports 0 at construction; the fetch listener replaces it
     * with whatever value the fetch returns.
     */
    public long loadThreshold = 20000L;
    /**
     * Static, so AdCountDownTimer can toggle it without a manager reference.
     */
    public static boolean canShowAd = true;

    public InterstitialAdManager(Context context) {
        application = (Application) context.getApplicationContext();
        // A no-argument Handler binds to the constructing thread's Looper, so retries posted
        // through it run on that thread.
        handler = new Handler();
        loadCallback = new InterstitialLoadCallback(this, application);
        FirebaseAnalytics.getInstance(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // A 0 here means the key is unset or zero, so the 20000 default stays; this read sees only
        // values already active, before the fetch below.
        if (remoteConfig.getLong("SHOW_INTERSTITIAL_TIMING_THRESHOLD") != 0L) {
            loadThreshold = remoteConfig.getLong("SHOW_INTERSTITIAL_TIMING_THRESHOLD");
        }
        Log.i("AppVerifier", "remote config value " + remoteConfig.getLong("SHOW_INTERSTITIAL_TIMING_THRESHOLD"));
        // Asynchronous, so loadThreshold may change after the constructor has returned.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new RemoteConfigFetchListener(this));
    }

    public void loadAd() {
        // When offline nothing is requested and the attempt counter is left unchanged.
        if (isNetworkAvailable(application.getApplicationContext())) {
            failedLoadCount++;
            Log.d("AppVerifier", "loading Interstitial Ads: " + failedLoadCount);

            String productionId = "ca-app-pub-0000000000000000/0000000000";

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(application, productionId, adRequest, loadCallback);
        }
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active connected
     * network.
     */
    private static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return isConnected;
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    public void recordAdNotLoaded() {
        // A missing key reads as 0, so the first miss stores 1.
        int prevValue = PreferenceStore.getInstance().get(InterstitialAdNotLoadedWhenItRequestedToShow, Integer.class);
        PreferenceStore.getInstance().put(InterstitialAdNotLoadedWhenItRequestedToShow, prevValue + 1);
    }

    public void resetAdNotLoaded() {
        PreferenceStore.getInstance().put(InterstitialAdNotLoadedWhenItRequestedToShow, 0);
    }

    public interface InterstitialAction {
    }

    private static final String InterstitialAdNotLoadedWhenItRequestedToShow = "INTERSTITIAL_AD_NOT_LOADED_WHEN_IT_REQUESTED_TO_SHOW";


    /**
     * True once 15 or more misses have been recorded since the last resetAdNotLoaded, e.g. after
     * the 15th recordAdNotLoaded call.
     */
    public final boolean isAdNotLoadedLimitReached() {
        int retryCount = 15;
        int prevValue = PreferenceStore.getInstance().get(InterstitialAdNotLoadedWhenItRequestedToShow, Integer.class);

        return prevValue >= retryCount;
    }

}
