/*
 * Receives SKU detail results from the billing client and passes the returned list to
 * ActivityPurchases.showInAppDetails; the BillingResult is not read, so the list goes through as
 * it arrives.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

public final class PurchasesUpdateListener2 implements SkuDetailsResponseListener {
    public final ActivityPurchases activity;

   public PurchasesUpdateListener2(ActivityPurchases activity) {
      this.activity = activity;
   }

   @Override
   public final void onSkuDetailsResponse(BillingResult result, List purchases) {
      activity.showInAppDetails(purchases);
   }
}
