/*
 * Loads and holds a single rewarded ad for the app and logs ad events to Firebase Analytics.
 * getInstance creates one instance, whose constructor starts a load; the load callback stores the
 * ad in rewardedAd or retries on failure. The screen callbacks clear rewardedAd and call loadAd
 * after each dismissal. context and analytics are static and replaced on every getInstance call,
 * so later loads and logs use the most recent caller's context.
 */
package app.ads.reward;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RewardAdManager {
    static public final String tag = RewardAdManager.class.toString();
    static public RewardAdManager instance = null;
    static public Context context;
    static public FirebaseAnalytics analytics;

    /**
     * Loads at once, so context must already be set; getInstance assigns it before constructing.
     */
    public RewardAdManager() {
        loadAd();
    }

    public static RewardAdManager getInstance(Context ctxt) {
        // Overwritten on every call, even when the instance already exists.
        context = ctxt;
        analytics = FirebaseAnalytics.getInstance(context);
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public RewardedAd rewardedAd;
    public OnUserEarnedRewardListener userEarnedRewardListener;
    public FullScreenContentCallback fullScreenCallback;

    /**
     * Counts consecutive retries after failed loads; reset to 0 when a load succeeds.
     */
    public int loadAttempts = 0;

    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.d(tag, "onRewardedAdFailedToLoad with message " + loadAdError + ", after number of try: " + loadAttempts);
            rewardedAd = null;
            // Allows at most three requests per chain. If a load fails with attempts at 0, it
            // retries with 1; a second failure retries with 2; a third failure stops. Only success
            // resets the counter, so once a chain gives up, a later failed load gets no retry.
            if (loadAttempts < 2) {
                loadAttempts++;
                loadAd();
            }
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            super.onAdLoaded(ad);
            Log.d(tag, "Rewarded Ad is Loaded");
            rewardedAd = ad;
            loadAttempts = 0;
        }
    };

    public void loadAd() {
        Log.d(tag, "loading reward ad ...");
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, "ca-app-pub-0000000000000000/0000000000", adRequest, loadCallback);
    }

    // analytics
    public final Bundle buildBundle(String screenClass, String screenName, String alarmeInfo, String alarmeError) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, "ca-app-pub-0000000000000000/0000000000");
        bundle.putString(FirebaseAnalytics.Param. SCREEN_CLASS, screenClass); // screen class name
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName); // name
        bundle.putString("alarme_error", alarmeError); // error message
        bundle.putString("alarme_info", alarmeInfo);
        return bundle;
    }

    public final void logRewardLoad(String screenClass, String screenName) {
        Bundle bundle = buildBundle(screenClass, screenName, "", "");
        // A logging exception is caught and written to the debug log instead of propagating into
        // the ad callbacks.
        try {
            analytics.logEvent("alarme_ad_reward_load", bundle);
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
        }
    }

    public final void logRewardShowed(String screenClass, String screenName) {
        Bundle bundle = buildBundle(screenClass, screenName, "", "");
        try {
            analytics.logEvent("alarme_ad_reward_showed", bundle);
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
        }
    }

    public final void logRewardNotShowed(String screenClass, String screenName, String errorMessage) {
        Bundle bundle = buildBundle(screenClass, screenName, "", errorMessage);
        try {
            analytics.logEvent("alarme_ad_reward_not_showed", bundle);
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
        }
    }
}
