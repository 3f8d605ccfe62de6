/*
 * Robolectric tests drive the alarm sound flow from end to end. MainActivity's Alarm tab opens a
 * new ActivitySubAlarm editor, its sound row opens ActivitySoundSelect, and the choice is saved
 * back through both screens into the "AlarmPrefs" SharedPreferences under keys suffixed with the
 * slot read from AppState.mode. Each screen is built from the intent the previous screen started,
 * and the main looper is idled after every click so that posted work runs before anything is
 * checked. setUp registers DeviceRingtones under the "media" authority and routes the app to a
 * StandInServer; tearDown resets the static exact-alarm, billing and server state so it does not
 * carry into the next test.
 */
package com.valrorix.clock.timer.theme.ui.alarm_sound;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.AppStart;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.MyAlarmReceiver;
import com.valrorix.clock.timer.theme.R;

import com.android.billingclient.api.TestBilling;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.PreferenceStore;
import standin.StandInServer;

import app.clock.ui.AlarmListFragment;
import app.clock.ui.AppState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The alarm sound picker and its radio page, from the alarm editor's sound row. */
@RunWith(RobolectricTestRunner.class)
public class SoundPickerTest {
    /**
     * Comes from AppStart.begin() and is used to reach filesDir, the content resolver and the
     * activities the application started.
     */
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Called before any activity is built, so every screen below runs in this Application.
        app = AppStart.begin();
        // Saving an alarm books it with AlarmManager; ring() later looks for that booking among
        // the scheduled alarms and fails if it is missing.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // RingtoneManager queries the "media" authority, so registering DeviceRingtones there
        // makes the device ringtone list hold exactly one row.
        Robolectric.buildContentProvider(DeviceRingtones.class).create("media");
        // Premium downloads in these tests are served from here; the premium music test compares
        // the saved file byte for byte with the server's silence.wav.
        server = StandInServer.start().useForApp();
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // TestBilling keeps the purchase set by setPurchased; resetting it means later tests start
        // as a free user.
        TestBilling.reset();
        server.stop();
    }

    @Test
    public void ringtoneLoudToneAndOwnFileAreEachStoredOnTheAlarm() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySubAlarm editor = openNewAlarm(home.get());
        // Read right after the editor opens: this slot is the suffix of every preference key
        // checked below, and editAlarm also uses it as the row position in the alarm list.
        int slot = AppState.mode;

        ActivitySoundSelect picker = openPicker(editor);
        tab(picker, 1);
        // Row 0 is the only ringtone DeviceRingtones returns, so its stored URI must equal
        // DeviceRingtones.URI.
        row(picker, R.id.recyclerViewRingtones, 0).performClick();
        SharedPreferences alarm = closeAndSave(picker, editor);
        // The default of -1 makes a missing key fail the assertion instead of matching by chance.
        assertEquals(1, alarm.getInt("AlarmSoundType_" + slot, -1));
        assertEquals(DeviceRingtones.URI, alarm.getString("AlarmRingtone_" + slot, null));

        // The second bundled loud tone.
        editor = editAlarm(home, slot);
        picker = openPicker(editor);
        tab(picker, 2);
        row(picker, R.id.recyclerViewLoudtones, 1).performClick();
        alarm = closeAndSave(picker, editor);
        assertEquals(4, alarm.getInt("AlarmSoundType_" + slot, -1));
        assertEquals(1, alarm.getInt("AlarmLoudTone_" + slot, -1));

        // An own file, from the system document picker.
        editor = editAlarm(home, slot);
        picker = openPicker(editor);
        tab(picker, 3);
        picker.findViewById(R.id.ownMusicLayout).performClick();
        // The own-music row must start ACTION_OPEN_DOCUMENT for a result; the request is kept so
        // the result can be sent back against the same intent.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Uri song = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMusic%2Fsunrise.mp3");
        // The persistable grant flag is needed for the picker to take a lasting permission, which
        // the final assertion finds in the content resolver.
        Intent picked = new Intent().setData(song)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // This delivers the result to the picker's onActivityResult, and idle() then runs any work
        // it posted.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, picked);
        idle();
        alarm = closeAndSave(picker, editor);
        assertEquals(2, alarm.getInt("AlarmSoundType_" + slot, -1));
        assertEquals(song.toString(), alarm.getString("AlarmMedia_" + slot, null));
        // A freshly started app holds no other persisted grant, so the first entry must be the
        // picked song.
        assertEquals(song, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void twoRadioStationsAreAddedAndTheOnePickedIsStoredOnTheAlarm() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySubAlarm editor = openNewAlarm(home.get());
        int slot = AppState.mode;
        ActivitySoundSelect picker = openPicker(editor);
        tab(picker, 4);
        // Taken as the number of stations present before any are added: the first added station
        // lands at this index, so with 3 stations Jazz FM is stored as RadioTitles_3, News 24 is
        // row 4, and RadioCount becomes 5.
        int stations = AppState.menuSelectedIndex;
        addRadio(picker, "Jazz FM", "http://jazz.example/live");
        addRadio(picker, "News 24", "http://news.example/stream");
        // Stations are listed in the order they were added, so stations + 1 is the second one,
        // News 24.
        row(picker, R.id.recyclerViewOwnRadios, stations + 1).performClick();
        SharedPreferences alarm = closeAndSave(picker, editor);
        assertEquals(3, alarm.getInt("AlarmSoundType_" + slot, -1));
        assertEquals("http://news.example/stream", alarm.getString("AlarmRadioURL_" + slot, null));
        assertEquals(stations + 2, alarm.getInt("RadioCount", 0));
        assertEquals("Jazz FM", alarm.getString("RadioTitles_" + stations, null));
    }

    @Test
    public void payingUserDownloadsPremiumMusicFromTheServerAndPicksIt() throws Exception {
        // The purchase is set before MainActivity starts, and the idle() below lets the
        // launch-time billing check finish before the picker opens.
        TestBilling.setPurchased("017_alarme_subscription");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ActivitySubAlarm editor = openNewAlarm(home.get());
        int slot = AppState.mode;
        ActivitySoundSelect picker = openPicker(editor);

        // Tapping the play icon, not the row, starts the download of premium music 2 into
        // filesDir.
        row(picker, R.id.recyclerViewPremiumMusic, 2).findViewById(R.id.playIcon).performClick();
        File file = new File(app.getFilesDir(), "premium_music_2.mp3");
        // The PreferenceStore flag is polled because the download runs off the main thread and
        // only sets the flag when it completes.
        waitFor(() -> PreferenceStore.getInstance().get("PremiumMusicDownloaded2", Boolean.class));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/silence.wav")), Files.readAllBytes(file.toPath()));

        // Once the file is present, a click on the row itself selects it; AlarmSoundListItem then
        // stores the row position 2.
        row(picker, R.id.recyclerViewPremiumMusic, 2).performClick();
        SharedPreferences alarm = closeAndSave(picker, editor);
        assertEquals(7, alarm.getInt("AlarmSoundType_" + slot, -1));
        assertEquals(2, alarm.getInt("AlarmSoundListItem_" + slot, -1));
    }

    @Test
    public void doubleTapOnPremiumDownloadIconsStillDownloadsTheSounds() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySoundSelect picker = openPicker(openNewAlarm(home.get()));
        tab(picker, 1);
        View ringtone = row(picker, R.id.recyclerViewPremiumRingtones, 2).findViewById(R.id.playIcon);
        // The second tap arrives while the first download is still running, and both downloads
        // must still complete.
        ringtone.performClick();
        ringtone.performClick();
        tab(picker, 2);
        View loudTone = row(picker, R.id.recyclerViewPremiumLoudtones, 2).findViewById(R.id.playIcon);
        loudTone.performClick();
        loudTone.performClick();
        // The ringtone and loud tone downloads run at the same time, so the test waits for both
        // flags in a single condition.
        waitFor(() -> PreferenceStore.getInstance().get("PremiumRingtonesDownloaded2", Boolean.class)
                && PreferenceStore.getInstance().get("PremiumLoudtonesDownloaded2", Boolean.class));
        assertTrue(new File(app.getFilesDir(), "premium_loudtones_2.mp3").exists());
    }

    @Test
    public void freeUserHearsAPremiumPreviewThenIsLedToPremium() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySubAlarm editor = openNewAlarm(home.get());
        ActivitySoundSelect picker = openPicker(editor);
        // Recorded before any click so that the test can show a click on the locked row leaves the
        // edited sound type unchanged.
        int before = AppState.editedSoundType;

        row(picker, R.id.recyclerViewPremiumMusic, 0).findViewById(R.id.playIcon).performClick();
        // Even a free user's play icon downloads the file, so the preview has a local file to
        // play.
        waitFor(() -> PreferenceStore.getInstance().get("PremiumMusicDownloaded0", Boolean.class));
        Uri file = Uri.fromFile(new File(app.getFilesDir(), "premium_music_0.mp3"));
        // Registers the file with ShadowMediaPlayer as a 60000 ms track with no preparation delay,
        // so the preview can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, file), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The row itself stays locked; its preview plays, and five seconds in the offer shows.
        row(picker, R.id.recyclerViewPremiumMusic, 0).performClick();
        assertEquals(before, AppState.editedSoundType);
        row(picker, R.id.recyclerViewPremiumMusic, 0).findViewById(R.id.playIcon).performClick();
        // Six seconds of looper time carries the preview past the five-second point at which the
        // upgrade offer appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View offer = row(picker, R.id.recyclerViewPremiumMusic, 0).findViewById(R.id.upgradenowLayout);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // Drains every activity started so far, so the next one read is the one started by the
        // offer click.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        offer.performClick();
        Intent premium = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertTrue(premium.getBooleanExtra("ComingFromSounds", false));
    }

    @Test
    public void radioWithAnEmptyUrlRingsTheBundledSound() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySubAlarm editor = openNewAlarm(home.get());
        int slot = AppState.mode;
        ActivitySoundSelect picker = openPicker(editor);
        tab(picker, 4);
        addRadio(picker, "Silent station", "");
        // The test uses menuSelectedIndex - 1, read after the add, as the row of the station just
        // added.
        row(picker, R.id.recyclerViewOwnRadios, AppState.menuSelectedIndex - 1).performClick();
        SharedPreferences alarm = closeAndSave(picker, editor);
        assertEquals(3, alarm.getInt("AlarmSoundType_" + slot, -1));
        // The empty URL is stored as "", not as null, and the sound type is still the radio code
        // 3.
        assertEquals("", alarm.getString("AlarmRadioURL_" + slot, null));

        // The alarm rings: the stream can't open, so a sound that ships with the app plays.
        List<DataSource> bundled = new ArrayList<>();
        // Either bundled raw sound may be chosen as the fallback, so both are registered with a
        // 60000 ms duration for the player and for the metadata retriever.
        for (int raw : new int[]{R.raw.dawn, R.raw.default_alarm}) {
            DataSource source = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
            bundled.add(source);
        }
        ring(app, slot);
        ShadowMediaPlayer player = shadowOf(MyAlarmReceiver.mediaPlayer);
        assertTrue(bundled.contains(player.getDataSource()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // MyAlarmReceiver.mediaPlayer is static, so the music is stopped here rather than left
        // running into later tests.
        MyAlarmReceiver.stopMusic();
    }

    // ---- the way there

    /** The alarm fires: MyAlarmReceiver gets the intent booked with the system for this slot. */
    public static void ring(Context context, int slot) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each booked PendingIntent's saved intent is inspected; only one aimed at MyAlarmReceiver
        // whose requestCode maps to this slot through AppState.requestAlarmIndexes counts as a
        // match.
        for (ShadowAlarmManager.ScheduledAlarm booked : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent fired = shadowOf(booked.operation).getSavedIntent();
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(MyAlarmReceiver.class.getName())
                    && AppState.requestAlarmIndexes[fired.getIntExtra("requestCode", -1)] == slot) {
                // onReceive is called directly with the booked intent, and idle() lets the
                // playback it posts start before the caller checks the player.
                new MyAlarmReceiver().onReceive(context, fired);
                idle();
                return;
            }
        }
        // Reached only when no booked alarm matched the slot.
        throw new AssertionError("alarm " + slot + " is not booked");
    }

    /** Idles the main looper while other threads (downloads, Volley) work, up to ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give up to ten seconds; the sleep lets background threads progress
        // and idle() runs the callbacks they post to the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // The condition is evaluated once more here, so a timeout fails with the message "timed
        // out".
        assertTrue("timed out", done.getAsBoolean());
    }


    /**
     * Selects the Alarm tab (index 1), presses AlarmListFragment's static add button, and builds
     * the editor from the intent MainActivity started.
     */
    public static ActivitySubAlarm openNewAlarm(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        AlarmListFragment.addAlarmButton.performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySubAlarm.class, intent).setup().get();
    }

    /** The alarm's row in the Alarm tab, then the editor it opens. */
    static ActivitySubAlarm editAlarm(ActivityController<MainActivity> home, int slot) {
        // Pausing and resuming the home activity runs its onResume work again before the alarm
        // list row is read.
        home.pause().resume();
        idle();
        // The slot is used directly as the adapter position of the alarm's row.
        row(home.get(), R.id.RecyclerList, slot).findViewById(R.id.rvCustom).performClick();
        Intent intent = AppStart.nextStarted(home.get());
        return Robolectric.buildActivity(ActivitySubAlarm.class, intent).setup().get();
    }

    static void addRadio(ActivitySoundSelect picker, String title, String url) {
        picker.findViewById(R.id.ownRadiosLayout).performClick();
        // The add-station dialog is the most recently shown dialog; its two fields are filled and
        // its positive button confirms the station.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextRadioTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.editTextRadioURL)).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static ActivitySoundSelect openPicker(ActivitySubAlarm editor) {
        editor.findViewById(R.id.rowSound).performClick();
        Intent intent = AppStart.nextStarted(editor);
        // Fails early if the sound row started anything other than the picker.
        assertEquals(ActivitySoundSelect.class.getName(), intent.getComponent().getClassName());
        ActivitySoundSelect picker = Robolectric.buildActivity(ActivitySoundSelect.class, intent).setup().get();
        idle();
        return picker;
    }

    public static void tab(ActivitySoundSelect picker, int index) {
        ((TabLayout) picker.findViewById(R.id.soundTabs)).getTabAt(index).select();
        idle();
    }

    /** Row view of a list on the picker's current page, laid out tall enough for every row. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Without this exact 720 x 4000 measure and layout the RecyclerView may bind no rows in a
        // test, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The picker's save-and-return, then the editor's save: the alarm as stored. */
    public static SharedPreferences closeAndSave(ActivitySoundSelect picker, ActivitySubAlarm editor) {
        // The order matters: the picker's save must run first so the editor's save writes the new
        // choice into AlarmPrefs.
        picker.findViewById(R.id.buttonSaveAndReturn).performClick();
        editor.findViewById(R.id.buttonSave).performClick();
        idle();
        return editor.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE);
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's ringtone list, as MediaStore answers RingtoneManager: one ringtone. */
    public static class DeviceRingtones extends ContentProvider {
        /**
         * Matches the _id "7" that query() returns for the internal volume.
         */
        static final String URI = "content://media/internal/audio/media/7";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds one row shaped to whatever projection the caller asks for: "_id" gets "7", a
            // quoted column name is returned as its literal text without quotes, "title" gets
            // "Bright Morning", and any other column gets "bright morning".
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals("_id") ? "7" : column.startsWith("\"") ? column.replace("\"", "")
                        : column.equals("title") ? "Bright Morning" : "bright morning";
            }
            // Only the internal volume gets the row; queries for any other URI return an empty
            // cursor, so the device has one ringtone in all.
            if (uri.toString().contains("internal")) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
