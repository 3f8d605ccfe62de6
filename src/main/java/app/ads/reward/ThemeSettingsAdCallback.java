/*
 * Restarts the theme settings screen with the selected theme after a rewarded ad closes, but only
 * if ThemeSettingsRewardListener set the shared flag. The manager's ad is cleared, reloaded and
 * logged on every dismissal, so the restart happens only once the ad is gone.
 */
package app.ads.reward;

import android.util.Log;

import com.valrorix.clock.timer.theme.ActivityThemeSettings;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ThemeSettingsAdCallback extends FullScreenContentCallback {
    public final ActivityThemeSettings activity;
    /**
     * One-element flag shared with the listener; nothing here resets it, so a true left from an
     * earlier show would also trigger the restart.
     */
    public final boolean[] rewardEarned;
    public final RewardAdManager manager;

    public ThemeSettingsAdCallback(RewardAdManager manager, ActivityThemeSettings activity, boolean[] rewardEarned) {
        this.manager = manager;
        this.activity = activity;
        this.rewardEarned = rewardEarned;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.d(RewardAdManager.tag, "Rewarded Ad Closed");
        manager.rewardedAd = null;
        manager.loadAd();
        manager.logRewardLoad(activity.getClass().getSimpleName(), activity.getClass().getSimpleName());
        // Only when the user earned the reward
        if (rewardEarned[0]) {
            activity.restartWithTheme(activity.getApplicationContext(), activity.selectedThemeIndex);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.d(RewardAdManager.tag, "Rewarded Ad is Opened");
    }
}
