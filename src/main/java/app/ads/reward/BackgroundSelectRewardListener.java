/*
 * Opens the image picker on the background-selection screen once the user earns a rewarded ad's
 * reward.
 */
package app.ads.reward;

import android.util.Log;

import com.valrorix.clock.timer.theme.ActivityBackgroundSelect;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class BackgroundSelectRewardListener implements OnUserEarnedRewardListener {
    public final ActivityBackgroundSelect activity;

    public BackgroundSelectRewardListener(RewardAdManager manager, ActivityBackgroundSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        Log.d(RewardAdManager.tag, "onUserEarnedReward");
        // Runs from the earn event itself, not from the dismiss callback, unlike the night-theme
        // and theme-settings flows.
        activity.openImagePicker();
    }
}
