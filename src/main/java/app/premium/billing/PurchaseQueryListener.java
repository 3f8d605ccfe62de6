/*
 * Turns the answer to the subscription purchase query into the stored premium flag. On response
 * code 0 it writes IS_PREMIUM_PLAN as whether any returned purchase is in the PURCHASED state,
 * then posts PremiumRefreshRunnable to refresh the screen on the UI thread. Any other code leaves
 * the stored flag untouched.
 */
package app.premium.billing;

import com.android.billingclient.api.Purchase;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.ads.PreferenceStore;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

// Luu trang thai premium theo danh sach goi dang ky hien co.
public final class PurchaseQueryListener implements PurchasesResponseListener {
    public final PremiumActivity activity;

    public PurchaseQueryListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            PreferenceStore.getInstance().put("IS_PREMIUM_PLAN", Boolean.valueOf(hasPurchased(list)));
            activity.runOnUiThread(new PremiumRefreshRunnable(activity));
        }
    }

    /**
     * A null list, or one holding only purchases in another state, gives false and overwrites an
     * earlier true; items that are not a Purchase are skipped.
     */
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
