/*
 * Builds the loud-tone screen, with five free loud tones labeled by number and seven premium loud
 * tones whose captions and download addresses are written into shared AppState arrays. It uses the
 * same global selection model as the other sound lists: a free row click records code 4 in
 * AppState.editedSoundType, and the premium list's clicks go to the shared
 * PremiumItemClickListener.instance. When a selection changes, the list that held the previous
 * selection is redrawn through the static adapter fields of the sibling fragments. On view
 * creation, a stored code of 9 or 4 posts a scroll runnable that receives this fragment.
 */
package app.ringtones.adapter;

import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;

/**
 * Serves as the free list's row listener through onLoudtoneClicked.
 */
public class LoudtonesFragment extends Fragment implements SoundAdapter.SoundClickListener {
    public TextView downloadAllText;
    public ScrollView scrollView;
    public LoudtonesFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound3, container, false);

        // [START init_free_sounds]
        scrollView = (ScrollView) view.findViewById(R.id.scrollSound3);

        downloadAllText=(TextView) view.findViewById(R.id.textDownloadAllPremium);
        // Hidden at creation, while AddSoundClickListener.instance is still attached below.
        downloadAllText.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewLoudtones);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        FragmentActivity mContext=getActivity();

        ArrayList<LoudtoneItem> ringtones = new ArrayList<>();
        String[] ringtoneTitles=new String[5];
        // Row labels are the localized loud_tones text, a space and formatNumber(i+1), so the rows
        // count from 1. i = 0 gives the label followed by formatNumber(1).
        for(int i=0;i<5;i++){
            ringtoneTitles[i]=getString(R.string.loud_tones)+" "+AppState.formatNumber(i+1);
        }
        for (int s = 0; s < 5; s++) {
            LoudtoneItem ringtone = new LoudtoneItem();
            ringtone.title =ringtoneTitles[s];
            ringtones.add(ringtone);


        }

        // Static so that other fragments' click handlers can redraw this list. It is reassigned on
        // every view creation.
        loudtoneAdapter = new SoundAdapter(mContext,ringtones);
        recyclerView.setAdapter(loudtoneAdapter);
        loudtoneAdapter.clickListener = this;
        // [END init_free_sounds]

        for(int i=0;i<7;i++)
            AppState.isMenuItemAltTickFlagged[i] = PreferenceStore.getInstance().get("PremiumLoudtonesDownloaded" + i, Boolean.class);
        // [START init_premium_sounds]
        RecyclerView premiumRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPremiumLoudtones);
        RecyclerView.LayoutManager premiumLayoutManager = new LinearLayoutManager(getActivity());
        premiumRecyclerView.setLayoutManager(premiumLayoutManager);

        // specify an adapter
        FragmentActivity premiumContext=getActivity();

        // Index i pairs this caption and address with the downloaded flag
        // isMenuItemAltTickFlagged[i], loaded just above from PremiumLoudtonesDownloaded+i. The
        // seven entries must match the loop bound below.
        ArrayList<PremiumLoudtoneItem> premiumRingtones = new ArrayList<>();
        AppState.menuItemAltTickCaptions[0]="Siren alarm";
        AppState.menuItemAltTickAliases[0]="";
        AppState.premiumLoudtoneUrls[0]="https://media.example/loudtones/crazy0.mp3";
        AppState.menuItemAltTickCaptions[1]="Red alert";
        AppState.menuItemAltTickAliases[1]="";
        AppState.premiumLoudtoneUrls[1]="https://media.example/loudtones/crazy1.mp3";
        AppState.menuItemAltTickCaptions[2]="Intruder alarm";
        AppState.menuItemAltTickAliases[2]="";
        AppState.premiumLoudtoneUrls[2]="https://media.example/loudtones/crazy2.mp3";
        AppState.menuItemAltTickCaptions[3]="Evacuate";
        AppState.menuItemAltTickAliases[3]="";
        AppState.premiumLoudtoneUrls[3]="https://media.example/loudtones/crazy3.wav";
        AppState.menuItemAltTickCaptions[4]="Shout wake up";
        AppState.menuItemAltTickAliases[4]="";
        AppState.premiumLoudtoneUrls[4]="https://media.example/loudtones/crazy4.mp3";
        AppState.menuItemAltTickCaptions[5]="Wake up yell";
        AppState.menuItemAltTickAliases[5]="";
        AppState.premiumLoudtoneUrls[5]="https://media.example/loudtones/crazy5.mp3";
        AppState.menuItemAltTickCaptions[6]="Crazy wake up";
        AppState.menuItemAltTickAliases[6]="";
        AppState.premiumLoudtoneUrls[6]="https://media.example/loudtones/crazy6.mp3";

        // The title comes straight from the caption array. The alias read into separationText is
        // not used.
        for (int s = 0; s < 7; s++) {
            PremiumLoudtoneItem ringtone = new PremiumLoudtoneItem();
            ringtone.title =AppState.menuItemAltTickCaptions[s];
            String separationText=AppState.menuItemAltTickAliases[s];

            premiumRingtones.add(ringtone);


        }

        premiumLoudtoneAdapter = new PremiumTonesAdapter(premiumContext,premiumRingtones,this);
        premiumRecyclerView.setAdapter(premiumLoudtoneAdapter);

        // The listener is a shared singleton, not this fragment, so premium clicks are handled
        // outside this class.
        premiumLoudtoneAdapter.clickListener = PremiumItemClickListener.instance;
        // [END init_premium_sounds]

        if (AppState.editedSoundType== 9) {
            // post() runs the scroll after layout. Code 9 means the premium loud-tone list holds
            // the current selection.
            scrollView.post(new ScrollRunnable(this));
        }

        if (AppState.editedSoundType== 4) {
            // Code 4 means a free loud tone holds the current selection.
            scrollView.post(new ScrollToTopRunnable(this));
        }

        downloadAllText.setOnClickListener(AddSoundClickListener.instance);

        return view;
    }


    // [START free_sounds]
    public class LoudtoneItem{
        public String title;

    }

    /**
     * Read by the click handlers of the sibling fragments when the selection leaves this list.
     */
    public static SoundAdapter loudtoneAdapter;

    // [END free_sounds]

    // [START premium_sounds]
    public static PremiumTonesAdapter premiumLoudtoneAdapter;

    /**
     * Stops playback and moves the selection here with code 4. The switch then redraws the list
     * named by the previous code, and this list is redrawn last to show its new mark.
     */
    @Override
    public void onLoudtoneClicked(View view, int position, int addBadge) {

        Log.d("Clicked on item:"+position,"itemclick");

        int previousSelection = AppState.editedSoundType;

        AppState.editedSoundType = 4;
        AppState.editedSoundListItem = position;
        // The index is kept here as well as in editedSoundListItem, which other lists also
        // overwrite: the editor's staged loud tone, saved as AlarmLoudTone_.
        AppState.menuItemAltStart = position;
        // Stops any running preview before the new selection takes effect.
        SoundPlayer.getInstance().stop();

        AppState.isMenuItemAltTickHidden = false;
        AppState.isLoaded= true;

        // refresh the list that held the previous selection
        switch (previousSelection){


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
                loudtoneAdapter.notifyDataSetChanged();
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
                premiumLoudtoneAdapter.notifyDataSetChanged();
                break;

        }
        // When the previous code was also 4, this list is redrawn twice, which only repeats the
        // refresh.
        loudtoneAdapter.notifyDataSetChanged();
    }

    public class PremiumLoudtoneItem{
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

        // Stopping here keeps a preview from playing after the screen is left.
        SoundPlayer.getInstance().stop();
        AppState.isMenuItemAltTickHidden = false;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Both lists are redrawn so that changes made on other screens show up.
        premiumLoudtoneAdapter.notifyDataSetChanged();
        loudtoneAdapter.notifyDataSetChanged();
    }

}
