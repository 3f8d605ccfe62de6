/*
 * On click, queries the Play Billing library for the in-app product product_all_themes_pack. When
 * the query succeeds with at least one result, it launches the purchase flow for the first result
 * from the settings activity. The query is asynchronous, so the flow starts inside the callback,
 * and the activity's billingClient must already be connected.
 */
package app.clock.ui;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.valrorix.clock.timer.theme.ActivityThemeSettings;

import java.util.ArrayList;
import java.util.List;

public final class ThemePackClickListener implements View.OnClickListener {
    public final ActivityThemeSettings activity;

    @Override
    public final void onClick(View v) {
        ArrayList localItems = new ArrayList();
        String id11 = "product_all_themes_pack";
        localItems.add(id11);

        // A copy of the one-id list is passed; type INAPP marks a one-time product rather than a
        // subscription.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(new ArrayList(localItems)).setType(BillingClient.SkuType.INAPP).build();
        // The pack's purchase flow reports to activity.onPurchasesUpdated.
        activity.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed response, a null list or an empty list ends silently, with nothing
                // shown to the user.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    activity.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                }
            }
        });
    }

    public ThemePackClickListener(ActivityThemeSettings activity) {
        this.activity = activity;
    }
}
