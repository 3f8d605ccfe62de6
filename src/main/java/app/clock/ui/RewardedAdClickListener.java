/*
 * Handles a click on the clock-face settings screen by choosing among three paths from the premium
 * flag and the selected face: save directly, open the premium screen, or show a rewarded ad.
 * Premium users always save. Other users are sent to PremiumActivity unless the face is 0 or 27.
 * For those two faces, a loaded ad from the RewardAdManager singleton is shown with callbacks that
 * hold the activity; when no ad is loaded, the face is saved at once and a new ad load starts.
 */
package app.clock.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityClockFaceSettings;
import com.valrorix.clock.timer.theme.MyApplication;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.PreferenceStore;
import app.ads.reward.ClockFaceAdCallback;
import app.ads.reward.ClockFaceRewardListener;
import app.ads.reward.RewardAdManager;

import java.util.Objects;

public final class RewardedAdClickListener implements View.OnClickListener {
    public final ActivityClockFaceSettings activity;

    public RewardedAdClickListener(ActivityClockFaceSettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityClockFaceSettings activity = this.activity;
        Objects.requireNonNull(activity);
        // Reads IS_PREMIUM_PLAN from PreferenceStore as a Boolean.
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            activity.saveClockFaceStyle(activity.getApplicationContext(), activity.selectedFace);
        } else {
            int selectedFace = activity.selectedFace;
            // Only faces 0 and 27 take the ad path; for example, face 5 for a non-premium user
            // opens PremiumActivity and saves nothing.
            if (selectedFace != 0 && selectedFace != 27) {
                activity.startActivity(new Intent(activity, PremiumActivity.class));
            } else {
                RewardAdManager adManager = RewardAdManager.getInstance(MyApplication.appContext);
                RewardedAd rewardedAd = adManager.rewardedAd;
                if (rewardedAd != null) {
                    ClockFaceAdCallback adCallback = new ClockFaceAdCallback(adManager, activity);
                    // Both callbacks are stored on the manager's fields and attached to the ad
                    // before show is called, so the ad's full-screen and reward events reach
                    // objects that hold this activity.
                    adManager.fullScreenCallback = adCallback;
                    adManager.rewardedAd.setFullScreenContentCallback(adCallback);
                    ClockFaceRewardListener rewardListener = new ClockFaceRewardListener(adManager, activity);
                    adManager.userEarnedRewardListener = rewardListener;
                    adManager.rewardedAd.show(activity, rewardListener);
                    adManager.logRewardShowed(activity.getClass().getSimpleName(),
                            activity.getClass().getSimpleName());
                } else {
                    String message;
                    if (rewardedAd == null) {
                        message = "showRewardedAdInActivityClockFaceSettings - Rewarded Ad is null";
                    } else {
                        message = "showRewardedAdInActivityClockFaceSettings - Rewarded Ad is not loaded";
                    }

                    // With no ad ready, the reason is logged, a fresh load is requested for later
                    // taps, and the face is still saved without showing an ad.
                    Log.d(RewardAdManager.tag, message);
                    adManager.logRewardNotShowed(activity.getClass().getSimpleName(),
                            activity.getClass().getSimpleName(), message);
                    adManager.loadAd();
                    adManager.logRewardLoad(activity.getClass().getSimpleName(),
                            activity.getClass().getSimpleName());
                    activity.saveClockFaceStyle(activity.getApplicationContext(),
                            activity.selectedFace);
                }
            }
        }
    }
}
