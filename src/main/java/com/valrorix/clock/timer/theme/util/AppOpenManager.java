/*
 * Shows a full-screen app-open ad when the app returns to the foreground, and keeps one ad loaded
 * ahead for next time. The constructor registers for activity lifecycle callbacks, which count
 * started activities. The start that lifts the count from 0 to 1, outside a configuration change,
 * calls showAdIfAvailable. That method shows the cached ad, or starts loadAd and shows nothing
 * this time. The shared flags allow at most one load and one shown ad at a time, and each ad is
 * shown once, then dropped and replaced.
 */
package com.valrorix.clock.timer.theme.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.clock.ui.AppUtils;

/**
 * Shows an app-open ad when the app comes to the foreground (its first started activity), and
 * loads the next one. Nothing is loaded or shown while AppUtils.showAds() is false (premium).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public final Application application;
    public AppOpenAd appOpenAd;
    public boolean isLoadingAd;
    public boolean isShowingAd;
    public int startedActivities;
    public boolean changingConfigurations;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void loadAd() {
        // Skips while a load is running, while an unshown ad is cached, or when ads are off, so
        // repeated calls never start a second request.
        if (isLoadingAd || appOpenAd != null || !AppUtils.showAds()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // appOpenAd stays null, so the next foreground start calls loadAd again.
                        isLoadingAd = false;
                        Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }

    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd || !AppUtils.showAds()) {
            return;
        }
        if (appOpenAd == null) {
            loadAd();
            // Nothing is shown this time; the ad that loads is used on a later foreground start.
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An ad is used once: dismissal and failure both drop it, clear isShowingAd and
                // preload the next one.
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The app comes to the foreground; a rotation (stop, then start again) does not count.
        if (++startedActivities == 1 && !changingConfigurations) {
            showAdIfAvailable(activity);
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Rotation example: this stop sets the flag to true and the count goes from 1 to 0. The
        // recreated activity's start brings the count back to 1 but skips the ad, then clears the
        // flag. Switching between two activities normally never reaches 0, because the new one
        // starts before the old one stops.
        changingConfigurations = activity.isChangingConfigurations();
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
