package app.premium.billing;

import com.android.billingclient.api.Purchase;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ads.PreferenceStore;
import d.a.a.a.h_2;
import d.a.a.a.n_2;

import java.util.List;

// Luu trang thai premium theo danh sach goi dang ky hien co.
public final class PurchaseQueryListener implements n_2 {
    public final PremiumActivity activity;

    public PurchaseQueryListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(h_2 billingResult, List list) {
        if (billingResult.a_4 == 0) {
            PreferenceStore.getInstance().putValue("IS_PREMIUM_PLAN", Boolean.valueOf(hasPurchased(list)));
            activity.runOnUiThread(new PremiumRefreshRunnable(activity));
        }
    }

    private static boolean hasPurchased(List list) {
        if (list == null) {
            return false;
        }
        for (Object item : list) {
            if (item instanceof Purchase
                    && ((Purchase) item).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }
}
