/*
 * Starts the store purchase flow for the plan the user picked. It reads the activity's
 * isMonthlySelected flag, which the plan click listeners set, and launches billing with that
 * plan's product details params. If the chosen plan's list is still empty, the click does nothing.
 */
package app.premium.billing;

import android.view.View;

import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import java.util.ArrayList;
import java.util.List;

// Bat dau luong thanh toan cho goi dang duoc chon.
public final class PurchaseClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    public PurchaseClickListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The two conditions test opposite values of the flag, so at most one billing flow
        // launches per click.
        if (activity.isMonthlySelected && !activity.monthlyProductParams.isEmpty()) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            List monthly = activity.monthlyProductParams;
            // The activity's list is copied into a new ArrayList before it goes into the params,
            // and the offer is marked as personalized.
            builder.setProductDetailsParamsList(new ArrayList<>(monthly));
            builder.setIsOfferPersonalized(true);
            BillingFlowParams params = builder.build();
            BillingClient client = activity.billingClient;
            client.launchBillingFlow(activity, params);
        }
        if (!activity.isMonthlySelected && !activity.yearlyProductParams.isEmpty()) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            List yearly = activity.yearlyProductParams;
            builder.setProductDetailsParamsList(new ArrayList<>(yearly));
            builder.setIsOfferPersonalized(true);
            BillingFlowParams params = builder.build();
            BillingClient client = activity.billingClient;
            client.launchBillingFlow(activity, params);
        }
    }
}
