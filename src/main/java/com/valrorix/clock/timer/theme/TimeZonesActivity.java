/*
 * Shows a searchable list of city time zones. onCreate applies the AppState theme and styles the
 * toolbar and the add-more-cities button from the whiteThemeFlags and darkThemeFlags entries at
 * selectedTheme. It then fills a TimeZoneAdapter with 148 ItemInfo rows; the button opens
 * ActivityGlobalZones. onCreateOptionsMenu builds the SearchView, which passes its query text to
 * the adapter's filter on each change and on submit. The static instance refers to this activity
 * from onCreate until finish, and onResume closes the screen when AppState.gpsProvider is null.
 */
package com.valrorix.clock.timer.theme;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.clock.ui.AppState;
import app.clock.ui.ItemInfo;
import app.clock.ui.TimeZoneAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeZonesActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and cleared in finish, so other code can reach the open screen through
     * this field.
     */
    public static TimeZonesActivity instance;
    public RecyclerView recyclerView;
    public List<ItemInfo> timezones;
    public SearchView searchView;
    public TimeZoneAdapter adapter;

    @Override
    public void onBackPressed() {
        // An expanded search is collapsed first, and only a second back press leaves the screen.
        // Requires searchView, which onCreateOptionsMenu assigns.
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
        // Setting theme
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // selectedTheme selects the theme slot. A true flag gives dark status-bar icons and a
        // black title. Otherwise both are white.
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the bar
            // colour is made transparent below. LIGHT_STATUS_BAR switches its icons to dark.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // End of default theme settings
        setContentView(R.layout.activity_time_zones);

        Toolbar t_toolbar = findViewById(R.id.toolbarTZ);

        if (!AppState.whiteThemeFlags[AppState.selectedTheme]) {
            t_toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            t_toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }

        ImageView headerImage = findViewById(R.id.headerImage);
        AppState.setThemeIcon(headerImage);

        Button btnGlobal = findViewById(R.id.buttonAddMoreCities);

        // darkThemeFlags chooses the alternate button background and white text.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            btnGlobal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_red, 0, 0, 0);
            btnGlobal.setBackgroundResource(R.drawable.numpad_button_empty);
            btnGlobal.setTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            btnGlobal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_earth_black, 0, 0, 0);
            btnGlobal.setBackgroundResource(R.drawable.numpad_button);
            btnGlobal.setTextColor(getResources().getColor(R.color.textFullBlack));
        }
        // getSupportActionBar returns the toolbar only after this call, so the settings below must
        // follow it.
        setSupportActionBar(t_toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.selecttimezone);


        //  Prepare Timezones List

        recyclerView = findViewById(R.id.rvTimeZones);
        // Rows are added to timezones after the list is handed to the adapter, and
        // notifyDataSetChanged then makes the RecyclerView redraw.
        timezones = new ArrayList<>();
        adapter = new TimeZoneAdapter(this, timezones);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // For row i, mapIndex(i) gives the zone index that is stored in count and used for both
        // the city title and the country subtitle, so the list order follows mapIndex rather than
        // i.
        for (int i = 0; i < 148; i++) {
            ItemInfo ti = new ItemInfo();
            ti.count = AppState.mapIndex(i);
            ti.title = AppState.getCityName(getApplicationContext(), AppState.mapIndex(i));
            ti.subtitle = AppState.getCountryName(getApplicationContext(), AppState.mapIndex(i));
            timezones.add(ti);
        }
        adapter.notifyDataSetChanged();
        btnGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimeZonesActivity.this, ActivityGlobalZones.class);
                startActivity(intent);
            }
        });


        // Hide the gradient shadow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || AppState.darkThemeFlags[AppState.selectedTheme]) {
            findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so a closing screen is no longer reachable through instance.
        instance = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The search icons and text are recoloured white below only for non-white themes, the same
        // case that uses menu_main_white.
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            inflater.inflate(R.menu.menu_main, menu);
        } else {
            inflater.inflate(R.menu.menu_main_white, menu);
        }
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action view of action_search must be an androidx SearchView, or this cast throws.
        searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        // These ids name child views inside the appcompat SearchView layout.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        ImageView magIcon = searchView.findViewById(R.id.search_mag_icon);
        if (!AppState.whiteThemeFlags[AppState.selectedTheme]) {
            closeButton.setImageResource(R.drawable.ic_close_white_24dp);
            searchButton.setImageResource(R.drawable.ic_search_white);
            magIcon.setImageResource(R.drawable.ic_search_white);
        }
        /* using EditText class to set color */
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        if (!AppState.whiteThemeFlags[AppState.selectedTheme]) {
            searchEditText.setTextColor(getResources().getColor(R.color.fullWhite));
            searchEditText.setHintTextColor(getResources().getColor(R.color.fullWhite));
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // Filters on every keystroke, including an empty string when the field is cleared.
                // Returning false leaves the SearchView's default handling in place.
                adapter.getFilter().filter(text);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit action after
                // filtering.
                adapter.getFilter().filter(query);
                return false;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Consumes a tap on the search item without further work here.
        if (id == R.id.action_search) {
            return true;
        }
        // The toolbar's up arrow goes through onBackPressed, so it also collapses an open search
        // before leaving.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes this screen whenever the flag ClockFragment sets before opening it is null on resume.
        if (AppState.gpsProvider == null) {
            finish();
        }
    }
}
