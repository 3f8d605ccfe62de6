/*
 * Shows a list of online radio stations and lets the user add stations or pick one for an alarm.
 * The stations live in parallel AppState arrays, with titles in menuItemTitles and URLs in
 * menuItemIcons; AppState.menuSelectedIndex is the number of filled slots and menuPaddingRight is
 * the selected slot. getRadios turns those slots into RadioItem objects for a
 * RadioSelectionAdapter. The add dialog writes a new slot, saves it through SettingsStore and
 * rebuilds the adapter. Save copies the selected slot into other AppState fields before finishing,
 * and every exit path releases the shared preview player when AppState.isDragging is set.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.clock.ui.AppState;
import app.clock.ui.RadioSelectionAdapter;
import app.clock.ui.RadioItem;
import app.clock.ui.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class OnlineRadioActivity extends AppCompatActivity {
    private static final String TAG = "Radios";
    public RadioSelectionAdapter radioSelectionAdapter;
    public RecyclerView recyclerView;
    /**
     * Starts at 0 and is read from the "SenderActivity" intent extra. A value of 1 makes Save also
     * fill the ringtone fields.
     */
    public int senderActivity = 0;

    /**
     * Builds a new list on each call from slots 0 to menuSelectedIndex minus 1, pairing title i
     * with URL i. For example, with a count of 2 it returns the items for slots 0 and 1. With a
     * count of 0 it returns an empty list.
     */
    public static List<RadioItem> getRadios() {
        List<RadioItem> radios = new ArrayList<RadioItem>();
        int[] thumbs = {R.drawable.ic_radio_circle};
        for (int i = 0; i < AppState.menuSelectedIndex; i++)
        {
            int selectedRadio = AppState.menuPaddingRight;
            RadioItem itemRadio = new RadioItem();
            int ic_radio_circle = thumbs[0];
            itemRadio.title = AppState.menuItemTitles[i];
            itemRadio.url = AppState.menuItemIcons[i];
            radios.add(itemRadio);
        }
        return radios;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        // The flag at selectedTheme selects the light look, which uses dark status-bar icons.
        // Both branches draw behind the status bar, which is made transparent below.
        if (AppState.whiteThemeFlags[AppState.selectedTheme])
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_online_radio);
        Log.d(TAG, "Radio count:" + AppState.menuSelectedIndex);
        // Reset before reading the extras, so a launch with no extras, or an extras bundle without
        // the key, leaves it at 0.
        senderActivity = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            senderActivity = extras.getInt("SenderActivity", 0);
        }
        Toolbar toolbar = findViewById(R.id.bar_alarm);
        // The toolbar title matches the theme: black text on the light look and white text on the
        // dark one.
        if (AppState.whiteThemeFlags[AppState.selectedTheme]){
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
            toolbar.getContext().setTheme(R.style.AppThemeWhite0);
        }
        else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
            toolbar.getContext().setTheme(R.style.AppThemeDark10);
        }
        ImageView imgView = findViewById(R.id.headerImage);
        AppState.setThemeIcon(imgView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.OnlineRadios));
        recyclerView = findViewById(R.id.RecyclerViewRadios);
        // The adapter gets a snapshot list rather than the live arrays, so any later change to
        // AppState needs a new adapter, as the add dialog builds.
        radioSelectionAdapter = new RadioSelectionAdapter(this, getRadios());
        recyclerView.setAdapter(radioSelectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabRadio);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinearLayout lay = new LinearLayout(view.getContext());
                lay.setOrientation(LinearLayout.VERTICAL);

                final EditText input_name = new EditText(view.getContext());
                input_name.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                input_name.setHint(getString(R.string.enterOnlineRadioInfo));
                // Together with SOFT_INPUT_STATE_ALWAYS_VISIBLE on the dialog window, this opens
                // the keyboard on the name field as soon as the dialog shows.
                input_name.requestFocus();
                lay.addView(input_name);

                final EditText input_url = new EditText(view.getContext());
                input_url.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                // The URL field starts with the scheme already typed, so the user only enters the
                // rest.
                input_url.setText("http://");
                lay.addView(input_url);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());

                alertDialogBuilder.setMessage(R.string.enterOnlineRadioInfo);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setView(lay);
                // These empty listeners only make the builder create the two buttons.
                // AlertDialog.getButton returns them only after show(), which is why the real
                // handlers are attached further down.
                alertDialogBuilder.setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.strCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                alertDialog.show();
                // Buttons are overridden after show() so the dialog only closes when the radio was added
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Boolean wantToCloseDialog = false;
                                if (input_name.getText() != null && input_url.getText() != null)
                                {
                                    // The new station goes into the first free slot, at index
                                    // menuSelectedIndex. For example, with slots 0 to 2 filled it
                                    // is written at 3, becomes the selected slot, and the count
                                    // rises to 4.
                                    AppState.menuItemTitles[AppState.menuSelectedIndex] = input_name.getText().toString();
                                    AppState.menuItemIcons[AppState.menuSelectedIndex] = input_url.getText().toString();

                                    AppState.menuPaddingRight = AppState.menuSelectedIndex;
                                    AppState.menuSelectedIndex++;
                                    Log.d("Radio", "New radio count:" + AppState.menuSelectedIndex);

                                    // Saving happens after the arrays and the count are updated,
                                    // so the stored data includes the new station.
                                    SettingsStore.saveRadios(v.getContext());

                                    // The list is rebuilt from getRadios so the new entry appears
                                    // right away.
                                    recyclerView = findViewById(R.id.RecyclerViewRadios);
                                    radioSelectionAdapter = new RadioSelectionAdapter(v.getContext(), getRadios());
                                    recyclerView.setAdapter(radioSelectionAdapter);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
                                    wantToCloseDialog = true;
                                }
                                // The dialog stays open unless the station was stored.
                                if(wantToCloseDialog)
                                    alertDialog.dismiss();
                            }
                        });
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog and leaves AppState unchanged.
                                alertDialog.dismiss();
                            }
                        });
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate((AppState.whiteThemeFlags[AppState.selectedTheme]) ? R.menu.menu_alarm : R.menu.menu_alarm_white, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button saves nothing. It stops and releases the shared static preview player
        // only when isDragging is set, then falls through to the common cleanup and finish.
        if (id == android.R.id.home) {
            int macroAlarmID = AppState.spinnerPosition;
            if (AppState.isDragging)
            {
                RadioSelectionAdapter.mediaPlayer.stop();
                RadioSelectionAdapter.mediaPlayer.release();
            }
        } else {
            // Items other than home and action_save go to the superclass and skip the cleanup, so
            // the activity stays open.
            if (id != R.id.action_save) {
                return super.onOptionsItemSelected(item);
            }

            int macroAlarmID = AppState.spinnerPosition;

            // Save copies the selected radio's title and URL, at index menuPaddingRight, into the
            // alt fields. It also writes 3 into gridMinColumn and editedSoundType.
            int radioPadding = 3;
            AppState.gridMinColumn = radioPadding;
            AppState.editedSoundType = radioPadding;
            // menuPaddingRight is the selected slot, so the title and URL read here belong to the
            // same station.
            AppState.menuItemAltFooter = AppState.menuItemTitles[AppState.menuPaddingRight];
            AppState.menuItemAltBadge = AppState.menuItemIcons[AppState.menuPaddingRight];

            // When the activity was opened with sender 1, Save also copies the selected station's
            // pair into the ringtone fields and sets menuItemGroup and gridMaxColumn to 3.
            if(senderActivity == 1) {
                AppState.menuItemGroup = 3;
                AppState.gridMaxColumn = 3;
                AppState.ringtoneUri = AppState.menuItemTitles[AppState.menuPaddingRight];
                AppState.ringtoneTitle = AppState.menuItemIcons[AppState.menuPaddingRight];
            }

            if (AppState.isDragging)
            {
                RadioSelectionAdapter.mediaPlayer.stop();
                RadioSelectionAdapter.mediaPlayer.release();
            }
        }
        // The flag is cleared on both the home and the save paths. Otherwise a later exit would
        // call stop() on a MediaPlayer that was already released, and that call throws
        // IllegalStateException.
        AppState.isDragging = false;
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same player cleanup as the home button.
        super.onBackPressed();
        int macroAlarmID = AppState.spinnerPosition;
        if (AppState.isDragging)
        {
            RadioSelectionAdapter.mediaPlayer.stop();
            RadioSelectionAdapter.mediaPlayer.release();
        }
        // Clearing the flag here keeps the back path consistent with the menu paths before the
        // activity finishes.
        AppState.isDragging = false;
        finish();
    }
}
