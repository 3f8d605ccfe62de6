/*
 * Builds the sound picker screen, which has a silent option, a list of ten bundled sounds and a
 * list of twenty premium tracks that can be downloaded. The current choice is kept in shared
 * static fields of AppState. editedSoundType holds a category code: 0 for silent, 5 for the
 * bundled list and 7 for the premium list. editedSoundListItem holds the row index. Each selection
 * handler saves the old code, writes the new code and index, and then refreshes the adapter tied
 * to the old code, so the previous tick clears on whichever screen owns it. The adapters are
 * static so that handlers here and elsewhere can refresh them by class name.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import app.ads.PreferenceStore;
import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;
import app.touch.DownloadSoundTask;

import java.util.ArrayList;

/**
 * Receives taps from the bundled list through onSoundClicked. Taps on the premium list go to an
 * anonymous listener set up in onCreateView.
 */
public class SoundFragment extends Fragment implements SoundAdapter2.SoundClickListener {

    public ConstraintLayout silentLayout;
    public ScrollView scrollView;

    /**
     * These are set in onCreateView and reached statically by the selection switches. Because of
     * that, the latest instance of this fragment owns them.
     */
    public static SoundAdapter2 soundAdapter;
    public static PremiumMusicAdapter premiumMusicAdapter;
    public ImageView silentCircle;

    public TextView downloadAllText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Leaving the screen stops any preview that is playing and resets the shared hidden flag.
     * Returning to this screen does not resume playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        SoundPlayer.getInstance().stop();
        AppState.isMenuItemAltTickHidden = false;
    }

    /**
     * The fragment lifecycle runs onCreateView before onResume, so both static adapters are set by
     * this point. Refreshing them makes the ticks match any selection changed on another screen
     * while this one was paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        premiumMusicAdapter.notifyDataSetChanged();
        soundAdapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound1, container, false);

        silentLayout = view.findViewById(R.id.silentLayout);
        silentCircle = view.findViewById(R.id.silentCircle);
        scrollView = view.findViewById(R.id.scrollSound1);
        downloadAllText = view.findViewById(R.id.textDownloadAllPremium);
        // Hidden when the view is created, so the download-all handler below can fire only after
        // something makes this text visible.
        downloadAllText.setVisibility(View.GONE);

        // Loads the downloaded flag for each of the 20 premium tracks from keys such as
        // "PremiumMusicDownloaded3" for index 3. The premium click handler checks these flags
        // before it allows a selection.
        for(int i =0; i<20; i++){
            AppState.isMenuItemAltTickExpanded[i] = PreferenceStore.getInstance().get("PremiumMusicDownloaded"+i, Boolean.class);
        }

        SettingsStore.loadOwnMusic();

        RecyclerView musicList = view.findViewById(R.id.recyclerViewMusicBox);
        musicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        FragmentActivity context = getActivity();
        ArrayList<SoundItem> items = new ArrayList<SoundItem>();
        // values and tags are parallel arrays. The loop below pairs values[i] with tags[i] for i
        // from 0 to 9, so both arrays need at least ten entries.
        String[] values = {"Morning Glory", "Music Box Dancer", "Rainbow Forest", "Tis the Season", "7th Floor Tango",
 "Runaway", "Kiss the sky", "Thinking Positive", "Love in first sight", "The first Noel"};
        String[] tags = {"Popular Sounds", "Frank Millis", "Quincas Moreira",
                "Nate Blaze", "Silent Partner", "MBNN", "Aakash Gandhi",
                "Popular Sounds", "Popular Sounds", "Popular Sounds"};

        // repackage our data into objects
        for (int i = 0; i < 10; i++) {
            SoundItem item = new SoundItem();
            item.title = values[i];
            item.artist = tags[i];
            items.add(item);
        }
        // The list order sets the position that onSoundClicked receives. Position 0 is the first
        // title above.
        soundAdapter = new SoundAdapter2(context, items);
        soundAdapter.clickListener = this;
        musicList.setAdapter(soundAdapter);

        // The premium list follows the same pattern, but its data comes from the AppState arrays
        // filled below.
        RecyclerView premiumMusicRecyclerView = view.findViewById(R.id.recyclerViewPremiumMusic);
        premiumMusicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        FragmentActivity context1 = getActivity();
        ArrayList<PremiumSoundItem> items1 = new ArrayList<PremiumSoundItem>();

        // The premium catalogue goes into three parallel AppState arrays: display title, artist
        // and download source. Each index is the track's identity everywhere else, including the
        // preference key, the downloaded file name and editedSoundListItem.
        AppState.menuItemAltTickValues[0] = "Journey \uD83C\uDF05\uD83D\uDC95";
        AppState.menuItemAltTickTags[0] = "Roa";
        AppState.menuItemAltTickNotes[0] = "https://sounds.example/sounds/roa_journey.mp3";
        AppState.menuItemAltTickValues[1] = "Garden \uD83D\uDC90\uD83C\uDF38";
        AppState.menuItemAltTickTags[1] = "Sakura Girl";
        AppState.menuItemAltTickNotes[1] = "https://sounds.example/sounds/sakura_girl_garden.mp3";
        AppState.menuItemAltTickValues[2] = "Hiking \uD83C\uDFD5\uD83E\uDDD7";
        AppState.menuItemAltTickTags[2] = "Scandinavianz";
        AppState.menuItemAltTickNotes[2] = "https://sounds.example/sounds/scandinavianz_hiking.mp3";
        AppState.menuItemAltTickValues[3] = "We are one \uD83D\uDC69\u200D\uD83D\uDC67";
        AppState.menuItemAltTickTags[3] = "Vexento";
        AppState.menuItemAltTickNotes[3] = "https://sounds.example/sounds/vexento_we_are_one.mp3";
        AppState.menuItemAltTickValues[4] = "Good times \uD83D\uDD59\uD83C\uDFDF\uFE0F";
        AppState.menuItemAltTickTags[4] = "Axon ID";
        AppState.menuItemAltTickNotes[4] = "https://sounds.example/sounds/ason_id_good_times.mp3";
        AppState.menuItemAltTickValues[5] = "Happy life \uD83C\uDFD6\uFE0F\uD83C\uDFA1";
        AppState.menuItemAltTickTags[5] = "Fredji";
        AppState.menuItemAltTickNotes[5] = "https://sounds.example/sounds/fredji_happy_life.mp3";
        AppState.menuItemAltTickValues[6] = "Just stay \uD83D\uDE82\uD83E\uDE90";
        AppState.menuItemAltTickTags[6] = "Aakash Gandhi";
        AppState.menuItemAltTickNotes[6] = "https://sounds.example/sounds/aakash_gandhi_just_stay.mp3";
        AppState.menuItemAltTickValues[7] = "Warm memories \uD83E\uDDF3\uD83E\uDE81";
        AppState.menuItemAltTickTags[7] = "Keys of moon";
        AppState.menuItemAltTickNotes[7] = "https://sounds.example/sounds/keys_of_moon_warm_memories.mp3";
        AppState.menuItemAltTickValues[8] = "Freedom \uD83D\uDEB2\u26F1\uFE0F";
        AppState.menuItemAltTickTags[8] = "Roa";
        AppState.menuItemAltTickNotes[8] = "https://sounds.example/sounds/roa_freedom.mp3";
        AppState.menuItemAltTickValues[9] = "Breeze \uD83C\uDF43\u26F5";
        AppState.menuItemAltTickTags[9] = "Scandinavianz";
        AppState.menuItemAltTickNotes[9] = "https://sounds.example/sounds/scandinavianz_breeze.mp3";
        AppState.menuItemAltTickValues[10] = "Happy \uD83D\uDE04\uD83C\uDF54";
        AppState.menuItemAltTickTags[10] = "Mike Leite";
        AppState.menuItemAltTickNotes[10] = "https://sounds.example/sounds/mike_leite_happy.mp3";
        AppState.menuItemAltTickValues[11] = "Borderless \u2708\uFE0F\uD83E\uDD85";
        AppState.menuItemAltTickTags[11] = "Aakash Gandhi";
        AppState.menuItemAltTickNotes[11] = "https://sounds.example/sounds/aakash_gandhi_borderless.mp3";
        AppState.menuItemAltTickValues[12] = "Si Sen\u0303orita \u2764\uFE0F\uD83C\uDFBC";
        AppState.menuItemAltTickTags[12] = "Chris Haugen";
        AppState.menuItemAltTickNotes[12] = "https://sounds.example/sounds/chris_haugen_si_senorita.mp3";
        AppState.menuItemAltTickValues[13] = "Lights \uD83D\uDD6F\uFE0F\u2B50";
        AppState.menuItemAltTickTags[13] = "Sakura Girl";
        AppState.menuItemAltTickNotes[13] = "https://sounds.example/sounds/sakura_girl_lights.mp3";
        AppState.menuItemAltTickValues[14] = "Way to dream \uD83C\uDF6D\uD83E\uDDFF";
        AppState.menuItemAltTickTags[14] = "Keys of moon";
        AppState.menuItemAltTickNotes[14] = "https://sounds.example/sounds/keys_of_moon_way_to_dream.mp3";
        AppState.menuItemAltTickValues[15] = "Feel good \uD83E\uDDF8\uD83D\uDE4F";
        AppState.menuItemAltTickTags[15] = "MBB";
        AppState.menuItemAltTickNotes[15] = "https://sounds.example/sounds/mbb_feel_good.mp3";
        AppState.menuItemAltTickValues[16] = "One step closer \u23F3\ud83C\uDFB9";
        AppState.menuItemAltTickTags[16] = "Aakash Gandhi";
        AppState.menuItemAltTickNotes[16] = "https://sounds.example/sounds/aakash_gandhi_one_step_closer.mp3";
        AppState.menuItemAltTickValues[17] = "Growing up \uD83E\uDD8B\uD83E\uDEE7";
        AppState.menuItemAltTickTags[17] = "Scott Buckley";
        AppState.menuItemAltTickNotes[17] = "https://sounds.example/sounds/scott_buckley_growing_up.mp3";
        AppState.menuItemAltTickValues[18] = "Purpose \uD83C\uDFC4\uD83C\uDFB3";
        AppState.menuItemAltTickTags[18] = "Jonny Easton";
        AppState.menuItemAltTickNotes[18] = "https://sounds.example/sounds/jonny_easton_purpose.mp3";
        AppState.menuItemAltTickValues[19] = "Heavenly \uD83C\uDFB5\uD83C\uDFD6\uFE0F";
        AppState.menuItemAltTickTags[19] = "Aakash Gandhi";
        AppState.menuItemAltTickNotes[19] = "https://sounds.example/sounds/aakash_gandhi_heavenly.mp3";

        // repackage our data into objects
        for (int i = 0; i < 20; i++) {
            PremiumSoundItem item = new PremiumSoundItem();
            item.title = AppState.menuItemAltTickValues[i];
            item.artist = AppState.menuItemAltTickTags[i];
            items1.add(item);
        }
        // The fragment is also passed to the adapter's constructor. Row taps are routed through
        // clickListener, which is assigned right after this.
        premiumMusicAdapter = new PremiumMusicAdapter(context1, items1, this);
        premiumMusicRecyclerView.setAdapter(premiumMusicAdapter);
        premiumMusicAdapter.clickListener = new PremiumMusicAdapter.MusicClickListener() {
            @Override
            public void onMusicClicked(View view, int position, int id) {
                Log.i("Premium music clicked at:" + position, "clicked");

                // A premium track becomes the selection only when its downloaded flag is set and
                // the stored premium plan flag is true. In any other case the tap is only logged.
                if(AppState.isMenuItemAltTickExpanded[position] && PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
                    // The silent option loses its checkmark because a premium track now takes its
                    // place.
                    silentCircle.setImageResource(R.drawable.circle_empty);
                    // The old code has to be read before it is overwritten, because the switch
                    // below uses it to choose the list that still shows the old tick.
                    int  tick = AppState.editedSoundType;
                    AppState.editedSoundType = 7;
                    AppState.editedSoundListItem = position;

                    SoundPlayer.getInstance().stop();
                    AppState.isMenuItemAltTickHidden = false;
                    AppState.isLoaded = true;
                    // Maps a category code to the adapter that displays it. For example, if a
                    // bundled sound was selected (code 5), soundAdapter refreshes and drops its
                    // tick. Silent (0) has no case because its checkmark is set directly, and any
                    // unmatched code refreshes nothing.
                    switch (tick) {
                        case 1:
                            FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            OwnMusicFragment.adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged();
                            break;
                        case 5:
                            soundAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            SoundsFragment.adapter.notifyDataSetChanged();
                            break;
                        case 7:
                            premiumMusicAdapter.notifyDataSetChanged();
                            break;
                        case 8:
                            FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                            break;
                        case 9:
                            LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                            break;
                    }
                    // Refreshes the premium list so the new row shows its tick. When the old code
                    // was also 7, this list is refreshed twice.
                    premiumMusicAdapter.notifyDataSetChanged();
                }
            }
        };

        // Restores the silent checkmark when the view is rebuilt while silent is the saved choice.
        if(AppState.editedSoundType == 0) {
            silentCircle.setImageResource(R.drawable.checkmark3);
        }

        // Choosing silent sets the code to 0 and refreshes the previous category's list with the
        // same mapping that the premium handler uses. editedSoundListItem is left unchanged.
        silentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  tick = AppState.editedSoundType;
                AppState.editedSoundType = 0;
                silentCircle.setImageResource(R.drawable.checkmark3);
                switch (tick) {
                    case 1:
                        FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        OwnMusicFragment.adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        soundAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        SoundsFragment.adapter.notifyDataSetChanged();
                        break;
                    case 7:
                        premiumMusicAdapter.notifyDataSetChanged();
                        break;
                    case 8:
                        FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                        break;
                    case 9:
                        LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Posting the scroll delays it until after the first layout pass. Before that, the
        // ScrollView does not know its content height.
        if (AppState.editedSoundType == 2) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        // Scrolls roughly to the selected premium row by index band. Indices 0 to 6 go to 800 dp,
        // 7 to 11 to 1150 dp, and 12 and up to 1500 dp. Index 9, for example, gives 1150 dp.
        if (AppState.editedSoundType == 7) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if(AppState.editedSoundListItem < 7) {
                        scrollView.smoothScrollTo(0, dpToPx(800));
                    }
                    else if(AppState.editedSoundListItem > 6 && AppState.editedSoundListItem < 12) {
                        scrollView.smoothScrollTo(0, dpToPx(1150));
                    }
                    else if(AppState.editedSoundListItem >=12) {
                        scrollView.smoothScrollTo(0, dpToPx(1500));
                    }
                }
            });
        }

        // For a bundled sound, indices 0 to 4 keep the view at the top, and index 5 or higher
        // scrolls to 400 dp.
        if (AppState.editedSoundType == 5) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if(AppState.editedSoundListItem < 5) {
                        scrollView.smoothScrollTo(0, dpToPx(0));
                    }
                    else {
                        scrollView.smoothScrollTo(0, dpToPx(400));
                    }
                }
            });
        }

        downloadAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is taken from the clicked view, so each task gets a context that is
                // still attached when the tap happens.
                Context context = v.getContext();
                // Only entries neither downloaded nor already downloading are queued. Each one is
                // saved as premium_music_<index>.mp3 on the shared thread pool, so the downloads can
                // run in parallel.
                for(int i =0; i<20; i++){
                    int position = i;
                    if(!AppState.isMenuItemAltTickExpanded[position] && !AppState.isMenuItemAltTickArchived[position]) {
                        new DownloadSoundTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppState.menuItemAltTickNotes[position], "premium_music_" + String.valueOf(position) + ".mp3", String.valueOf(position), "1");
                        // The flag is set as soon as the task is queued, so a second tap before
                        // the download finishes does not queue the same index again.
                        AppState.isMenuItemAltTickArchived[position] = true;
                    }
                    // Runs on every pass of the loop, whether or not a task was queued, so the
                    // rows can show their new state.
                    premiumMusicAdapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Converts density-independent pixels to pixels using the current display metrics, and the int
     * cast truncates. With a density of 2.0, for example, 400 dp becomes 800 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Handles a tap on a bundled sound. It uses the same save-the-old-code, write, then refresh
     * sequence as the premium handler, but with code 5 and no downloaded or plan check.
     */
    @Override
    public void onSoundClicked(View view, int position, int id) {
        Log.i("Clicked on item:" + position, "itemclick");

        silentCircle.setImageResource(R.drawable.circle_empty);
        int tick = AppState.editedSoundType;
        AppState.editedSoundType = 5;
        AppState.editedSoundListItem = position;
        // Copies the tapped position into menuItemAltBottom as well, next to editedSoundListItem.
        AppState.menuItemAltBottom = position;

        // Any preview that is playing is stopped before the choice changes, and the shared flags
        // are reset in the same way as in the premium handler.
        SoundPlayer.getInstance().stop();
        AppState.isMenuItemAltTickHidden = false;
        AppState.isLoaded = true;
        switch (tick) {
            case 1:
                FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged();
                break;
            case 2:
                OwnMusicFragment.adapter.notifyDataSetChanged();
                break;
            case 3:
                OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
                break;
            case 4:
                LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged();
                break;
            case 5:
                soundAdapter.notifyDataSetChanged();
                break;
            case 6:
                SoundsFragment.adapter.notifyDataSetChanged();
                break;
            case 7:
                premiumMusicAdapter.notifyDataSetChanged();
                break;
            case 8:
                FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                break;
            case 9:
                LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                break;
        }
        // Always refreshes the bundled list last, so the tapped row shows its tick. This also
        // happens when the old code was 5 and the switch has already refreshed it.
        soundAdapter.notifyDataSetChanged();
    }

    /**
     * A holder for one premium row's title and artist. It is an inner class, so each instance
     * keeps a reference to the fragment that created it.
     */
    public class PremiumSoundItem {
        public String title;
        public String artist;
    }

    /**
     * A holder for one bundled row, built in onCreateView from the parallel values and tags
     * arrays.
     */
    public class SoundItem {
        public String title;
        public String artist;
    }
}
