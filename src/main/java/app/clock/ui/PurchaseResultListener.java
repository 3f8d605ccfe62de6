/*
 * Handles the billing library's answer to a SKU details query for the purchases screen. A failing
 * response code or an empty or null list shows a short toast; otherwise the purchase flow starts
 * for the first returned SKU.
 */
package app.clock.ui;

import android.widget.Toast;

import app.util.StringHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.ArrayList;
import java.util.List;

public class PurchaseResultListener implements SkuDetailsResponseListener {
    public final ActivityPurchases activity;

    public PurchaseResultListener(ActivityPurchases activityPurchases) {
        activity = activityPurchases;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        Toast toast;

        // Response code 0 is BillingResponseCode.OK; any other code shows " Error " followed by
        // the library's debug message.
        if (billingResult.getResponseCode() != 0) {
            toast = Toast.makeText(activity.getApplicationContext(), StringHelper.newBuilder(" Error ").append(billingResult.getDebugMessage()).toString(), 0);
        } else if (list == null || list.size() <= 0) {
            toast = Toast.makeText(activity.getApplicationContext(), "Purchase Item not Found", 0);
        } else {
            BillingClient client = activity.billingClient;
            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
            // Only the first SKU is used, so a query that returns several items buys list.get(0).
            SkuDetails skuDetails = list.get(0);
            flowBuilder.setSkuDetails(skuDetails);
            client.launchBillingFlow(activity, flowBuilder.build());
            // Returning here skips toast.show(), since toast is assigned only on the two failure
            // branches.
            return;
        }
        toast.show();
    }
}
