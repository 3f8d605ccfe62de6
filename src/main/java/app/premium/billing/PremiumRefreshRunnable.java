/*
 * Wraps PremiumActivity.updatePremiumState in a Runnable so that PurchaseQueryListener can post it
 * with runOnUiThread after storing the premium flag from a billing callback.
 */
package app.premium.billing;

import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

// Lam moi trang thai premium tren luong giao dien.
public final class PremiumRefreshRunnable implements Runnable {
    public final PremiumActivity activity;

    public PremiumRefreshRunnable(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updatePremiumState();
    }
}
