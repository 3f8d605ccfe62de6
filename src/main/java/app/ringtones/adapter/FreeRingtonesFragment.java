/*
 * Builds a screen with two sound lists. The first holds the device's ringtones, read through
 * RingtoneManager. The second holds fourteen premium ringtones, whose names and download addresses
 * are written into shared AppState arrays. The device ringtones are mirrored into AppState arrays
 * and into the "FreeRingtonesInfo" preferences file. Selection is global and kept in
 * AppState.editedSoundType (which list: 1 for the device list, 8 for the premium list) and
 * editedSoundListItem (which row). Each click stops playback, records the new selection and
 * redraws the list that held the old one through the static adapter fields of the sibling
 * fragments. onResume relies on both static adapters, which onCreateView assigns first in the
 * fragment lifecycle.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import app.ads.PreferenceStore;
import app.clock.ui.AppState;
import app.touch.DownloadSoundTask;

import java.util.ArrayList;

/**
 * The fragment is itself the row listener for the device list through onRingtoneClicked. The
 * premium list gets an anonymous listener inside onCreateView.
 */
public class FreeRingtonesFragment extends Fragment implements PlainSoundAdapter.PlainSoundClickListener {
    public TextView downloadAllText;
    public ScrollView scrollView;
    public FreeRingtonesFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound2, container, false);

        // [START init_free_sounds]
        scrollView = (ScrollView) view.findViewById(R.id.scrollSound2);

        // The download-all text is hidden here, but a click handler is still attached further
        // down, so the handler only runs once something makes this view visible.
        downloadAllText=(TextView) view.findViewById(R.id.textDownloadAllPremium);
        downloadAllText.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewRingtones);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        FragmentActivity mContext=getActivity();
        Context context=getActivity().getApplicationContext();

        // TYPE_RINGTONE limits the cursor to sounds of the ringtone type, so alarm and
        // notification sounds are not listed.
        RingtoneManager rm = new RingtoneManager(context);
        rm.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor alarmCursor = rm.getCursor();
        ArrayList<RingtoneItem> ringtones = new ArrayList<>();


        while (alarmCursor.moveToNext()) {
            RingtoneItem ringtone = new RingtoneItem();
            ringtone.title =alarmCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // The URI column holds the base content URI of the collection, and appending "/" and
            // the row id gives the URI of one sound. For example, base ".../media" with id 42
            // gives ".../media/42".
            ringtone.url =alarmCursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + alarmCursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            ringtones.add(ringtone);
        }
        Log.d("ringtones","Size:"+ringtones.size());
        // Both arrays are sized to the number of ringtones found. menuItemAltTickSubtitle receives
        // each URI and menuItemAltTickIcon each title, at the same index as the list row, and the
        // count goes into menuItemAltTickBadge.
        AppState.menuItemAltTickSubtitle = new String[ringtones.size()];
        AppState.menuItemAltTickIcon = new String[ringtones.size()];
        AppState.menuItemAltTickBadge = ringtones.size();

        for (int s = 0; s < ringtones.size(); s++) {

                AppState.menuItemAltTickSubtitle[s]=ringtones.get(s).url;
                AppState.menuItemAltTickIcon[s]=ringtones.get(s).title;

        }


        //Store the list of device ringtones
        SharedPreferences pref = context.getSharedPreferences("FreeRingtonesInfo", Context.MODE_PRIVATE);
        // Layout: FreeRingtonesCount, then RingtoneTitle_i and RingtoneUris_i for i from 0 to
        // count-1. Three ringtones write keys _0, _1 and _2. Keys past the count that an earlier,
        // longer list left behind are not removed, so readers must stop at the count.
        SharedPreferences.Editor editor2 = pref.edit();

        editor2.putInt("FreeRingtonesCount", AppState.menuItemAltTickBadge);

        for (int i = 0; i < AppState.menuItemAltTickBadge; i++) {

            editor2.putString("RingtoneTitle_"+i, AppState.menuItemAltTickIcon[i]);
            editor2.putString("RingtoneUris_"+i, AppState.menuItemAltTickSubtitle[i]);

        }

        editor2.apply();
        editor2.commit();

        // The adapter goes into a static field so that the click handlers of other fragments can
        // redraw this list when the selection moves away from it.
        ringtoneAdapter = new PlainSoundAdapter(mContext,ringtones);
        recyclerView.setAdapter(ringtoneAdapter);
        ringtoneAdapter.itemClickListener = this;
        // [END init_free_sounds]

        for(int i=0;i<14;i++)
            AppState.isMenuItemAltTickVisible[i] = PreferenceStore.getInstance().get("PremiumRingtonesDownloaded" + i, Boolean.class);
// [START init_premium_sounds]
        RecyclerView premiumRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPremiumRingtones);
        RecyclerView.LayoutManager premiumLayoutManager = new LinearLayoutManager(getActivity());
        premiumRecyclerView.setLayoutManager(premiumLayoutManager);

        // specify an adapter
        FragmentActivity premiumContext=getActivity();
        ArrayList<PremiumRingtoneItem> premiumRingtones = new ArrayList<>();


        // Index i ties together three things: this name and download address, the downloaded flag
        // isMenuItemAltTickVisible[i] read just above from PremiumRingtonesDownloaded+i, and the
        // file name premium_ringtones_i.mp3 used by download-all. The bound of 14 used throughout
        // must match these entries.
        AppState.menuItemAltTickNames[0]="Vintage Clock";
        AppState.menuItemAltTickHeaders[0]="";
        AppState.menuItemAltTickTitles[0]="https://media.example/ringtones/vintage_clock.mp3";
        AppState.menuItemAltTickNames[1]="Digital Watch";
        AppState.menuItemAltTickHeaders[1]="";
        AppState.menuItemAltTickTitles[1]="https://media.example/ringtones/digital_clock.wav";
        AppState.menuItemAltTickNames[2]="Beep Beep";
        AppState.menuItemAltTickHeaders[2]="";
        AppState.menuItemAltTickTitles[2]="https://media.example/ringtones/beep_beep.mp3";
        AppState.menuItemAltTickNames[3]="Beep Beep Fast";
        AppState.menuItemAltTickHeaders[3]="";
        AppState.menuItemAltTickTitles[3]="https://media.example/ringtones/beep_beep_fast.mp3";
        AppState.menuItemAltTickNames[4]="Flip Clock";
        AppState.menuItemAltTickHeaders[4]="";
        AppState.menuItemAltTickTitles[4]="https://media.example/ringtones/flip_clock.wav";
        AppState.menuItemAltTickNames[5]="Cuckoo";
        AppState.menuItemAltTickHeaders[5]="";
        AppState.menuItemAltTickTitles[5]="https://media.example/ringtones/cuckoo.wav";
        AppState.menuItemAltTickNames[6]="Soft Alarm";
        AppState.menuItemAltTickHeaders[6]="";
        AppState.menuItemAltTickTitles[6]="https://media.example/ringtones/alarm.mp3";
        AppState.menuItemAltTickNames[7]="Wake up call 1";
        AppState.menuItemAltTickHeaders[7]="";
        AppState.menuItemAltTickTitles[7]="https://media.example/ringtones/ringtone0.mp3";
        AppState.menuItemAltTickNames[8]="Wake up call 2";
        AppState.menuItemAltTickHeaders[8]="";
        AppState.menuItemAltTickTitles[8]="https://media.example/ringtones/ringtone1.mp3";
        AppState.menuItemAltTickNames[9]="Wake up call 3";
        AppState.menuItemAltTickHeaders[9]="";
        AppState.menuItemAltTickTitles[9]="https://media.example/ringtones/ringtone2.mp3";
        AppState.menuItemAltTickNames[10]="Rooster";
        AppState.menuItemAltTickHeaders[10]="";
        AppState.menuItemAltTickTitles[10]="https://media.example/ringtones/rooster.mp3";
        AppState.menuItemAltTickNames[11]="Trumpet Reveille";
        AppState.menuItemAltTickHeaders[11]="";
        AppState.menuItemAltTickTitles[11]="https://media.example/ringtones/trumpet_reveille.mp3";
        AppState.menuItemAltTickNames[12]="Energy of Jazz";
        AppState.menuItemAltTickHeaders[12]="";
        AppState.menuItemAltTickTitles[12]="https://media.example/ringtones/jazz.mp3";
        AppState.menuItemAltTickNames[13]="Morning Piano";
        AppState.menuItemAltTickHeaders[13]="";
        AppState.menuItemAltTickTitles[13]="https://media.example/ringtones/morning_piano.mp3";

        for (int s = 0; s < 14; s++) {
            PremiumRingtoneItem ringtone = new PremiumRingtoneItem();
            // Each row title comes from AppState.getSoundName for index s. These calls need an
            // attached activity, which onCreateView has.
            ringtone.title =AppState.getSoundName(getActivity(),s);
            String separationText=AppState.getSoundName(getActivity(),s);

            premiumRingtones.add(ringtone);


        }

        // clickListener is replaced right after construction by the anonymous handler below.
        premiumAdapter = new SoundListAdapter(premiumContext,premiumRingtones,this);
        premiumRecyclerView.setAdapter(premiumAdapter);

        premiumAdapter.clickListener = new SoundListAdapter.SoundClickListener() {

            @Override
            public void onItemClick(View view, int position, int addBadge) {

                Log.d("Premium ringtones clicked at:" + position, "clicked");

                // A premium row is selected only when its sound is downloaded and the stored
                // IS_PREMIUM_PLAN flag is true. Otherwise the click only logs.
                if (AppState.isMenuItemAltTickVisible[position]&&PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {

                    // The previous owner is read before it is overwritten, so the switch below can
                    // redraw that list and clear its mark.
                    int previousSelection = AppState.editedSoundType;

                    // editedSoundType records which list owns the selection. 8 is this
                    // premium list and matches case 8 in the switches and the scroll check.
                    AppState.editedSoundType = 8;
                    AppState.editedSoundListItem = position;

                    SoundPlayer.getInstance().stop();

                    AppState.isMenuItemAltTickHidden = false;
                    AppState.isLoaded = true;

                    // refresh the list that held the previous selection
                    switch (previousSelection) {


                        // Each case reaches a static adapter that its fragment assigns while
                        // building its view. A code outside 1 to 9 redraws no other list.
                        case 1:
                            ringtoneAdapter.notifyDataSetChanged();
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
                            SoundFragment.soundAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            SoundsFragment.adapter.notifyDataSetChanged();
                            break;
                        case 7:
                            SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
                            break;
                        case 8:
                            FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                            break;
                        case 9:
                            LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                            break;

                    }
                    // This list is redrawn last to show the new mark. When the previous owner was
                    // also 8, it is simply redrawn twice.
                    premiumAdapter.notifyDataSetChanged();
                }
            }

        };
        // [END init_premium_sounds]
        if (AppState.editedSoundType== 8) {
            // post() delays the scroll until after layout, when the ScrollView knows its content
            // height. Rows 0 to 6 scroll to the top and later rows to 400 dp. For example, row 9
            // gives dpToPx(400).
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    if (AppState.editedSoundListItem < 7) {
                        scrollView.smoothScrollTo(0, dpToPx(0));
                    } else
                        scrollView.smoothScrollTo(0, dpToPx(400));

                }
            });
        }


        if (AppState.editedSoundType== 1) {
            scrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            // The offset is 850 dp for the content above the device list plus 47
                            // dp per row. Row 3 gives 850 + 141 = 991 dp.
                            scrollView.smoothScrollTo(0, dpToPx(850 + AppState.editedSoundListItem*47));

                        }
                    });
        }

        // Download every premium ringtone that is not downloaded yet
        downloadAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                // Each of the fourteen premium sounds is fetched at most once per flag state.
                // isMenuItemAltTickPinned is set right after the launch, so a second tap skips the
                // entries already in progress.
                for(int i=0;i<14;i++) {

                    // Only entries not yet downloaded or downloading are fetched. The task receives
                    // the URL, the file name, the index and "1", and the entry is flagged as soon as
                    // the task starts.
                    if (!AppState.isMenuItemAltTickVisible[i] && !AppState.isMenuItemAltTickPinned[i]) {
                        // THREAD_POOL_EXECUTOR lets the downloads run in parallel, instead of one
                        // after another on the default serial executor of AsyncTask.
                        new DownloadSoundTask(context)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppState.menuItemAltTickTitles[i], "premium_ringtones_" + i + ".mp3", String.valueOf(i), "1"});
                        AppState.isMenuItemAltTickPinned[i] = true;
                    }
                    premiumAdapter.notifyDataSetChanged();
                }

            }
        });

        return view;
    }

    // [START free_sounds]
    public class RingtoneItem{
        public String title;
        /**
         * Holds the content URI string built from the cursor, not a web address.
         */
        public String url;
    }

    /**
     * Static so that sibling fragments can redraw this list. It is reassigned on every
     * onCreateView.
     */
    public static PlainSoundAdapter ringtoneAdapter;

    // [END free_sounds]

    // [START premium_sounds]
    public static SoundListAdapter premiumAdapter;


    /**
     * Scales by the display density and truncates toward zero. At density 2.0, 400 dp gives 800
     * px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * position indexes menuItemAltTickSubtitle, so it must be below the ringtone count found in
     * onCreateView. The chosen sound's URI is staged in menuItemAltNote.
     */
    @Override
    public void onRingtoneClicked(View view, int position, int addBadge) {

        Log.d("Clicked on item:"+position,"itemclick");

        int previousSelection = AppState.editedSoundType;

        AppState.editedSoundType = 1;
        AppState.editedSoundListItem = position;
        AppState.menuItemAltNote=AppState.menuItemAltTickSubtitle[position];
        SoundPlayer.getInstance().stop();

        AppState.isMenuItemAltTickHidden = false;
        AppState.isLoaded= true;

        // refresh the list that held the previous selection
        switch (previousSelection){


            case 1:
                ringtoneAdapter.notifyDataSetChanged();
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
                SoundFragment.soundAdapter.notifyDataSetChanged();
                break;
            case 6:
                SoundsFragment.adapter.notifyDataSetChanged();
                break;
            case 7:
                SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
                break;
            case 8:
                // Inside this fragment, code 8 is the premium adapter field itself.
                premiumAdapter.notifyDataSetChanged();
                break;
            case 9:
                LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                break;

        }
        ringtoneAdapter.notifyDataSetChanged();
    }

    public class PremiumRingtoneItem{
        public String title;

    }
    // [END premium_sounds]

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    @Override
    public void onPause() {
        super.onPause();

        // Stops any preview when the screen leaves the foreground, so no sound keeps playing
        // off-screen.
        SoundPlayer.getInstance().stop();
        AppState.isMenuItemAltTickHidden = false;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Redraws both lists to pick up selection or download changes made while the fragment was
        // away.
        premiumAdapter.notifyDataSetChanged();
        ringtoneAdapter.notifyDataSetChanged();
    }

}
