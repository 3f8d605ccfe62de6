/*
 * Robolectric tests of the app theme and accent, the clock face and the tab order, with native
 * graphics so colours and screenshots come from real drawing. Most tests open a settings screen
 * from the home through the drawer or the options menu. They then lay out its RecyclerView at a
 * fixed size and tap a card. Then they follow the app's restart: the screen finishes, a new
 * MainActivity is started with CLEAR_TOP, and the old home is destroyed and rebuilt from that
 * intent. Results are checked in AppState, in the TimerPrefs and AlarmPrefs preferences, and in
 * resolved theme attributes.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.google.android.gms.ads.TestAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.reward.RewardAdManager;
import app.clock.ui.AccentColorDialogFragment;
import app.clock.ui.AppState;
import app.touch.TouchCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App theme and accent, clock face, tab order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppStart.begin();
        // RewardAdManager.instance is static, so it is cleared before and after each test and
        // every test builds its own.
        RewardAdManager.instance = null;
    }

    @After
    public void tearDown() {
        TestBilling.reset();
        TestAds.reset();
        RewardAdManager.instance = null;
    }

    /** Two free themes applied in turn (the second after a rewarded ad, with a new accent) restart the home in each. */
    @Test
    public void twoFreeThemesInTurnRestartTheHomeInEach() {
        ActivityController<MainActivity> home = home();
        ActivityThemeSettings themes = openThemes(home);
        // Position 0 of the free tab is theme 0, whose colorPrimary must be fullWhite after the
        // restart.
        pick(themes, themes.textFree, 0);
        themes.previewBuyButton.performClick();
        home = restarted(home, themes);
        assertEquals(0, AppState.selectedTheme);
        assertEquals(color(R.color.fullWhite), themeColor(home.get(), R.attr.colorPrimary));
        AppStart.screenshot(home.get(), "theme-0");

        // With ad fill on, the second free theme goes through a rewarded ad. The buy button does
        // not finish the screen at once; it finishes and restarts the home only after the looper
        // runs.
        TestAds.setFill(true);
        themes = openThemes(home);
        idle();
        // Position 4 of the free tab is theme 10. Accent button 3, confirmed with OK, sets
        // accentIndex to 3, which becomes colorAccent.
        pick(themes, themes.textFree, 4);
        themes.previewAccentCircleBox.performClick();
        idle();
        AccentColorDialogFragment accents = (AccentColorDialogFragment) themes.getFragmentManager().findFragmentByTag("dialog");
        accents.colorButton3.performClick();
        accents.getView().findViewById(R.id.textOK).performClick();
        themes.previewBuyButton.performClick();
        assertFalse(themes.isFinishing());
        idle();
        home = restarted(home, themes);
        assertEquals(10, AppState.selectedTheme);
        assertEquals(3, AppState.accentIndex);
        assertEquals(color(R.color.themeColor10light), themeColor(home.get(), R.attr.colorPrimary));
        assertEquals(color(R.color.accentColor3), themeColor(home.get(), R.attr.colorAccent));
        AppStart.screenshot(home.get(), "theme-10-accent-3");
        // Under the dark theme, a tab left behind shows its white unselected icon, as at the start.
        TabLayout tabs = home.get().findViewById(R.id.tabs);
        // Selecting tab 1 and then tab 2 leaves tab 1 unselected, and its icon must come from the
        // white unselected drawable.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        assertEquals(R.drawable.ic_tab_alarm_white_unselected, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
    }

    /** A paid theme (and the theme pack) is refused to a free user; after the purchase it applies. */
    @Test
    public void paidThemeIsRefusedToAFreeUserAndAppliesAfterThePurchase() {
        ActivityController<MainActivity> home = home();
        int before = AppState.selectedTheme;
        ActivityThemeSettings themes = openThemes(home);
        pick(themes, themes.textPopular, 1);
        // Position 1 of the popular tab is theme 19. With no purchase, buy starts PremiumActivity
        // and the theme pack box shows purchase_cancelled. The screen stays open and selectedTheme
        // is unchanged.
        assertEquals(19, themes.selectedThemeIndex);
        themes.previewBuyButton.performClick();
        assertEquals(PremiumActivity.class.getName(), next(null).getComponent().getClassName());
        themes.allThemesPackBox.performClick();
        idle();
        assertEquals(app.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(themes.isFinishing());
        assertEquals(before, AppState.selectedTheme);

        // The purchase is set and the home is built again. The same card then applies theme 19,
        // with themeColor11light as its colorPrimary.
        TestBilling.setPurchased("017_alarme_subscription");
        home.pause().stop().destroy();
        home = home();
        themes = openThemes(home);
        pick(themes, themes.textPopular, 1);
        themes.previewBuyButton.performClick();
        home = restarted(home, themes);
        assertEquals(19, AppState.selectedTheme);
        assertEquals(color(R.color.themeColor11light), themeColor(home.get(), R.attr.colorPrimary));
    }

    /** A free face applies and the analog clock draws it; a paid face needs the purchase. */
    @Test
    public void freeClockFaceIsDrawnAndAPaidOneNeedsThePurchase() {
        ActivityController<MainActivity> home = home();
        // An analog clock widget is created through the AppWidgetManager shadow. Its view has the
        // hour hand hidden until a face is applied, and AppState.dateIndex reads 27 at this point.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetAnalogClockSmall.class,
                R.layout.widget_analog_clock_small);
        View drawn = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals(27, AppState.dateIndex);
        assertEquals(View.GONE, drawn.findViewById(R.id.imageHourHand).getVisibility());

        ActivityClockFaceSettings faces = openFaces(home);
        // List position 1 is face 0. Applying it finishes the screen, saves ClockFaceStyle 0 in
        // TimerPrefs and redraws the widget with the hour hand shown.
        pickFace(faces, 1);
        assertEquals(0, faces.selectedFace);
        faces.previewBuyButton.performClick();
        assertTrue(faces.isFinishing());
        assertEquals(0, app.getSharedPreferences("TimerPrefs", 0).getInt("ClockFaceStyle", -1));
        drawn = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals(View.VISIBLE, drawn.findViewById(R.id.imageHourHand).getVisibility());

        faces = openFaces(home);
        // Position 3 needs the subscription: buy starts PremiumActivity, the screen stays open and
        // the saved style stays 0. After the purchase and a new home, the same position saves
        // style 2 and finishes.
        pickFace(faces, 3);
        faces.previewBuyButton.performClick();
        assertEquals(PremiumActivity.class.getName(), next(null).getComponent().getClassName());
        assertFalse(faces.isFinishing());
        assertEquals(0, app.getSharedPreferences("TimerPrefs", 0).getInt("ClockFaceStyle", -1));

        TestBilling.setPurchased("017_alarme_subscription");
        home.pause().stop().destroy();
        home = home();
        assertEquals(0, AppState.dateIndex);
        faces = openFaces(home);
        pickFace(faces, 3);
        faces.previewBuyButton.performClick();
        assertTrue(faces.isFinishing());
        assertEquals(2, app.getSharedPreferences("TimerPrefs", 0).getInt("ClockFaceStyle", -1));
    }

    /** The white theme and a dark one, whose colorPrimary is their background, fill the buttons with a colour that shows and text that reads on it. */
    @Test
    public void buttonsShowWithReadableTextUnderTheWhiteAndADarkTheme() {
        // Each pass saves the theme the way the theme screen does, then builds both screens so
        // each reads it as it starts.
        for (int theme : new int[]{0, 10}) {
            app.getSharedPreferences("TimerPrefs", 0).edit().putInt("SelectedTheme", theme).commit(); // as the theme screen saves it
            Activity settings = Robolectric.setupActivity(ActivityTimerSettings.class);
            Activity fire = Robolectric.setupActivity(TimerFireActivity.class);
            int[][] buttons = {{R.id.buttonBackup, R.id.buttonRestore}, {R.id.buttonStop, R.id.buttonRestart, R.id.buttonExtend}};
            Activity[] screens = {settings, fire};
            for (int i = 0; i < 2; i++) {
                int background = color(theme == 0 ? R.color.fullWhite : R.color.themeColor10light);
                for (int id : buttons[i]) {
                    Button button = screens[i].findViewById(id);
                    // The fill is the tint list's colour for the button's current state.
                    // ColorUtils gives the WCAG contrast ratio, from 1 for equal colours to 21 for
                    // black on white. The fill must exceed 1.5 against the theme's background, and
                    // the text must reach 3 against the fill.
                    int fill = button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0);
                    assertTrue("fill of " + id + " under " + theme, ColorUtils.calculateContrast(fill, background) > 1.5);
                    assertTrue("text of " + id + " under " + theme, ColorUtils.calculateContrast(button.getCurrentTextColor(), fill) >= 3);
                }
            }
        }
    }

    /** The tab order, dragged on its screen from the settings, is saved, read back after the restart and shown on the home; a timer notice opens the timer page. */
    @Test
    public void tabOrderIsSavedAndReadBackAfterTheRestart() {
        ActivityController<MainActivity> home = home();
        ActivityTabSort sort = openTabSort(home.get());
        List<String> names = rows(sort);
        // The ItemTouchHelper's callback is read from its private field mCallback, and calling its
        // onMove directly swaps two rows as a drag would.
        TouchCallback drag = (TouchCallback) ReflectionHelpers.getField(sort.itemTouchHelper, "mCallback");
        drag.onMove(sort.recyclerView, sort.recyclerView.findViewHolderForAdapterPosition(0),
                sort.recyclerView.findViewHolderForAdapterPosition(1));
        drag.onMove(sort.recyclerView, sort.recyclerView.findViewHolderForAdapterPosition(2),
                sort.recyclerView.findViewHolderForAdapterPosition(3));
        // Swapping rows 0 and 1, then rows 2 and 3, turns A B C D E into B A D C E.
        List<String> sorted = Arrays.asList(names.get(1), names.get(0), names.get(3), names.get(2), names.get(4));
        assertEquals(sorted, rows(sort));

        sort.findViewById(R.id.buttonSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sort.isFinishing());
        // Each TabOrder_ key holds the original index shown at that position, so position 0 holds
        // 1 and position 1 holds 0.
        assertEquals(1, app.getSharedPreferences("AlarmPrefs", 0).getInt("TabOrder_0", -1));
        assertEquals(0, app.getSharedPreferences("AlarmPrefs", 0).getInt("TabOrder_1", -1));

        // The restart reads the order back from AlarmPrefs, and the home shows its pages in it.
        Intent restart = next(MainActivity.class);
        home.pause().stop().destroy();
        // AppState.tabPageOrder is reset to 0 1 2 3 4 before the new home is built, so the
        // asserted 1 0 3 2 4 can only come from AlarmPrefs.
        System.arraycopy(new int[]{0, 1, 2, 3, 4}, 0, AppState.tabPageOrder, 0, 5);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("[1, 0, 3, 2, 4]", Arrays.toString(AppState.tabPageOrder));
        assertEquals(sorted, tabs(restarted));
        assertEquals(sorted, rows(openTabSort(restarted)));

        // The running timer's notice opens the home on the timer page, now the fourth tab.
        MainTimerService timer = Robolectric.buildService(MainTimerService.class).create().startCommand(0, 1).get();
        Intent notice = shadowOf(shadowOf(timer).getLastForegroundNotification().contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, notice).setup().get();
        assertEquals(3, opened.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.tabTextTimer), tabs(opened).get(3));
    }

    /**
     * Returns the titles of the home's tabs in the order shown.
     */
    private static List<String> tabs(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            titles.add(main.tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The app's start; on the first run its splash and permission screens cover the home, then it shows again. */
    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // When the start queued other screens, each is removed from the queue in turn. The home is
        // then cycled through pause, stop, restart and resume, as if shown again.
        if (shadowOf(app).peekNextStartedActivity() != null) {
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the first run's screens
            }
            home.pause().stop().restart().resume();
        }
        return home;
    }

    /** The drawer's themes item; the home stops under the theme screen. */
    private ActivityThemeSettings openThemes(ActivityController<MainActivity> home) {
        Menu drawer = ((NavigationView) home.get().findViewById(R.id.nav_view)).getMenu();
        home.get().onNavigationItemSelected(drawer.findItem(R.id.nav_appDayThemes));
        // The theme screen is built from the intent the drawer item started. The home is then
        // paused and stopped, as under a covering screen.
        ActivityThemeSettings themes = Robolectric.buildActivity(ActivityThemeSettings.class, next(ActivityThemeSettings.class)).setup().get();
        home.pause().stop();
        return themes;
    }

    /** The theme screen restarts the app: the launch intent's CLEAR_TOP ends the stopped home, a new one starts. */
    private ActivityController<MainActivity> restarted(ActivityController<MainActivity> home, ActivityThemeSettings themes) {
        assertTrue(themes.isFinishing());
        Intent restart = next(MainActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The home was already stopped by openThemes, so only destroy remains; the new home is
        // built from the restart intent.
        home.destroy();
        return Robolectric.buildActivity(MainActivity.class, restart).setup();
    }

    private ActivityClockFaceSettings openFaces(ActivityController<MainActivity> home) {
        Menu drawer = ((NavigationView) home.get().findViewById(R.id.nav_view)).getMenu();
        home.get().onNavigationItemSelected(drawer.findItem(R.id.nav_clock_face));
        return Robolectric.buildActivity(ActivityClockFaceSettings.class, next(ActivityClockFaceSettings.class)).setup().get();
    }

    private ActivityTabSort openTabSort(MainActivity main) {
        // The options item opens ActivityTimerSettings, whose tab-order row opens ActivityTabSort;
        // each is built from the next started intent.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        ActivityTimerSettings settings = Robolectric.buildActivity(ActivityTimerSettings.class, next(ActivityTimerSettings.class)).setup().get();
        settings.findViewById(R.id.rowTabOrder).performClick();
        ActivityTabSort sort = Robolectric.buildActivity(ActivityTabSort.class, next(ActivityTabSort.class)).setup().get();
        layout(sort.recyclerView);
        return sort;
    }

    private static List<String> rows(ActivityTabSort sort) {
        // The list is laid out again so every position has a view holder after the moves.
        layout(sort.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sort.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) sort.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    /** Taps a theme tab, then the theme card at the given position. */
    private static void pick(ActivityThemeSettings themes, View tab, int position) {
        tab.performClick();
        tap(themes.findViewById(R.id.rvThemes), position);
    }

    private static void pickFace(ActivityClockFaceSettings faces, int position) {
        tap(faces.clockFaceList, position);
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first brings the position into range; the layout then binds it so
        // findViewHolderForAdapterPosition returns a holder.
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A fixed 6000 × 2000 size lays out a large area at once, so the rows the tests read get view
     * holders.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 6000, 2000);
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    private static int themeColor(MainActivity main, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs set to true follows references through to the final
        // colour in data. The assertion fails if the theme lacks the attribute.
        assertTrue(main.getTheme().resolveAttribute(attr, value, true));
        return value.data;
    }

    /** The next started activity, which must be of the given class (any class for null). */
    private Intent next(Class<?> screen) {
        // Reads the application's shadow queue, which holds the starts of every activity, and
        // removes the intent it returns.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
