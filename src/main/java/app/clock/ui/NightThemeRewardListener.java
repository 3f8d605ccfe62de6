/*
 * Handles the click that applies a night theme in ActivityNightThemeSettings. Premium users get
 * the selection saved at once. Non-premium users picking themeIndex 5 or above are sent to
 * PremiumActivity. Indexes below 5 go through a rewarded ad from RewardAdManager, whose two
 * callbacks are stored on the manager and share one adShowed flag.
 */
package app.clock.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.ads.PreferenceStore;
import app.ads.reward.NightThemeAdCallback;
import app.ads.reward.RewardAdManager;

import com.valrorix.clock.timer.theme.ActivityNightThemeSettings;
import com.valrorix.clock.timer.theme.MyApplication;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class NightThemeRewardListener implements View.OnClickListener {
    public final ActivityNightThemeSettings activity;

    @Override
    public final void onClick(View view) {
        ActivityNightThemeSettings activity = this.activity;
        // The outer test is true for premium users or for themeIndex 5 and above. Only non-premium
        // users with an index below 5 reach the ad path: index 2 gets the ad, while index 6 opens
        // PremiumActivity.
        if ((!(activity.themeIndex < 5)) || PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class).booleanValue()) {
            if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class).booleanValue()) {
                this.activity.saveSelection(activity.getApplicationContext(), activity.themeIndex);
                return;
            } else {
                activity.startActivity(new Intent(activity, PremiumActivity.class));
                return;
            }
        }
        RewardAdManager instance = RewardAdManager.getInstance(MyApplication.appContext);
        RewardedAd rewardedAd = instance.rewardedAd;
        if (rewardedAd != null) {
            // A one-element array lets the content callback and the reward listener share one
            // mutable flag.
            boolean[] adShowed = {false};

            String activityName = activity.getClass().getSimpleName();
            NightThemeAdCallback nightThemeAdCallback = new NightThemeAdCallback(instance, activity, adShowed);
            // Both callbacks are kept on the manager as well as passed to the ad, and both are
            // attached before show is called.
            instance.fullScreenCallback = nightThemeAdCallback;
            instance.rewardedAd.setFullScreenContentCallback(nightThemeAdCallback);

            // The reward listener of app.ads.reward (same simple name as this class).
            app.ads.reward.NightThemeRewardListener rewardEarnedListener = new app.ads.reward.NightThemeRewardListener(instance, adShowed);
            instance.userEarnedRewardListener = rewardEarnedListener;
            instance.rewardedAd.show(activity, rewardEarnedListener);

            instance.logRewardShowed(activity.getClass().getSimpleName(), activityName);
        } else {
            String message;
            if (rewardedAd == null) {
                message = "showRewardedAdInActivityNightThemeSettings - Rewarded Ad is null";
            } else {
                message = "showRewardedAdInActivityNightThemeSettings - Rewarded Ad is not loaded";
            }
            Log.d(RewardAdManager.tag, message);
            String activityName = activity.getClass().getSimpleName();
            instance.logRewardNotShowed(activity.getClass().getSimpleName(), activityName, message);
            // When no ad is loaded, a new load is started and the selection is still saved, so a
            // missing ad does not hold back the theme.
            instance.loadAd();
            String activityName2 = this.activity.getClass().getSimpleName();
            instance.logRewardLoad(this.activity.getClass().getSimpleName(), activityName2);
            this.activity.saveSelection(this.activity.getApplicationContext(), this.activity.themeIndex);
        }

    }

    public NightThemeRewardListener(ActivityNightThemeSettings activityNightThemeSettings) {
        this.activity = activityNightThemeSettings;
    }
}
