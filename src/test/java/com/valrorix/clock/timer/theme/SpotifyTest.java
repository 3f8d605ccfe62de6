/*
 * Robolectric tests of a Spotify track as an alarm sound, driven from ActivitySoundSelect's
 * Spotify page (tab 5) through SpotifyActivity. A StandInServer answers the screen's web requests,
 * and SpotifyAppStandIn records the track URIs played. TestBilling marks the subscription as
 * bought. The helpers imported from SoundPickerTest open the editor and picker, save, ring an
 * alarm slot and wait on conditions. The recorded plays are cleared around each test, and billing
 * and the exact-alarm flag are reset after it, since all of them are static.
 */
package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestBilling;
import com.spotify.sdk.android.auth.LoginActivity;
import com.spotify.standin.SpotifyAppStandIn;
import com.valrorix.clock.timer.theme.ui.alarm_sound.ActivitySoundSelect;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import app.clock.ui.AppState;
import standin.StandInServer;

import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.closeAndSave;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.idle;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.openNewAlarm;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.openPicker;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.ring;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.row;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.tab;
import static com.valrorix.clock.timer.theme.ui.alarm_sound.SoundPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Spotify track as an alarm sound, from the sound picker's Spotify page. */
@RunWith(RobolectricTestRunner.class)
public class SpotifyTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = AppStart.begin();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        server = StandInServer.start().useForApp();
        SpotifyAppStandIn.clear();
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        TestBilling.reset();
        SpotifyAppStandIn.clear();
        server.stop();
    }

    @Test
    public void premiumUserSearchesSavesATrackAndTheAlarmPlaysIt() throws Exception {
        TestBilling.setPurchased("017_alarme_subscription");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ActivitySubAlarm editor = openNewAlarm(main);
        // AppState.mode is read right after the editor opens. It is the slot whose AlarmSoundType_
        // and AlarmMedia_ keys are checked later.
        int slot = AppState.mode;
        ActivitySoundSelect picker = openPicker(editor);
        SpotifyActivity spotify = openSpotifyAndSignIn(picker);

        // Each search gives the names in list order. Tapping row 1 of the second search plays Rise
        // and Shine, whose URI is sent to the Spotify app.
        assertEquals(List.of("Morning Light", "Morning Run"), search(spotify, "morning"));
        assertEquals(List.of("Coffee and Rain", "Rise and Shine"), search(spotify, "kettles"));
        row(spotify, R.id.rvSearchResults, 1).performClick();
        assertEquals(List.of("spotify:track:0007riseandshine"), SpotifyAppStandIn.played);
        spotify.setButton.performClick();
        assertTrue(spotify.isFinishing());

        // closeAndSave returns AlarmPrefs after saving. It must hold one stored track at index 0
        // and a sound type of 6 for the slot.
        SharedPreferences alarm = closeAndSave(picker, editor);
        assertEquals(1, alarm.getInt("SpotifyCount", 0));
        assertEquals("spotify:track:0007riseandshine", alarm.getString("SpotifyURI_0", null));
        assertEquals(6, alarm.getInt("AlarmSoundType_" + slot, -1));

        // Plays are cleared so the ring's play is the only one recorded; waitFor holds until the
        // alarm has played something.
        SpotifyAppStandIn.clear();
        ring(app, slot);
        waitFor(() -> !SpotifyAppStandIn.played.isEmpty());
        assertEquals(List.of("spotify:track:0007riseandshine"), SpotifyAppStandIn.played);
    }

    @Test
    public void deletingAnEarlierTrackKeepsTheChosenTrackOnTheAlarm() {
        TestBilling.setPurchased("017_alarme_subscription");
        // Three tracks are stored at indexes 0 to 2 before the home starts, so the page lists them
        // in that order.
        app.getSharedPreferences("AlarmPrefs", 0).edit().putInt("SpotifyCount", 3)
                .putString("SpotifyTitle_0", "Morning Light").putString("SpotifyURI_0", "spotify:track:0001morninglight")
                .putString("SpotifyTitle_1", "Coffee and Rain").putString("SpotifyURI_1", "spotify:track:0006coffeeandrain")
                .putString("SpotifyTitle_2", "Rise and Shine").putString("SpotifyURI_2", "spotify:track:0007riseandshine")
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ActivitySubAlarm editor = openNewAlarm(main);
        int slot = AppState.mode;
        ActivitySoundSelect picker = openPicker(editor);
        tab(picker, 5);
        // A double tap on the second track, then the first track is deleted.
        View track = row(picker, R.id.recyclerViewSpotify, 1).findViewById(R.id.testLayout);
        // Two taps on row 1 choose Coffee and Rain, and deleting row 0 then moves it to index 0.
        // The alarm's AlarmMedia_ key must still hold that track's URI, with the count at 2.
        track.performClick();
        track.performClick();
        row(picker, R.id.recyclerViewSpotify, 0).findViewById(R.id.deleteIcon).performClick();

        SharedPreferences alarm = closeAndSave(picker, editor);
        assertEquals(2, alarm.getInt("SpotifyCount", 0));
        assertEquals(6, alarm.getInt("AlarmSoundType_" + slot, -1));
        assertEquals("spotify:track:0006coffeeandrain", alarm.getString("AlarmMedia_" + slot, null));
    }

    @Test
    public void searchForNothingShowsNoResults() throws Exception {
        TestBilling.setPurchased("017_alarme_subscription");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        SpotifyActivity spotify = openSpotifyAndSignIn(openPicker(openNewAlarm(main)));
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final. The listener marks any finished request whose URL contains
        // /v1/search, so the wait ends once the empty search has been answered.
        boolean[] answered = {false};
        spotify.requestQueue.queue.addRequestFinishedListener(request -> answered[0] |= request.getUrl().contains("/v1/search"));
        spotify.searchEditText.setText("");
        spotify.searchButtonImage.performClick();
        waitFor(() -> answered[0]);
        assertEquals(View.GONE, spotify.searchResultHeaderLayout.getVisibility());
    }

    @Test
    public void freeUserIsLedToPremium() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivitySoundSelect picker = openPicker(openNewAlarm(main));
        tab(picker, 5);
        // Without the subscription the page shows a padlock. Its add row then starts
        // PremiumActivity with ComingFromSounds set to true, instead of SpotifyActivity.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.padlockImage).getVisibility());
        picker.findViewById(R.id.addSpotifyLayout).performClick();
        Intent next = AppStart.nextStarted(picker);
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ComingFromSounds", false));
    }

    /** Paused and resumed, the Spotify screen still has one receiver for each answer. */
    @Test
    public void aPauseAndResumeLeaveOneReceiverForEachAnswer() {
        TestBilling.setPurchased("017_alarme_subscription");
        ActivitySoundSelect picker = openPicker(openNewAlarm(Robolectric.buildActivity(MainActivity.class).setup().get()));
        tab(picker, 5);
        picker.findViewById(R.id.addSpotifyLayout).performClick();
        // The screen goes through pause and resume once. Each of the five broadcast actions must
        // then reach exactly one registered receiver, so the cycle neither drops nor doubles a
        // registration.
        Robolectric.buildActivity(SpotifyActivity.class, AppStart.nextStarted(picker)).setup().pause().resume();
        for (String answer : new String[]{"receive0", "receive1", "receive2", "receive3", "receive_username"}) {
            assertEquals(answer, 1, shadowOf(app).getReceiversForIntent(new Intent(answer)).size());
        }
    }

    /** The picker's Spotify page, its add row, then the sign-in the Spotify screen asks for. */
    private static SpotifyActivity openSpotifyAndSignIn(ActivitySoundSelect picker) throws Exception {
        tab(picker, 5);
        picker.findViewById(R.id.addSpotifyLayout).performClick();
        Intent next = AppStart.nextStarted(picker);
        assertEquals(SpotifyActivity.class.getName(), next.getComponent().getClassName());
        SpotifyActivity spotify = Robolectric.buildActivity(SpotifyActivity.class, next).setup().get();
        ShadowActivity shadow = shadowOf(spotify);
        // Once the Spotify app answers, the screen asks Spotify's sign-in for a token.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null
                && new ComponentName(spotify, LoginActivity.class).equals(shadow.peekNextStartedActivityForResult().intent.getComponent()));
        Intent login = shadow.getNextStartedActivityForResult().intent;
        // LoginActivity is run from that intent, and its result code and data are fed back to the
        // screen; the content view must then be visible.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadow.receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, spotify.contentScrollView.getVisibility());
        return spotify;
    }

    /** Types the word, taps search and waits for the result list: the track names it shows. */
    private static List<String> search(SpotifyActivity spotify, String word) throws Exception {
        // The adapter in place before the search is kept, or null if the list does not exist yet.
        // The wait ends only when a different adapter appears, so names from an earlier search are
        // never read.
        RecyclerView before = spotify.searchResultsList;
        RecyclerView.Adapter<?> old = before == null ? null : before.getAdapter();
        spotify.searchEditText.setText(word);
        spotify.searchButtonImage.performClick();
        waitFor(() -> spotify.searchResultsList != null && spotify.searchResultsList.getAdapter() != old);
        List<String> names = new ArrayList<>();
        // Each name is read from the item view that row gives for the position, up to the
        // adapter's item count.
        for (int i = 0; i < spotify.searchResultsList.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(spotify, R.id.rvSearchResults, i).findViewById(R.id.textTrackName)).getText().toString());
        }
        return names;
    }
}
