/*
 * Marks the reward as earned in the array shared with ThemeSettingsAdCallback, which restarts the
 * screen with the chosen theme when the ad closes.
 */
package app.ads.reward;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class ThemeSettingsRewardListener implements OnUserEarnedRewardListener {
    public final boolean[] rewardEarned;

    public ThemeSettingsRewardListener(RewardAdManager manager, boolean[] rewardEarned) {
        this.rewardEarned = rewardEarned;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Log.d(RewardAdManager.tag, "onUserEarnedReward");
        rewardEarned[0] = true; // Mark the reward as earned
    }
}
