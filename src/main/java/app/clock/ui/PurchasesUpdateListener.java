/*
 * Forwards the list from a billing client SKU details query to
 * ActivityPurchases.showSubscriptionDetails. The BillingResult is not checked, so the screen gets
 * the list whatever the response code.
 */
package app.clock.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.List;

/**
 * Passes the list received from the billing client to the purchases screen
 */
public final class PurchasesUpdateListener implements SkuDetailsResponseListener {
    public final ActivityPurchases activity;

    public PurchasesUpdateListener(ActivityPurchases activity) {
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List list) {
        activity.showSubscriptionDetails(list);
    }
}
