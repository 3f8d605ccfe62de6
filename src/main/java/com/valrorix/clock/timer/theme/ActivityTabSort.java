/*
 * Screen for reordering the rows of a RecyclerView by dragging. It is backed by TabSortAdapter and
 * by an ItemTouchHelper driven by TouchCallback. onCreate styles the status bar, toolbar and Save
 * button from the shared static selectedTheme and accentIndex values and the flag arrays they
 * index. When onSwipeStateChanged is called, it starts a drag through itemTouchHelper, so that
 * field must already be set. Saving, from either the button or the action_save menu item, asks for
 * confirmation, calls saveAlarms, then relaunches the app's launch intent and finishes this
 * screen. Up navigation just finishes.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clock.ui.TabSortAdapter;
import app.touch.ItemStateListener;
import app.touch.TouchCallback;

import static app.clock.ui.AlarmSlots.accentIndex;
import static app.clock.ui.AppState.applyAccentStyle;
import static app.clock.ui.AppState.applyAppTheme;
import static app.clock.ui.AlarmSlots.darkThemeFlags;
import static app.clock.ui.AlarmSlots.whiteThemeFlags;
import static app.clock.ui.AlarmSlots.selectedTheme;
import static app.clock.ui.AppState.setThemeIcon;
import static app.clock.ui.SettingsStore.saveAlarms;

public class ActivityTabSort extends AppCompatActivity implements ItemStateListener {
    public RecyclerView recyclerView;
    /**
     * Null until the end of onCreate. If onSwipeStateChanged is called before then, it throws a
     * NullPointerException.
     */
    public ItemTouchHelper itemTouchHelper;


    @Override
    public void onSwipeStateChanged(RecyclerView.ViewHolder item) {
        // Starts a drag right away, without waiting for a long press. ItemTouchHelper only begins
        // it if the callback's movement flags allow dragging for this holder.
        itemTouchHelper.startDrag(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the layout inflates with the selected theme and accent.
        applyAppTheme(this);
        applyAccentStyle(this);

        // The flag at index selectedTheme selects dark status bar icons. LAYOUT_FULLSCREEN,
        // together with the transparent color below, lets the layout draw behind the status bar.
        if (whiteThemeFlags[selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // Make to StatusBar icons to dark font.
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Alpha 0 makes the bar fully transparent, so the content drawn behind it shows through.
        getWindow().setStatusBarColor(0x00000000);


        setContentView(R.layout.activity_tab_sort);

        Toolbar toolbar = findViewById(R.id.bar_alarm);

        // The mapping is inverted: white title text when the flag is false, black text when it is
        // true. This matches the status bar icon choice above.
        if (!whiteThemeFlags[selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }

        ImageView headerImage = (ImageView) findViewById(R.id.headerImage);
        setThemeIcon(headerImage);

        // Set our custom toolbar
        setSupportActionBar(toolbar);
        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();
        // The up arrow posts android.R.id.home, which onOptionsItemSelected handles by finishing.
        ab.setDisplayHomeAsUpEnabled(true); // show or hide the default home button
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(getResources().getString(R.string.sort_tabs));

        Button btnSave = (Button) findViewById(R.id.buttonSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog has only a positive button. Dismissing it any other way leaves
                // nothing saved and no restart.
                AlertDialog d = new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.application_will_restart)
                        .setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // saveAlarms runs before the relaunch intent is built and started.
                                saveAlarms(v.getContext());
                                Intent i = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                // CLEAR_TOP removes any activities stacked above an existing
                                // instance of the launch activity in the task.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // finish() and startActivity both take effect after this callback
                                // returns, so their order here does not delay the relaunch.
                                finish();
                                startActivity(i);
                            }

                        }).show();

            }
        });

        // Order matters here: the accentIndex switch and the darkThemeFlags check run after this one,
        // so they decide the final text color and background. A value outside 0–14 matches no case
        // and leaves the button as inflated.
        switch (selectedTheme) {
            // Example: selectedTheme 12 first sets accent10 text and the empty background. If
            // accentIndex is 5 and darkThemeFlags[12] is false, the result is accentColor5 text on
            // numpad_button. The accentIndex switch has a default case and the flag check sets the
            // background on both branches, so this switch never decides the final look.
            case 0:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 1:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent1));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 2:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent2));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 3:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent3));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 4:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent4));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 5:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent5));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 6:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent6));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 7:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent7));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 8:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent8));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 9:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent9));
                btnSave.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accent10));
                btnSave.setBackgroundResource(R.drawable.numpad_button_empty);
                break;
        }

        // default shares case 0, so any accentIndex outside 1–6, negatives included, gives
        // accentColor0.
        switch (accentIndex) {
            case 0:
            default:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor0));
                break;
            case 1:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor1));
                break;
            case 2:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor2));
                break;
            case 3:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor3));
                break;
            case 4:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor4));
                break;
            case 5:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor5));
                break;
            case 6:
                btnSave.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor6));
                break;
        }

        // The background is chosen per index selectedTheme: an outlined button when cards are
        // enabled, a filled one otherwise.
        if (darkThemeFlags[selectedTheme]) {
            btnSave.setBackgroundResource(R.drawable.numpad_button_empty);

        } else {
            btnSave.setBackgroundResource(R.drawable.numpad_button);
        }


        // The activity is passed twice. It implements ItemStateListener, which declares
        // onSwipeStateChanged.
        TabSortAdapter adapter = new TabSortAdapter(this, this);

        recyclerView = findViewById(R.id.RecyclerTabSort);
        recyclerView.setAdapter(adapter);
        // LinearLayoutManager defaults to a vertical list, which the drag reordering works along.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // TouchCallback gets the adapter so gesture events can reach it. attachToRecyclerView then
        // routes the list's touch events through itemTouchHelper.
        ItemTouchHelper.Callback mCallback = new TouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (whiteThemeFlags[selectedTheme]) {
            // A true white-theme flag inflates menu_alarm, a false one menu_alarm_white. This
            // follows the same flag as the toolbar title color.
            getMenuInflater().inflate(R.menu.menu_alarm, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_alarm_white, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Same confirmation, save and relaunch flow as the Save button, with the activity
            // itself as context.
            case R.id.action_save:

                AlertDialog d = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.application_will_restart)
                        .setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveAlarms(ActivityTabSort.this);
                                Intent i = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(i);
                            }

                        }).show();

                // The dialog does not block. The item is reported as handled right away, and
                // saving happens later in the OK callback.
                return true;
            case android.R.id.home:
                // Leaves without calling saveAlarms.
                finish();
                return true;
            default:
                // Other items, including ones inflated from the menu, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
