/*
 * Handles the subscription query result. With response code 0, it stores IS_PREMIUM_PLAN in
 * PreferenceStore: true when any purchase is returned and false when the list is empty. Any other
 * code shows a short toast with the debug message on the owning listener's activity.
 */
package app.clock.ui;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import app.ads.PreferenceStore;
import app.util.StringHelper;

import java.util.List;

public final class PremiumStatusCallback implements PurchasesResponseListener {
    public final BillingSetupListener owner;

    public PremiumStatusCallback(BillingSetupListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        BillingSetupListener listener = this.owner;
        if (billingResult.getResponseCode() == 0) {
            // A non-empty list counts as premium without looking at each purchase's state.
            if (purchases.isEmpty()) {
                PreferenceStore.getInstance().put("IS_PREMIUM_PLAN", Boolean.FALSE);
            } else {
                PreferenceStore.getInstance().put("IS_PREMIUM_PLAN", Boolean.TRUE);
            }
        } else {
            Toast.makeText(listener.activity, StringHelper.builder("Error ").append(billingResult.getDebugMessage()).toString(), 0).show();
        }
    }
}
