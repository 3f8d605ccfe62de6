/*
 * Once the billing client reports setup finished with response code 0 (OK in Play Billing),
 * queries the user's subscription purchases ("subs") and passes the result to
 * PremiumStatusCallback, which stores the premium flag. Setup failures and disconnects are
 * ignored.
 */
package app.clock.ui;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.valrorix.clock.timer.theme.MainActivity;

public class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == 0) {
            PremiumStatusCallback callback = new PremiumStatusCallback(this);
            activity.billingClient.queryPurchasesAsync("subs", callback);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

}
