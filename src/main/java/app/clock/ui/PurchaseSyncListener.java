/*
 * When the billing connection comes up with an OK result, looks up what the user already owns and
 * what can be sold. It asks the shared billingClient of the ActivityPurchases for existing
 * subscription and one-time purchases, and hands any non-empty result to handlePurchases. It then
 * requests product details for a fixed list of subscription ids and a fixed list of one-time ids.
 * The four asynchronous requests start one after another without waiting, so their callbacks may
 * arrive in any order. If setup finishes with any other code, nothing is queried.
 */
package app.clock.ui;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the activity, so each successful setup result starts all four requests
 * again from scratch.
 */
public class PurchaseSyncListener implements BillingClientStateListener {

    /**
     * The activity whose billingClient runs every query and whose handlePurchases receives owned
     * purchases; its billingClient must already be set when setup finishes, or the first query
     * call throws a NullPointerException.
     */
    public final ActivityPurchases purchases;

    public PurchaseSyncListener(ActivityPurchases purchases){
        this.purchases=purchases;
    }

    /**
     * Nothing happens on disconnect, so queries only run again if onBillingSetupFinished is called
     * again.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }


    /**
     * Only an OK response code starts the queries; any other code ends the call without logging or
     * retrying.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Handles owned subscriptions: the list size is logged under the SUB tag before the
            // check, and an empty list only produces a log line, so handlePurchases never sees an
            // empty list from here.
            PurchasesResponseListener subsListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchaseList) {
                    Log.d("SUB", "Size:" + purchaseList.size());
                    if (purchaseList.size() > 0) {
                        purchases.handlePurchases(purchaseList);

                    }else Log.d("purchase","NO PURCHASED PRODUCT FOR SUBS");
                }
            };
            // Asynchronous: the method moves on to the in-app query at once, and the two purchase
            // callbacks may each call handlePurchases, once per product type, in either order.
            purchases.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, subsListener);

            // Works like the subscription listener but for one-time products, and without the size
            // log.
            PurchasesResponseListener inappListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchaseList) {
                    if (purchaseList.size() > 0) {
                        purchases.handlePurchases(purchaseList);
                    }else Log.d("purchase","NO PURCHASED PRODUCT FOR INAPP");
                }
            };
            purchases.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, inappListener);

            // Subscription and one-time product ids whose details are queried
            ArrayList<String> subsSkus = new ArrayList<>();
            ArrayList<String> inappSkus = new ArrayList<>();
            subsSkus.add("premium_silver_monthly");
            subsSkus.add("premium_silver_monthly_special");
            subsSkus.add("premium_silver_yearly");
            subsSkus.add("premium_silver_yearly_special");
            subsSkus.add("premium_gold_monthly");
            subsSkus.add("premium_gold_monthly_special");
            subsSkus.add("premium_gold_yearly");
            subsSkus.add("premium_gold_yearly_special");
            subsSkus.add("premium_silver_monthly_original");
            subsSkus.add("premium_gold_monthly_original");
            subsSkus.add("premium_silver_spring_monthly");
            subsSkus.add("premium_gold_spring_monthly");
            subsSkus.add("premium_silver_spring_monthly_trial");
            subsSkus.add("premium_gold_spring_monthly_trial");
            subsSkus.add("premium_silver_spring_yearly");
            subsSkus.add("premium_gold_spring_yearly");
            subsSkus.add("premium_silver_spring_yearly_trial");
            subsSkus.add("premium_gold_spring_yearly_trial");
            subsSkus.add("premium_silver_monthly_new");
            subsSkus.add("premium_gold_monthly_new");
            subsSkus.add("premium_silver_monthly_new_trial");
            subsSkus.add("premium_gold_monthly_new_trial");
            subsSkus.add("premium_silver_yearly_new");
            subsSkus.add("premium_gold_yearly_new");
            subsSkus.add("premium_silver_yearly_new_trial");
            subsSkus.add("premium_gold_yearly_new_trial");
            subsSkus.add("premium_silver_extra_monthly");
            subsSkus.add("premium_gold_extra_monthly");
            subsSkus.add("premium_silver_extra_monthly_trial");
            subsSkus.add("premium_gold_extra_monthly_trial");
            subsSkus.add("premium_silver_extra_yearly");
            subsSkus.add("premium_gold_extra_yearly");
            subsSkus.add("premium_silver_extra_yearly_trial");
            subsSkus.add("premium_gold_extra_yearly_trial");
            // Eleven one-time ids follow the thirty-four subscription ids; only ids placed in
            // these lists have their details requested.
            inappSkus.add("removeads");
            inappSkus.add("premium_silver_lifetime");
            inappSkus.add("premium_silver_lifetime_special");
            inappSkus.add("premium_gold_lifetime");
            inappSkus.add("premium_gold_lifetime_special");
            inappSkus.add("premium_gold_spring_lifetime");
            inappSkus.add("premium_silver_spring_lifetime");
            inappSkus.add("premium_gold_lifetime_new");
            inappSkus.add("premium_silver_lifetime_new");
            inappSkus.add("premium_gold_extra_lifetime");
            inappSkus.add("premium_silver_extra_lifetime");

            // Subscription details go to PurchasesUpdateListener and one-time details to
            // PurchasesUpdateListener2, each handed the same activity.
            SkuDetailsParams subsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(subsSkus)
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
            // Each SkuDetailsParams carries a single product type, so the subscription ids and the
            // one-time ids need two separate requests.
            purchases.billingClient.querySkuDetailsAsync(subsParams, new PurchasesUpdateListener(purchases));

            SkuDetailsParams inappParams = SkuDetailsParams.newBuilder()
                    .setSkusList(inappSkus)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            // Last of the four requests; the method returns before any of their results arrive.
            purchases.billingClient.querySkuDetailsAsync(inappParams, new PurchasesUpdateListener2(purchases));

        }
    }
}
