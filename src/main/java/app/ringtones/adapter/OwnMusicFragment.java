/*
 * Lets the user pick audio files from the system document picker and shows them as a selectable
 * list tab. Each picked file goes into slot menuItemAltTickLimit of three parallel AlarmSlots
 * arrays (title, artist, URI string). buildItems turns the first menuItemAltTickLimit slots into
 * rows, so a row's adapter position equals its array index. A tap on the layout opens the picker
 * with request code 1, and onActivityResult appends the result and rebuilds the adapter. Row
 * clicks make type 2 and that index the current selection.
 */
package app.ringtones.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import app.clock.ui.AlarmSlots;
import app.clock.ui.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class OwnMusicFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Static so that SoundPlayer can redraw this list through OwnMusicFragment.adapter once a
     * type-2 sound is prepared. It is replaced on each onViewCreated and on each added file.
     */
    public static TrackAdapter adapter;
    public String title;
    public String artist;
    public Uri selectedUri;
    public String selectedUriString;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in onViewCreated; a cancelled
        // pick or any other code changes nothing.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            selectedUri = data.getData();

            if(selectedUri != null){
                selectedUriString = selectedUri.toString();
                // The new file becomes the current selection's URI, the same value a row click
                // later copies from menuItemAltTickDescriptions.
                AlarmSlots.menuItemAltCaption=selectedUriString;


                // Mendapatkan metadata dari file audio
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getActivity(), Uri.parse(selectedUriString));
                // extractMetadata returns null when the file has no such tag, so title or artist
                // can be stored as null.
                title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);

                // 2 is this tab's code in editedSoundType. Click handlers read the previous
                // code to decide which list to redraw.
                AlarmSlots.editedSoundType = 2;

                try{
                    // Tries a persistable read grant for the app's own package. If those flags are
                    // rejected with IllegalArgumentException it falls back to a plain read grant;
                    // a SecurityException is only printed.
                    getActivity().grantUriPermission(getActivity().getPackageName(), selectedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                } catch (IllegalArgumentException e) {
                    getActivity().grantUriPermission(getActivity().getPackageName(), selectedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException e){
                    e.printStackTrace();
                }
                try {
                    // Keeps access to the document across restarts, which is what lets playSound
                    // reopen the stored URI string later. Only the read and write bits that the
                    // picker actually set in data.getFlags() are requested.
                    getActivity().getContentResolver().takePersistableUriPermission(selectedUri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                } catch (SecurityException e){
                    e.printStackTrace();
                }
                // Appends at the next free slot. With menuItemAltTickLimit at 3, the file goes to
                // index 3, editedSoundListItem becomes 3 and the limit becomes 4, so buildItems
                // then returns four rows with the new one selected.
                AlarmSlots.menuItemAltTickUris[AlarmSlots.menuItemAltTickLimit] = title;
                AlarmSlots.menuItemAltTickKeys[AlarmSlots.menuItemAltTickLimit] = artist;
                AlarmSlots.menuItemAltTickDescriptions[AlarmSlots.menuItemAltTickLimit] = selectedUriString;
                AlarmSlots.editedSoundListItem = AlarmSlots.menuItemAltTickLimit;
                AlarmSlots.menuItemAltTickLimit++;
                adapter = new TrackAdapter(getActivity(), buildItems());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new TrackAdapter(getActivity(), buildItems());
                recyclerView.setAdapter(adapter);
                // This listener replaces the one set in onViewCreated once a file has been added;
                // it leaves the player and isMenuItemAltTickHidden untouched.
                adapter.clickListener = new TrackAdapter.TrackClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int viewId) {
                        Log.d("clicked", "Own music clicked at:" + position);
                        int temp = AlarmSlots.editedSoundType;
                        AlarmSlots.editedSoundType = 2;
                        AlarmSlots.editedSoundListItem = position;
                        AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickDescriptions[AlarmSlots.editedSoundListItem];
                        AlarmSlots.isLoaded = true;
                        // temp holds the tab type that was selected before this click. Redrawing
                        // that tab's adapter lets it drop its old selection mark, and this list is
                        // then redrawn to show the new one.
                        switch (temp){
                            case 1: FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged(); break;
                            case 2: adapter.notifyDataSetChanged(); break;
                            case 3: OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged(); break;
                            case 4: LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged(); break;
                            case 5: SoundFragment.soundAdapter.notifyDataSetChanged(); break;
                            case 6: SoundsFragment.adapter.notifyDataSetChanged(); break;
                            case 7: SoundFragment.premiumMusicAdapter.notifyDataSetChanged(); break;
                            case 8: FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged(); break;
                            case 9: LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged(); break;
                        }
                        adapter.notifyDataSetChanged();
                    }
                };
                // Called only after the arrays and the limit already hold the new entry.
                SettingsStore.saveOwnMusic();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before buildItems, so the list is built from whatever loadOwnMusic leaves in the
        // shared arrays and in menuItemAltTickLimit.
        SettingsStore.loadOwnMusic();
        recyclerView = view.findViewById(R.id.recyclerViewOwnMusic);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TrackAdapter(getActivity(), buildItems());
        recyclerView.setAdapter(adapter);
        adapter.clickListener = new TrackAdapter.TrackClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewId) {
                int temp = AlarmSlots.editedSoundType;
                AlarmSlots.editedSoundType = 2;
                AlarmSlots.editedSoundListItem = position;
                // position is used directly as the array index, which holds because buildItems
                // keeps the arrays' order.
                AlarmSlots.menuItemAltCaption = AlarmSlots.menuItemAltTickDescriptions[AlarmSlots.editedSoundListItem];
                // Picking a file stops any preview and clears the playing flag, so adapters that
                // test that flag draw their play icon again when redrawn.
                SoundPlayer.getInstance().stop();
                AlarmSlots.isMenuItemAltTickHidden = false;
                AlarmSlots.isLoaded = true;
                switch (temp){
                    case 1: FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged(); break;
                    case 2: adapter.notifyDataSetChanged(); break;
                    case 3: OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged(); break;
                    case 4: LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged(); break;
                    case 5: SoundFragment.soundAdapter.notifyDataSetChanged(); break;
                    case 6: SoundsFragment.adapter.notifyDataSetChanged(); break;
                    case 7: SoundFragment.premiumMusicAdapter.notifyDataSetChanged(); break;
                    case 8: FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged(); break;
                    case 9: LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged(); break;
                }
                adapter.notifyDataSetChanged();
            }
        };
        ConstraintLayout ownMusicLayout = view.findViewById(R.id.ownMusicLayout);
        ownMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once 25 files are stored, the picker is not opened and a toast is shown instead.
                if(AlarmSlots.menuItemAltTickLimit<25) {
                    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that
                    // supports the persistable permission onActivityResult takes.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("audio/*");
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.max_own_music_alert), Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    public static class OwnMusicItem {
        public String title;
        public String artist;
    }

    /**
     * Copies indices 0 to menuItemAltTickLimit minus 1, so a limit of 0 gives an empty list. Title
     * comes from menuItemAltTickUris and artist from menuItemAltTickKeys.
     */
    public List<OwnMusicItem> buildItems () {
        List<OwnMusicItem> items = new ArrayList<>();
        for (int i = 0; i < AlarmSlots.menuItemAltTickLimit; i++ ) {
            OwnMusicItem item = new OwnMusicItem();
            item.title = AlarmSlots.menuItemAltTickUris[i];
            item.artist = AlarmSlots.menuItemAltTickKeys[i];
            items.add(item);
        }
        return items;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The inflated layout must contain recyclerViewOwnMusic and ownMusicLayout, which
        // onViewCreated looks up.
        return inflater.inflate(R.layout.own_music_tab_fragment, container, false);
    }
}
