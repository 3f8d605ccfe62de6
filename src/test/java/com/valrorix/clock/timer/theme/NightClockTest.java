/*
 * Exercises the night clock (DreamActivity), its settings and theme screens, the DayDreamService
 * screensaver and NotificationService under Robolectric. Screens are reached as a user reaches
 * them: home() starts MainActivity and clears first-run screens, openNightClock and
 * openNightThemes follow menu, icon and row clicks, and next() takes each started intent from the
 * application's queue to build the next activity. Settings live in the DreamPrefs shared
 * preferences, which the tests read back. TestBilling, TestAds and RewardAdManager.instance are
 * static, so they are reset around each test, and the device is set to 24-hour time so clock text
 * can be compared with HH:mm.
 */
package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.provider.Settings;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.service.notification.NotificationListenerService;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.google.android.gms.ads.TestAds;
import com.google.android.material.tabs.TabLayout;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.ads.reward.RewardAdManager;
import app.clock.ui.AlarmListFragment;
import app.clock.ui.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The night clock, its settings and themes, the screensaver and the notification listener. */
@RunWith(RobolectricTestRunner.class)
public class NightClockTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppStart.begin();
        // Cleared so that no rewarded-ad manager from an earlier test is reused.
        RewardAdManager.instance = null;
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24"); // the times read as HH:mm
    }

    @After
    public void tearDown() {
        TestBilling.reset();
        TestAds.reset();
        RewardAdManager.instance = null;
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
    }

    /** The options menu's night clock shows the time, date and next alarm; its settings change that. */
    @Test
    public void nightClockShowsTimeDateAndNextAlarmAndFollowsItsSettings() {
        MainActivity main = home();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The add button is a static on AlarmListFragment, set once the alarm tab has been
        // selected and the looper has run.
        AlarmListFragment.addAlarmButton.performClick();
        idle();
        ActivitySubAlarm editor = Robolectric.buildActivity(ActivitySubAlarm.class, next(ActivitySubAlarm.class)).setup().get();
        editor.findViewById(R.id.buttonSave).performClick();
        idle();
        // After Save, AppState.overrideUri holds the next-alarm text that the clock's alarm line
        // is compared with.
        String nextAlarm = AppState.overrideUri;
        assertFalse(nextAlarm.isEmpty());

        ActivityController<DreamActivity> clock = openNightClock(main);
        DreamActivity dream = clock.get();
        // The time is read before and after, so a minute that turns in between still passes; for
        // example, 09:59 before and 10:00 after are both accepted.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(Arrays.asList(before, new SimpleDateFormat("HH:mm").format(new Date()))
                .contains(dream.clockText.getText().toString()));
        assertEquals(View.VISIBLE, dream.dateText.getVisibility());
        assertEquals(AppState.getLocalizedDate(), dream.dateText.getText().toString());
        assertEquals(View.VISIBLE, dream.alarmText.getVisibility());
        // The clock shows the alarm text with one leading space.
        assertEquals(" " + nextAlarm, dream.alarmText.getText().toString());
        assertEquals(View.VISIBLE, dream.batteryText.getVisibility());

        // Settings: hide the date and the battery level, save, back to the clock.
        dream.settingsIcon.performClick();
        ActivityDreamSettings settings = Robolectric.buildActivity(ActivityDreamSettings.class,
                next(ActivityDreamSettings.class)).setup().get();
        settings.switchShowDate.performClick();
        settings.switchBatteryLevel.performClick();
        // Saving finishes the settings screen, which is what sends the user back to the clock.
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(settings.isFinishing());
        // Pausing and resuming make the clock read DreamPrefs again.
        clock.pause().resume();
        assertEquals(View.GONE, dream.dateText.getVisibility());
        assertEquals(View.GONE, dream.batteryText.getVisibility());
        assertEquals(View.VISIBLE, dream.alarmText.getVisibility());
        SharedPreferences prefs = app.getSharedPreferences("DreamPrefs", 0);
        assertFalse(prefs.getBoolean("DreamShowDate", true));
        assertFalse(prefs.getBoolean("ShowBatteryLevel", true));
    }

    /** Back from the night clock's settings, the clock keeps the screen on again. */
    @Test
    public void nightClockKeepsTheScreenOnAfterItsSettings() {
        ActivityController<DreamActivity> clock = openNightClock(home());
        clock.get().settingsIcon.performClick();
        Robolectric.buildActivity(ActivityDreamSettings.class, next(ActivityDreamSettings.class)).setup();
        // Runs the full return lifecycle from another screen before the window flags are checked.
        clock.pause().stop().restart().start().resume();
        int flags = clock.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** A free night theme applies after the rewarded ad; a paid one only after the user's purchase. */
    @Test
    public void freeNightThemeAppliesAfterTheAdAndAPaidOneOnlyAfterPurchase() {
        MainActivity main = home();
        // With fill on, a rewarded ad is available for the free theme.
        TestAds.setFill(true);
        ActivityNightThemeSettings themes = openNightThemes(main);
        idle();
        pick(themes, themes.textFree, 2);
        themes.buyButton.performClick();
        // The screen stays open until the ad's reward is posted, and only after idling does it
        // finish and save the theme.
        assertFalse(themes.isFinishing());
        idle();
        assertTrue(themes.isFinishing());
        assertEquals(2, app.getSharedPreferences("DreamPrefs", 0).getInt("BedClockStyle", -1));
        DreamActivity dream = openNightClock(main).get();
        // The theme's clock colour comes through two lookups: theme 2 uses
        // colorPalette[gridCellColors[2]].
        assertEquals(AppState.colorPalette[AppState.gridCellColors[2]], dream.clockText.getCurrentTextColor());

        // Theme 6 is paid: a free user is sent to the premium screen and nothing changes.
        themes = openNightThemes(main);
        pick(themes, themes.textPopular, 1);
        // Card 1 on the popular tab is theme index 6.
        assertEquals(6, themes.themeIndex);
        themes.buyButton.performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted(themes).getComponent().getClassName());
        assertFalse(themes.isFinishing());
        // The stored theme is still 2, so the paid pick changed nothing.
        assertEquals(2, app.getSharedPreferences("DreamPrefs", 0).getInt("BedClockStyle", -1));

        // After the purchase, the app's start refreshes the plan and the same theme applies.
        TestBilling.setPurchased("017_alarme_subscription");
        main = home();
        themes = openNightThemes(main);
        pick(themes, themes.textPopular, 1);
        themes.buyButton.performClick();
        // After the purchase, the same click applies the theme at once, with no ad and no premium
        // screen.
        assertTrue(themes.isFinishing());
        assertEquals(6, app.getSharedPreferences("DreamPrefs", 0).getInt("BedClockStyle", -1));
    }

    /** On a 12-hour device the night clock and its theme screen's preview both show AM/PM: one setting, stored as ClockFormat at the first start. */
    @Test
    public void nightClockAndItsThemePreviewShowAmPmOnA12HourDevice() {
        // Set before home(), because the format is stored on the first start.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        MainActivity main = home();
        assertEquals(View.VISIBLE, openNightClock(main).get().ampmText.getVisibility());
        assertEquals(View.VISIBLE, openNightThemes(main).boxAmPmText.getVisibility());
    }

    /** The system starts the screensaver; it draws the clock with the night clock's settings. */
    @Test
    public void screensaverStartedByTheSystemDrawsTheClock() throws Exception {
        home();
        List<ServiceInfo> dreams = new ArrayList<>();
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentServices(
                new Intent(DreamService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)) {
            dreams.add(info.serviceInfo);
        }
        // The manifest declares exactly one dream service in the package, guarded by the bind
        // permission that only the system holds.
        assertEquals(1, dreams.size());
        assertEquals(DayDreamService.class.getName(), dreams.get(0).name);
        assertEquals("android.permission.BIND_DREAM_SERVICE", dreams.get(0).permission);

        // As the system does: bind and attach; the system's dream manager then starts the window's
        // activity, and the dream starts once its window is attached.
        Intent start = new Intent(DreamService.SERVICE_INTERFACE);
        // Only created; binding and attaching are done by hand below, as the system would do them.
        ServiceController<DayDreamService> service = Robolectric.buildService(DayDreamService.class, start).create();
        DayDreamService dream = service.get();
        final List<Intent> windows = new ArrayList<>();
        // DreamService asks mDreamManager to start its window activity. A proxy records that
        // intent and returns null for every other call.
        ReflectionHelpers.setField(dream, "mDreamManager", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDreamManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) {
                        windows.add((Intent) args[0]);
                    }
                    return null;
                }));
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        final boolean[] started = {false};
        // Attaching starts the dream, and the callback sets started[0] once the dream reports
        // back.
        IDreamService.Stub.asInterface(dream.onBind(start)).attach(new Binder(), false, false, new IRemoteCallback.Stub() {
            @Override
            public void sendResult(Bundle data) {
                started[0] = true;
            }
        });
        idle();
        // Builds the platform's DreamActivity from the recorded intent, which attaches the dream's
        // window and lets the dream start.
        Robolectric.buildActivity(android.service.dreams.DreamActivity.class, windows.get(0)).setup();
        idle();
        assertTrue(started[0]);
        assertTrue(Arrays.asList(before, new SimpleDateFormat("HH:mm").format(new Date()))
                .contains(dream.clockText.getText().toString()));
        assertEquals(View.VISIBLE, dream.dateText.getVisibility());
        // Falls back to 5 when no accent is stored, as the clock itself must do for the colours to
        // match.
        int accent = app.getSharedPreferences("DreamPrefs", 0).getInt("NightSelectedAccent", 5);
        assertEquals(AppState.colorPalette[accent], dream.clockText.getCurrentTextColor());
        // Destroying the service stops the dream, so nothing runs on into the next test.
        service.destroy();
    }

    /** The notification listener is declared for the system, found by the settings check, and relays. */
    @Test
    public void notificationListenerIsTheOneTheSettingsScreenChecksFor() {
        List<ServiceInfo> listeners = new ArrayList<>();
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)) {
            listeners.add(info.serviceInfo);
        }
        assertEquals(NotificationService.class.getName(), listeners.get(0).name);
        assertEquals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", listeners.get(0).permission);

        // The check reads the enabled_notification_listeners secure setting, so it is false until
        // the flattened component is written there.
        assertFalse(ActivityDreamSettings.isNotificationListenerEnabled(app));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        assertTrue(ActivityDreamSettings.isNotificationListenerEnabled(app));

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        shadowOf(service).addActiveNotification("com.example.chat", 1,
                new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        final List<String> relayed = new ArrayList<>();
        // The service relays on LocalBroadcastManager with action Msg. Each relay is recorded as
        // package#number.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(intent.getStringExtra("AppLovinBridge.f") + "#" + intent.getIntExtra("listNo", 0));
            }
        }, new IntentFilter("Msg"));
        // Called with null, because the relay is built from the active notifications added above,
        // not from the argument.
        service.onNotificationPosted(null);
        idle();
        assertEquals(Arrays.asList("com.example.chat#1"), relayed);
    }

    /** The app's start; on the first run its splash and permission screens cover the home, then it shows again. */
    private MainActivity home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // If the first run started its own screens, they are drained and the home is cycled
        // through restart so it shows again.
        if (shadowOf(app).peekNextStartedActivity() != null) {
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the first run's screens
            }
            home.pause().stop().restart().resume();
        }
        return home.get();
    }

    private ActivityController<DreamActivity> openNightClock(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_bedclock));
        ActivityController<DreamActivity> clock = Robolectric.buildActivity(DreamActivity.class, next(DreamActivity.class)).setup();
        // Drains the theme screen that a first start of the night clock also opens, so later
        // next() calls see only their own screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the night clock's first start also opens its theme screen
        }
        return clock;
    }

    private ActivityNightThemeSettings openNightThemes(MainActivity main) {
        DreamActivity dream = openNightClock(main).get();
        dream.settingsIcon.performClick();
        ActivityDreamSettings settings = Robolectric.buildActivity(ActivityDreamSettings.class,
                next(ActivityDreamSettings.class)).setup().get();
        // This row opens the theme screen.
        settings.findViewById(R.id.TableRowG1).performClick();
        return Robolectric.buildActivity(ActivityNightThemeSettings.class, next(ActivityNightThemeSettings.class)).setup().get();
    }

    /** Taps a theme tab, then the theme card at the given position. */
    private static void pick(ActivityNightThemeSettings themes, View tab, int position) {
        tab.performClick();
        RecyclerView list = themes.rvThemes;
        list.scrollToPosition(position);
        // The list gets a 6000 by 400 box and is laid out so the card at the position has a view
        // holder. Without a layout pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 6000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next started activity, which must be of the given class. */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Compares class names, so a screen opened out of order fails here instead of being built
        // from the wrong intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        // Runs every task due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
