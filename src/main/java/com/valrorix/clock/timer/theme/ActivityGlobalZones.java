/*
 * Lets the user find a city by typing in the action-bar search field and lists the city and region
 * pairs that a web service returns. A text change of three or more characters only stores a
 * pending query. A 100 ms handler loop started in onCreate launches a ZoneSearchTask once that
 * query has waited 17 ticks, while submitting the query launches one at once. Each task shows a
 * blocking progress dialog, POSTs the query off the UI thread, then parses the JSON array reply
 * into StringPair rows for a ZoneListAdapter. The loop keeps rescheduling itself until onDestroy
 * removes its callbacks.
 */
package com.valrorix.clock.timer.theme;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.ZoneListAdapter;
import app.clock.ui.StringPair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for selection of a global time zone.
 */

public class ActivityGlobalZones extends AppCompatActivity {

    //Declare global objects
    public SearchView searchView = null;
    /**
     * Hidden while the typed text is too short and shown again only after a reply parses as JSON.
     */
    public RecyclerView zoneList;
    /**
     * Cleared on every text change and after a good reply; set to the no-internet message only
     * when parsing fails and no network is up.
     */
    public TextView noticeText;
    /**
     * Replaced by a new adapter on every successful search.
     */
    public ZoneListAdapter adapter;
    /**
     * Created on the UI thread, so the polling runnable and the tasks it starts run from the main
     * looper.
     */
    public Handler handler;
    /**
     * Latest text of three or more characters, read by the polling loop when it fires.
     */
    public String searchQuery;
    /**
     * Set by onQueryTextChange and cleared by the polling loop once it has started a search.
     */
    public boolean searchPending;
    /**
     * Counts 100 ms ticks while a query is pending; reset to zero after each launch.
     */
    public int pollCount;

    //Activity creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Initialize activity and set its theme
        super.onCreate(savedInstanceState);
        // Both theme calls run before setContentView, so they take effect before the layout is
        // inflated.
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        // White themes get dark status-bar icons; LAYOUT_FULLSCREEN lets the content draw under
        // the status bar, which is made transparent below.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme])
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_global_zones);

        //Handle toolbar and main layout fields
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbarTZ);
        zoneList = (RecyclerView)findViewById(R.id.rvZoneList);
        noticeText = (TextView)findViewById(R.id.textNotice);
        noticeText.setText("");
        // The title is white on non-white themes and black on white ones, to contrast with the
        // toolbar.
        toolbar.setTitleTextColor(!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] ?
                getResources().getColor(R.color.fullWhite) : getResources().getColor(R.color.textFullBlack));
        AppState.setThemeIcon((ImageView)findViewById(R.id.headerImage));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.selecttimezone);

        //Hide toolbar shadow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme])
            findViewById(R.id.gradientShadow).setVisibility(View.GONE);

        //Initialize search activation mechanism
        searchPending = false;
        pollCount = 0;
        searchQuery = "";
        handler = new Handler();
        // The first tick runs 100 ms after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace: text "Berl" sets searchPending, and ticks then raise pollCount 1, 2, …
                // 17. On the 17th tick (about 1.7 s) the search runs. More typing in that window
                // only replaces searchQuery, so the newest text is sent.
                if (searchPending) {
                    pollCount++;
                    if (pollCount > 16) {   //Run pending search after about 1.7 seconds.
                        new ZoneSearchTask(searchQuery).execute();
                        pollCount = 0;
                        searchPending = false;
                    }
                }
                // Reschedules itself every 100 ms whether or not a search is pending, so the loop
                // lasts as long as the handler keeps its callbacks.
                handler.postDelayed(this, 100);
            }
        }, 100);
    }

    //Add buttons to action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_main, menu);

        // searchView stays null if the menu has no search item; setIconified(false) opens the
        // field already expanded.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null)
            searchView = (SearchView)searchItem.getActionView();
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconified(false);
        }

        //Set search field theme
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView submitButton = (ImageView) searchView.findViewById(R.id.search_button);
        ImageView magIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            closeButton.setImageResource(R.drawable.ic_close_white_24dp);
            submitButton.setImageResource(R.drawable.ic_search_white);
            magIcon.setImageResource(R.drawable.ic_search_white);
        }
        // On non-white themes the typed text and the hint are white, matching the icons above.
        EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            searchPlate.setTextColor(getResources().getColor(R.color.fullWhite));
            searchPlate.setHintTextColor(getResources().getColor(R.color.fullWhite));
        }

        //Searchview listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //When search query is changed
            @Override
            public boolean onQueryTextChange(String query) {
                // Only text longer than two characters is scheduled. For example "Par" becomes
                // pending, while "Pa" just hides the list and keeps the old adapter.
                if (query.length() > 2) {
                    searchPending = true;
                    searchQuery = query;
                }
                else zoneList.setVisibility(View.GONE);
                noticeText.setText("");
                // Returning false keeps the SearchView's default handling of text changes.
                return false;
            }

            //When search query is submitted
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting searches at once and skips the polling delay. A query already pending
                // is left as it is, so the loop can still start its own search later.
                new ZoneSearchTask(query).execute();
                // Collapsing the view and clearing focus hide the soft keyboard after submit.
                searchView.setIconified(true);
                searchView.clearFocus();
                // Returning true marks the submit as handled, so the SearchView does not fire its
                // own search intent.
                return true;
            }
        });

        return true;
    }

    //Activity destruction
    @Override
    public void onDestroy() {
        // Stops the polling loop so no new tasks start. A task already running still reaches
        // onPostExecute, which checks isDestroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //Search intents are ignored
    @Override
    public void onNewIntent(Intent intent) {
        // The intent is dropped without super or setIntent, so a search intent delivered to this
        // activity is ignored.
        return;
    }

    //Handle clicks on action bar icons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Get id of clicked item
        int id = item.getItemId();

        // The search item works through its action view, so a click on it is consumed here.
        if (id == R.id.action_search) {
             return true;
        }

        //Handle back button
        if (id == android.R.id.home) {
            // Up in the toolbar acts exactly like the back key.
            onBackPressed();
            return true;
        }
        else {
            //User's action is not recognized.
            //Invoking the superclass to handle it.
            return super.onOptionsItemSelected(item);
        }
    }

    //Class for background search task
    public class ZoneSearchTask extends AsyncTask {
        /**
         * Raw AsyncTask: the execute params are unused and the result is always a String. Each
         * task owns its own dialog, tied to the activity.
         */
        public ProgressDialog progressDialog = new ProgressDialog(ActivityGlobalZones.this);
        public HttpURLConnection connection;
        public URL url = null;
        public String query;

        //Class constructor
        public ZoneSearchTask(String query) {
            super();
            this.query = query;
        }

        //What to do before task starts
        @Override
        public void onPreExecute() {
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            super.onPreExecute();
            progressDialog.setMessage("\tLoading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Returns the response body on HTTP 200, "Connection error" on any other status, or an
         * exception's text on failure. onPostExecute tells these apart only by whether they parse
         * as JSON.
         */
        @Override
        public Object doInBackground(Object[] params) {
            //Choose search address
            try {
                // A default locale whose string starts with "ru" selects tz-search3.php; any other
                // locale selects tz-search2.php. The system property clock.url.zones, when set,
                // replaces the base address.
                if (Locale.getDefault().toString().substring(0, 2).equals("ru"))
                    url = new URL(System.getProperty("clock.url.zones", "https://www.zone-lookup.example") + "/tz-search3.php");
                else url = new URL(System.getProperty("clock.url.zones", "https://www.zone-lookup.example") + "/tz-search2.php");
            }
            catch (MalformedURLException ex) {
                ex.printStackTrace();
                return ex.toString();
            }
            try {
                //Build request
                connection = (HttpURLConnection)url.openConnection();
                // Reads time out after 15 s and connects after 10 s, and either timeout surfaces
                // as an IOException caught below.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Builds a form body with one field. For example, the query "New York" is sent as
                // searchQuery=New%20York.
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("searchQuery", query);
                String postParameters = builder.build().getEncodedQuery();

                //Send request
                OutputStream requestStream = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(requestStream, "UTF-8"));
                writer.write(postParameters);
                writer.flush();
                // Closing the writer also closes requestStream and completes the request body
                // before the response is read.
                writer.close();
                requestStream.close();
                connection.connect();

                //Fetch response
                try {
                    StringBuilder result = new StringBuilder();
                    // Only a 200 status is read; any other code returns the fixed text "Connection
                    // error".
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.defaultCharset()));
                        String line;
                        // Lines are joined with no separator, which does not change a JSON reply.
                        while ((line = responseReader.readLine()) != null)
                            result.append(line);
                        return result.toString();
                    } else return "Connection error";
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                finally {
                    // Runs on every exit from the inner try. Failures before it, such as opening
                    // the stream, go to the outer catch.
                    connection.disconnect();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
        }

        //What to do after task is executed
        @Override
        public void onPostExecute(Object result) {
            // Skips all view and dialog work once the activity is destroyed.
            if (isDestroyed()) return;
            //Fetch response
            String answer = "";
            boolean hasConnection = false;
            // Safe cast, because doInBackground returns only Strings.
            answer = (String)result;
            progressDialog.dismiss();
            ArrayList<StringPair> zones = new ArrayList();

            //If empty result is not received
            progressDialog.dismiss();
            // The text "no rows" is the server's empty-result reply and leads only to the
            // no-results toast.
            if (!answer.equals("no rows")) {
                //Try to process response
                try {
                    // Expects an array of objects that each have "city" and "region". For example
                    // [{"city":"Oslo","region":"Europe"}] gives one StringPair with first "Oslo"
                    // and second "Europe".
                    JSONArray jr = new JSONArray(answer);
                    for (int i = 0; i < jr.length(); i++) {
                        //Convert next response object to JSONObject and retrieve the information
                        JSONObject duObject = jr.getJSONObject(i);
                        StringPair item = new StringPair();
                        item.first = duObject.getString("city");
                        item.second = duObject.getString("region");
                        zones.add(item);
                    }
                    // A new adapter and layout manager are installed on every search, replacing
                    // the previous results.
                    adapter = new ZoneListAdapter(ActivityGlobalZones.this, zones);
                    zoneList.setAdapter(adapter);
                    zoneList.setLayoutManager(new LinearLayoutManager(ActivityGlobalZones.this));
                    noticeText.setText("");
                    zoneList.setVisibility(View.VISIBLE);
                } catch (JSONException ex) {
                    // Reached for "Connection error", exception text, any non-JSON body, or an
                    // object missing a key. The raw answer is shown as a toast, and the notice is
                    // set only if no network is active.
                    Toast.makeText(ActivityGlobalZones.this, answer, Toast.LENGTH_LONG).show();

                    //Check for Internet connection
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    hasConnection = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    if (!hasConnection) noticeText.setText(R.string.no_internet_connection);
                }
            }

            //If empty result is received
            else Toast.makeText(ActivityGlobalZones.this, R.string.no_results_found, Toast.LENGTH_LONG).show();
        }
    }
}
