/*
 * Sells the premium subscription through the Play Billing Library. onCreate wires the plan rows,
 * the buy button and the footer to their listeners. It then creates PremiumPurchaseHandler and a
 * BillingClient that reports to this activity, and connects asynchronously. The setup listener
 * leads to queryProductDetails, whose answer goes to the handler. The handler fills the two
 * ProductDetailsParams lists that PurchaseClickListener buys from, and findBasePlan picks the
 * right plan. Finished purchases come back through onPurchasesUpdated, which acknowledges them.
 * updatePremiumState ties the button's state to AppUtils.isPremiumUser.
 */
package com.valrorix.clock.timer.theme.ui.premium;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.valrorix.clock.timer.theme.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.clock.ui.AppUtils;
import app.premium.billing.BillingSetupListener;
import app.premium.billing.MonthlyPlanClickListener;
import app.premium.billing.PremiumPurchaseHandler;
import app.premium.billing.PurchaseAcknowledgeListener;
import app.premium.billing.PurchaseClickListener;
import app.premium.billing.SubscriptionDetailsClickListener;
import app.premium.billing.YearlyPlanClickListener;
import app.ui.binding.ScrollableFormBinding;
import app.ui.binding.ToolbarBinding;

/**
 * Premium subscription screen: subscription 017_alarme_subscription with a monthly and a yearly
 * base plan (the monthly one may carry the 3-day trial). Prices come from PremiumPurchaseHandler,
 * the premium state from PurchaseQueryListener / PurchaseAcknowledgeListener (IS_PREMIUM_PLAN).
 */
public class PremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Created in onCreate and released in onDestroy; shared by the query, purchase and acknowledge
     * calls.
     */
    public BillingClient billingClient;
    public ScrollableFormBinding binding;
    /**
     * The screen starts with the monthly plan chosen; the plan click listeners receive this
     * activity.
     */
    public boolean isMonthlySelected = true;
    // Filled by PremiumPurchaseHandler; used by PurchaseClickListener.
    public final List<BillingFlowParams.ProductDetailsParams> monthlyProductParams = new ArrayList<>();
    /**
     * Counterpart of monthlyProductParams for the yearly plan; it stays empty until product
     * details arrive.
     */
    public final List<BillingFlowParams.ProductDetailsParams> yearlyProductParams = new ArrayList<>();
    public PremiumPurchaseHandler purchaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_premium, null, false);
        // The two images and the last two texts of the binding are not on this screen.
        binding = new ScrollableFormBinding((ConstraintLayout) view,
                (CheckBox) view.findViewById(R.id.monthlyRadioButton),
                new ToolbarBinding((Toolbar) view.findViewById(R.id.toolbar)),
                (Button) view.findViewById(R.id.buttonSubscribe),
                (TextView) view.findViewById(R.id.premiumSubtitle),
                (TextView) view.findViewById(R.id.premiumTitle),
                (TextView) view.findViewById(R.id.premiumSummary),
                (TextView) view.findViewById(R.id.dayTrialTextViewMonthly),
                (TextView) view.findViewById(R.id.dayTrialTextViewYearly),
                null, null,
                (CheckBox) view.findViewById(R.id.yearlyRadioButton),
                (RelativeLayout) view.findViewById(R.id.monthlyOptionLayout),
                (TextView) view.findViewById(R.id.monthlyPriceTextView),
                (RelativeLayout) view.findViewById(R.id.yearlyOptionLayout),
                (TextView) view.findViewById(R.id.yearlyPriceTextView),
                (ScrollView) view.findViewById(R.id.premiumScrollView),
                (TextView) view.findViewById(R.id.subscriptionDetailsLink),
                null, null);
        setContentView(binding.rootView);
        setSupportActionBar(binding.toolbarContainer.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The whole row and its checkbox share one listener, so tapping either one picks the same
        // plan.
        MonthlyPlanClickListener monthlyListener = new MonthlyPlanClickListener(binding, this);
        binding.monthlyOptionLayout.setOnClickListener(monthlyListener);
        binding.monthlyRadioButton.setOnClickListener(monthlyListener);
        YearlyPlanClickListener yearlyListener = new YearlyPlanClickListener(binding, this);
        binding.yearlyOptionLayout.setOnClickListener(yearlyListener);
        binding.yearlyRadioButton.setOnClickListener(yearlyListener);
        binding.button.setOnClickListener(new PurchaseClickListener(this));
        binding.footer.setOnClickListener(new SubscriptionDetailsClickListener(this));
        // Shows the stored premium state right away, before billing connects.
        updatePremiumState();

        // The handler must exist before any product-details answer arrives, because
        // queryProductDetails forwards every response to it.
        purchaseHandler = new PremiumPurchaseHandler(this);
        // The builder requires enablePendingPurchases before build, and setListener(this) sends
        // every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // The connection is asynchronous, so no billing call here may assume it is ready.
        billingClient.startConnection(new BillingSetupListener(this));
    }

    /** Asks for the subscription's plans; the answer goes to PremiumPurchaseHandler. */
    public void queryProductDetails() {
        // One SUBS product is queried; both base plans come back as offers of this single product.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("017_alarme_subscription")
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        // The response arrives on a billing callback; the handler receives the result code and a
        // list that may be empty.
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                purchaseHandler.onProductDetailsResponse(billingResult, list);
            }
        });
    }

    /**
     * The base plan (no offer id) whose price recurs every year (type 1) or every month (type 2),
     * or null.
     */
    public ProductDetails.SubscriptionOfferDetails findBasePlan(
            List<ProductDetails.SubscriptionOfferDetails> details, int type) {
        // Any type other than 1 means monthly. For example, type 1 looks for "P1Y" and type 2
        // looks for "P1M".
        String period = type == 1 ? "P1Y" : "P1M";
        for (ProductDetails.SubscriptionOfferDetails offer : details) {
            // Offers with an id, such as a trial offer, are skipped, so only base plans can match.
            if (offer.getOfferId() != null) {
                continue;
            }
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            // The recurring price is in the last phase, after any intro phases. A base plan with
            // the single phase [P1M] matches type 2, and an empty phase list is never indexed.
            if (!phases.isEmpty() && period.equals(phases.get(phases.size() - 1).getBillingPeriod())) {
                return offer;
            }
        }
        // Null when no base plan has the wanted period; callers must handle that.
        return null;
    }

    /** A premium user sees the button as "Premium" and can't buy again. */
    public void updatePremiumState() {
        boolean premium = AppUtils.isPremiumUser();
        // Disabling the button blocks a second purchase by a premium user.
        binding.button.setEnabled(!premium);
        binding.button.setText(premium ? R.string.premium : R.string.strContinue);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only a successful result with a list is processed; other error codes pass without
        // feedback.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases wait until they become PURCHASED, and ones already
                // acknowledged are skipped. Play refunds purchases left unacknowledged for three
                // days.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // The listener receives both the activity and the purchase, so it can act on
                    // this purchase once the acknowledgement completes.
                    billingClient.acknowledgePurchase(params, new PurchaseAcknowledgeListener(this, purchase));
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, R.string.purchase_cancelled, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen outright instead of going through back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (billingClient != null) {
            // Releases the billing service connection, so nothing is left bound after the screen
            // is gone.
            billingClient.endConnection();
        }
        super.onDestroy();
    }
}
