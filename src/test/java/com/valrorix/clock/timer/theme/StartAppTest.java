package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        // The first run asks for the exact-alarm permission, then opens the splash.
        List<String> started = new ArrayList<>();
        Intent splashIntent = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            splashIntent = next.getComponent() != null ? next : splashIntent;
        }
        assertTrue(started.toString(), started.contains("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
        assertEquals(ActivitySplash.class.getName(), started.get(started.size() - 1));
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, splashIntent).setup().get();
        AppStart.screenshot(splash, "1-splash");

        splash.findViewById(R.id.buttonContinueWithAds).performClick();
        Intent introIntent = AppStart.nextStarted(splash);
        assertEquals(ActivityIntro.class.getName(), introIntent.getComponent().getClassName());
        ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class, introIntent).setup().get();
        AppStart.screenshot(intro, "2-intro");

        intro.findViewById(R.id.buttonIntroContinue).performClick();
        Intent offer = AppStart.nextStarted(intro);
        assertEquals(ActivityPurchases.class.getName(), offer.getComponent().getClassName());
        assertEquals(true, offer.getBooleanExtra("ComingFromIntro", false));

        MainActivity main = home.get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        AppStart.screenshot(main, "3-home");
        ViewPager pager = main.viewPager;
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            shadowOf(main.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
    }
}
