/*
 * Robolectric tests drive the sleep sounds library end to end. Each test starts StandInServer and
 * points the app at it, opens MainActivity on its Bedtime tab, taps through to BedtimeActivityV2,
 * and checks what its pages, player sheet, story player and ads do. The helpers run in order:
 * openBedtimeTab marks the device online and builds MainActivity, openLibrary follows the intent
 * that tab fires, and titles and page read the library's per-category pages. Network work finishes
 * off the main thread, so waitFor alternates looper time with real sleeps until a condition holds,
 * and closeApp resets the static fields and system properties a test leaves behind.
 */
package com.valrorix.clock.timer.theme.ui.bedtime;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.TestAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.valrorix.clock.timer.theme.AppStart;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.model.Sound;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


import app.ads.InterstitialAdManager;
import app.ads.PreferenceStore;
import app.bedtime.ui.BedtimeListFragment;
import app.bedtime.ui.BedtimeListTabFragment;
import app.bedtime.ui.HomeViewModel;
import app.bedtime.ui.SoundFragment;
import app.bedtime.ui.SwipeController;
import app.bedtime.ui.TimerBottomSheet;
import app.clock.ui.AlarmSlots;
import app.clock.ui.BedtimeFragment;
import app.player.PlayerHolder;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep sounds library opened from the Bedtime tab, fed by the stand-in bedtime server. */
@RunWith(RobolectricTestRunner.class)
public class BedtimeLibraryTest {
    /**
     * Started before each test. The server-down test stops it and sets it to null, so closeApp
     * does not stop it a second time.
     */
    private StandInServer server;
    /**
     * Built by openBedtimeTab. closeApp drives it through pause, stop and destroy without a null
     * check, so every test must call openBedtimeTab.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;
    /**
     * Found by type among MainActivity's fragments after the Bedtime tab is selected. openLibrary
     * clicks its switch, and the first test reads the chosen sound back from it.
     */
    private BedtimeFragment bedtime;

    @Before
    public void startServer() throws Exception {
        // useForApp points the app at this server. The system properties named in
        // StandInServer.SETTINGS are what closeApp later clears.
        server = StandInServer.start().useForApp();
    }

    @After
    public void closeApp() {
        // Static fields and system properties set during a test would otherwise carry over into
        // later tests, so each one touched here is put back.
        home.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
        // Each SETTINGS entry keeps its property name at index 0. Clearing them drops both the
        // values useForApp set and those the server-down test writes.
        for (String[] setting : StandInServer.SETTINGS) {
            System.clearProperty(setting[0]);
        }
        // The shared player is released and nulled, so no player from this test is left for the
        // next.
        if (PlayerHolder.player != null) {
            PlayerHolder.player.release();
            PlayerHolder.player = null;
        }
        // With a null instance, the next getInstance builds a new manager. canShowAd and TestAds
        // are reset so the ad fill the premium test turns on does not reach other tests.
        InterstitialAdManager.instance = null;
        InterstitialAdManager.canShowAd = true;
        TestAds.reset();
        AlarmSlots.alarmSound = null;
    }

    @Test
    public void libraryShowsCategoriesPagesStoriesAndPlaysAFreeSoundUntilItsSleepTimer() {
        openBedtimeTab();
        // The tab fetched the version file and cached every category's list in filesDir.
        waitFor(() -> Integer.valueOf(1).equals(PreferenceStore.getInstance().get("CONFIG_BEDTIME_SOUND_VERSION", Integer.class)));
        BedtimeActivityV2 library = openLibrary();
        TabLayout tabs = library.findViewById(R.id.tabLayout);
        // The library has twelve category tabs. Page 0 lists three sounds and page 1 lists two.
        assertEquals(12, tabs.getTabCount());
        assertEquals(List.of("Forest Stream", "Night Crickets", "Thunder Far Away"), titles(library, 0));
        tabs.getTabAt(1).select();
        assertEquals(List.of("Soft Piano", "Warm Pad"), titles(library, 1));

        // Sleep stories come two to a page; scrolling to the end of the list fetches the next page.
        tabs.getTabAt(5).select();
        idle();
        BedtimeListFragment stories = (BedtimeListFragment) library.getSupportFragmentManager().findFragmentByTag("f5");
        // The list is captured before scrolling, and waitFor's check reads this same object, so
        // the check passes only if later pages are appended to it in place. Each round scrolls
        // 5000 px down to reach the end of the list and trigger the next page.
        List<Sound> loaded = ((HomeViewModel.HomeItem.SleepStoryItem) stories.listItem).sounds;
        waitFor(() -> {
            stories.binding.recyclerView.scrollBy(0, 5000);
            return loaded.size() == 5;
        });
        // Five stories at two per page take three pages (2 + 2 + 1), so the current page reads 3.
        assertEquals(3, ((HomeViewModel.HomeItem.SleepStoryItem) stories.listItem).stories.getStories().getCurrentPage());
        assertTrue(stories.binding.recyclerView.getChildCount() > 0);
        assertEquals(View.GONE, stories.binding.emptyContainer.getVisibility());

        // A free sound opens in the player sheet, plays, and its sleep timer stops it.
        tabs.getTabAt(0).select();
        assertEquals("Forest Stream", titles(library, 0).get(0));
        page(library, 0).binding.recyclerView.getChildAt(0).performClick();
        idle();
        // The player sheet is the fragment registered under the empty tag. The other tests find it
        // the same way.
        SwipeController player = (SwipeController) library.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(player);
        assertEquals("Forest Stream", player.binding.soundName.getText().toString());
        // The media URI is the server's base URL plus the sound's path, so the file is streamed
        // from the server.
        assertEquals(server.baseUrl() + "/media/bedtime/forest-stream.mp3",
                player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player.exoPlayer.isPlaying());
        Window window = library.getWindow();
        // The keep-screen-on flag is set while a sound plays. It must be clear again once the
        // timer stops playback, which the last check below tests.
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The sleep timer: 15 minutes, the first choice of its sheet; the screen dims after 5 s.
        player.binding.setTime.performClick();
        idle();
        TimerBottomSheet timer = (TimerBottomSheet) player.getChildFragmentManager().findFragmentByTag("SoundTimerBottomSheet");
        // Confirming without picking another option keeps the first choice, 15 minutes.
        timer.binding.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of looper time after a 15:00 start leave 14:54 on the button. By then the
        // five-second dim has already happened, so the brightness holds the dimmed value checked
        // next.
        assertEquals("14:54", player.binding.setTime.getText().toString());
        assertEquals(0.0005f, window.getAttributes().screenBrightness, 0f);
        assertTrue(player.exoPlayer.getPlayWhenReady());
        // Another fifteen minutes carries the clock past the timer's end (6 s + 15 min > 15 min).
        // Playback stops, the countdown text empties and the screen flag clears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertFalse(player.exoPlayer.getPlayWhenReady());
        assertEquals("", player.binding.setTime.getText().toString());
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Back on the Bedtime tab, the sound picked is the one Start plays.
        home.pause().resume();
        // Pausing and resuming MainActivity lets the Bedtime fragment's view reflect the sound
        // picked in the library before emailText is read.
        assertEquals("Forest Stream", bedtime.binding.emailText.getText().toString());
    }

    @Test
    public void premiumSoundLeadsAFreeUserToPremiumAndAnInterstitialComesBeforeAFreeSound() {
        // Fill is switched on and the manager instance cleared before the app starts, so the
        // manager built during this test has an interstitial loaded.
        TestAds.setFill(true);
        InterstitialAdManager.instance = null;
        openBedtimeTab();
        waitFor(() -> Integer.valueOf(1).equals(PreferenceStore.getInstance().get("CONFIG_BEDTIME_SOUND_VERSION", Integer.class)));
        BedtimeActivityV2 library = openLibrary();
        assertEquals("Thunder Far Away", titles(library, 0).get(2));
        View premium = page(library, 0).binding.recyclerView.getChildAt(2);
        // Row 2 is the premium sound and shows its badge. For a free user, a tap starts
        // PremiumActivity instead of opening the player, so no sheet is registered under the empty
        // tag.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.imgItemPremium).getVisibility());
        premium.performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.nextStarted(library).getComponent().getClassName());
        idle();
        assertNull(library.getSupportFragmentManager().findFragmentByTag(""));

        // The loaded interstitial shows first (and the next one loads); the player opens when it is
        // dismissed.
        InterstitialAdManager ads = InterstitialAdManager.getInstance(library);
        // Held so the identity check after the tap can tell that the manager's ad field was
        // replaced.
        InterstitialAd shown = ads.interstitialAd;
        assertNotNull(shown);
        page(library, 0).binding.recyclerView.getChildAt(1).performClick();
        idle();
        assertNotSame(shown, ads.interstitialAd);
        SwipeController player = (SwipeController) library.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Night Crickets", player.binding.soundName.getText().toString());
    }

    @Test
    public void nextAndPreviousInThePlayerSheetShowTheSoundThatPlays() {
        openBedtimeTab();
        waitFor(() -> Integer.valueOf(1).equals(PreferenceStore.getInstance().get("CONFIG_BEDTIME_SOUND_VERSION", Integer.class)));
        BedtimeActivityV2 library = openLibrary();
        assertEquals("Forest Stream", titles(library, 0).get(0));
        page(library, 0).binding.recyclerView.getChildAt(0).performClick();
        idle();
        SwipeController player = (SwipeController) library.getSupportFragmentManager().findFragmentByTag("");
        // Next moves to row 1, Night Crickets, and Previous returns to index 0, so the shown title
        // and the playing item stay in step both ways.
        player.binding.imgNext.performClick();
        assertEquals("Night Crickets", player.binding.soundName.getText().toString());
        assertTrue(player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/night-crickets.mp3"));
        player.binding.imgPrevious.performClick();
        assertEquals("Forest Stream", player.binding.soundName.getText().toString());
        assertEquals(0, player.exoPlayer.getCurrentMediaItemIndex());
    }

    @Test
    public void thePlayerSheetFollowsThePlayerUntilClosedAndOpensAgainOnTheSameList() {
        openBedtimeTab();
        waitFor(() -> Integer.valueOf(1).equals(PreferenceStore.getInstance().get("CONFIG_BEDTIME_SOUND_VERSION", Integer.class)));
        BedtimeActivityV2 library = openLibrary();
        assertEquals("Forest Stream", titles(library, 0).get(0));
        page(library, 0).binding.recyclerView.getChildAt(0).performClick();
        idle();
        SwipeController first = (SwipeController) library.getSupportFragmentManager().findFragmentByTag("");
        waitFor(() -> first.exoPlayer.isPlaying());
        // While open, the sheet's seek bar follows the sound (100 ms of silence).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, first.binding.seekBar.getMax());

        // Paused and closed, the sheet follows the player no more (its seek bar is marked to see
        // that).
        first.binding.imgPlay.performClick();
        first.binding.backImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Max 0 is a marker that no update would write, since the track's max is 100. If the
        // closed sheet still followed the player, it would overwrite this while the second sheet
        // plays.
        first.binding.seekBar.setMax(0);
        page(library, 0).binding.recyclerView.getChildAt(1).performClick();
        idle();
        SwipeController second = (SwipeController) library.getSupportFragmentManager().findFragmentByTag("");
        // Tapping a sound again creates a new sheet object rather than reusing the closed one.
        assertNotSame(first, second);
        waitFor(() -> second.exoPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, first.binding.seekBar.getMax());
        // The closed sheet kept the play icon left by the pause tap, another sign that it stopped
        // updating.
        assertEquals(R.drawable.ic_play, shadowOf(first.binding.imgPlay.getDrawable()).getCreatedFromResId());

        // The sheet opened again plays the same list, each sound once.
        assertEquals("Night Crickets", second.binding.soundName.getText().toString());
        // Three items are the three sounds of page 0, each once, so reopening did not append the
        // list a second time.
        assertEquals(3, second.exoPlayer.getMediaItemCount());
    }

    /** A sleep story opens in its own player: the first tap loads and plays it, the next pauses it. */
    @Test
    public void aSleepStoryPlaysOnTheFirstTapAndPausesOnTheNext() {
        // Robolectric's MediaPlayer shadow reports every data source as 60 000 ms long with no
        // preparation delay, so the story can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        openBedtimeTab();
        BedtimeActivityV2 library = openLibrary();
        ((TabLayout) library.findViewById(R.id.tabLayout)).getTabAt(5).select();
        idle();
        BedtimeListFragment stories = (BedtimeListFragment) library.getSupportFragmentManager().findFragmentByTag("f5");
        waitFor(() -> stories.binding.recyclerView.getChildCount() > 0);
        stories.binding.recyclerView.getChildAt(0).performClick();
        idle();
        SoundFragment story = null;
        // The story player is found by type. If more than one SoundFragment is present, the last
        // in the manager's list wins.
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof SoundFragment) {
                story = (SoundFragment) f;
            }
        }
        // nextButton is the story's play and pause control. The first tap plays only after idle
        // lets loading finish, while the second tap pauses at once, hides the progress bar and
        // shows the play icon.
        story.binding.nextButton.performClick();
        idle();
        assertTrue(story.player.isPlaying());
        story.binding.nextButton.performClick();
        assertFalse(story.player.isPlaying());
        assertEquals(View.GONE, story.binding.progressBar.getVisibility());
        assertEquals(R.drawable.ic_play, shadowOf(story.binding.nextButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withTheServerDownTheStoriesShowTheirErrorState() {
        // The app still points at this machine, where nothing answers any more.
        String gone = server.baseUrl();
        server.stop();
        server = null;
        for (String[] setting : StandInServer.SETTINGS) {
            // Overwrites the values useForApp set with the dead address, so the app's requests
            // cannot connect.
            System.setProperty(setting[0], gone);
        }
        openBedtimeTab();
        BedtimeActivityV2 library = openLibrary();
        ((TabLayout) library.findViewById(R.id.tabLayout)).getTabAt(5).select();
        idle();
        BedtimeListFragment stories = (BedtimeListFragment) library.getSupportFragmentManager().findFragmentByTag("f5");
        // There is no version wait here because no fetch can succeed. The story page is polled
        // until its empty state shows.
        waitFor(() -> stories.binding.emptyContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stories.binding.progressBar.getVisibility());
        assertEquals(0, stories.adapter.getItemCount());
    }

    private void openBedtimeTab() {
        // AppStart.begin returns the Application. Connectivity is set on it before setup builds
        // MainActivity, so the tab's start-up check already sees internet.
        online(AppStart.begin());
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BedtimeFragment) {
                bedtime = (BedtimeFragment) f;
            }
        }
        assertNotNull(bedtime);
    }

    /** The device is on a network with internet (the tab checks it once, when it starts). */
    private static void online(Application app) {
        // The ConnectivityManager shadow attaches the capabilities to the current active network.
        // INTERNET is added through the NetworkCapabilities shadow because the real class has no
        // public setter for it.
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), internet);
    }

    private BedtimeActivityV2 openLibrary() {
        bedtime.binding.switchContainer.performClick();
        // Robolectric records started activities without launching them, so the library is built
        // from the recorded intent and set up by hand.
        Intent intent = AppStart.nextStarted(main);
        assertEquals(BedtimeActivityV2.class.getName(), intent.getComponent().getClassName());
        BedtimeActivityV2 library = Robolectric.buildActivity(BedtimeActivityV2.class, intent).setup().get();
        idle();
        return library;
    }

    private List<String> titles(BedtimeActivityV2 library, int page) {
        List<String> titles = new ArrayList<>();
        // waitFor re-runs this block, so the list is cleared each round. Only rows currently laid
        // out as RecyclerView children are read, not all of the adapter's data.
        waitFor(() -> {
            RecyclerView list = page(library, page).binding.recyclerView;
            titles.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvItemBedTime)).getText().toString());
            }
            // Returns once at least one row is bound. A page that stays empty keeps the loop going
            // until it times out.
            return !titles.isEmpty();
        });
        return titles;
    }

    private static BedtimeListTabFragment page(BedtimeActivityV2 library, int position) {
        // The library's pager registers each page under "f" plus its position. A missing page
        // gives null, and the caller's field access then fails.
        Fragment f = library.getSupportFragmentManager().findFragmentByTag("f" + position);
        return (BedtimeListTabFragment) f;
    }

    /** Idles the main looper until the app's background work has shown its result (10 s at most). */
    private static void waitFor(BooleanSupplier done) {
        // Each round moves the main looper clock 50 ms, then sleeps 50 ms of real time so server
        // and background threads can progress. 200 rounds × 50 ms give 10 s of looper time before
        // the AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so waitFor and its callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, so delayed work
        // such as the sleep timer waits for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
