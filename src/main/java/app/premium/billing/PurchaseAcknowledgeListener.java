package app.premium.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ads.PreferenceStore;
import d.a.a.a.b_2;
import d.a.a.a.h_2;

// Xu ly ket qua xac nhan giao dich mua.
public final class PurchaseAcknowledgeListener implements b_2 {
    public final PremiumActivity activity;
    public final Purchase purchase;

    public PurchaseAcknowledgeListener(PremiumActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void a(h_2 billingResult) {
        if (billingResult.a_4 == 0) {
            PreferenceStore.getInstance().putValue("IS_PREMIUM_PLAN", Boolean.TRUE);
            activity.runOnUiThread(new PurchaseSuccessRunnable(activity, purchase));
        } else {
            Log.i("PremiumActivity",
                    new StringBuilder("acknowledgePurchase response code = ").append(billingResult.a_4)
                            .append(", message = ").append(billingResult.b).toString());
        }
    }
}
