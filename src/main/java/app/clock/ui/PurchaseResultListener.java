package app.clock.ui;

import android.widget.Toast;

import app.clock.util.StringHelper;

import com.android.billingclient.api.SkuDetails;
import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the product lookup result. On success the first product is handed to the activity's
 * billingClient.
 */
public class PurchaseResultListener implements d.a.a.a.s {
    public final ActivityPurchases activity;

    public PurchaseResultListener(ActivityPurchases activityPurchases) {
        activity = activityPurchases;
    }

    @Override
    public void a(d.a.a.a.h_2 billingResult, List<SkuDetails> list) {
        Toast toast;

        // Any non-zero code counts as failure and only an error toast is shown.
        if (billingResult.a_4 != 0) {
            toast = Toast.makeText(activity.getApplicationContext(), StringHelper.newBuilder(" Error ").append(billingResult.b).toString(), 0);
        } else if (list == null || list.size() <= 0) {
            toast = Toast.makeText(activity.getApplicationContext(), "Purchase Item not Found", 0);
        } else {
            d.a.a.a.c_2 client = activity.billingClient;
            d.a.a.a.g_2.a flowBuilder = new d.a.a.a.g_2.a();
            // Only the first SkuDetails is used. The return skips toast.show(), so this path shows
            // no toast.
            SkuDetails skuDetails = list.get(0);
            ArrayList arrayList = new ArrayList();
            arrayList.add(skuDetails);
            flowBuilder.b = arrayList;
            client.c(activity, flowBuilder.a());
            return;
        }
        toast.show();
    }
}
