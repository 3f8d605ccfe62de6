// Test hook of the Google Play Billing stand-in (no such class in the real SDK): only a test's own call adds a purchase.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The billing stand-in answers unpaid: no purchases, and every purchase flow ends USER_CANCELED.
 * A test calls {@link #setPurchased(String)} to own a product (subscription or one-time, by its id)
 * from then on, and {@link #reset()} to go back to unpaid. Purchases carry the signature "", so
 * signature checks against the app's key still reject them.
 */
public final class TestBilling {
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();

    private TestBilling() {
    }

    /** Owns productId from now on (purchased, not yet acknowledged); its type comes from the catalogue. */
    public static synchronized void setPurchased(String productId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-0000-0000-" + (owned.size() + 1));
            json.put("productId", productId);
            json.put("productIds", new JSONArray().put(productId));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "test-token-" + productId);
            json.put("acknowledged", false);
            json.put("autoRenewing", BillingClient.ProductType.SUBS.equals(StubCatalogue.typeOf(productId)));
            owned.put(productId, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back to unpaid: no purchases. */
    public static synchronized void reset() {
        owned.clear();
    }

    static synchronized List<Purchase> purchases(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : owned.entrySet()) {
            if (StubCatalogue.typeOf(e.getKey()).equals(type)) {
                try {
                    list.add(new Purchase(e.getValue().toString(), ""));
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return list;
    }

    static synchronized List<PurchaseHistoryRecord> history(String type) {
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : owned.entrySet()) {
            if (StubCatalogue.typeOf(e.getKey()).equals(type)) {
                try {
                    list.add(new PurchaseHistoryRecord(e.getValue().toString(), ""));
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return list;
    }

    static synchronized boolean acknowledge(String token) {
        for (JSONObject json : owned.values()) {
            if (json.optString("purchaseToken").equals(token)) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
