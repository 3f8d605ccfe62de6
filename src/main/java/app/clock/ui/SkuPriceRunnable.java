/*
 * Runnable that takes billing SkuDetails for subscription SKUs, both monthly and yearly ids, and
 * copies the price of each recognised SKU into a string field of AlarmSlots. Every SKU is logged
 * with its price, currency and title. After the loop, AlarmSlots.isGridAutoFit is set and the
 * purchases activity's showPrices is called. The activity and the list are fixed at construction,
 * the list is walked in order, and a repeated SKU leaves its last price in the field.
 */
package app.clock.ui;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.Iterator;
import java.util.List;

public final class SkuPriceRunnable implements Runnable {

    public final ActivityPurchases activity;
    /**
     * Elements must be SkuDetails, because the cast in run throws on anything else.
     */
    public final List skus;

    @Override
    public final void run() {
        ActivityPurchases activity = this.activity;
        Iterator iterator = this.skus.iterator();
        while (iterator.hasNext()) {
            SkuDetails details = (SkuDetails) iterator.next();
            String sku = details.getSku();
            // getPrice is the store's formatted price string, currency symbol included, and that
            // string is what gets stored.
            String price = details.getPrice();
            String currencyCode = details.getPriceCurrencyCode();
            String title = details.getTitle();
            int index;
            // hashCode picks a case, and where the case calls equals, the full id must match or
            // the index is -1. Ids with no case, such as "removeads", also get -1 and fall to the
            // default, which stores nothing.
            switch (sku.hashCode()) {
                case -2124764784:
                    index = sku.equals("premium_gold_monthly_special") ? 0 : -1;
                    break;
                case -2099662941:
                    // matched by hash code only
                    index = 1;
                    break;
                case -2091756851:
                    index = sku.equals("premium_silver_monthly_original") ? 2 : -1;
                    break;
                case -1906821098:
                    index = sku.equals("premium_gold_monthly") ? 3 : -1;
                    break;
                case -1857528946:
                    index = sku.equals("premium_silver_yearly_special") ? 4 : -1;
                    break;
                case -1369520108:
                    index = sku.equals("premium_silver_yearly") ? 5 : -1;
                    break;
                case -1353696699:
                    index = sku.equals("premium_gold_spring_yearly") ? 6 : -1;
                    break;
                case -1348700121:
                    index = sku.equals("premium_gold_extra_monthly") ? 7 : -1;
                    break;
                case -1267207229:
                    index = sku.equals("premium_silver_monthly") ? 8 : -1;
                    break;
                case -1193339401:
                    index = sku.equals("premium_gold_monthly_new") ? 9 : -1;
                    break;
                case -869241406:
                    index = sku.equals("premium_gold_yearly_new") ? 10 : -1;
                    break;
                case -776681550:
                    index = sku.equals("premium_gold_spring_monthly") ? 11 : -1;
                    break;
                case 162004837:
                    index = sku.equals("premium_silver_spring_monthly") ? 12 : -1;
                    break;
                case 204419876:
                    index = sku.equals("premium_silver_monthly_new") ? 13 : -1;
                    break;
                case 1204709437:
                    index = sku.equals("premium_silver_monthly_special") ? 14 : -1;
                    break;
                case 1242246497:
                    index = sku.equals("premium_gold_yearly") ? 15 : -1;
                    break;
                case 1392604917:
                    index = sku.equals("premium_silver_yearly_new") ? 16 : -1;
                    break;
                case 1498751963:
                    index = sku.equals("premium_gold_yearly_special") ? 17 : -1;
                    break;
                case 1814439728:
                    index = sku.equals("premium_gold_extra_yearly") ? 18 : -1;
                    break;
                case 1863172146:
                    index = sku.equals("premium_silver_spring_yearly") ? 19 : -1;
                    break;
                case 1868168724:
                    index = sku.equals("premium_silver_extra_monthly") ? 20 : -1;
                    break;
                case 2068724698:
                    index = sku.equals("premium_gold_monthly_original") ? 21 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Trace: "premium_gold_spring_monthly" reaches the -776681550 case, passes equals,
            // gets index 11, and its price goes to AlarmSlots.specialGoldMonthlyPrice.
            switch (index) {
                // These ten indexes write no field; among them are the plain gold and silver
                // monthly and yearly ids. They only read AppState.premiumLevel.
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 14:
                case 15:
                case 17:
                case 21:
                    {
                        int ignored = AppState.premiumLevel;
                        break;
                    }
                // Each remaining index owns its own field, so two different ids never overwrite
                // each other's price.
                case 1:
                    AlarmSlots.menuItemLabelG = price;
                    break;
                case 6:
                    AlarmSlots.privacyUrl = price;
                    break;
                case 7:
                    AlarmSlots.feedbackEmail = price;
                    break;
                case 9:
                    AlarmSlots.feedbackSubject = price;
                    break;
                case 10:
                    AlarmSlots.storeUrl = price;
                    break;
                case 11:
                    AlarmSlots.specialGoldMonthlyPrice = price;
                    break;
                case 12:
                    AlarmSlots.menuItemLabelD = price;
                    break;
                case 13:
                    AlarmSlots.menuItemLabelE = price;
                    break;
                case 16:
                    AlarmSlots.menuItemLabelH = price;
                    break;
                case 18:
                    AlarmSlots.rateUrl = price;
                    break;
                case 19:
                    AlarmSlots.menuItemLabelI = price;
                    break;
                case 20:
                    AlarmSlots.menuItemLabelF = price;
                    break;
                default:
                    break;
            }
            // Logging happens for every element, whether it was recognised or not.
            Log.d("purchase- item     ", sku);
            Log.d("purchase- price     ", price);
            Log.d("purchase- code     ", currencyCode);
            Log.d("purchase- title     ", title);
        }
        // Runs even when the list is empty, so showPrices is reached at the end of every run that
        // does not throw.
        AlarmSlots.isGridAutoFit = true;
        activity.showPrices();
    }

    public SkuPriceRunnable(ActivityPurchases activity, List skus) {
        this.activity = activity;
        this.skus = skus;
    }
}
