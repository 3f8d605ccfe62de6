/*
 * Click handler that applies the selected theme in ActivityThemeSettings and puts a rewarded ad in
 * front of premium themes. A non-premium theme, or any theme for a user with IS_PREMIUM_PLAN set,
 * is applied directly when AppUtils.canApplyTheme allows; otherwise PremiumActivity is opened. For
 * a premium theme without the plan, the manager's ad is shown with two callbacks that share one
 * reward flag. If there is no ad, the handler logs it, starts a new load and applies the theme
 * anyway.
 */
package app.clock.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.ads.PreferenceStore;
import app.ads.reward.RewardAdManager;
import app.ads.reward.ThemeSettingsAdCallback;
import app.ads.reward.ThemeSettingsRewardListener;

import com.valrorix.clock.timer.theme.ActivityThemeSettings;
import com.valrorix.clock.timer.theme.MyApplication;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

public final class ThemeRewardClickListener implements View.OnClickListener {
    public final ActivityThemeSettings activity;

    public ThemeRewardClickListener(ActivityThemeSettings activity) {
        this.activity = activity;
    }

    /**
     * Reward ad display for premium theme in ActivityThemeSettings
     */
    @Override
    public final void onClick(View view) {
        ActivityThemeSettings activity = this.activity;

        if (!activity.isPremiumTheme() ||
            PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            if (AppUtils.canApplyTheme()) {
                activity.restartWithTheme(activity.getApplicationContext(), activity.selectedThemeIndex);
            } else {
                activity.startActivity(new Intent(activity, PremiumActivity.class));
            }
            return;
        }

        ThemeSettingsRewardListener rewardListener;
        ThemeSettingsAdCallback adCallback;
        RewardAdManager adManager = RewardAdManager.getInstance(MyApplication.appContext);

        // A one-element array lets the full-screen callback and the reward listener, built
        // separately, share one mutable earned flag.
        boolean[] rewardEarned = {false};

        if (adManager.rewardedAd != null) {
            // The callbacks are kept on the manager as well as attached to the ad, and the content
            // callback is set before show so every full-screen event reaches it.
            adManager.fullScreenCallback =
                adCallback = new ThemeSettingsAdCallback(adManager, activity, rewardEarned);

            adManager.rewardedAd.setFullScreenContentCallback(adCallback);

            adManager.userEarnedRewardListener =
                rewardListener = new ThemeSettingsRewardListener(adManager, rewardEarned);

            adManager.rewardedAd.show(activity, rewardListener);

            adManager.logRewardShowed(
                activity.getClass().getSimpleName(), activity.getClass().getSimpleName());
        } else {
            String message;

            if (adManager.rewardedAd == null) {
                message = "activityThemeSettings - Rewarded Ad is null";
            } else {
                message = "activityThemeSettings - Rewarded Ad is not loaded";
            }

            Log.d(RewardAdManager.tag, message);

            adManager.logRewardNotShowed(
                activity.getClass().getSimpleName(), activity.getClass().getSimpleName(), message);

            // A new ad load begins for the next click, after which the theme is applied with no
            // reward earned.
            adManager.loadAd();

            adManager.logRewardLoad(
                activity.getClass().getSimpleName(), activity.getClass().getSimpleName());

            activity.restartWithTheme(activity.getApplicationContext(), activity.selectedThemeIndex);
        }
    }
}
