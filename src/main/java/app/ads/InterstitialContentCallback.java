/*
 * Forwards the end of a full-screen ad to a caller's OnConfirmListener. It calls onConfirm both
 * when the ad is dismissed and when it fails to show, so the caller continues either way.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.bedtime.ui.OnConfirmListener;

public class InterstitialContentCallback extends FullScreenContentCallback {
    public final OnConfirmListener closeHandler;

    public InterstitialContentCallback(InterstitialAdManager adManager, OnConfirmListener onClose) {
        closeHandler = onClose;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        closeHandler.onConfirm();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        closeHandler.onConfirm();
    }
}
