/*
 * Drives the app from its home screen through an alarm that rings and is stopped, into
 * JalreRexActivity, and checks what that panel shows: the clock, the date, a quote from the app's
 * quote array, and the weather StandInServer answers for the device's location. startApp points
 * the app at that server, allows exact alarms, overlays and a playable sound, turns location on
 * and brings MainActivity up, and tearDown clears the static shadow settings again. Every test
 * goes through stopAnAlarmOnItsScreen, which chains ringAnAlarm, the ringing AlarmFireActivity1
 * and open, handing the Intent each screen starts on to the next. The nested shadow answers
 * FusedLocationProviderClient.getLastLocation from the fix that deviceAt sets on LocationManager,
 * so moving the device changes the place the panel asks about.
 */
package com.valrorix.clock.timer.theme.ui.jalrerex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.AlarmFireActivity1;
import com.valrorix.clock.timer.theme.AppStart;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.MyAlarmReceiver;
import com.valrorix.clock.timer.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.ads.PreferenceStore;
import app.clock.ui.AlarmListFragment;
import app.clock.ui.AppState;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stopping an alarm opens the "Today" panel: time, date, a quote, the weather where the device is. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherPanelTest.ShadowFusedLocationClient.class)
public class WeatherPanelTest {
    /**
     * Started fresh for each test and stopped in tearDown; checkWeather asks it for the same
     * forecast the panel fetched, so expected values come from its answer, not from numbers
     * written in the test.
     */
    private StandInServer server;
    private Application app;
    /**
     * Kept so ringAnAlarm can pause and stop the same MainActivity and later restart and resume it
     * for a second alarm.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;
    /**
     * Becomes false once ringAnAlarm stops the home, and the next ringAnAlarm restarts the home
     * first so that the tab and the + button belong to a resumed activity.
     */
    private boolean homeShown;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start().useForApp();
        // AppStart.begin returns the Application whose system services the rest of the setup
        // configures.
        app = AppStart.begin();
        // The user allowed exact alarms and drawing over other apps when the first run asked, so an
        // alarm rings on its own screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        // The device plays the alarm's sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Location is on and GPS enabled by default, so the panel has a location source;
        // theGpsDialogCanBeToldNotToShowAgain turns GPS and network off to reach its dialog.
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup runs create, start, resume and makes the activity visible, so main's tabs can be
        // clicked at once.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        homeShown = true;
        idle();
        // Drains every Intent the first start queued on the application and on the activity, so
        // later reads see only what the test's own clicks start; the body is empty because
        // getNextStartedActivity removes each Intent it returns.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivity() != null) {
            // the start's own prompts
        }
    }

    @After
    public void tearDown() {
        // These shadow settings are static and outlive the test, so they are turned back off here;
        // resetStaticState also drops the media info provider set in startApp.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ShadowSettings.setCanDrawOverlays(false);
        ShadowMediaPlayer.resetStaticState();
        server.stop();
    }

    @Test
    public void theTodayPanelShowsTheWeatherWhereTheDeviceIs() throws Exception {
        // Coarse location is granted before the alarm, unlike
        // aRefusedPermissionIsNotAskedForAgain, where the lack of a grant makes the panel request
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is set before the alarm, so the shadowed getLastLocation already returns it when
        // the panel asks.
        deviceAt(51.5, -0.12);
        JalreRexActivity panel = stopAnAlarmOnItsScreen();

        // The AM/PM view is added only when AppState.showAmPm is on, matching the pattern that
        // clock picks.
        String time = panel.timeView.getText() + (AppState.showAmPm ? " " + panel.amPmView.getText() : "");
        // Either the current minute or the one before passes, because the minute can roll over
        // between the panel drawing its time and this check; a panel showing 10:59 that is checked
        // at 11:00:00.2 matches clock(-60000).
        assertTrue(time, time.equals(clock(0)) || time.equals(clock(-60000)));
        // The date must be today in the default locale's LONG date format.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(new Date()), panel.dateView.getText().toString());
        String quote = panel.quoteView.getText().toString();
        // The shown quote is wrapped: substring(2, length - 1) drops its first two characters and
        // its last one, so a 10-character text keeps characters 2 to 8, which must equal an entry
        // of R.array.quote_of_the_day.
        assertTrue(quote, Arrays.asList(panel.getResources().getStringArray(R.array.quote_of_the_day))
                .contains(quote.substring(2, quote.length() - 1)));
        // The place is deviceAt's fix written as latitude,longitude; checkWeather asks the server
        // with it and compares the panel against that answer, and the condition text is checked as
        // given.
        checkWeather(panel, "51.5,-0.12", "Light rain");

        // The device moves; the next alarm's panel has the weather there.
        deviceAt(40.7, -74.0);
        // A full second cycle: because homeShown is now false, ringAnAlarm first restarts the home
        // the first cycle stopped.
        JalreRexActivity second = stopAnAlarmOnItsScreen();
        checkWeather(second, "40.7,-74.0", "Partly cloudy");
    }

    @Test
    public void aRefusedPermissionIsNotAskedForAgain() {
        // No permission was granted in this test, so opening the panel makes it request coarse
        // location.
        JalreRexActivity panel = stopAnAlarmOnItsScreen();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(panel).getLastRequestedPermission().requestedPermissions[0]);
        // The user refuses with "don't ask again" (the system then shows no rationale).
        panel.onRequestPermissionsResult(44, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal must be saved as IS_DO_NOT_REQUEST_PERMISSION_AGAIN = true in
        // PreferenceStore and must make errorsLayout visible instead of the weather.
        assertEquals(true, PreferenceStore.getInstance().get("IS_DO_NOT_REQUEST_PERMISSION_AGAIN", Boolean.class));
        assertEquals(View.VISIBLE, panel.errorsLayout.getVisibility());

        // With the permission refused for good, the accept button must open the app's own page in
        // system settings, addressed by a package: URI built from the panel's package name.
        panel.acceptView.performClick();
        Intent settings = AppStart.nextStarted(panel);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + panel.getPackageName(), settings.getDataString());
    }

    @Test
    public void theGpsDialogCanBeToldNotToShowAgain() {
        // The permission is granted, but GPS and network are both off (startApp enabled only GPS),
        // so the panel has no location source and shows its AlertDialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        stopAnAlarmOnItsScreen();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the neutral button is pressed and the looper runs, DO_NOT_SHOW_GPS_DIALOG must be
        // saved as true.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(true, PreferenceStore.getInstance().get("DO_NOT_SHOW_GPS_DIALOG", Boolean.class));

        // Clearing ShadowDialog's record means getLatestDialog stays null unless the second panel
        // opens a new dialog, so the null check shows the saved flag is obeyed.
        ShadowDialog.reset();
        stopAnAlarmOnItsScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Sets an alarm with the Alarm tab's + button and lets it ring: the system fires what the app booked. */
    private void ringAnAlarm() {
        // After an earlier alarm the home is stopped; restart().resume() brings the same
        // MainActivity back so main's views are live again.
        if (!homeShown) {
            home.restart().resume();
            idle();
        }
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        AlarmListFragment.addAlarmButton.performClick();
        idle();
        // The editor covers the home screen, which stays behind while the alarm rings.
        home.pause().stop();
        homeShown = false;
        // Robolectric does not launch activities by itself, so the Intent the + click started is
        // built into ActivitySubAlarm here, and pressing save books the alarm with AlarmManager.
        Robolectric.buildActivity(ActivitySubAlarm.class, AppStart.nextStarted(main)).setup().get()
                .findViewById(R.id.buttonSave).performClick();
        idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm booked = null;
        // Among all scheduled alarms, keeps the one whose PendingIntent targets MyAlarmReceiver,
        // and other alarms the app books are skipped; if several match, the last one in the list
        // wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(MyAlarmReceiver.class.getName())) {
                booked = alarm;
            }
        }
        try {
            // Sending the PendingIntent delivers its saved broadcast to MyAlarmReceiver, as
            // AlarmManager would at the set time; checked exceptions such as
            // PendingIntent.CanceledException are rethrown unchecked.
            booked.operation.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** The alarm's ringing screen; its stop button is held (the default dismiss style). */
    private JalreRexActivity stopAnAlarmOnItsScreen() {
        ringAnAlarm();
        // The receiver's broadcast led to the ringing screen; its Intent is read through
        // AppStart.nextStarted(main) and built into AlarmFireActivity1 by hand.
        AlarmFireActivity1 ringing = Robolectric.buildActivity(AlarmFireActivity1.class, AppStart.nextStarted(main)).setup().get();
        ringing.findViewById(R.id.buttonStop).performLongClick();
        idle();
        // The Intent the ringing screen started after the stop is the panel's, handed to open.
        return open(AppStart.nextStarted(ringing));
    }

    private JalreRexActivity open(Intent intent) {
        // Fails early if stopping the alarm led anywhere other than JalreRexActivity, before
        // anything is built.
        assertEquals(JalreRexActivity.class.getName(), intent.getComponent().getClassName());
        JalreRexActivity panel = Robolectric.buildActivity(JalreRexActivity.class, intent).setup().get();
        idle();
        return panel;
    }

    /** Waits for the forecast, which comes from the weather server on another thread. */
    private static void awaitWeather(JalreRexActivity panel) {
        // Polls at most 100 times with a 50 ms sleep plus 100 ms of looper time each, about 5
        // seconds of real time, and leaves as soon as forecastResponse is set; on a timeout the
        // assertions in checkWeather fail instead.
        for (int i = 0; i < 100 && panel.forecastResponse == null; i++) {
            // Idling inside the loop runs the main-thread callbacks that the network thread
            // posted, and the sleep gives that thread real time.
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle after the response lets the panel apply it to its views.
        idle();
    }

    private void deviceAt(double latitude, double longitude) {
        // The fix is tagged GPS_PROVIDER because the shadowed getLastLocation reads
        // getLastKnownLocation for that provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The panel shows what the weather server answers for that place: now, and hour by hour from the next hour on. */
    private void checkWeather(JalreRexActivity panel, String place, String condition) throws Exception {
        awaitWeather(panel);
        JsonObject answer;
        // Asks the same server for a two-day forecast of the place, so the expected values are
        // whatever the server returns; try-with-resources closes the stream.
        try (InputStream in = new URL(server.baseUrl() + "/v1/forecast.json?q=" + place + "&days=2").openStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject current = answer.getAsJsonObject("current");
        assertEquals(condition, panel.detailWeatherView.getText().toString());
        // Temperatures appear as the float value, a space and ℃, so a temp_c of 12 is shown as
        // 12.0 ℃.
        assertEquals(current.get("temp_c").getAsFloat() + " ℃", panel.temperatureView.getText().toString());
        assertEquals("Feels like: " + current.get("feelslike_c").getAsFloat() + " ℃", panel.feelsLikeView.getText().toString());

        // The hourly list runs from the next hour to the end of tomorrow: 23 - hour rows left
        // today plus 24 for tomorrow; at 14:xx that is 9 + 24 = 33 rows, and at 23:xx it is 0 + 24
        // = 24.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        RecyclerView hourly = panel.hourlyRecycler;
        assertEquals(23 - hour + 24, hourly.getAdapter().getItemCount());
        // The first row maps hour + 1 into the two forecast days as day (hour + 1) / 24 and hour
        // (hour + 1) % 24; at 14:xx that is day 0, hour 15, and at 23:xx it rolls over to day 1,
        // hour 0, shown as 00:00.
        JsonObject next = answer.getAsJsonObject("forecast").getAsJsonArray("forecastday").get((hour + 1) / 24)
                .getAsJsonObject().getAsJsonArray("hour").get((hour + 1) % 24).getAsJsonObject();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // first row must already be on screen.
        View first = hourly.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(String.format("%02d:00", (hour + 1) % 24), ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(next.get("temp_c").getAsFloat() + " ℃", ((TextView) first.findViewById(R.id.tvTemperature)).getText().toString());
        assertEquals(View.VISIBLE, panel.weatherDetailLayout.getVisibility());
    }

    /** The time in the user's chosen form, ms from now. */
    private static String clock(long ms) {
        // ms is added to the current time, so clock(-60000) is the time one minute ago, formatted
        // as h:mm a or HH:mm in the default locale.
        return new SimpleDateFormat(AppState.showAmPm ? "h:mm a" : "HH:mm").format(new Date(System.currentTimeMillis() + ms));
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms and runs everything due in that span,
        // including delayed posts; steps call it after clicks so that posted work has run before
        // the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Stands in for Play services' fused location provider, which a Robolectric device lacks (the real
     * client fails: Play services is missing). Its last location is the device's last fix, the one
     * set on Robolectric's LocationManager.
     */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationClient {
        @Implementation
        protected Task<Location> getLastLocation() {
            // Tasks.forResult gives a Task that is already complete, so its listeners need no
            // waiting; when no fix was set, the null last known location becomes a null result.
            LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(device.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }
}
