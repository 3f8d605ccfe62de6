/*
 * Configures a newly placed digital world-time widget. It reads the widget ID from the launching
 * intent, applies the app theme, and lists 148 cities in a RecyclerView that the toolbar search
 * view filters. A row tap and the add-cities button both store the widget ID under widgetID in the
 * "WorldTime" preferences, and the button then opens ActivityGlobalZones2 for this digital widget.
 * Back and up first collapse an open search before leaving the screen.
 */
package com.valrorix.clock.timer.theme;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.ItemInfo;
import app.clock.ui.TimeZoneAdapter2;
import app.clock.ui.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WidgetSingleWTDigitalConfigureActivity extends AppCompatActivity {

    public RecyclerView timeZoneList;
    public TimeZoneAdapter2 adapter;
    public List<ItemInfo> cityList;
    public SearchView searchView;
    /**
     * Set in onCreate to the most recently created instance, so other classes can reach this
     * screen.
     */
    public static WidgetSingleWTDigitalConfigureActivity instance;
    /**
     * Starts at 0, and AppWidgetManager.INVALID_APPWIDGET_ID is also 0, so an intent without the
     * extra leaves this invalid and the check below finishes the activity.
     */
    public int appWidgetId = 0;

    /**
     * Relies on searchView, which is assigned in onCreateOptionsMenu; an expanded search collapses
     * first, and only a second back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        // This comes first so that leaving before a result is set counts as cancelled, and the
        // host then discards the new widget.
        setResult(RESULT_CANCELED);
        // Alarms, clock format and theme tables load before the theme is applied, and all of it
        // happens before setContentView so the inflated layout uses the chosen theme.
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadClockFormat(this.getApplicationContext());
        AppState.loadThemeTables(this.getApplicationContext());
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // The selected theme's whiteThemeFlags entry chooses dark status bar icons for light
        // themes; LAYOUT_FULLSCREEN with a transparent status bar lets content draw behind the
        // bar.
        if(AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.widget_single_wtdigital_configure);
        Button button = findViewById(R.id.buttonAddMoreCities);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Exits with RESULT_CANCELED still set when no valid widget ID arrived.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbarTZ);
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }
        ImageView headerImage = findViewById(R.id.headerImage);
        AppState.setThemeIcon(headerImage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.selecttimezone);

        timeZoneList = (RecyclerView) findViewById(R.id.rvTimeZones2);

        cityList = new ArrayList<>();

        // The adapter is handed the same list object, so the items added below appear once
        // notifyDataSetChanged runs; the cast holds because cityList was created as an ArrayList.
        adapter = new TimeZoneAdapter2(this, (ArrayList<ItemInfo>) cityList);
        timeZoneList.setAdapter(adapter);
        timeZoneList.setLayoutManager(new LinearLayoutManager(this));

        ItemInfo item;

        // Each position i is passed through AppState.mapIndex, and that mapped value is stored in
        // count and is also the key for the city and country names.
        for (int i = 0; i < 148; i++) {
            item = new ItemInfo();
            item.count = AppState.mapIndex(i);
            item.title = AppState.getCityName(getApplicationContext(), AppState.mapIndex(i));
            item.subtitle = AlarmSlots.getCountryName(getApplicationContext(), AppState.mapIndex(i));
            cityList.add(item);
        }
        adapter.notifyDataSetChanged();


        timeZoneList.addOnItemTouchListener(new RecyclerItemClickListener(WidgetSingleWTDigitalConfigureActivity.this, new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap records this widget's ID under widgetID in the "WorldTime"
                // preferences.
                SharedPreferences prefs = getSharedPreferences("WorldTime", MODE_PRIVATE);
                SharedPreferences.Editor prefs2 = prefs.edit();
                prefs2.putInt("widgetID", appWidgetId);
                prefs2.apply();
            }
        }));

        // The shadow is hidden on API 21 and above. On older versions it is hidden only when
        // darkThemeFlags is set.
        if (Build.VERSION.SDK_INT >= 21 || AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        }

        // darkThemeFlags chooses between the empty and filled button backgrounds, with a matching
        // earth icon and text color.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            button.setBackgroundResource(R.drawable.numpad_button_empty);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_red, 0, 0, 0);
            button.setTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            button.setBackgroundResource(R.drawable.numpad_button);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_black, 0, 0, 0);
            button.setTextColor(getResources().getColor(R.color.textFullBlack));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // widgetID is written before ActivityGlobalZones2 starts. Because apply() updates
                // memory immediately, that screen can read the value in the same process.
                SharedPreferences prefs = view.getContext().getSharedPreferences("WorldTime", MODE_PRIVATE);
                SharedPreferences.Editor prefs2 = prefs.edit();
                prefs2.putInt("widgetID", appWidgetId);
                prefs2.apply();

                // The search screen is shared with the analog widget; the extra makes its rows
                // confirm for this digital widget.
                startActivity(new Intent(WidgetSingleWTDigitalConfigureActivity.this, ActivityGlobalZones2.class)
                        .putExtra(ActivityGlobalZones2.EXTRA_DIGITAL_WIDGET, true));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_white, menu);
        }
        // Associate searchable configuration with the SearchView
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search view uses this activity's searchable configuration and is allowed to stretch
        // across the full toolbar.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));

        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            searchEditText.setTextColor(getResources().getColor(R.color.fullWhite));
            searchEditText.setHintTextColor(getResources().getColor(R.color.fullWhite));
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter's filter runs on every query change and on submit; returning false
                // leaves the SearchView's default handling in place.
                adapter.getFilter().filter(s);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.getFilter().filter(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed because its action view handles input, and up routes through
        // onBackPressed, so it also collapses an open search first.
        if (id == R.id.action_search) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
