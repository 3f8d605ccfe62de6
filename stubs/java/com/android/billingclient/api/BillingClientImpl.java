// Stand-in for Google Play Billing 5.x BillingClientImpl: no Play Store; answers from StubCatalogue and TestBilling.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks are posted to the main looper, except the purchase history answer, which is given on
 * the caller's thread so that the billing-ktx wrapper can be awaited with runBlocking on the main
 * thread (PremiumPurchaseHandler does so) without blocking the looper it waits for.
 */
final class BillingClientImpl extends BillingClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        // Always succeeds in this stub: setup reports OK on the next main-looper turn and
        // onBillingServiceDisconnected is never called, whereas Play Billing binds to the Play
        // Store and can report errors such as BILLING_UNAVAILABLE.
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The flow always ends cancelled: the stand-in never takes a payment.
        final BillingResult launched = ready ? result(BillingResponseCode.OK, "") : notReady();
        final BillingResult outcome = ready ? result(BillingResponseCode.USER_CANCELED, "User canceled.") : launched;
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(outcome, null);
            }
        });
        return launched;
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer;
        if (!ready) {
            answer = notReady();
        } else if (TestBilling.acknowledge(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    @Override
    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        final BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<Purchase> purchases = ready ? TestBilling.purchases(skuType) : new ArrayList<Purchase>();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(answer, purchases);
            }
        });
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<SkuDetails> details = new ArrayList<>();
        if (ready && params.getSkusList() != null) {
            for (String sku : params.getSkusList()) {
                SkuDetails d = StubCatalogue.skuDetails(sku, params.getSkuType());
                if (d != null) {
                    details.add(d);
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, details);
            }
        });
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.products) {
                ProductDetails d = StubCatalogue.productDetails(p.productId, p.productType);
                if (d != null) {
                    details.add(d);
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(answer, details);
            }
        });
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            listener.onPurchaseHistoryResponse(notReady(), null);
            return;
        }
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), TestBilling.history(params.productType));
    }
}
