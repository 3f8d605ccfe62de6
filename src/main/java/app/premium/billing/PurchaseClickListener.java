package app.premium.billing;

import android.view.View;

import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import d.a.a.a.c_2;
import d.a.a.a.g_2;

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
        if (activity.isMonthlySelected && !activity.monthlyProductParams.isEmpty()) {
            g_2.a builder = new g_2.a();
            List monthly = activity.monthlyProductParams;
            builder.a = new ArrayList<>(monthly);
            builder.c = true;
            g_2 params = builder.a();
            c_2 client = activity.billingClient;
            client.c(activity, params);
        }
        if (!activity.isMonthlySelected && !activity.yearlyProductParams.isEmpty()) {
            g_2.a builder = new g_2.a();
            List yearly = activity.yearlyProductParams;
            builder.a = new ArrayList<>(yearly);
            builder.c = true;
            g_2 params = builder.a();
            c_2 client = activity.billingClient;
            client.c(activity, params);
        }
    }
}
