/*
 * When the user earns the reward, starts loading the next rewarded ad and saves the clock face
 * currently selected on the settings screen.
 */
package app.ads.reward;

import com.valrorix.clock.timer.theme.ActivityClockFaceSettings;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class ClockFaceRewardListener implements OnUserEarnedRewardListener {
    public final ActivityClockFaceSettings activity;
    public final RewardAdManager manager;

    public ClockFaceRewardListener(RewardAdManager manager, ActivityClockFaceSettings activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // ClockFaceAdCallback also calls loadAd on dismissal, so an earned and then closed ad
        // issues two load requests.
        manager.loadAd();
        activity.saveClockFaceStyle(activity.getApplicationContext(), activity.selectedFace);
    }
}
