// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardedAd: no fill unless TestAds.setFill(true).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.TestAds;

public abstract class RewardedAd {

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        final boolean fill = TestAds.isFill();
        BlankAds.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loadCallback.onAdLoaded(new Blank(adUnitId));
                } else {
                    loadCallback.onAdFailedToLoad(BlankAds.noFill());
                }
            }
        });
    }

    public abstract String getAdUnitId();

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract RewardItem getRewardItem();

    public abstract void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);

    /** The plain blank ad served when fill is on; its reward is 1 "reward". */
    private static final class Blank extends RewardedAd {
        private static final RewardItem REWARD = new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };

        private final String adUnitId;
        private FullScreenContentCallback callback;
        private boolean shown;

        Blank(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            callback = fullScreenContentCallback;
        }

        @Override
        public RewardItem getRewardItem() {
            // Always 1 "reward" here, whatever the ad unit's reward settings.
            return REWARD;
        }

        @Override
        public void show(Activity activity, final OnUserEarnedRewardListener listener) {
            // The activity is never used and nothing appears on screen, unlike the SDK; the reward
            // reaches the listener with no ad being watched.
            BlankAds.show(callback, shown, listener == null ? null : new Runnable() {
                @Override
                public void run() {
                    listener.onUserEarnedReward(REWARD);
                }
            });
            shown = true;
        }
    }
}
