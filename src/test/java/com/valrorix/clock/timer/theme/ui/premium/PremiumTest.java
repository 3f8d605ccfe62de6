/*
 * Checks the premium flow against TestBilling and TestAds: opening PremiumActivity from the
 * drawer, a cancelled purchase, an owned subscription making the app premium, the banner's
 * start-count rule, and the prices ActivityPurchases shows. Both hold static settings that each
 * test sets after AppStart.begin and tearDown resets, so purchases or ad fill never carry from one
 * test into the next. Activities are built with Robolectric and the main looper is idled after
 * setup, because the billing client posts its answers to that looper.
 */
package com.valrorix.clock.timer.theme.ui.premium;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.TestBilling;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.TestAds;
import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.AppStart;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.clock.ui.AlarmListFragment;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The premium subscription screen, the premium state at start, and the home banner ad. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void tearDown() {
        TestBilling.reset();
        TestAds.reset();
    }

    /**
     * The drawer's nav_premium item is passed straight to onNavigationItemSelected rather than
     * clicked; the idle lets the billing client's posted setup and product answers reach the
     * screen.
     */
    private static PremiumActivity openPremiumFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_premium));
        Intent intent = AppStart.nextStarted(main);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return premium;
    }

    @Test
    public void freeUserSeesBothPlansAndACancelledPurchaseStaysFree() {
        AppStart.begin();
        PremiumActivity premium = openPremiumFromDrawer();
        // The prices come from the billing client's product answers, which the idle in
        // openPremiumFromDrawer delivered.
        assertEquals("$2.99", ((TextView) premium.findViewById(R.id.monthlyPriceTextView)).getText().toString());
        assertEquals("$19.99", ((TextView) premium.findViewById(R.id.yearlyPriceTextView)).getText().toString());

        premium.findViewById(R.id.yearlyOptionLayout).performClick();
        assertFalse(premium.isMonthlySelected);
        // In BillingClientImpl the flow always reports USER_CANCELED through a main-looper post,
        // so the idle is needed before the cancellation toast appears, and the user stays free.
        premium.findViewById(R.id.buttonSubscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(premium.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isPremiumUser());
    }

    @Test
    public void ownedSubscriptionMakesTheAppPremiumWithoutAds() {
        AppStart.begin();
        TestAds.setFill(true);
        // Marks 017_alarme_subscription as owned, so the purchase query the home makes returns it.
        TestBilling.setPurchased("017_alarme_subscription");
        // The home checks the subscription with its billing client as it starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isPremiumUser());

        // A second home start after premium is set must hide its banner, and a fresh
        // PremiumActivity must disable subscribing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, main.adView.getVisibility());
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertFalse(premium.findViewById(R.id.buttonSubscribe).isEnabled());

        // A premium user keeps adding alarms past the free seven.
        AlarmSlots.savedAlarmCount = 7;
        // Drains earlier Intents so the next one read is the one the + button starts;
        // getNextStartedActivity removes each Intent it returns.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
        }
        AlarmListFragment.addAlarmButton.performClick();
        assertEquals(ActivitySubAlarm.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }

    /** The banner loads from the second start on (the start count is saved as AdsInitialPeriodCounter), and only when an ad fills. */
    @Test
    public void freeUsersBannerLoadsFromTheSecondStartWhenAnAdFills() {
        AppStart.begin();
        TestAds.setFill(true);
        // Three starts in a row: the first gives 0 children even with an ad filling, the second
        // gives 0 because no ad fills, and the third gives 1, so the banner needs both a later
        // start and a filled ad.
        assertEquals(0, bannerChildrenOfANewStart());
        TestAds.setFill(false);
        assertEquals(0, bannerChildrenOfANewStart());
        TestAds.setFill(true);
        assertEquals(1, bannerChildrenOfANewStart());
    }

    /** A start of the home after the last one ended; the count comes back from AlarmPrefs, not from memory. */
    private static int bannerChildrenOfANewStart() {
        // Zeroing AlarmSlots.appStartCount makes each call act as a new start, and the home is
        // taken through destroy so that the next call begins anew.
        AlarmSlots.appStartCount = 0;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects one child in the AdView when a banner loaded and none when it did not.
        int children = ((AdView) home.get().findViewById(R.id.adView)).getChildCount();
        home.pause().stop().destroy();
        return children;
    }

    @Test
    public void purchaseScreenShowsThePricesBillingAnswers() {
        AppStart.begin();
        Robolectric.buildActivity(MainActivity.class).setup();
        com.valrorix.clock.timer.theme.ActivityPurchases purchases =
                Robolectric.buildActivity(com.valrorix.clock.timer.theme.ActivityPurchases.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Gold is preselected: monthly, yearly and lifetime as the billing stand-in prices them.
        assertEquals("$2.99", purchases.textPrice1.getText().toString());
        assertEquals("$14.99", purchases.textPrice2.getText().toString());
        assertEquals("$29.99", purchases.textPrice3.getText().toString());
    }
}
