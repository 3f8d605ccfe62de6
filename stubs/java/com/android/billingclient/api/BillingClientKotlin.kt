// Stand-in for the billing-ktx 5.x suspend wrapper BillingClient.queryPurchaseHistory and its PurchaseHistoryResult.
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

data class PurchaseHistoryResult(
    val billingResult: BillingResult,
    val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?
)

suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams): PurchaseHistoryResult {
    val deferred = CompletableDeferred<PurchaseHistoryResult>()
    queryPurchaseHistoryAsync(params) { billingResult, list ->
        deferred.complete(PurchaseHistoryResult(billingResult, list?.toList()))
    }
    return deferred.await()
}
