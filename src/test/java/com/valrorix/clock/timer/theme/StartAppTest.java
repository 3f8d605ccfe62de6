/*
 * Follows the first launch and the home's navigation. MainActivity is built, and each screen it
 * starts is taken from the application shadow's queue of started intents and built with that
 * intent, so it sees the real extras. The first test drains the queue to find the exact-alarm
 * settings request and the splash, walks splash, intro and the purchases offer, then selects every
 * tab. The second test fires each drawer and options item and checks the screen, view intent or
 * dialog fragment it opens.
 */
package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import app.clock.ui.FeedbackDialogFragment;
import app.clock.ui.ShareDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as a first-time user meets it: splash, intro, then the five-tab home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void firstRunWalksSplashAndIntroToTheFiveTabHome() {
        Application app = AppStart.begin();
        // The controller is kept so the home can be checked after the walk through the first-run
        // screens.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        // The first run asks for the exact-alarm permission, then opens the splash.
        List<String> started = new ArrayList<>();
        Intent splashIntent = null;
        // Drains every intent started so far. An intent with no component is recorded by its
        // action, as the settings request is, and splashIntent ends as the last intent that named
        // a class.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            splashIntent = next.getComponent() != null ? next : splashIntent;
        }
        assertTrue(started.toString(), started.contains("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
        // The splash must be the last screen started, after the permission request.
        assertEquals(ActivitySplash.class.getName(), started.get(started.size() - 1));
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, splashIntent).setup().get();
        AppStart.screenshot(splash, "1-splash");

        // The continue-with-ads button takes the free path into the intro.
        splash.findViewById(R.id.buttonContinueWithAds).performClick();
        Intent introIntent = AppStart.nextStarted(splash);
        assertEquals(ActivityIntro.class.getName(), introIntent.getComponent().getClassName());
        ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class, introIntent).setup().get();
        AppStart.screenshot(intro, "2-intro");

        intro.findViewById(R.id.buttonIntroContinue).performClick();
        Intent offer = AppStart.nextStarted(intro);
        assertEquals(ActivityPurchases.class.getName(), offer.getComponent().getClassName());
        assertEquals(true, offer.getBooleanExtra("ComingFromIntro", false));
        // Only started, so the offer screen's setup runs with the ComingFromIntro extra. The home
        // then comes back into view.
        Robolectric.buildActivity(ActivityPurchases.class, offer).setup();

        MainActivity main = home.get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        AppStart.screenshot(main, "3-home");
        ViewPager pager = main.viewPager;
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            // Tab selection moves the ViewPager through posted work, so the looper is idled before
            // its current item is read.
            shadowOf(main.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void drawerAndOptionsMenuOpenTheirScreens() {
        AppStart.begin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // items and screens are matched by index: each drawer item must start the screen at the
        // same position.
        int[] items = {R.id.nav_appDayThemes, R.id.nav_clock_face, R.id.nav_premium, R.id.nav_about};
        Class<?>[] screens = {ActivityThemeSettings.class, ActivityClockFaceSettings.class, PremiumActivity.class,
                AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(drawer.findItem(items[i]));
            openNext(main, screens[i]);
        }
        main.onNavigationItemSelected(drawer.findItem(R.id.nav_appGallery));
        // The gallery item starts an implicit ACTION_VIEW intent with no component, so it is
        // checked by its action.
        assertEquals(Intent.ACTION_VIEW, AppStart.nextStarted(main).getAction());
        main.onNavigationItemSelected(drawer.findItem(R.id.nav_rate));
        // The dialog fragment is added through a transaction that runs on the looper; idling lets
        // findFragmentByTag see it.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentByTag("dialog") instanceof FeedbackDialogFragment);
        main.onNavigationItemSelected(drawer.findItem(R.id.nav_share));
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentByTag("dialog") instanceof ShareDialogFragment);

        int[] options = {R.id.action_settings, R.id.action_bedclock, R.id.action_premium};
        Class<?>[] optionScreens = {ActivityTimerSettings.class, DreamActivity.class, PremiumActivity.class};
        for (int i = 0; i < options.length; i++) {
            main.onOptionsItemSelected(new RoboMenuItem(options[i]));
            openNext(main, optionScreens[i]);
        }
    }

    /**
     * Asserts that the next started intent names the expected class, then builds that activity
     * with the intent so its setup runs too. asSubclass gives buildActivity the Activity type it
     * requires.
     */
    private static void openNext(MainActivity main, Class<?> screen) {
        Intent intent = AppStart.nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup();
    }
}
