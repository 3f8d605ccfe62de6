/*
 * Fragment that shows the saved Spotify entries and lets the user add more. Its list is built from
 * the static AlarmSlots arrays, and its adapter is kept in a static field so listeners in this
 * package can redraw it. onResume rebuilds the adapter from the arrays, so entries changed while
 * the fragment was away appear on return. Adding opens SpotifyActivity when the feature is
 * unlocked, opens the premium screen when it is not, and shows a toast once 25 entries exist.
 */
package app.ringtones.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundsFragment extends Fragment {
    public RecyclerView spotifyList;
    public ImageView lockImage;
    public static SpotifyTrackAdapter adapter;
    public ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sound5, container, false);

        // The scroll view has to be assigned before the post at the end, because
        // ScrollToPositionRunnable reads it from this fragment.
        scrollView = v.findViewById(R.id.scrollSound5);

        spotifyList =  v.findViewById(R.id.recyclerViewSpotify);
        spotifyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onResume runs after this method and replaces this adapter, so the one shown is the one
        // built there. The click listener has to be set on each new instance.
        adapter = new SpotifyTrackAdapter(getActivity(), buildItems());
        spotifyList.setAdapter(adapter);
        adapter.itemClickListener = SoundSelectListener.instance;

        lockImage = (ImageView) v.findViewById(R.id.padlockImage);
        // The padlock is only ever hidden, never shown again, so once unlocked it stays gone for
        // this view.
        if(AppUtils.isUnlocked("spotify")){
            lockImage.setVisibility(View.GONE);
        }
        ConstraintLayout addSpotifyLayout = (ConstraintLayout) v.findViewById(R.id.addSpotifyLayout);
        addSpotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is 25 entries: with 24 the add screen still opens, and with 25 only
                // the toast appears.
                if(AlarmSlots.menuItemAltTickCountLimit < 25) {
                    if (AppUtils.isUnlocked("spotify")) {
                        Intent nextActivity = new Intent(v.getContext(), SpotifyActivity.class);
                        // Setting the package restricts the intent to this app's own activities.
                        nextActivity.setPackage(getActivity().getPackageName());
                        nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(nextActivity);
                    } else {
                        Intent pIntent = new Intent(getActivity(), PremiumActivity.class);
                        pIntent.setPackage(getActivity().getPackageName());
                        // The premium screen receives ComingFromSounds set to true.
                        pIntent.putExtra("ComingFromSounds", true);
                        pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(pIntent);
                    }
                }
                else{
                    Toast.makeText(v.getContext(), getString(R.string.max_spotify_count_alert), Toast.LENGTH_LONG).show();
                }
            }
        });

        // With editedSoundType at 6, scroll to the row at editedSoundListItem. Posting
        // waits until the view has been laid out.
        if(AlarmSlots.editedSoundType == 6){
            scrollView.post(new ScrollToPositionRunnable(this));
        }

        return v;
    }

    public List<SpotifyItem> buildItems(){
        List<SpotifyItem> items = new ArrayList<>();
        SpotifyItem item;
        // Each stored entry becomes one SpotifyItem named by its long label; with a count of 0 the
        // list is empty.
        for (int i = 0; i < AlarmSlots.menuItemAltTickCountLimit; i++) {
            item = new SpotifyItem();
            item.name = AlarmSlots.menuItemAltTickLabelsLong[i];
            String cap = AlarmSlots.menuItemAltTickLabelsShort[i];
            String note = AlarmSlots.menuItemAltTickTexts[i];
            items.add(item);
        }
        return  items;
    }

    public SoundsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback, sets isMenuItemAltTickHidden false and redraws the
        // list.
        SoundPlayer.getInstance().stop();
        AlarmSlots.isMenuItemAltTickHidden = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up entries changed in AlarmSlots while the fragment was paused.
        spotifyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SpotifyTrackAdapter(getActivity(), buildItems());
        spotifyList.setAdapter(adapter);
        adapter.itemClickListener = SoundSelectListener.instance;
        if(AppUtils.isUnlocked("spotify")){
            lockImage.setVisibility(View.GONE);
        }
    }

    /**
     * A row holds only the entry's long label as its name.
     */
    public static class SpotifyItem {
        public String name;
    }
}
