/*
 * Reacts to the billing connection result for PremiumActivity. When setup finishes it always asks
 * for the user's subscription purchases and hands the answer to PurchaseQueryListener. Only when
 * the response code is 0 does it also load product details through the activity. A disconnect is
 * only logged, and nothing here reconnects.
 */
package app.premium.billing;

import android.util.Log;

import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import timber.log.Timber;

// Ket noi billing: kiem tra goi da mua va tai thong tin san pham.
public final class BillingSetupListener implements BillingClientStateListener {
    public final PremiumActivity activity;

    public BillingSetupListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i("PremiumActivity", "onBillingSetupFinished: ");
        BillingClient client = activity.billingClient;

        PurchaseQueryListener callback =
                new PurchaseQueryListener(activity);
        // The purchase query is sent before the response code is checked, so it runs whatever
        // setup reported.
        client.queryPurchasesAsync("subs", callback);

        if (billingResult.getResponseCode() == 0) {
            // An exception thrown while loading product details is logged here, so it never
            // escapes this billing callback.
            try {
                activity.queryProductDetails();
            } catch (Exception e) {
                Timber.e(e, "queryProductDetails error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i("PremiumActivity", "onBillingServiceDisconnected: ");
    }
}
