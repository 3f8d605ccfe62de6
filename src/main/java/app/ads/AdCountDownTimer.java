/*
 * Runs a countdown that keeps interstitial ads blocked. Each tick clears the shared
 * InterstitialAdManager.canShowAd flag, and finishing sets it back to true.
 */
package app.ads;

import android.os.CountDownTimer;

public class AdCountDownTimer extends CountDownTimer {
    public AdCountDownTimer(InterstitialAdManager adManager, long startTime, long interval) {
        super(startTime, interval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        InterstitialAdManager.canShowAd = false;
    }

    @Override
    public void onFinish() {
        InterstitialAdManager.canShowAd = true;
    }
}
