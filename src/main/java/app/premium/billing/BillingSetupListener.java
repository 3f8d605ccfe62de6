package app.premium.billing;

import android.util.Log;

import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.f_2;
import d.a.a.a.h_2;

// Ket noi billing: kiem tra goi da mua va tai thong tin san pham.
public final class BillingSetupListener implements f_2 {
    public final PremiumActivity activity;

    public BillingSetupListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 billingResult) {
        Log.i("PremiumActivity", "onBillingSetupFinished: ");
        c_2 client = activity.billingClient;

        PurchaseQueryListener callback =
                new PurchaseQueryListener(activity);
        ((d_2) client).l("subs", callback);

        if (billingResult.a_4 == 0) {
            try {
                activity.queryProductDetails();
            } catch (Exception e) {
                o.a.a.a_4.a(e, "queryProductDetails error: " + e.getMessage());
            }
        }
    }

    @Override
    public void b() {
        Log.i("PremiumActivity", "onBillingServiceDisconnected: ");
    }
}
