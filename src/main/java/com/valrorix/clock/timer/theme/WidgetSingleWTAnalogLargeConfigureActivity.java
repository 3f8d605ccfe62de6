/*
 * Runs the configuration screen for a widget when it is placed. It lists 148 cities, filters them
 * with a search box, and offers a button leading to ActivityGlobalZones2. onCreate reads the
 * widget id from the launching intent, applies the app theme and fills a TimeZoneListAdapter. It
 * writes the widget id to the "WorldTime" preferences when a row is tapped or the button is
 * pressed. onCreateOptionsMenu builds the SearchView whose text drives the adapter's filter, and
 * onBackPressed collapses that view before leaving. deleteWidgetPref is the static cleanup the
 * provider calls when a widget is removed.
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

import androidx.annotation.NonNull;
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
import app.clock.ui.TimeZoneListAdapter;
import app.clock.ui.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WidgetSingleWTAnalogLargeConfigureActivity extends AppCompatActivity {

    /**
     * Static reference to the most recently created instance, assigned at the start of onCreate.
     */
    public static WidgetSingleWTAnalogLargeConfigureActivity activeInstance;
    public TimeZoneListAdapter adapter;
    public RecyclerView recyclerView;
    public SearchView searchView;
    public List<ItemInfo> itemInfoList;
    /**
     * Stays 0 when the intent has no extras. That equals AppWidgetManager.INVALID_APPWIDGET_ID, so
     * onCreate then finishes.
     */
    public int appWidgetId = 0;

    @Override
    public void onBackPressed() {
        // searchView is assigned only in onCreateOptionsMenu. Back first collapses an expanded
        // search and leaves the screen only on the next press.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;
        // Set before anything else, so if the activity finishes without a later RESULT_OK, the
        // host does not add the widget.
        setResult(RESULT_CANCELED);
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadClockFormat(getApplicationContext());
        AppState.loadThemeTables(getApplicationContext());
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        // Theme flag arrays are indexed by selectedTheme. White themes also get dark status bar
        // icons.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme])
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        else
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.widget_single_wtanalog_large_configure);
        Button buttonAddMoreCities = findViewById(R.id.buttonAddMoreCities);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
        }
        // A missing or invalid id ends the screen at once, before any view setup.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbarTZ);
        toolbar.setTitleTextColor(!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] ? 
                getResources().getColor(R.color.fullWhite) : getResources().getColor(R.color.textFullBlack));
        ImageView headerImage = findViewById(R.id.headerImage);
        AppState.setThemeIcon(headerImage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.selecttimezone);

        recyclerView = findViewById(R.id.rvTimeZones2);

        itemInfoList = new ArrayList<>();
        adapter = new TimeZoneListAdapter(this, (ArrayList<ItemInfo>) itemInfoList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row i stores AppState.mapIndex(i) in count and uses that same value for its title and
        // subtitle. The list order therefore follows mapIndex, not the raw index.
        for (int i = 0; i < 148; i++) {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.count = AppState.mapIndex(i);
            itemInfo.title = AppState.getCityName(getApplicationContext(), AppState.mapIndex(i));
            itemInfo.subtitle = AlarmSlots.getCountryName(getApplicationContext(), AppState.mapIndex(i));
            itemInfoList.add(itemInfo);
        }
        // The adapter was attached while the list was still empty, so it has to be told about the
        // rows added since.
        adapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                this, new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap writes only the "widgetID" key, overwriting any earlier value. The tapped
                // position is not stored.
                Context context = WidgetSingleWTAnalogLargeConfigureActivity.this;
                SharedPreferences prefs = context.getSharedPreferences("WorldTime", 0);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("widgetID", appWidgetId);
                prefsEditor.apply();
            }
        }));

        // The shadow view is hidden on API 21 and later or when the theme is dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme])
            findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        int buttonTextColor;
        // Dark themes get the empty button background, the red earth icon and white text. Other
        // themes get the filled background, the black icon and black text.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            buttonAddMoreCities.setBackgroundResource(R.drawable.numpad_button_empty);
            buttonAddMoreCities.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_red, 0, 0, 0);
            buttonTextColor = getResources().getColor(R.color.fullWhite);
        } else {
            buttonAddMoreCities.setBackgroundResource(R.drawable.numpad_button);
            buttonAddMoreCities.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_black, 0, 0, 0);
            buttonTextColor = getResources().getColor(R.color.textFullBlack);
        }
        buttonAddMoreCities.setTextColor(buttonTextColor);
        buttonAddMoreCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                SharedPreferences prefs = context.getSharedPreferences("WorldTime", 0);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The widget id is written before ActivityGlobalZones2 starts, so it is already in
                // "WorldTime" when that screen opens.
                prefsEditor.putInt("widgetID", appWidgetId);
                prefsEditor.apply();
                startActivity(new Intent(WidgetSingleWTAnalogLargeConfigureActivity.this, ActivityGlobalZones2.class));
            }
        });
    }

    /**
     * Removes only the "appwidget_<id>" key (for id 7, "appwidget_7") from the preferences file
     * named after the provider class. Other keys stay.
     */
    public static void deleteWidgetPref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.valrorix.clock.timer.theme.WidgetSingleWTAnalogLarge", 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("appwidget_" + appWidgetId);
        prefsEditor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // White themes inflate menu_main; every other theme inflates menu_main_white.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme])
            getMenuInflater().inflate(R.menu.menu_main, menu);
        else
            getMenuInflater().inflate(R.menu.menu_main_white, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search box fill the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        // Non-white themes get white query and hint text so they stay readable.
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            searchPlate.setTextColor(getResources().getColor(R.color.fullWhite));
            searchPlate.setHintTextColor(getResources().getColor(R.color.fullWhite));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submit and each text change both filter the adapter. Returning false lets the
            // SearchView also run its default handling.
            @Override
            public boolean onQueryTextSubmit(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final @NonNull MenuItem item) {
        final int itemId = item.getItemId();
        // The search item is consumed here, since its action view handles input itself.
        if (itemId == R.id.action_search) {
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
