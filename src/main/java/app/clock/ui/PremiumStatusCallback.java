package app.clock.ui;

import android.widget.Toast;

import app.ads.PreferenceStore;
import app.util.StringHelper;

import java.util.List;

public final class PremiumStatusCallback implements d.a.a.a.n_2 {
    public final BillingSetupListener owner;

    public PremiumStatusCallback(BillingSetupListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void a(d.a.a.a.h_2 billingResult, List purchases) {
        BillingSetupListener listener = this.owner;
        // With code 0, any returned purchase stores premium as true and an empty list stores
        // false. With any other code the stored flag is left unchanged and the message is toasted;
        // duration 0 is LENGTH_SHORT.
        if (billingResult.a_4 == 0) {
            if (purchases.isEmpty()) {
                PreferenceStore.getInstance().put("IS_PREMIUM_PLAN", Boolean.FALSE);
            } else {
                PreferenceStore.getInstance().put("IS_PREMIUM_PLAN", Boolean.TRUE);
            }
        } else {
            Toast.makeText(listener.activity, StringHelper.builder("Error ").append(billingResult.b).toString(), 0).show();
        }
    }
}
