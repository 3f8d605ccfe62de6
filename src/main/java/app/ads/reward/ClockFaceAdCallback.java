/*
 * Tracks the close and open of a rewarded ad shown from the clock-face settings screen. On close
 * it releases the manager's spent ad, logs a load event named after the activity class and starts
 * the next load; on open it only logs.
 */
package app.ads.reward;

import android.util.Log;

import com.valrorix.clock.timer.theme.ActivityClockFaceSettings;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ClockFaceAdCallback extends FullScreenContentCallback {
    public final ActivityClockFaceSettings activity;
    public final RewardAdManager manager;

    public ClockFaceAdCallback(RewardAdManager manager, ActivityClockFaceSettings activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before loadAd, so rewardedAd stays null until onAdLoaded stores the next ad.
        manager.rewardedAd = null;
        manager.logRewardLoad(activity.getClass().getSimpleName(), activity.getClass().getSimpleName());
        manager.loadAd();
        Log.d(RewardAdManager.tag, "Rewarded Ad Closed");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.d(RewardAdManager.tag, "Rewarded Ad is Opened");
    }
}
