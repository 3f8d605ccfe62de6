package app.clock.ui;

import com.valrorix.clock.timer.theme.MainActivity;

public class BillingSetupListener implements d.a.a.a.f_2 {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(d.a.a.a.h_2 result) {
        // Only a result code of 0 starts the "subs" query; any other result is ignored.
        if (result.a_4 == 0) {
            PremiumStatusCallback callback = new PremiumStatusCallback(this);
            ((d.a.a.a.d_2) activity.billingClient).l("subs", callback);
        }
    }

    @Override
    public void b() {
    }

}
