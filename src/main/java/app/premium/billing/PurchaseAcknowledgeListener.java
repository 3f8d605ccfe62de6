/*
 * Handles the reply to acknowledging one purchase. On response code 0 it stores IS_PREMIUM_PLAN as
 * true in PreferenceStore, then posts PurchaseSuccessRunnable for the same purchase on the UI
 * thread. Any other code is only logged with its debug message, which leaves the stored flag and
 * the screen unchanged.
 */
package app.premium.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ads.PreferenceStore;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

// Xu ly ket qua xac nhan giao dich mua.
public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final PremiumActivity activity;
    public final Purchase purchase;

    public PurchaseAcknowledgeListener(PremiumActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // The flag is stored before the UI-thread work is queued, and only this success branch
            // writes it.
            PreferenceStore.getInstance().put("IS_PREMIUM_PLAN", Boolean.TRUE);
            activity.runOnUiThread(new PurchaseSuccessRunnable(activity, purchase));
        } else {
            Log.i("PremiumActivity",
                    new StringBuilder("acknowledgePurchase response code = ").append(billingResult.getResponseCode())
                            .append(", message = ").append(billingResult.getDebugMessage()).toString());
        }
    }
}
