// Stand-in for Google Play Billing 5.x com.android.billingclient.api.Purchase (read from its JSON like the real one).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Only some of the real getters are here: getPackageName, getQuantity, getDeveloperPayload and
 * getAccountIdentifiers are absent.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    /** JSON purchaseState 4 is pending; anything else counts as purchased. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public ArrayList<String> getSkus() {
        return products(json);
    }

    public List<String> getProducts() {
        return products(json);
    }

    static ArrayList<String> products(JSONObject json) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                list.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            list.add(json.optString("productId"));
        }
        return list;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
