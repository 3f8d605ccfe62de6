/*
 * Manages the user's own online radio stations, stored in AppState arrays: titles in
 * menuItemTitles, URLs in menuItemIcons and the count in menuSelectedIndex. buildRadioList turns
 * the first count entries into list rows. The add card opens a dialog that appends an entry, saves
 * it through SettingsStore.saveRadios and replaces the adapter. A row click stops playback, marks
 * the radio as the selection with code 3 in AppState.editedSoundType and stages its URL in
 * AppState.menuItemAltBadge. Adding stops at 25 stations.
 */
package app.ringtones.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class OwnRadiosFragment extends Fragment {
    public RecyclerView ownRadiosList;
    public ScrollView scrollView;
    /**
     * Holds one row: the station title and the URL entered in the add dialog.
     */
    public static class RadioItem{
        public String title;
        public String url;

    }
    public OwnRadiosFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound4, container, false);


        // [START init_own_radios]
        scrollView = (ScrollView) view.findViewById(R.id.scrollSound4);

        ownRadiosList = (RecyclerView) view.findViewById(R.id.recyclerViewOwnRadios);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ownRadiosList.setLayoutManager(layoutManager);

        // specify an adapter
        ownRadiosAdapter = new DeletableAdapter(getActivity(),buildRadioList());
        ownRadiosList.setAdapter(ownRadiosAdapter);

        // The listener is also kept in radioClickListener, because adding a radio builds a new
        // adapter that needs the same handler attached again.
        ownRadiosAdapter.clickListener = radioClickListener = new DeletableAdapter.DeletableClickListener(){

                    @Override
                    public void onItemClick(View view, int position, int addBadge) {

                        Log.d("Own music clicked at:" + position, "clicked");

                        AppState.editedSoundType = 3;

                        AppState.editedSoundListItem = position;
                        // The URL of the clicked radio is staged for the alarm. position must be
                        // below menuSelectedIndex, which the list size guarantees.
                        AppState.menuItemAltBadge = AppState.menuItemIcons[AppState.editedSoundListItem];

                        SoundPlayer.getInstance().stop();
                        AppState.isMenuItemAltTickHidden = false;

                        AppState.isLoaded = true;

                        // Only this list's adapter is redrawn in this handler.
                        ownRadiosAdapter.notifyDataSetChanged();
                    }

        };
        // [END init_own_radios]

        // [START CLICK add_radio]
        ConstraintLayout radioCard=(ConstraintLayout)view.findViewById(R.id.ownRadiosLayout);
        radioCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View clickedView) {

                // One more radio is accepted while the count is below 25. At a count of 24 the add
                // fills the last slot and raises the count to 25.
                if(AppState.menuSelectedIndex<25) {
                    Log.d("radios", "Add radio clicked");

                    final LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.radio_add_dialog, null);
                    final EditText radioTitle = (EditText) alertLayout.findViewById(R.id.editTextRadioTitle);
                    // IME_FLAG_NO_EXTRACT_UI keeps the full-screen landscape editor from covering
                    // the dialog.
                    radioTitle.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    radioTitle.requestFocus();
                    final EditText radioURL = (EditText) alertLayout.findViewById(R.id.editTextRadioURL);
                    radioURL.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    // The URL field starts with the scheme prefix, so the user only types the
                    // rest.
                    radioURL.setText("http://");

                    AlertDialog.Builder alert = new AlertDialog.Builder(clickedView.getContext());
                    alert.setMessage(R.string.enterOnlineRadioInfo);
                    alert.setCancelable(true);
                    alert.setView(alertLayout);
                    // The empty handlers only create the buttons. After show() they are replaced,
                    // so the dialog stays open until the entry is saved.
                    alert.setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert.setNegativeButton(R.string.strCancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    final AlertDialog dialog = alert.create();
                    Window window = dialog.getWindow();
                    // The soft keyboard opens with the dialog, focused on the title field.
                    window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    // getButton only returns the buttons after show() has created them, so the
                    // replacements below must come after this call.
                    dialog.show();
                    // Replace the default button handlers so the dialog stays open until the input is accepted
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Boolean wantToCloseDialog = false;

                            if (radioTitle.getText() != null && radioURL.getText() != null) {
                                //Add title here
                                AppState.menuItemTitles[AppState.menuSelectedIndex] = radioTitle.getText().toString();
                                //Add URL here
                                AppState.menuItemIcons[AppState.menuSelectedIndex] = radioURL.getText().toString();
                                // The new radio goes into the slot at the current count before the
                                // count is raised. With 3 radios it lands at index 3,
                                // menuPaddingRight becomes 3 and the count becomes 4.
                                AppState.menuPaddingRight = AppState.menuSelectedIndex;
                                AppState.menuSelectedIndex++;
                                Log.d("New radio count:" + AppState.menuSelectedIndex, "Radio");
                                // Saving happens after the increment, so the stored count includes
                                // the new radio.
                                SettingsStore.saveRadios(clickedView.getContext());
                                //Reset the recyclerview
                                ownRadiosList.setLayoutManager(new LinearLayoutManager(getActivity()));

                                // specify an adapter


                                ownRadiosAdapter = new DeletableAdapter(getActivity(),buildRadioList());
                                // The new adapter reads the grown arrays through buildRadioList.
                                // The listener kept in the field is attached again just below.
                                ownRadiosList.setAdapter(ownRadiosAdapter);
                                ownRadiosAdapter.clickListener = radioClickListener;


                                wantToCloseDialog = true;
                            }
                            // The dialog closes only after the entry was stored.
                            if (wantToCloseDialog) dialog.dismiss();
                        }
                    });

                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel just closes the dialog and leaves the arrays unchanged.
                            dialog.dismiss();
                        }
                    });
                }
                else{
                    // At 25 radios no dialog opens, and the user gets a notice instead.
                    Toast.makeText(clickedView.getContext(),getString(R.string.max_radio_count_alert),Toast.LENGTH_LONG).show();

                }

            }
        });
        // [END CLICK add_radio]

        //[START init_own_radios_position_scroll]
        if (AppState.editedSoundType== 3) {
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    // Each row takes 47 dp from the top of the list. Row 5 scrolls to 235 dp,
                    // converted to pixels by the display density.
                    int calcPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0+AppState.editedSoundListItem*47,
                            getResources().getDisplayMetrics());
                    scrollView.smoothScrollTo(0, calcPixels);

                }
            });
        }
        //[END init_own_radios_position_scroll]

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any stream preview and redraws the list when the screen loses focus.
        SoundPlayer.getInstance().stop();
        AppState.isMenuItemAltTickHidden = false;
        ownRadiosAdapter.notifyDataSetChanged();
    }



    @Override
    public void onResume() {
        super.onResume();
        ownRadiosAdapter.notifyDataSetChanged();
    }


    /**
     * Copies the first menuSelectedIndex entries from the title and URL arrays in order. A count
     * of zero gives an empty list.
     */
    public List<RadioItem> buildRadioList(){
        List<RadioItem> ownRadios=new ArrayList<RadioItem>();
        for (int s = 0; s < AppState.menuSelectedIndex; s++) {
            RadioItem ownRadio=new RadioItem();
            ownRadio.title=AppState.menuItemTitles[s];
            ownRadio.url=AppState.menuItemIcons[s];
            ownRadios.add(ownRadio);
        }
        return ownRadios;
    }

    /**
     * Static so that the other sound fragments can redraw this list when the selection moves away
     * from it. It is replaced whenever a radio is added.
     */
    public static DeletableAdapter ownRadiosAdapter;
    // Row clicks; set again on the adapter built after a radio is added.
    public DeletableAdapter.DeletableClickListener radioClickListener;
}
