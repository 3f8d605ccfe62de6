/*
 * Applies the night theme after a rewarded ad closes, but only if the reward was earned. It shares
 * a one-element boolean array with NightThemeRewardListener: the listener sets the flag when the
 * reward is earned, and this callback reads it on dismissal. The manager's ad is cleared, reloaded
 * and logged whether or not the reward was earned.
 */
package app.ads.reward;

import android.util.Log;

import com.valrorix.clock.timer.theme.ActivityNightThemeSettings;
import com.google.android.gms.ads.FullScreenContentCallback;

public class NightThemeAdCallback extends FullScreenContentCallback {
    public final ActivityNightThemeSettings activity;
    /**
     * One-element array so this callback and the listener share a mutable flag; nothing here
     * resets it.
     */
    public final boolean[] rewardEarned;
    public final RewardAdManager manager;

    public NightThemeAdCallback(RewardAdManager manager, ActivityNightThemeSettings activity, boolean[] rewardEarned) {
        this.manager = manager;
        this.activity = activity;
        this.rewardEarned = rewardEarned;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        manager.rewardedAd = null;
        Log.d(RewardAdManager.tag, "Rewarded Ad Closed");
        manager.loadAd();
        manager.logRewardLoad(activity.getClass().getSimpleName(), activity.getClass().getSimpleName());
        // Only when the user earned the reward
        if (rewardEarned[0]) {
            activity.saveSelection(activity.getApplicationContext(), activity.themeIndex);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.d(RewardAdManager.tag, "Rewarded Ad is Opened");
    }
}
