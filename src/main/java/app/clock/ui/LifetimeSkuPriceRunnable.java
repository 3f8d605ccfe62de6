/*
 * Runnable that takes billing SkuDetails for one-time purchases and copies the price of each
 * recognised SKU into a string field of AlarmSlots. Every SKU is logged. Once the loop ends, it
 * sets AlarmSlots.isGridAutoFit and asks the purchases activity to show prices. The activity and
 * the list are fixed at construction; the list is read in order, and a SKU met twice leaves the
 * later price in its field.
 */
package app.clock.ui;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.valrorix.clock.timer.theme.ActivityPurchases;

import java.util.Iterator;
import java.util.List;

public final class LifetimeSkuPriceRunnable implements Runnable {

    public final ActivityPurchases activity;
    /**
     * Expected to hold SkuDetails, because any other element fails the cast in run.
     */
    public final List skus;

    @Override
    public final void run() {
        ActivityPurchases activity = this.activity;
        Iterator iterator = this.skus.iterator();
        while (iterator.hasNext()) {
            SkuDetails details = (SkuDetails) iterator.next();
            String sku = details.getSku();
            // The formatted price string, currency symbol included, is the value stored below.
            String price = details.getPrice();
            String currencyCode = details.getPriceCurrencyCode();
            String title = details.getTitle();
            int index;
            // hashCode selects a case and, where the case calls equals, a differing string gives
            // -1. Any id with no case also gets -1, so nothing is stored for it.
            switch (sku.hashCode()) {
                case -1997308704:
                    index = sku.equals("premium_gold_lifetime") ? 0 : -1;
                    break;
                case -1875427601:
                    // matched by hash code only
                    index = 1;
                    break;
                case -1322721084:
                    index = sku.equals("premium_gold_spring_lifetime") ? 2 : -1;
                    break;
                case -1219041855:
                    index = sku.equals("premium_gold_lifetime_new") ? 3 : -1;
                    break;
                case -936741214:
                    index = sku.equals("premium_silver_extra_lifetime") ? 4 : -1;
                    break;
                case -838177228:
                    index = sku.equals("premium_silver_lifetime_new") ? 5 : -1;
                    break;
                case -596540326:
                    index = sku.equals("premium_gold_lifetime_special") ? 6 : -1;
                    break;
                case -462054579:
                    index = sku.equals("premium_silver_lifetime_special") ? 7 : -1;
                    break;
                case 650852051:
                    index = sku.equals("premium_silver_lifetime") ? 8 : -1;
                    break;
                case 1282376108:
                    index = sku.equals("removeads") ? 9 : -1;
                    break;
                case 2006753137:
                    index = sku.equals("premium_silver_spring_lifetime") ? 10 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Trace: "premium_gold_spring_lifetime" reaches the -1322721084 case, passes equals,
            // gets index 2, and its price lands in AlarmSlots.shareUrl. Indexes 0 and 6 to 9 store
            // no field.
            switch (index) {
                case 0:
                case 6:
                case 7:
                case 8:
                case 9:
                    {
                        int ignored = AppState.premiumLevel;
                        break;
                    }
                case 1:
                    AlarmSlots.shareSubject = price;
                    break;
                case 2:
                    AlarmSlots.shareUrl = price;
                    break;
                case 3:
                    AlarmSlots.shareBody = price;
                    break;
                case 4:
                    AlarmSlots.menuItemLabelA = price;
                    break;
                case 5:
                    AlarmSlots.menuItemLabelB = price;
                    break;
                case 10:
                    AlarmSlots.menuItemLabelC = price;
                    break;
                default:
                    break;
            }
            // Each SKU is logged, recognised or not, with its price, currency code and title.
            Log.d("purchase- item     ", sku);
            Log.d("purchase- price     ", price);
            Log.d("purchase- code     ", currencyCode);
            Log.d("purchase- title     ", title);
        }
        // These run after the loop even for an empty list, so the activity is always asked to show
        // prices.
        AlarmSlots.isGridAutoFit = true;
        activity.showPrices();
    }

    public LifetimeSkuPriceRunnable(ActivityPurchases activity, List skus) {
        this.activity = activity;
        this.skus = skus;
    }
}
