// Stand-in for Google Play Billing 5.x com.android.billingclient.api.BillingClientStateListener.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();
    void onBillingSetupFinished(BillingResult billingResult);
}
