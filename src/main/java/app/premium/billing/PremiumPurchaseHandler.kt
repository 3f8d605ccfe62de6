/*
 * Turns a subscription product details response into paywall state for PremiumActivity. It reads
 * prices from two base plans chosen by the activity's findBasePlan. It checks purchase history to
 * decide whether to show trial text, posts a TrialTextUpdater to the UI thread, and appends
 * billing params for both options to the activity's lists.
 */
package app.premium.billing

import app.logging.ErrorLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.queryPurchaseHistory
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity
import kotlinx.coroutines.runBlocking

class PremiumPurchaseHandler(private val activity: PremiumActivity) {
    fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // Both first() and the !! below depend on these checks. If any check fails, control goes
        // straight to the error log.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty() && productDetailsList.first().subscriptionOfferDetails != null) {
            val productDetail = productDetailsList.first()
            val details = productDetail.subscriptionOfferDetails!!

            val monthlyBasePlan = activity.findBasePlan(details, 2)
            val annualBasePlan = activity.findBasePlan(details, 1)

            val monthlyOffers = details.filter {
                return@filter it.basePlanId == "monthly-payment" && it.offerId != null
            }
            val tFree = monthlyOffers.find {
                return@find it.offerId == "3-day-trial"
            }

            // A null base plan makes the !! throw NullPointerException. An empty pricing phase
            // list leaves the price null.
            val monthlyPrice = monthlyBasePlan?.pricingPhases!!.pricingPhaseList.firstOrNull()?.formattedPrice
            val annualPrice = annualBasePlan?.pricingPhases!!.pricingPhaseList.firstOrNull()?.formattedPrice

            val billingTextUpdate = if (tFree != null) {
                val params = QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build()
                // runBlocking holds the current thread until the purchase history query returns.
                val purchasesResult = runBlocking {
                    activity.billingClient.queryPurchaseHistory(params)
                }

                // The trial is only shown to users who never bought the subscription
                if (purchasesResult.purchaseHistoryRecordList?.find {
                        return@find it.products.contains("017_alarme_subscription")
                    } == null) {
                    // P3D is an ISO 8601 period of three days.
                    TrialTextUpdater(activity, annualPrice, monthlyPrice, "P3D", null)
                } else {
                    null
                }
            } else {
                null
            }

            // When offers exist, the first monthly-payment offer in list order is taken, which
            // need not be the 3-day-trial one.
            val offerToken = (if (monthlyOffers.isEmpty()) {
                monthlyBasePlan!!.offerToken
            } else {
                monthlyOffers.first().offerToken
            })

            // Falls back to an updater with no trial period, so every successful response posts
            // exactly one update.
            activity.runOnUiThread(
                billingTextUpdate ?: TrialTextUpdater(
                    activity,
                    annualPrice,
                    monthlyPrice,
                    null,
                    null
                )
            )

            activity.monthlyProductParams.add(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).setOfferToken(offerToken).build()
            )

            // Like the monthly entry, this appends, so each successful response adds another
            // entry.
            activity.yearlyProductParams.add(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).setOfferToken(annualBasePlan!!.offerToken).build()
            )
        } else {
            // Also reached for an OK code with an empty list or no offers, so the logged code
            // alone doesn't show the cause.
            ErrorLogger.logError(
                RuntimeException("Non exception"),
                "billingResult.responseCode: ${billingResult.responseCode}, message: ${billingResult.debugMessage}",
            )
        }
    }
}
