/*
 * Runs a theme picker screen with a horizontal list of theme indices, filtered by four category
 * tabs, and a live preview that is recoloured for the chosen theme and accent colour, plus Play
 * Billing handling that unlocks themes. onCreate must run first: it picks one of two layouts by
 * screen density, binds every preview view to a field, and starts the billing client. Only after
 * that does it call applyThemeStyle and loadThemeList, which rely on those fields being set. The
 * chosen theme, the accent index and the unlock flags live in static members of AlarmSlots that
 * the rest of the app shares. Billing results go from onPurchasesUpdated to applyPurchases, which
 * sets unlock flags, verifies and acknowledges purchases, and hands off to purchaseListener, which
 * saves and relaunches the app.
 */
package com.valrorix.clock.timer.theme;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.clock.ui.AccentColorDialogFragment;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AppUtils;
import app.clock.ui.SettingsStore;
import app.clock.ui.ThemeBoxAdapter;
import app.clock.ui.ThemePackClickListener;
import app.clock.ui.ThemeRewardClickListener;
import app.ads.PreferenceStore;
import app.ads.reward.RewardAdManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityThemeSettings extends AppCompatActivity implements AccentColorDialogFragment.AccentSelectionListener, ThemeBoxAdapter.ThemeSelectListener, PurchasesUpdatedListener {


    private static final String TAG = ActivityThemeSettings.class.toString();
    /**
     * Static, so it keeps its value beyond this instance. setAccentColor and onAccentSelected
     * write it, and restartWithTheme copies it into AlarmSlots.accentIndex, the only place the
     * accent is handed back to the shared state.
     */
    public static int accentColorIndex;
    /**
     * Static tab selector read by updateTabHighlight and loadThemeList. 0 is the textPopular tab,
     * 1 textFree, 2 textLight and 3 textDark. Any other value produces an empty theme list and
     * leaves every tab unhighlighted. onCreate resets it to 0.
     */
    public static int themeCategory;
    /**
     * Replaced with a new adapter on every loadThemeList call, so any state the adapter holds does
     * not survive a tab switch.
     */
    public ThemeBoxAdapter themeAdapter;
    /**
     * Resolved colour int set by setAccentColor. applyThemeStyle reads it for checkboxes, repeat
     * labels, the floating button and the accent circle, so setAccentColor has to run before
     * applyThemeStyle.
     */
    public int accentColor;
    /**
     * Index into the AlarmSlots per-theme arrays. It is set from AlarmSlots.selectedTheme in
     * onCreate, and isPremiumTheme and purchaseListener both read it, so the acknowledgement
     * callback unlocks whichever theme this holds at that moment.
     */
    public int selectedThemeIndex;
    public ConstraintLayout premiumBox;
    public TextView premiumText;
    public TextView textPopular;
    public TextView textFree;
    public TextView textLight;
    public TextView textDark;
    /**
     * Callback for the asynchronous acknowledgePurchase call made in applyPurchases. On OK it
     * unlocks, persists and relaunches. Any other response code is dropped silently, so the flags
     * already set by applyPurchases stay in memory but are neither saved nor followed by a restart
     * here.
     */
    public AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("purchase", "PURCHASED 1");
                // The flag index comes from selectedThemeIndex, not from the acknowledged product.
                // Acknowledging product_apptheme_40 while theme 12 is selected therefore sets
                // itemHiddenFlags[12].
                AlarmSlots.itemHiddenFlags[selectedThemeIndex] = true;
                // applyPurchases sets isOnboarded when any purchase lists product_all_themes_pack.
                // In that case the pack offer is hidden and the premium box with the all-themes
                // text is shown instead.
                if (AlarmSlots.isOnboarded) {
                    allThemesPackBox.setVisibility(View.GONE);
                    premiumBox.setVisibility(View.VISIBLE);
                    premiumText.setText(R.string.all_themes);
                }
                // Runs before restartWithTheme, which finishes this activity and relaunches the
                // app, so the flags are written while the activity is still alive.
                SettingsStore.saveInAppPurchases(getApplicationContext());
                restartWithTheme(getApplicationContext(), selectedThemeIndex);
                Toast.makeText(getApplicationContext(), R.string.thanks_for_purchase, Toast.LENGTH_SHORT).show();
            }
        }
    };
    public
    ImageView topLeftMenuIcon;
    public
    TextView topAppName;
    public
    ImageView topRightSettingsIcon;
    public
    ImageView topRightSleepIcon;
    public
    ImageView previewTabAlarmIcon;
    public
    ImageView previewTabClockIcon;
    public
    ImageView previewTabTimerIcon;
    public
    ImageView previewTabChronIcon;
    public
    TextView previewTextAlarm;
    public
    TextView previewTextClock;
    public
    TextView previewTextTimer;
    public
    TextView previewTextChron;
    public
    ImageView previewCheckBox1;
    public
    ImageView previewCheckBox2;
    public
    ImageView previewCheckBox3;
    public
    TextView previewAlarmRepeat1;
    public
    TextView previewAlarmRepeat2;
    public
    TextView previewAlarmRepeat3;
    public
    TextView previewAlarmTime1;
    public
    TextView previewAlarmAmPm1;
    public
    ImageView previewAlarmRingSymbol1;
    public
    ImageView previewAlarmSettingsSymbol1;
    public
    TextView previewAlarmName1;
    public
    TextView previewAlarmTime2;
    public
    TextView previewAlarmAmPm2;
    public
    ImageView previewAlarmRingSymbol2;
    public
    ImageView previewAlarmSettingsSymbol2;
    public
    TextView previewAlarmName2;
    public
    TextView previewAlarmTime3;
    public
    TextView previewAlarmAmPm3;
    public
    ImageView previewAlarmRingSymbol3;
    public
    ImageView previewAlarmSettingsSymbol3;
    public
    TextView previewAlarmName3;
    public
    ImageView previewFab;
    public
    ImageView previewAccentCircle;
    public
    ConstraintLayout previewAccentCircleBox;
    public
    ConstraintLayout themeIndicatorBox;
    public
    TextView previewThemeBoxText;
    public
    TextView previewBuyButton;
    public
    ImageView previewHeader;
    public
    CardView themeCard;
    /**
     * Clicking it starts ThemePackClickListener. It is hidden only after an acknowledged purchase
     * while isOnboarded is true.
     */
    public LinearLayout allThemesPackBox;
    /**
     * Built and connected in onCreate with this activity as its purchases listener. applyPurchases
     * uses it to acknowledge purchases and does not check whether the connection finished setting
     * up.
     */
    public BillingClient billingClient;

    /**
     * Runs once per purchase. Every product id of the form product_apptheme_N with N from 15 to 62
     * sets AlarmSlots.itemHiddenFlags[N]; a purchase listing product_apptheme_40, for example,
     * sets index 40. These flags are set for every listed product whatever the purchase state. The
     * state test further down only decides whether the purchase is verified and acknowledged.
     */
    public void applyPurchases(List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            // The checks are separate ifs rather than else-ifs because one purchase can list
            // several products, and each of them must set its own flag.
            if (purchase.getProducts().contains("product_apptheme_15")) {
                AlarmSlots.itemHiddenFlags[15] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_16")) {
                AlarmSlots.itemHiddenFlags[16] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_17")) {
                AlarmSlots.itemHiddenFlags[17] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_18")) {
                AlarmSlots.itemHiddenFlags[18] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_19")) {
                AlarmSlots.itemHiddenFlags[19] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_20")) {
                AlarmSlots.itemHiddenFlags[20] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_21")) {
                AlarmSlots.itemHiddenFlags[21] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_22")) {
                AlarmSlots.itemHiddenFlags[22] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_23")) {
                AlarmSlots.itemHiddenFlags[23] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_24")) {
                AlarmSlots.itemHiddenFlags[24] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_25")) {
                AlarmSlots.itemHiddenFlags[25] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_26")) {
                AlarmSlots.itemHiddenFlags[26] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_27")) {
                AlarmSlots.itemHiddenFlags[27] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_28")) {
                AlarmSlots.itemHiddenFlags[28] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_29")) {
                AlarmSlots.itemHiddenFlags[29] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_30")) {
                AlarmSlots.itemHiddenFlags[30] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_31")) {
                AlarmSlots.itemHiddenFlags[31] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_32")) {
                AlarmSlots.itemHiddenFlags[32] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_33")) {
                AlarmSlots.itemHiddenFlags[33] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_34")) {
                AlarmSlots.itemHiddenFlags[34] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_35")) {
                AlarmSlots.itemHiddenFlags[35] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_36")) {
                AlarmSlots.itemHiddenFlags[36] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_37")) {
                AlarmSlots.itemHiddenFlags[37] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_38")) {
                AlarmSlots.itemHiddenFlags[38] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_39")) {
                AlarmSlots.itemHiddenFlags[39] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_40")) {
                AlarmSlots.itemHiddenFlags[40] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_41")) {
                AlarmSlots.itemHiddenFlags[41] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_42")) {
                AlarmSlots.itemHiddenFlags[42] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_43")) {
                AlarmSlots.itemHiddenFlags[43] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_44")) {
                AlarmSlots.itemHiddenFlags[44] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_45")) {
                AlarmSlots.itemHiddenFlags[45] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_46")) {
                AlarmSlots.itemHiddenFlags[46] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_47")) {
                AlarmSlots.itemHiddenFlags[47] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_48")) {
                AlarmSlots.itemHiddenFlags[48] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_49")) {
                AlarmSlots.itemHiddenFlags[49] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_50")) {
                AlarmSlots.itemHiddenFlags[50] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_51")) {
                AlarmSlots.itemHiddenFlags[51] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_52")) {
                AlarmSlots.itemHiddenFlags[52] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_53")) {
                AlarmSlots.itemHiddenFlags[53] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_54")) {
                AlarmSlots.itemHiddenFlags[54] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_55")) {
                AlarmSlots.itemHiddenFlags[55] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_56")) {
                AlarmSlots.itemHiddenFlags[56] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_57")) {
                AlarmSlots.itemHiddenFlags[57] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_58")) {
                AlarmSlots.itemHiddenFlags[58] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_59")) {
                AlarmSlots.itemHiddenFlags[59] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_60")) {
                AlarmSlots.itemHiddenFlags[60] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_61")) {
                AlarmSlots.itemHiddenFlags[61] = true;
            }
            if (purchase.getProducts().contains("product_apptheme_62")) {
                AlarmSlots.itemHiddenFlags[62] = true;
            }
            // The pack product sets no per-theme flag. It only sets isOnboarded, which
            // purchaseListener reads later to swap the pack box for the premium box.
            if (purchase.getProducts().contains("product_all_themes_pack")) {
                AlarmSlots.isOnboarded = true;
            }

            // Only purchases in PURCHASED state are verified and acknowledged. PENDING and
            // UNSPECIFIED_STATE purchases are only logged, and the loop moves on to the next
            // purchase.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
                // The purchase's original JSON and its signature are the pair passed to
                // AppUtils.verifyPurchase together with the key string.
                String signedData = purchase.getOriginalJson();

                String signature = purchase.getSignature();

                boolean securePurchase = false;
                // If verifyPurchase throws an IOException it is swallowed and securePurchase stays
                // false, so the purchase takes the "Invalid Purchase" branch below.
                try {
                    securePurchase = AppUtils.verifyPurchase(base64EncodedPublicKey, signedData, signature);
                } catch (IOException e) {
                }
                if (securePurchase) {
                    // Purchases that are already acknowledged are skipped, so a repeated update
                    // does not acknowledge twice. acknowledgePurchase returns immediately, and
                    // purchaseListener runs later with the result.
                    if (!purchase.isAcknowledged()) {
                        String purchaseToken = purchase.getPurchaseToken();
                        if (purchaseToken != null) {
                            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchaseToken)
                                    .build();
                            billingClient.acknowledgePurchase(acknowledgeParams, purchaseListener);
                        } else {
                            // A missing token throws out of the loop and out of
                            // onPurchasesUpdated. Purchases later in the list get no flags and no
                            // acknowledgement.
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                    }
                    Log.d("purchase", "PURCHASE COMPLETE");
                } else {
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    // The return ends the whole loop, not just this purchase. Later purchases in
                    // the list are never examined, so their theme flags stay unset as well.
                    return;
                }

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Log.d("purchase", "Purchase is Pending. Please complete Transaction");
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                Log.d("purchase", "PURCHASE STATUS UNKNOWN");
            }
        }
    }


    /**
     * Builds an ordered list of theme indices for the given category, then gives the RecyclerView
     * a fresh horizontal layout manager and a fresh adapter. That resets the list to its first
     * item on every tab switch. Indices can appear in more than one category; 62, for example, is
     * listed under categories 0, 1 and 2. Each index is handed to ThemeBoxAdapter as is, so every
     * index must be valid for the adapter and for the AlarmSlots arrays that applyThemeStyle
     * indexes.
     */
    public final void loadThemeList(int themeCategory) {

        ArrayList<Integer> arrayList = new ArrayList<>();
        if (themeCategory == 0) {
            arrayList.add(62);
            arrayList.add(19);
            arrayList.add(17);
            arrayList.add(16);
            arrayList.add(20);
            arrayList.add(21);
            arrayList.add(22);
            arrayList.add(23);
            arrayList.add(24);
            arrayList.add(25);
            arrayList.add(28);
            arrayList.add(29);
            arrayList.add(30);
            arrayList.add(31);
            arrayList.add(32);
            arrayList.add(39);
            arrayList.add(42);
            arrayList.add(43);
            arrayList.add(49);
            arrayList.add(50);
            arrayList.add(51);
            arrayList.add(52);
            arrayList.add(53);
            arrayList.add(55);
            arrayList.add(56);
            arrayList.add(64);
            arrayList.add(65);
        } else if (themeCategory == 1) {
            arrayList.add(0);
            arrayList.add(1);
            arrayList.add(6);
            arrayList.add(5);
            arrayList.add(10);
            arrayList.add(11);
            arrayList.add(9);
            arrayList.add(7);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(14);
            arrayList.add(13);
            arrayList.add(2);
            arrayList.add(12);
            arrayList.add(8);
            arrayList.add(62);
            arrayList.add(63);
        } else if (themeCategory == 2) {
            arrayList.add(21);
            arrayList.add(22);
            arrayList.add(17);
            arrayList.add(23);
            arrayList.add(25);
            arrayList.add(16);
            arrayList.add(50);
            arrayList.add(51);
            arrayList.add(52);
            arrayList.add(62);
            arrayList.add(53);
            arrayList.add(46);
            arrayList.add(47);
            arrayList.add(48);
            arrayList.add(54);
            arrayList.add(49);
            arrayList.add(57);
            arrayList.add(55);
            arrayList.add(58);
            arrayList.add(29);
            arrayList.add(56);
            arrayList.add(45);
            arrayList.add(38);
            arrayList.add(33);
            arrayList.add(32);
            arrayList.add(24);
            arrayList.add(58);
            arrayList.add(28);
            arrayList.add(35);
            arrayList.add(42);
            arrayList.add(43);
            arrayList.add(44);
            arrayList.add(41);
            arrayList.add(26);
            arrayList.add(27);
            arrayList.add(15);
            arrayList.add(34);
            arrayList.add(36);
            arrayList.add(64);
            arrayList.add(65);
        } else if (themeCategory == 3) {
            arrayList.add(60);
            arrayList.add(18);
            arrayList.add(19);
            arrayList.add(20);
            arrayList.add(30);
            arrayList.add(31);
            arrayList.add(39);
            arrayList.add(40);
            arrayList.add(59);
            arrayList.add(61);
            arrayList.add(10);
            arrayList.add(11);
            arrayList.add(12);
            arrayList.add(13);
            arrayList.add(14);
            arrayList.add(63);
        }


        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.BLUE);
        colorList.add(Color.YELLOW);
        colorList.add(Color.MAGENTA);
        colorList.add(Color.RED);
        colorList.add(Color.BLACK);

        List<String> stringList = new ArrayList<>();
        stringList.add("Horse");
        stringList.add("Cow");
        stringList.add("Camel");
        stringList.add("Sheep");
        stringList.add("Goat");

        // Layout manager and adapter are both set on every call rather than once in onCreate, so
        // the list always reflects the category passed in.
        RecyclerView recyclerView = findViewById(R.id.rvThemes);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(ActivityThemeSettings.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        themeAdapter = new ThemeBoxAdapter(ActivityThemeSettings.this, arrayList);
        // Registers this activity as the adapter's theme listener before the adapter is attached,
        // so selections made in the new list reach this activity.
        themeAdapter.themeListener = ActivityThemeSettings.this;
        recyclerView.setAdapter(themeAdapter);

    }

    /**
     * Saves the theme index and the current accentColorIndex into AlarmSlots, then relaunches the
     * package's launch activity with FLAG_ACTIVITY_CLEAR_TOP. getLaunchIntentForPackage returns
     * null for a package with no launcher activity, and addFlags would then throw. finish runs
     * before startActivity, so this screen is not left on the back stack.
     */
    public void restartWithTheme(Context context, int themeIndex) {
        AlarmSlots.selectedTheme = themeIndex;
        AlarmSlots.accentIndex = accentColorIndex;
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(mStartActivity);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            applyPurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Owned items are not handled here; this fails with a NullPointerException
            throw null;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancel gets its own message so it is not reported as an error.
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_cancelled), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Apply app theme and accent color, and transparent system bars
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // whiteThemeFlags for the current theme decides whether status bar icons are drawn dark.
        // Both branches keep LAYOUT_STABLE and LAYOUT_FULLSCREEN so content draws behind the
        // transparent status bar set next.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Uses the same test as applyThemeStyle. At density 2.0 the old layout is used; at 2.625
        // the newer one is. Those two tests must stay in step, because the third alarm row is only
        // styled on the large path.
        if (!isLargeScreen(getApplicationContext())) {
            setContentView(R.layout.activity_theme_settings_old);
        } else {
            setContentView(R.layout.activity_theme_settings);
        }

        Log.d("metrics", "METRIC:" + getResources().getDisplayMetrics().density);

        Toolbar toolbar = findViewById(R.id.bar_alarm);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.select_theme);

        // The title colour follows the same whiteThemeFlags test as the status bar: white text for
        // non-white themes, black text for white ones.
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }

        // The rewarded ad is loaded only for users without the premium plan, who reach ads through
        // the buy button's ThemeRewardClickListener.
        if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            // Initialize ad manager instance
            RewardAdManager.getInstance(MyApplication.appContext).loadAd();
        }

        // Billing for the themes pack (ThemePackClickListener); its results come to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Both callbacks are empty, so setup results and disconnects have no effect on this
        // screen.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        ImageView headerImage = findViewById(R.id.headerImage);
        // AppState.setThemeIcon fills the header image for the current theme before the preview
        // views are bound.
        AppState.setThemeIcon(headerImage);

        RecyclerView rvThemes = (RecyclerView) findViewById(R.id.rvThemes);
        ConstraintLayout topBar = findViewById(R.id.topBar);
        themeCard = findViewById(R.id.theme_card);
        previewHeader = findViewById(R.id.previewHeader);

        // Every preview field must be bound here before applyThemeStyle and the accent tinting
        // below run, since those dereference them without null checks.
        topLeftMenuIcon = findViewById(R.id.topLeftMenuIcon);
        topAppName = findViewById(R.id.topAppName);
        topRightSettingsIcon = findViewById(R.id.topRightSettingsIcon);
        topRightSleepIcon = findViewById(R.id.topRightSleepIcon);
        previewTabAlarmIcon = findViewById(R.id.previewTabAlarmIcon);
        previewTabClockIcon = findViewById(R.id.previewTabClockIcon);
        previewTabTimerIcon = findViewById(R.id.previewTabTimerIcon);
        previewTabChronIcon = findViewById(R.id.previewTabChronIcon);
        previewTextAlarm = findViewById(R.id.previewTextAlarm);
        previewTextClock = findViewById(R.id.previewTextClock);
        previewTextTimer = findViewById(R.id.previewTextTimer);
        previewTextChron = findViewById(R.id.previewTextChron);
        previewCheckBox1 = findViewById(R.id.previewCheckBox1);
        previewCheckBox2 = findViewById(R.id.previewCheckBox2);
        previewCheckBox3 = findViewById(R.id.previewCheckBox3);
        previewAlarmRepeat1 = findViewById(R.id.previewAlarmRepeat1);
        previewAlarmRepeat2 = findViewById(R.id.previewAlarmRepeat2);
        previewAlarmRepeat3 = findViewById(R.id.previewAlarmRepeat3);
        previewAlarmTime1 = findViewById(R.id.previewAlarmTime1);
        previewAlarmAmPm1 = findViewById(R.id.previewAlarmAMPM1);
        previewAlarmRingSymbol1 = findViewById(R.id.previewAlarmRingSymbol1);
        previewAlarmSettingsSymbol1 = findViewById(R.id.previewAlarmSettingsSymbol1);
        previewAlarmName1 = findViewById(R.id.previewAlarmName1);
        previewAlarmTime2 = findViewById(R.id.previewAlarmTime2);
        previewAlarmAmPm2 = findViewById(R.id.previewAlarmAMPM2);
        previewAlarmRingSymbol2 = findViewById(R.id.previewAlarmRingSymbol2);
        previewAlarmSettingsSymbol2 = findViewById(R.id.previewAlarmSettingsSymbol2);
        previewAlarmName2 = findViewById(R.id.previewAlarmName2);
        previewAlarmTime3 = findViewById(R.id.previewAlarmTime3);
        previewAlarmAmPm3 = findViewById(R.id.previewAlarmAMPM3);
        previewAlarmRingSymbol3 = findViewById(R.id.previewAlarmRingSymbol3);
        previewAlarmSettingsSymbol3 = findViewById(R.id.previewAlarmSettingsSymbol3);
        previewAlarmName3 = findViewById(R.id.previewAlarmName3);
        previewFab = findViewById(R.id.previewFab);


        allThemesPackBox = findViewById(R.id.allThemesPackBox);
        TextView allThemesText = findViewById(R.id.allThemesText);
        TextView allThemesText2 = findViewById(R.id.allThemesText2);
        TextView allThemesPackPriceText = findViewById(R.id.allThemesPackPriceText);

        themeIndicatorBox = findViewById(R.id.themeIndicatorBox);
        previewThemeBoxText = findViewById(R.id.previewThemeBoxText);
        ImageView previewThemeBoxImage = findViewById(R.id.previewThemeBoxImage);

        previewAccentCircleBox = findViewById(R.id.previewAccentCircleBox);
        previewAccentCircle = findViewById(R.id.previewThemeAccentCircle);

        previewBuyButton = findViewById(R.id.previewBuyButton);
        premiumBox = findViewById(R.id.premiumBox);
        premiumText = findViewById(R.id.premiumText);

        textPopular = findViewById(R.id.textPopular);
        textFree = findViewById(R.id.textFree);
        textLight = findViewById(R.id.textLight);
        textDark = findViewById(R.id.textDark);

        //theme sorting tabs
        textPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeCategory = 0;
                updateTabHighlight();
                loadThemeList(themeCategory);
            }
        });

        textFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeCategory = 1;
                updateTabHighlight();
                loadThemeList(themeCategory);
            }
        });


        textLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeCategory = 2;
                updateTabHighlight();
                loadThemeList(themeCategory);
            }
        });


        textDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeCategory = 3;
                updateTabHighlight();
                loadThemeList(themeCategory);
            }
        });


        //accent color picker
        previewAccentCircleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes any dialog already shown under the "dialog" tag before showing a new
                // one, so repeated taps leave only one picker. addToBackStack lets Back close it.
                // The choice comes back through onAccentSelected, which this activity implements
                // for AccentColorDialogFragment.AccentSelectionListener.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                // Create and show the dialog.
                AccentColorDialogFragment newFragment = new AccentColorDialogFragment();
                newFragment.show(ft, "dialog");

            }
        });

        // Both listeners get this activity so they can act on its state and its billing client.
        previewBuyButton.setOnClickListener(new ThemeRewardClickListener(this));

        allThemesPackBox.setOnClickListener(new ThemePackClickListener(this));

        // Hidden at start. Only purchaseListener shows it, after an acknowledged purchase while
        // the all-themes pack flag is set.
        premiumBox.setVisibility(View.GONE);

        // Resolves accentColor before applyThemeStyle reads it. setAccentColor already stores the
        // index, and the next line stores the same value again.
        setAccentColor(getApplicationContext(), AlarmSlots.accentIndex);
        accentColorIndex = AlarmSlots.accentIndex;
        // The preview starts on the theme currently in use, taken from the shared AlarmSlots
        // value.
        selectedThemeIndex = AlarmSlots.selectedTheme;
        themeCategory = 0;

        applyThemeStyle(getApplicationContext(), selectedThemeIndex);

        previewCheckBox1.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        previewCheckBox2.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        previewAlarmRepeat1.setTextColor(accentColor);
        previewAlarmRepeat2.setTextColor(accentColor);
        previewFab.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        previewAccentCircle.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

        // updateTabHighlight clears all tabs itself and then highlights category 0, which was just
        // set.
        clearTabHighlights();
        updateTabHighlight();
        loadThemeList(themeCategory);

    }

    /**
     * Recolours the whole preview for theme index position using two independent flag arrays.
     * darkThemeFlags drives the theme label box, the card background and the alarm row colours.
     * whiteThemeFlags drives the top bar and tab icons and labels. position must be a valid index
     * into darkThemeFlags, whiteThemeFlags and menuItemAltColumnIds.
     */
    public final void applyThemeStyle(Context context, int position) {

        // Light themes get the grey indicator with black "light" text. Dark themes get the
        // StandardTextColor indicator with white "dark" text.
        if (!AlarmSlots.darkThemeFlags[position]) {
            themeIndicatorBox.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.acikgri), PorterDuff.Mode.SRC_IN);
            previewThemeBoxText.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewThemeBoxText.setText(R.string.strLightTheme);
        } else {
            themeIndicatorBox.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            previewThemeBoxText.setTextColor(getResources().getColor(R.color.fullWhite));
            previewThemeBoxText.setText(R.string.strDark);
        }

        if (!AlarmSlots.darkThemeFlags[position]) {
            themeCard.setCardBackgroundColor(getResources().getColor(R.color.fullWhite));
        } else {
            // Dark themes take their card colour from AppState.getClockColor for this index, while
            // every light theme uses plain white.
            themeCard.setCardBackgroundColor(AppState.getClockColor(position));
        }

        // A white theme needs black icons and labels on its header; every other theme gets white
        // ones.
        if (AlarmSlots.whiteThemeFlags[position]) {

            topLeftMenuIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            topAppName.setTextColor(getResources().getColor(R.color.textFullBlack));
            topRightSettingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            topRightSleepIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            previewTabAlarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            previewTabClockIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            previewTabTimerIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            previewTabChronIcon.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);

            previewTextAlarm.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewTextClock.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewTextTimer.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewTextChron.setTextColor(getResources().getColor(R.color.textFullBlack));

        } else {
            topLeftMenuIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            topAppName.setTextColor(getResources().getColor(R.color.fullWhite));
            topRightSettingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            topRightSleepIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            previewTabAlarmIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            previewTabClockIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            previewTabTimerIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            previewTabChronIcon.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);

            previewTextAlarm.setTextColor(getResources().getColor(R.color.fullWhite));
            previewTextClock.setTextColor(getResources().getColor(R.color.fullWhite));
            previewTextTimer.setTextColor(getResources().getColor(R.color.fullWhite));
            previewTextChron.setTextColor(getResources().getColor(R.color.fullWhite));
        }


        if (AlarmSlots.darkThemeFlags[position]) {

            previewAlarmTime1.setTextColor(getResources().getColor(R.color.fullWhite));

            previewAlarmAmPm1.setTextColor(getResources().getColor(R.color.fullWhite));
            previewAlarmName1.setTextColor(getResources().getColor(R.color.fullWhite));
            previewAlarmRingSymbol1.setColorFilter(ContextCompat.getColor(context, R.color.grey400), PorterDuff.Mode.SRC_IN);
            previewAlarmSettingsSymbol1.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            previewAlarmTime2.setTextColor(getResources().getColor(R.color.fullWhite));
            previewAlarmAmPm2.setTextColor(getResources().getColor(R.color.fullWhite));
            previewAlarmName2.setTextColor(getResources().getColor(R.color.fullWhite));
            previewAlarmRingSymbol2.setColorFilter(ContextCompat.getColor(context, R.color.grey400), PorterDuff.Mode.SRC_IN);
            previewAlarmSettingsSymbol2.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            // The third alarm row is only recoloured when isLargeScreen is true, the same test
            // onCreate uses to choose the layout.
            if (isLargeScreen(getApplicationContext())) {
                previewAlarmTime3.setTextColor(getResources().getColor(R.color.fullWhite));
                previewAlarmAmPm3.setTextColor(getResources().getColor(R.color.fullWhite));
                previewAlarmName3.setTextColor(getResources().getColor(R.color.fullWhite));
                previewAlarmRingSymbol3.setColorFilter(ContextCompat.getColor(context, R.color.grey400), PorterDuff.Mode.SRC_IN);
                previewAlarmSettingsSymbol3.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            }

        } else {

            previewAlarmTime1.setTextColor(getResources().getColor(R.color.textFullBlack));

            previewAlarmAmPm1.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewAlarmName1.setTextColor(getResources().getColor(R.color.textFullBlack));
            // On light themes the ring symbols use the koyuGri colour, the counterpart of grey400
            // on dark themes, while times, names and settings symbols go black.
            previewAlarmRingSymbol1.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
            previewAlarmSettingsSymbol1.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            previewAlarmTime2.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewAlarmAmPm2.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewAlarmName2.setTextColor(getResources().getColor(R.color.textFullBlack));
            previewAlarmRingSymbol2.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
            previewAlarmSettingsSymbol2.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            if (isLargeScreen(getApplicationContext())) {
                previewAlarmTime3.setTextColor(getResources().getColor(R.color.textFullBlack));
                previewAlarmAmPm3.setTextColor(getResources().getColor(R.color.textFullBlack));
                previewAlarmName3.setTextColor(getResources().getColor(R.color.textFullBlack));
                previewAlarmRingSymbol3.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
                previewAlarmSettingsSymbol3.setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            }

        }

        // Picks the header image for this theme from menuItemAltColumnIds, so the preview header
        // changes with each theme.
        previewHeader.setImageResource(AlarmSlots.menuItemAltColumnIds[position]);

        // The accent is reapplied on every call, so accent-tinted views keep accentColor after the
        // theme changes. Third-row views are tinted only on the large-screen layout.
        previewCheckBox1.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        previewCheckBox2.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        if (isLargeScreen(getApplicationContext())) {
            previewCheckBox3.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
        previewFab.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        previewAccentCircle.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        previewAlarmRepeat1.setTextColor(accentColor);
        previewAlarmRepeat2.setTextColor(accentColor);
        if (isLargeScreen(getApplicationContext())) {
            previewAlarmRepeat3.setTextColor(accentColor);
        }

        // Button text depends on the plan and the theme index. A premium user always sees
        // strApply. Otherwise, index 5 gives strApplyWithAd because isPremiumTheme is true, and
        // index 30 gives upgrade_premium_to_apply.
        previewBuyButton.setBackgroundResource(R.drawable.free_button);
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            previewBuyButton.setText(R.string.strApply);
        } else if (isPremiumTheme()) {
            previewBuyButton.setText(R.string.strApplyWithAd);
        } else {
            previewBuyButton.setText(R.string.upgrade_premium_to_apply);
        }

    }

    /**
     * The threshold is strictly greater than 2, so density 2.0 counts as not large and 3.0 counts
     * as large. Both layout selection and third-row styling depend on this result.
     */
    public static boolean isLargeScreen(Context context) {
        if ((context.getResources().getDisplayMetrics().density) > 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for indices below 15 and for 62 or 63, and false otherwise. For example, 14
     * gives true, 15 false, 62 true and 64 false. Only applyThemeStyle reads it, to pick the buy
     * button text.
     */
    public final boolean isPremiumTheme() {
        if (selectedThemeIndex < 15 || selectedThemeIndex == 62 || selectedThemeIndex == 63) {
            return true;
        }
        return false;
    }

    /**
     * Maps accent indices 0 to 6 to their colour resources. For any other index accentColorIndex
     * is still updated, but accentColor keeps its previous value; on a new instance that value is
     * 0.
     */
    public final void setAccentColor(Context context, int selectedAccentColor) {

        accentColorIndex = selectedAccentColor;

        switch (selectedAccentColor) {
            case 0:
                accentColor = ContextCompat.getColor(context, R.color.accentColor0);
                break;
            case 1:
                accentColor = ContextCompat.getColor(context, R.color.accentColor1);
                break;
            case 2:
                accentColor = ContextCompat.getColor(context, R.color.accentColor2);
                break;
            case 3:
                accentColor = ContextCompat.getColor(context, R.color.accentColor3);
                break;
            case 4:
                accentColor = ContextCompat.getColor(context, R.color.accentColor4);
                break;
            case 5:
                accentColor = ContextCompat.getColor(context, R.color.accentColor5);
                break;
            case 6:
                accentColor = ContextCompat.getColor(context, R.color.accentColor6);
                break;
        }

    }

    /**
     * Clears all four tabs first so only one stays highlighted, then tints the tab that matches
     * themeCategory with the kremRengi colour. A category outside 0 to 3 leaves every tab cleared.
     */
    public final void updateTabHighlight() {
        clearTabHighlights();
        if (themeCategory == 0) {
            textPopular.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
        } else if (themeCategory == 1) {
            textFree.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
        } else if (themeCategory == 2) {
            textLight.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
        } else if (themeCategory == 3) {
            textDark.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onAccentSelected(int selectedAccentColor) {

        accentColorIndex = selectedAccentColor;

        setAccentColor(getApplicationContext(), selectedAccentColor);
        applyThemeStyle(getApplicationContext(), selectedThemeIndex);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without saving. action_save calls SettingsStore's timer and clock
        // format save methods before closing.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                SettingsStore.saveTimerPrefs(getApplicationContext());
                SettingsStore.saveClockFormat(getApplicationContext());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onResume() {
        // finish does not stop this method, so the premium check below still runs before the
        // activity closes.
        super.onResume();
        // Closes this screen when AlarmSlots.alarmLabel is null, presumably after the shared state
        // behind the preview has been reset.
        if (AlarmSlots.alarmLabel == null)
            finish();

        // Refreshes the button when the premium plan is active on return, for example after coming
        // back from the purchase or ad flow. Non-premium text is left as applyThemeStyle set it.
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            previewBuyButton.setText(R.string.strApply);
        }
    }

    public final void clearTabHighlights() {
        // Colour 0 is fully transparent. Under SRC_IN the tinted background therefore draws as
        // nothing, so an unselected tab shows no background at all until updateTabHighlight tints
        // it.
        textPopular.getBackground().setColorFilter((0), PorterDuff.Mode.SRC_IN);
        textFree.getBackground().setColorFilter((0), PorterDuff.Mode.SRC_IN);
        textLight.getBackground().setColorFilter((0), PorterDuff.Mode.SRC_IN);
        textDark.getBackground().setColorFilter((0), PorterDuff.Mode.SRC_IN);
    }

}
