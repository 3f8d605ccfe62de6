/*
 * Shows the premium purchase screen: a gold or silver tier, three price cards, and a Continue
 * button that starts a Play Billing purchase. onCreate reads intent extras (special, extra,
 * reminder, intro), builds the views, connects the BillingClient and wires the listeners. The
 * fields isGold, selectedPlan, isSpecial, isExtra and comingFromIntro decide both the drawn state
 * and the product id sent to launchPurchase. Billing results come back through onPurchasesUpdated
 * into handlePurchases, which sets static AlarmSlots flags, checks the signature and acknowledges
 * the purchase. A successful acknowledgement saves the purchase state and closes the screen.
 */
package com.valrorix.clock.timer.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import app.clock.ui.PurchaseDialogListener;
import app.clock.ui.SettingsStore;
import app.clock.ui.PurchaseResultListener;
import app.clock.ui.AppUtils;
import app.clock.ui.PurchaseSyncListener;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.SkuPriceRunnable;
import app.clock.ui.LifetimeSkuPriceRunnable;
import app.clock.ui.PurchasesExitListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own PurchasesUpdatedListener, so every purchase flow started by
 * launchPurchase reports back to onPurchasesUpdated on this instance.
 */
public class ActivityPurchases
        extends AppCompatActivity
        implements PurchasesUpdatedListener {

    public static final int defaultFlags;
    /**
     * Built in onCreate and only connected there when a network is present; launchPurchase and
     * handlePurchases both read this field.
     */
    public BillingClient billingClient;
    //purchase layout
    public RelativeLayout priceLayout1, priceLayout2, priceLayout3;
    /**
     * Price labels for the three cards, filled by updatePriceTexts. The old-price labels are
     * hidden in the standard mode and hold a second price string in the special and extra modes.
     */
    public TextView textPrice1, textPrice2, textPrice3;
    public TextView textOldPrice1, textOldPrice2, textOldPrice3;
    public TextView buttonContinue;
    public ImageView happyImage;
    public TextView getPremiumText;
    public TextView textAmp;
    public TextView textCancelAnytime;
    public TextView textMaybeLater;
    public LinearLayout headLayout;
    public ImageView topCloseButton;
    public ConstraintLayout goldTitleLayout, silverTitleLayout;
    public LinearLayout plusFeaturesLayout;
    public LinearLayout spotifyLayout;
    /**
     * Index of the chosen card: 0, 1 or 2 for the first, second and third price card. The product
     * ids chosen below map these to monthly, yearly and lifetime. Any other value selects nothing
     * and makes the purchase handlers return without buying.
     */
    public int selectedPlan;
    /**
     * isSpecial, isExtra and isReminder come from intent extras and stay fixed afterwards. isGold
     * is the tier toggle, forced to true in onCreate and changed by the two tier headers.
     */
    public boolean isSpecial, isExtra, isReminder, isGold;
    public ImageView xsCircle1, xsCircle2, xsCircle3;
    /**
     * Read from the intent, but onCreate sets it to true once the first layout pass is done. Every
     * later label update and product choice therefore uses the trial variants for the monthly and
     * yearly plans.
     */
    public boolean comingFromIntro;
    /**
     * Called when an acknowledgePurchase request from handlePurchases finishes. Only response code
     * 0 (OK) has an effect; any other result is ignored silently, and the screen stays open.
     */
    public AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == 0) {
                Log.d("purchase", "PURCHASED 1");
                // The purchase is stored through SettingsStore before the activity closes. A
                // thank-you toast follows, using the application context so it still shows after
                // finish.
                SettingsStore.saveInAppPurchases(getApplicationContext());
                finish();
                Toast.makeText(getApplicationContext(), R.string.thanks_for_purchase, 0).show();
            }
        }
    };

    //Receiver
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onResume and unregistered in onPause, so a "finish_activity_purchases"
            // broadcast only closes the screen while it is in the foreground.
            if (intent.getAction().equals("finish_activity_purchases")) {
                finish();
                Log.d("Starter", "Purchase window finished forcefully");
            }
        }
    };

    static {
        defaultFlags = 0;
    }

    /**
     * Asks Play Billing for the details of one product id. isSubscription picks the query type:
     * "subs" for monthly and yearly plans, "inapp" for lifetime ones. The async result goes to a
     * PurchaseResultListener built with this activity, and the purchase flow carries on from
     * there. Both branches copy the same one-element list; only the type string differs.
     */
    public static void launchPurchase(final ActivityPurchases activityPurchases, String productId, boolean isSubscription) {
        ArrayList productIds = new ArrayList();
        productIds.add(productId);
        ArrayList arrayList;
        String type;
        if (isSubscription) {
            arrayList = new ArrayList(productIds);
            type = "subs";
        } else {
            arrayList = new ArrayList(productIds);
            type = "inapp";
        }
        // A SkuDetailsParams built with the wrong type would not match the product, so the
        // subs/inapp split must stay in line with how the product is set up in the store.
        SkuDetailsParams build = SkuDetailsParams.newBuilder().setType(type).setSkusList(arrayList).build();
        activityPurchases.billingClient.querySkuDetailsAsync(build, new PurchaseResultListener(activityPurchases));
    }

    /**
     * Runs when the top close button or "maybe later" is tapped in special or reminder mode. In
     * special mode it asks before leaving: accepting goes to PurchaseDialogListener and rejecting
     * goes to PurchasesExitListener. In reminder mode it closes the screen at once with no dialog,
     * unlike onBackPressed. With neither flag set it does nothing, but the callers only call it
     * when one of the flags is set.
     */
    public static void showExitDialog(final ActivityPurchases activityPurchases, Context context) {
        if (activityPurchases.isSpecial) {
            LayoutInflater.from(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setIcon(R.drawable.ic_exclamation_red).setTitle(R.string.are_you_sure)
                    .setMessage(R.string.would_you_like_to_accept_offer)
                    .setPositiveButton(R.string.accept_offer, new PurchaseDialogListener(activityPurchases));
            builder.setNegativeButton(R.string.reject_offer, new PurchasesExitListener(activityPurchases)).show();
        } else if (activityPurchases.isReminder) {
            // Reminder mode closes here directly, while the back key shows a confirmation dialog
            // in the same mode.
            activityPurchases.finish();
        }

    }

    /**
     * Entry point for results of every launched purchase flow. Code 0 with a list sends the
     * purchases straight to handlePurchases. Code 7 (item already owned) re-reads the owned items
     * with two separate async queries. Code 1 (user cancelled) shows a short toast. Any other code
     * shows the billing debug message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // A code of 0 with a null list falls through to the final else and shows an error toast.
        if ((responseCode == 0) && (purchases != null)) {
            handlePurchases(purchases);
        } else if ((responseCode == 7)) {
            // Item already owned: query the existing subscriptions and in-app purchases
            this.billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchaseList) {
                    // The subs and inapp queries finish separately, so handlePurchases can run
                    // twice here, once for each list, in either order.
                    handlePurchases(purchaseList);
                }
            });
            this.billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchaseList) {
                    handlePurchases(purchaseList);
                }
            });
        } else {
            // Cancellation returns early so the generic error toast is skipped.
            if ((responseCode == 1)) {
                Toast.makeText(getApplicationContext(), R.string.purchase_cancelled, 0).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), 0).show();
        }
    }

    /**
     * In special or reminder mode the back key does not close the screen at once; a dialog offers
     * the current plan again first. Otherwise the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isSpecial) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_exclamation_red).setTitle(R.string.are_you_sure)
                    .setMessage(R.string.would_you_like_to_accept_offer)
                    .setPositiveButton(R.string.accept_offer, new DialogInterface.OnClickListener() {
                        // Picks a product id from isExtra, isGold, selectedPlan and
                        // comingFromIntro, matching the special-mode branches of the Continue
                        // button. Example: isExtra false, isGold true, selectedPlan 1,
                        // comingFromIntro true gives "premium_gold_spring_yearly_trial", launched
                        // as a subscription.
                        public void onClick(DialogInterface dialog, int which) {
                            String str;
                            if (isExtra) {
                                if (isGold) {
                                    if (selectedPlan == 0) {
                                        if (comingFromIntro) {
                                            str = "premium_gold_extra_monthly_trial";
                                        } else {
                                            str = "premium_gold_extra_monthly";
                                        }
                                    } else if (selectedPlan == 1) {
                                        if (comingFromIntro) {
                                            str = "premium_gold_extra_yearly_trial";
                                        } else {
                                            str = "premium_gold_extra_yearly";
                                        }
                                    } else if (selectedPlan == 2) {
                                        // Lifetime products are one-time purchases, so they are
                                        // launched as "inapp" and return before the subscription
                                        // launch at the end.
                                        str = "premium_gold_extra_lifetime";
                                        launchPurchase(ActivityPurchases.this, str, false);
                                        return;
                                    } else {
                                        return;
                                    }
                                } else if (selectedPlan == 0) {
                                    if (comingFromIntro) {
                                        str = "premium_silver_extra_monthly_trial";
                                    } else {
                                        str = "premium_silver_extra_monthly";
                                    }
                                } else if (selectedPlan == 1) {
                                    if (comingFromIntro) {
                                        str = "premium_silver_extra_yearly_trial";
                                    } else {
                                        str = "premium_silver_extra_yearly";
                                    }
                                } else if (selectedPlan == 2) {
                                    str = "premium_silver_extra_lifetime";
                                    launchPurchase(ActivityPurchases.this, str, false);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (isGold) {
                                if (selectedPlan == 0) {
                                    if (comingFromIntro) {
                                        str = "premium_gold_spring_monthly_trial";
                                    } else {
                                        str = "premium_gold_spring_monthly";
                                    }
                                } else if (selectedPlan == 1) {
                                    if (comingFromIntro) {
                                        str = "premium_gold_spring_yearly_trial";
                                    } else {
                                        str = "premium_gold_spring_yearly";
                                    }
                                } else if (selectedPlan == 2) {
                                    str = "premium_gold_spring_lifetime";
                                    launchPurchase(ActivityPurchases.this, str, false);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (selectedPlan == 0) {
                                if (comingFromIntro) {
                                    str = "premium_silver_spring_monthly_trial";
                                } else {
                                    str = "premium_silver_spring_monthly";
                                }
                            } else if (selectedPlan == 1) {
                                if (comingFromIntro) {
                                    str = "premium_silver_spring_yearly_trial";
                                } else {
                                    str = "premium_silver_spring_yearly";
                                }
                            } else if (selectedPlan == 2) {
                                str = "premium_silver_spring_lifetime";
                                launchPurchase(ActivityPurchases.this, str, false);
                                return;
                            } else {
                                return;
                            }
                            // Reached only for plans 0 and 1, which are subscriptions. Plans
                            // outside 0..2 returned earlier without starting anything.
                            launchPurchase(ActivityPurchases.this, str, true);
                        }
                    }).setNegativeButton(R.string.reject_offer, new DialogInterface.OnClickListener() {
                // Rejecting skips this override and calls the base back handling, so the dialog is
                // not shown again.
                public void onClick(DialogInterface dialog, int which) {
                    ActivityPurchases.super.onBackPressed();
                }
            }).show();
        } else if (isReminder) {
            // Reminder mode uses the same dialog, but with its own message, a "maybe later"
            // negative button and the "_new" product family.
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_exclamation_red).setTitle(R.string.are_you_sure)
                    .setMessage(R.string.areyousuremessage)
                    .setPositiveButton(R.string.accept_offer, new DialogInterface.OnClickListener() {
                        // Builds the product id like the standard branch of the Continue button:
                        // gold or silver, then monthly, yearly or lifetime, with a trial suffix
                        // for monthly and yearly when comingFromIntro is set.
                        public void onClick(DialogInterface dialog, int which) {
                            String str;
                            if (isGold) {
                                if (selectedPlan == 0) {
                                    if (comingFromIntro) {
                                        str = "premium_gold__monthly_new_trial";
                                    } else {
                                        str = "premium_gold_monthly_new";
                                    }
                                } else if (selectedPlan == 1) {
                                    if (comingFromIntro) {
                                        str = "premium_gold_yearly_new_trial";
                                    } else {
                                        str = "premium_gold_yearly_new";
                                    }
                                } else if (selectedPlan == 2) {
                                    str = "premium_gold_lifetime_new";
                                    launchPurchase(ActivityPurchases.this, str, false);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (selectedPlan == 0) {
                                if (comingFromIntro) {
                                    str = "premium_silver_monthly_new_trial";
                                } else {
                                    str = "premium_silver_monthly_new";
                                }
                            } else if (selectedPlan == 1) {
                                if (comingFromIntro) {
                                    str = "premium_silver_yearly_new_trial";
                                } else {
                                    str = "premium_silver_yearly_new";
                                }
                            } else if (selectedPlan == 2) {
                                str = "premium_silver_lifetime_new";
                                launchPurchase(ActivityPurchases.this, str, false);
                                return;
                            } else {
                                return;
                            }
                            // Monthly and yearly reach this point and are bought as subscriptions.
                            launchPurchase(ActivityPurchases.this, str, true);
                        }
                    }).setNegativeButton(R.string.maybe_later, new DialogInterface.OnClickListener() {
                // Calls the base back handling so the activity closes without asking again.
                public void onClick(DialogInterface dialog, int which) {
                    ActivityPurchases.super.onBackPressed();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the whole screen. The order matters: the extras must be read before the texts and
     * colours are chosen. isGold and selectedPlan must be set before the first updateTierFrames,
     * updatePlanSelection and updateContinueButton calls draw them. comingFromIntro is forced to
     * true only after those first draws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = 0;
        super.onCreate(savedInstanceState);
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        AppState.applyAccentStyle(this);
        this.comingFromIntro = false;
        // With no extras, all four mode flags keep their default of false, which gives the
        // standard screen.
        Bundle bundle = getIntent().getExtras();
        String str;
        if (bundle != null) {
            isSpecial = bundle.getBoolean("IsSpecial", false);
            isExtra = bundle.getBoolean("IsExtra", false);
            isReminder = bundle.getBoolean("IsReminder", false);
            comingFromIntro = bundle.getBoolean("ComingFromIntro", false);
        }
        // Both variants draw the layout behind the status bar. Special mode also asks for dark
        // status bar icons. The status bar colour 0 set below makes the bar fully transparent.
        if (isSpecial) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        getWindow().setStatusBarColor(0);
        setContentView(R.layout.activity_purchases);
        getPremiumText = findViewById(R.id.getPremiumText);
        textAmp = findViewById(R.id.textAmp);
        buttonContinue = findViewById(R.id.buttonContinue);
        textCancelAnytime = findViewById(R.id.textCancelAnytime);
        textMaybeLater = findViewById(R.id.textMaybeLater);
        happyImage = findViewById(R.id.happyImage);
        headLayout = findViewById(R.id.headLayout);
        topCloseButton = findViewById(R.id.topCloseButton);
        goldTitleLayout = findViewById(R.id.goldTitleLayout);
        silverTitleLayout = findViewById(R.id.silverTitleLayout);
        plusFeaturesLayout = findViewById(R.id.plusFeaturesLayout);
        spotifyLayout = findViewById(R.id.spotifyLayout);
        priceLayout1 = findViewById(R.id.priceLayout1);
        priceLayout2 = findViewById(R.id.priceLayout2);
        priceLayout3 = findViewById(R.id.priceLayout3);
        xsCircle1 = findViewById(R.id.xs_circle1);
        xsCircle2 = findViewById(R.id.xs_circle2);
        xsCircle3 = findViewById(R.id.xs_circle3);
        textPrice1 = findViewById(R.id.textPrice1);
        textPrice2 = findViewById(R.id.textPrice2);
        textPrice3 = findViewById(R.id.textPrice3);
        textOldPrice1 = findViewById(R.id.textOldPrice1);
        textOldPrice2 = findViewById(R.id.textOldPrice2);
        textOldPrice3 = findViewById(R.id.textOldPrice3);

        // Chooses the header image, title and colour of the amp label by mode: special uses the
        // sale image, the big-sale title and a dark theme colour. Extra uses a yellow title with
        // white text. Standard shows the introductory-offer text in white. i carries the chosen
        // colour to the single setTextColor call after the branches.
        if (isSpecial || isExtra) {
            if (isSpecial) {
                happyImage.setImageResource(R.drawable.summer15);
                str = getString(R.string.bigsale);
                getPremiumText.setText(str);
                str = getString(R.string.special_offer_amp_short);
                textAmp.setText(str);
                i = getResources().getColor(R.color.themeColor12dark);
            } else {
                happyImage.setImageResource(R.drawable.newsale);
                str = getString(R.string.get_premium);
                getPremiumText.setText(str);
                getPremiumText.setTextColor(getResources().getColor(R.color.brightyellow));
                str = getString(R.string.special_offer_amp_short);
                textAmp.setText(str);
                i = getResources().getColor(R.color.fullWhite);
            }
        } else {
            happyImage.setImageResource(R.drawable.newsale);
            str = getString(R.string.get_premium);
            getPremiumText.setText(str);
            getPremiumText.setTextColor(getResources().getColor(R.color.fullWhite));
            textAmp.setText(R.string.introductory_offer);
            i = getResources().getColor(R.color.fullWhite);
        }
        textAmp.setTextColor(i);

        // The screen always opens on the gold tier, whatever the extras say.
        isGold = true;

        // The silver header is hidden when AlarmSlots.isWidgetPinned is set. handlePurchases sets
        // that flag for any owned silver product, so silver cannot be chosen again, and the tier
        // stays gold.
        if (AlarmSlots.isWidgetPinned) {
            silverTitleLayout.setVisibility(View.GONE);
        }

        // Tier frames are drawn before the prices so the gold features are visible on first
        // layout. The prices may still show the check-price text until the billing data arrives.
        updateTierFrames();
        updatePriceTexts();

        // The default card is the second one (yearly) when opened from the intro, otherwise the
        // third one (lifetime).
        if (comingFromIntro) {
            selectedPlan = 1;
        } else {
            selectedPlan = 2;
        }
        updatePlanSelection();

        textCancelAnytime.setVisibility(View.VISIBLE);
        // The label is drawn with the comingFromIntro value from the intent, before the line below
        // changes it. Tapping any monthly or yearly card later shows the trial label.
        updateContinueButton();

        // From here on every purchase path picks the "_trial" ids for monthly and yearly plans,
        // even when the intent did not mark the screen as coming from the intro.
        comingFromIntro = true;

        // Switching tier redraws the frames, the highlight colour of the chosen card (gold or
        // silver) and the prices of that tier. The Continue label does not depend on the tier, so
        // it is left alone.
        goldTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGold = true;
                updateTierFrames();
                updatePlanSelection();
                updatePriceTexts();
            }
        });
        silverTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGold = false;
                updateTierFrames();
                updatePlanSelection();
                updatePriceTexts();
            }
        });

        // Choosing a card redraws the highlight and the Continue label, which varies by plan.
        // Prices depend only on tier and mode, so they are not redrawn.
        priceLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = 0;
                updatePlanSelection();
                updateContinueButton();
            }
        });
        priceLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = 1;
                updatePlanSelection();
                updateContinueButton();
            }
        });
        priceLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPlan = 2;
                updatePlanSelection();
                updateContinueButton();
            }
        });

        // Pending purchases are enabled, so a purchase can come back in state 2. handlePurchases
        // logs that state and does not acknowledge it.
        this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Connect to billing only when a network is available
        boolean isConnected = false;
        // With no active network, startConnection is never called. The client stays built but
        // disconnected, and PurchaseSyncListener never runs.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            if (connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                isConnected = true;
            }
        }
        if (isConnected) {
            this.billingClient.startConnection(new PurchaseSyncListener(this));
        }

        // Pauses the calling thread for 200 ms before the entrance animations start; an interrupt
        // is only logged.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The image slides in from its own width to the left and 900 px below to its place. The
        // header slides down from 900 px above. Both take 500 ms, and fillAfter keeps the final
        // position.
        TranslateAnimation imageAnimation = new TranslateAnimation(-happyImage.getWidth(), 0.0F, 900.0F, 0);
        imageAnimation.setDuration(500L);
        imageAnimation.setFillAfter(true);
        happyImage.startAnimation(imageAnimation);

        TranslateAnimation headAnimation = new TranslateAnimation(0, 0.0F, -900.0F, 0);
        headAnimation.setDuration(500L);
        headAnimation.setFillAfter(true);
        headLayout.startAnimation(headAnimation);

        // In the standard and extra modes, close simply finishes. In special or reminder mode it
        // goes to showExitDialog. The "maybe later" text below repeats the same rule.
        topCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isSpecial && !isReminder) {
                    finish();
                } else {
                    showExitDialog(ActivityPurchases.this, view.getContext());
                }
            }
        });
        textMaybeLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isSpecial && !isReminder) {
                    finish();
                } else {
                    showExitDialog(ActivityPurchases.this, view.getContext());
                }
            }
        });

        // Maps the current state to a product id and starts the purchase. Standard mode (neither
        // special nor extra) uses the "_new" family, extra mode uses "_extra", and special-only
        // mode uses "_spring". Example: standard, isGold false, selectedPlan 0, comingFromIntro
        // true gives "premium_silver_monthly_new_trial" as a subscription.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String str;
                if (!isSpecial && !isExtra) {
                    if (isGold) {
                        if (selectedPlan == 0) {
                            if (comingFromIntro) {
                                str = "premium_gold_monthly_new_trial";
                            } else {
                                str = "premium_gold_monthly_new";
                            }
                        } else if (selectedPlan == 1) {
                            if (comingFromIntro) {
                                str = "premium_gold_yearly_new_trial";
                            } else {
                                str = "premium_gold_yearly_new";
                            }
                        } else if (selectedPlan == 2) {
                            str = "premium_gold_lifetime_new";
                            launchPurchase(ActivityPurchases.this, str, false);
                            return;
                        } else {
                            return;
                        }
                    } else if (selectedPlan == 0) {
                        if (comingFromIntro) {
                            str = "premium_silver_monthly_new_trial";
                        } else {
                            str = "premium_silver_monthly_new";
                        }
                    } else if (selectedPlan == 1) {
                        if (comingFromIntro) {
                            str = "premium_silver_yearly_new_trial";
                        } else {
                            str = "premium_silver_yearly_new";
                        }
                    } else if (selectedPlan == 2) {
                        str = "premium_silver_lifetime_new";
                        launchPurchase(ActivityPurchases.this, str, false);
                        return;
                    } else {
                        return;
                    }
                } else if (isExtra) {
                    // isExtra takes priority here, so a screen that is both special and extra buys
                    // "_extra" products.
                    if (isGold) {
                        if (selectedPlan == 0) {
                            if (comingFromIntro) {
                                str = "premium_gold_extra_monthly_trial";
                            } else {
                                str = "premium_gold_extra_monthly";
                            }
                        } else if (selectedPlan == 1) {
                            if (comingFromIntro) {
                                str = "premium_gold_extra_yearly_trial";
                            } else {
                                str = "premium_gold_extra_yearly";
                            }
                        } else if (selectedPlan == 2) {
                            str = "premium_gold_extra_lifetime";
                            launchPurchase(ActivityPurchases.this, str, false);
                            return;
                        } else {
                            return;
                        }
                    } else if (selectedPlan == 0) {
                        if (comingFromIntro) {
                            str = "premium_silver_extra_monthly_trial";
                        } else {
                            str = "premium_silver_extra_monthly";
                        }
                    } else if (selectedPlan == 1) {
                        if (comingFromIntro) {
                            str = "premium_silver_extra_yearly_trial";
                        } else {
                            str = "premium_silver_extra_yearly";
                        }
                    } else if (selectedPlan == 2) {
                        str = "premium_silver_extra_lifetime";
                        launchPurchase(ActivityPurchases.this, str, false);
                        return;
                    } else {
                        return;
                    }
                } else if (isGold) {
                    // Only special screens without isExtra reach the "_spring" family.
                    if (selectedPlan == 0) {
                        if (comingFromIntro) {
                            str = "premium_gold_spring_monthly_trial";
                        } else {
                            str = "premium_gold_spring_monthly";
                        }
                    } else if (selectedPlan == 1) {
                        if (comingFromIntro) {
                            str = "premium_gold_spring_yearly_trial";
                        } else {
                            str = "premium_gold_spring_yearly";
                        }
                    } else if (selectedPlan == 2) {
                        str = "premium_gold_spring_lifetime";
                        launchPurchase(ActivityPurchases.this, str, false);
                        return;
                    } else {
                        return;
                    }
                } else if (selectedPlan == 0) {
                    if (comingFromIntro) {
                        str = "premium_silver_spring_monthly_trial";
                    } else {
                        str = "premium_silver_spring_monthly";
                    }
                } else if (selectedPlan == 1) {
                    if (comingFromIntro) {
                        str = "premium_silver_spring_yearly_trial";
                    } else {
                        str = "premium_silver_spring_yearly";
                    }
                } else if (selectedPlan == 2) {
                    str = "premium_silver_spring_lifetime";
                    launchPurchase(ActivityPurchases.this, str, false);
                    return;
                } else {
                    return;
                }
                // Only monthly and yearly plans get here; lifetime returned above after an inapp
                // launch, and an unknown plan returned with nothing bought.
                launchPurchase(ActivityPurchases.this, str, true);
            }
        });
        // Closes the screen and removes its task 300000 ms (5 minutes) after onCreate, whatever
        // the user is doing. Ticks every 60000 ms only log. The timer is never cancelled, so it
        // also fires after the activity has already finished.
        new CountDownTimer(300000L, 60000L) {
            public void onFinish() {
                finishAndRemoveTask();
                Log.d("purchasetimer", "purchase timer finished");
            }

            public void onTick(long millisUntilFinished) {
                Log.d("purchasetimer", "purchase timer ticks: ");
            }
        }.start();
    }

    /**
     * Processes each purchase in order. First it sets the static entitlement flags from the
     * product ids, whatever the purchase state. Then it acts on the state: a purchased item needs
     * a valid signature and is acknowledged if it is not yet acknowledged. Pending and unspecified
     * items are only logged. Any other state is skipped.
     */
    public void handlePurchases(List<Purchase> purchases) {
        Iterator iterator = purchases.iterator();
        while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();
            // Any of the listed silver product ids, across the original, special, spring, new and
            // extra families, sets isWidgetPinned. onCreate then hides the silver tier on later
            // openings.
            if ((purchase.getProducts().contains("premium_silver_monthly")) || (purchase.getProducts().contains("premium_silver_monthly_special")) || (purchase.getProducts().contains("premium_silver_yearly")) || (purchase.getProducts().contains("premium_silver_yearly_special")) || (purchase.getProducts().contains("premium_silver_lifetime")) || (purchase.getProducts().contains("premium_silver_spring_monthly")) || (purchase.getProducts().contains("premium_silver_spring_monthly_trial")) || (purchase.getProducts().contains("premium_silver_spring_yearly")) || (purchase.getProducts().contains("premium_silver_spring_yearly_trial")) || (purchase.getProducts().contains("premium_silver_spring_lifetime")) || (purchase.getProducts().contains("premium_silver_monthly_new")) || (purchase.getProducts().contains("premium_silver_monthly_new_trial")) || (purchase.getProducts().contains("premium_silver_yearly_new")) || (purchase.getProducts().contains("premium_silver_yearly_new_trial")) || (purchase.getProducts().contains("premium_silver_lifetime_new")) || (purchase.getProducts().contains("premium_silver_extra_monthly")) || (purchase.getProducts().contains("premium_silver_extra_monthly_trial")) || (purchase.getProducts().contains("premium_silver_extra_yearly")) || (purchase.getProducts().contains("premium_silver_extra_yearly_trial")) || (purchase.getProducts().contains("premium_silver_extra_lifetime")) || (purchase.getProducts().contains("premium_silver_lifetime_special"))) {
                AlarmSlots.isWidgetPinned = true;
            }
            // The gold product ids, the same families as the silver list, set isTutorialShown.
            if ((purchase.getProducts().contains("premium_gold_monthly")) || (purchase.getProducts().contains("premium_gold_monthly_special")) || (purchase.getProducts().contains("premium_gold_yearly")) || (purchase.getProducts().contains("premium_gold_yearly_special")) || (purchase.getProducts().contains("premium_gold_lifetime")) || (purchase.getProducts().contains("premium_gold_spring_monthly")) || (purchase.getProducts().contains("premium_gold_spring_monthly_trial")) || (purchase.getProducts().contains("premium_gold_spring_yearly")) || (purchase.getProducts().contains("premium_gold_spring_yearly_trial")) || (purchase.getProducts().contains("premium_gold_spring_lifetime")) || (purchase.getProducts().contains("premium_gold_monthly_new")) || (purchase.getProducts().contains("premium_gold_monthly_new_trial")) || (purchase.getProducts().contains("premium_gold_yearly_new")) || (purchase.getProducts().contains("premium_gold_yearly_new_trial")) || (purchase.getProducts().contains("premium_gold_lifetime_new")) || (purchase.getProducts().contains("premium_gold_extra_monthly")) || (purchase.getProducts().contains("premium_gold_extra_monthly_trial")) || (purchase.getProducts().contains("premium_gold_extra_yearly")) || (purchase.getProducts().contains("premium_gold_extra_yearly_trial")) || (purchase.getProducts().contains("premium_gold_extra_lifetime")) || (purchase.getProducts().contains("premium_gold_lifetime_special"))) {
                AlarmSlots.isTutorialShown = true;
            }
            // The "removeads" product sets its own flag, isNotificationShown.
            if (purchase.getProducts().contains("removeads")) {
                AlarmSlots.isNotificationShown = true;
            }

            String msg;

            // Purchase state: 1 purchased, 2 pending, 0 unspecified
            if (purchase.getPurchaseState() == 1) {
                // The raw purchase JSON and its signature are passed to AppUtils.verifyPurchase
                // together with a key string. An IOException from it leaves isValid false.
                String originalJson = purchase.getOriginalJson();
                String signature = purchase.getSignature();

                boolean isValid = false;
                try {
                    isValid = AppUtils.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", originalJson, signature);
                } catch (IOException e) {
                    // a failed verification counts as an invalid purchase
                }
                // An invalid signature shows a toast and returns from the whole method, so the
                // purchases after it in the list are neither checked nor acknowledged. The
                // entitlement flags set above for this purchase stay set.
                if (!isValid) {
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", 0).show();
                    return;
                }
                msg = "PURCHASE COMPLETE";
                // Only unacknowledged purchases are sent to acknowledgePurchase; purchaseListener
                // then saves the state and closes the screen. A purchase that is already
                // acknowledged only logs "PURCHASE COMPLETE", and the screen stays open.
                if (!purchase.isAcknowledged()) {
                    BillingClient client = this.billingClient;
                    String token = purchase.getPurchaseToken();
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    client.acknowledgePurchase(acknowledgeParams, this.purchaseListener);
                    msg = "PRODUCT ACKNOWLEDGED";
                }

            } else if (purchase.getPurchaseState() == 2) {
                msg = "Purchase is Pending. Please complete Transaction";
            } else {
                // States other than 0, 1 and 2 skip the log line at the end of the loop.
                if (purchase.getPurchaseState() != 0) {
                    continue;
                }
                msg = "PURCHASE STATUS UNKNOWN";
            }
            Log.d("purchase", msg);
        }
    }

    /**
     * runOnUiThread runs the runnable at once on the main thread, or posts it there from any other
     * thread. SkuPriceRunnable gets this activity and the subscription detail list.
     */
    public void showSubscriptionDetails(List skuDetailsList) {
        runOnUiThread(new SkuPriceRunnable(this, skuDetailsList));
    }

    /**
     * The same, for the one-time (lifetime) product details through LifetimeSkuPriceRunnable.
     */
    public void showInAppDetails(List skuDetailsList) {
        runOnUiThread(new LifetimeSkuPriceRunnable(this, skuDetailsList));
    }

    // Called by SkuPriceRunnable / LifetimeSkuPriceRunnable once the prices are stored.
    public void showPrices() {
        // Redraws the price cards for the current tier and mode from the stored values.
        updatePriceTexts();
    }

    /**
     * Resets all three cards to the empty circle and plain background, then marks the chosen one
     * with a checkmark and a gold or silver frame. Example: selectedPlan 2 with isGold false marks
     * the third card silver. A value outside 0..2 leaves every card unmarked.
     */
    public final void updatePlanSelection() {
        xsCircle1.setImageResource(R.drawable.circle_empty);
        xsCircle2.setImageResource(R.drawable.circle_empty);
        xsCircle3.setImageResource(R.drawable.circle_empty);
        priceLayout1.setBackgroundResource(R.drawable.curved_rectangle_circular);
        priceLayout2.setBackgroundResource(R.drawable.curved_rectangle_circular);
        priceLayout3.setBackgroundResource(R.drawable.curved_rectangle_circular);

        if (selectedPlan == 0) {
            xsCircle1.setImageResource(R.drawable.checkmark3);
            if (isGold) {
                priceLayout1.setBackgroundResource(R.drawable.gold_curved2);
            } else {
                priceLayout1.setBackgroundResource(R.drawable.silver_curved2);
            }
        } else if (selectedPlan == 1) {
            xsCircle2.setImageResource(R.drawable.checkmark3);
            if (isGold) {
                priceLayout2.setBackgroundResource(R.drawable.gold_curved2);
            } else {
                priceLayout2.setBackgroundResource(R.drawable.silver_curved2);
            }
        } else if (selectedPlan == 2) {
            xsCircle3.setImageResource(R.drawable.checkmark3);
            if (isGold) {
                priceLayout3.setBackgroundResource(R.drawable.gold_curved2);
            } else {
                priceLayout3.setBackgroundResource(R.drawable.silver_curved2);
            }
        }
    }

    /**
     * Gold gets the green frame and shows the extra feature and Spotify sections. Silver moves the
     * frame to its own header and hides both sections, with GONE so the layout closes up around
     * them.
     */
    public final void updateTierFrames() {
        if (isGold) {
            goldTitleLayout.setBackgroundResource(R.drawable.curved_frame_green);
            silverTitleLayout.setBackgroundResource(R.drawable.curved_transparent);
            plusFeaturesLayout.setVisibility(View.VISIBLE);
            spotifyLayout.setVisibility(View.VISIBLE);
        } else {
            silverTitleLayout.setBackgroundResource(R.drawable.curved_frame_green);
            goldTitleLayout.setBackgroundResource(R.drawable.curved_transparent);
            plusFeaturesLayout.setVisibility(View.GONE);
            spotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plans 0 and 1 show the free-trial label when comingFromIntro is set, otherwise Continue,
     * both with "cancel anytime". Plan 2 always shows Continue with the money-back line. Another
     * value leaves both texts as they were.
     */
    public final void updateContinueButton() {
        if (selectedPlan == 0) {
            if (comingFromIntro) {
                buttonContinue.setText(getString(R.string.try_seven_days_for_free));
            } else {
                buttonContinue.setText(getString(R.string.strContinue));
            }
            textCancelAnytime.setText(getString(R.string.cancel_anytime));
        } else if (selectedPlan == 1) {
            if (comingFromIntro) {
                buttonContinue.setText(getString(R.string.try_seven_days_for_free));
            } else {
                buttonContinue.setText(getString(R.string.strContinue));
            }
            textCancelAnytime.setText(getString(R.string.cancel_anytime));
        } else if (selectedPlan == 2) {
            // The lifetime plan is a one-time purchase with no trial, so comingFromIntro has no
            // effect here.
            buttonContinue.setText(getString(R.string.strContinue));
            textCancelAnytime.setText(getString(R.string.money_back_guarantee));
        }
    }

    /**
     * Fills the three cards from static AlarmSlots strings. The source is chosen by mode (extra,
     * special, standard) and tier, with each card pairing a current price and an old price. Until
     * AlarmSlots.isGridAutoFit is set, all three show the check-price text and the old-price
     * labels are left untouched.
     */
    public final void updatePriceTexts() {
        if (!AlarmSlots.isGridAutoFit) {
            textPrice1.setText(getString(R.string.check_price));
            textPrice2.setText(getString(R.string.check_price));
            textPrice3.setText(getString(R.string.check_price));
        } else {
            // Extra has priority over special here, as it does on the Continue button, so each
            // mode shows the prices of the product family it buys.
            if (isSpecial || isExtra) {
                if (isExtra) {
                    if (isGold) {
                        textPrice1.setText(AlarmSlots.feedbackEmail);
                        textOldPrice1.setText(AlarmSlots.feedbackSubject);
                        textPrice2.setText(AlarmSlots.rateUrl);
                        textOldPrice2.setText(AlarmSlots.storeUrl);
                        textPrice3.setText(AlarmSlots.shareSubject);
                        textOldPrice3.setText(AlarmSlots.shareBody);
                    } else {
                        textPrice1.setText(AlarmSlots.menuItemLabelF);
                        textOldPrice1.setText(AlarmSlots.menuItemLabelE);
                        textPrice2.setText(AlarmSlots.menuItemLabelG);
                        textOldPrice2.setText(AlarmSlots.menuItemLabelH);
                        textPrice3.setText(AlarmSlots.menuItemLabelA);
                        textOldPrice3.setText(AlarmSlots.menuItemLabelB);
                    }
                } else {
                    if (isGold) {
                        textPrice1.setText(AlarmSlots.specialGoldMonthlyPrice);
                        textOldPrice1.setText(AlarmSlots.feedbackSubject);
                        textPrice2.setText(AlarmSlots.privacyUrl);
                        textOldPrice2.setText(AlarmSlots.storeUrl);
                        textPrice3.setText(AlarmSlots.shareUrl);
                        textOldPrice3.setText(AlarmSlots.shareBody);
                    } else {
                        textPrice1.setText(AlarmSlots.menuItemLabelD);
                        textOldPrice1.setText(AlarmSlots.menuItemLabelE);
                        textPrice2.setText(AlarmSlots.menuItemLabelI);
                        textOldPrice2.setText(AlarmSlots.menuItemLabelH);
                        textPrice3.setText(AlarmSlots.menuItemLabelC);
                        textOldPrice3.setText(AlarmSlots.menuItemLabelB);
                    }
                }
            } else {
                // The standard mode has no old price: the three old-price labels are set to GONE.
                // Nothing in this class makes them visible again, which holds because the mode
                // never changes after onCreate.
                if (isGold) {
                    textPrice1.setText(AlarmSlots.feedbackSubject);
                    textOldPrice1.setVisibility(View.GONE);
                    textPrice2.setText(AlarmSlots.storeUrl);
                    textOldPrice2.setVisibility(View.GONE);
                    textPrice3.setText(AlarmSlots.shareBody);
                    textOldPrice3.setVisibility(View.GONE);
                } else {
                    textPrice1.setText(AlarmSlots.menuItemLabelE);
                    textOldPrice1.setVisibility(View.GONE);
                    textPrice2.setText(AlarmSlots.menuItemLabelH);
                    textOldPrice2.setVisibility(View.GONE);
                    textPrice3.setText(AlarmSlots.menuItemLabelB);
                    textOldPrice3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base behaviour. The billing client is not closed here, and the
     * countdown timer is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters the finish receiver so it only lives while the screen is resumed. The catch
     * covers the case where it is not registered, which makes unregisterReceiver throw
     * IllegalArgumentException.
     */
    @Override
    public void onPause() {
        try {
            BroadcastReceiver receiver = this.finishReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Registers the finish receiver again each time the screen returns. onPause removes it, so the
     * two calls stay paired.
     */
    @Override
    public void onResume() {
        // Resets the static locale-change flag and saves the activity status through SettingsStore
        // before the receiver is registered.
        AlarmSlots.isLocaleChanged = false;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        registerReceiver(this.finishReceiver, new IntentFilter("finish_activity_purchases"));
        super.onResume();
    }

    /**
     * Only logs after the base onStop; no billing or receiver state is changed here.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("Intro", "Goes with 2");
    }

}
