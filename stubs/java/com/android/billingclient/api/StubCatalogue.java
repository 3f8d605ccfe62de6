// Product catalogue of the Google Play Billing stand-in (no such class in the real SDK): the ids the app asks for, with prices.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * SKUs (billing 4 style): premium_{silver,gold}_... subscriptions and lifetime items, "removeads", and the
 * app-theme pack "product_all_themes_pack".
 * Product (billing 5): subscription "017_alarme_subscription" with base plans "monthly-payment"
 * ($2.99/P1M, plus offer "3-day-trial": free P3D then $2.99/P1M) and "yearly-payment" ($19.99/P1Y).
 * Ids not listed here get no details (as an unknown id in the Play Console).
 */
final class StubCatalogue {
    static final String SUBSCRIPTION = "017_alarme_subscription";

    private static final Set<String> SKUS = new LinkedHashSet<>();

    static {
        for (String tier : new String[]{"silver", "gold"}) {
            String p = "premium_" + tier;
            SKUS.addAll(Arrays.asList(
                    p + "_monthly", p + "_monthly_special", p + "_monthly_original", p + "_yearly", p + "_yearly_special",
                    p + "_monthly_new", p + "_monthly_new_trial", p + "_yearly_new", p + "_yearly_new_trial",
                    p + "_spring_monthly", p + "_spring_monthly_trial", p + "_spring_yearly", p + "_spring_yearly_trial",
                    p + "_extra_monthly", p + "_extra_monthly_trial", p + "_extra_yearly", p + "_extra_yearly_trial",
                    p + "_lifetime", p + "_lifetime_special", p + "_lifetime_new", p + "_spring_lifetime", p + "_extra_lifetime"));
        }
        SKUS.add("removeads");
        // The app-theme pack ThemePackClickListener offers (ActivityThemeSettings).
        SKUS.add("product_all_themes_pack");
    }

    private StubCatalogue() {
    }

    static String typeOf(String id) {
        if (SUBSCRIPTION.equals(id) || (id.startsWith("premium_") && (id.contains("_monthly") || id.contains("_yearly")))) {
            return BillingClient.ProductType.SUBS;
        }
        return BillingClient.ProductType.INAPP;
    }

    /** Price in micros of a SKU: silver 1.99/9.99/19.99, gold 2.99/14.99/29.99 (month/year/lifetime), removeads 1.99. */
    private static long priceMicros(String id) {
        boolean gold = id.contains("gold");
        if (id.contains("_monthly")) {
            return gold ? 2_990_000L : 1_990_000L;
        }
        if (id.contains("_yearly")) {
            return gold ? 14_990_000L : 9_990_000L;
        }
        if (id.contains("_lifetime")) {
            return gold ? 29_990_000L : 19_990_000L;
        }
        return 1_990_000L;
    }

    static String formatUsd(long micros) {
        if (micros == 0) {
            return "Free";
        }
        return String.format(java.util.Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    static SkuDetails skuDetails(String id, String type) {
        if (!SKUS.contains(id) || !typeOf(id).equals(type)) {
            return null;
        }
        try {
            long micros = priceMicros(id);
            String name = id.replace('_', ' ');
            JSONObject json = new JSONObject();
            json.put("productId", id);
            json.put("type", type);
            json.put("title", name + " (Clock)");
            json.put("name", name);
            json.put("description", name);
            // Always a US-dollar string here, while Play sends the price formatted for the user's
            // locale and currency.
            json.put("price", formatUsd(micros));
            json.put("price_amount_micros", micros);
            json.put("price_currency_code", "USD");
            if (id.contains("_monthly")) {
                json.put("subscriptionPeriod", "P1M");
            } else if (id.contains("_yearly")) {
                json.put("subscriptionPeriod", "P1Y");
            }
            if (id.endsWith("_trial")) {
                json.put("freeTrialPeriod", "P3D");
            }
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static ProductDetails productDetails(String id, String type) {
        if (!SUBSCRIPTION.equals(id) || !BillingClient.ProductType.SUBS.equals(type)) {
            return null;
        }
        ProductDetails.PricingPhase monthly = new ProductDetails.PricingPhase(2_990_000L, "USD", "P1M",
                ProductDetails.RecurrenceMode.INFINITE_RECURRING, 0);
        ProductDetails.PricingPhase yearly = new ProductDetails.PricingPhase(19_990_000L, "USD", "P1Y",
                ProductDetails.RecurrenceMode.INFINITE_RECURRING, 0);
        ProductDetails.PricingPhase trial = new ProductDetails.PricingPhase(0L, "USD", "P3D",
                ProductDetails.RecurrenceMode.FINITE_RECURRING, 1);
        List<String> noTags = Collections.emptyList();
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(new ProductDetails.SubscriptionOfferDetails("monthly-payment", null, "offer-token-monthly",
                Collections.singletonList(monthly), noTags));
        offers.add(new ProductDetails.SubscriptionOfferDetails("monthly-payment", "3-day-trial", "offer-token-monthly-trial",
                Arrays.asList(trial, monthly), noTags));
        offers.add(new ProductDetails.SubscriptionOfferDetails("yearly-payment", null, "offer-token-yearly",
                Collections.singletonList(yearly), noTags));
        return new ProductDetails(id, type, "Premium (Clock)", "Premium", "Premium subscription", offers);
    }
}
