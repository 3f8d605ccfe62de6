/*
 * Runs on the UI thread after a purchase is acknowledged. It shows a success toast and refreshes
 * the premium state on the activity. It then logs a billing_purchase_successfully analytics event
 * whose alarme_info parameter holds the purchase's product ids joined into one string.
 */
package app.premium.billing;

import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

// Thong bao mua thanh cong va ghi su kien analytics.
public final class PurchaseSuccessRunnable implements Runnable {
    public final PremiumActivity activity;
    public final Purchase purchase;

    public PurchaseSuccessRunnable(PremiumActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getResources().getString(R.string.success_payment), Toast.LENGTH_SHORT).show();
        activity.updatePremiumState();
        List<String> products = purchase.getProducts();
        // Noi danh sach san pham, phan tach bang ", "
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String product : products) {
            // The counter adds a separator before every item but the first. For example, ["a",
            // "b"] gives "a, b", a single product gives just its id, and no products give an empty
            // string.
            if (++count > 1) {
                builder.append(", ");
            }
            builder.append(product);
        }
        String joined = builder.toString();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("alarme_info", joined);
        analytics.logEvent("billing_purchase_successfully", bundle);
    }
}
