package app.clock.ui;

import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.List;

/**
 * Passes the list received from the billing client to the purchases screen
 */
public final class PurchasesUpdateListener implements d.a.a.a.s {
    public final ActivityPurchases activity;

    public PurchasesUpdateListener(ActivityPurchases activity) {
        this.activity = activity;
    }

    @Override
    public final void a(d.a.a.a.h_2 result, List list) {
        // The billing result is not checked; the list is passed on whatever it holds.
        activity.showSubscriptionDetails(list);
    }
}
