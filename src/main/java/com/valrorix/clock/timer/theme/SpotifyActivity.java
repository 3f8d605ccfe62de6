/*
 * Lets the user pick a Spotify track for an alarm, with playback through the Spotify app and
 * browsing through the Spotify Web API. onStart connects to the app via AppRemoteConnector and,
 * once connected, launches a login; onActivityResult takes the returned access token, stores it in
 * AlarmSlots.menuItemSeparator and queues four requests (recently played, playlists, top tracks,
 * profile). Each list section is built when a matching broadcast ("receive0" to "receive3",
 * "receive_username") reaches a receiver registered in onResume and unregistered in onPause, with
 * row counts capped by AlarmSlots counters. onCreate must run first: it applies the theme, binds
 * every view the receivers and callbacks touch, and reads the saved token, while onStop drops the
 * remote connection.
 */
package com.valrorix.clock.timer.theme;

import androidx.core.content.ContextCompat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;



import com.spotify.android.appremote.api.ConnectionParams;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.Shuffle;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.CacheProxyHolder;
import app.clock.ui.EmptyRefreshCallback;
import app.clock.ui.EmptySuccessCallback;
import app.clock.ui.EmptyCallback;
import app.clock.ui.AuthorizedRequest;
import app.clock.ui.SpotifyResponseHandler;
import app.clock.ui.SpotifyErrorLogger;
import app.clock.ui.AuthenticatedRequest;
import app.clock.ui.SpotifySearchHandler;
import app.clock.ui.SettingsStore;
import app.clock.ui.SpotifyAdapter;
import app.clock.ui.SpotifyAdapter2;
import app.clock.ui.SpotifyPlayClickListener;
import app.clock.ui.SpotifyReadyCallback;
import app.clock.ui.SpotifySaveClickListener;
import app.clock.ui.SpotifySearchEditorListener;
import app.clock.ui.SpotifySuccessCallback;
import app.clock.ui.SpotifySuccessListener;
import app.clock.ui.SpotifyTrackAdapter;
import app.clock.ui.SpotifyTrackAdapterAlt;
import app.clock.ui.ToggleExpandListener;
import app.clock.ui.ToggleMoreClickListener;
import app.clock.ui.ToggleMoreLessClickListener;
import app.clock.ui.ToggleMoreLessListener;
import app.clock.ui.NoOpErrorListener;
import app.clock.ui.AuthorizedRequest3;
import app.clock.ui.TopTracksCallback;
import app.clock.ui.IgnoreErrorListener;
import app.clock.ui.AuthorizedRequest2;
import app.clock.ui.PlaylistResponseHandler;
import app.clock.ui.NoOpUpdateListener;
import app.clock.ui.AuthorizedRequest4;
import app.clock.ui.SpotifyUserHandler;
import app.remote.connect.AppRemoteConnector;
import app.remote.connect.ConnectContract;
import app.remote.impl.PlayerApi;
import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationRequest;
import com.spotify.sdk.android.auth.AuthorizationResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Soundlist Activity for Alarm
 */
public class SpotifyActivity extends AppCompatActivity implements SpotifyAdapter.OnItemClickListener, SpotifyTrackAdapter.ItemClickListener, SpotifyTrackAdapterAlt.ItemClickListener, SpotifyAdapter2.SpotifyTrackListener
{
    /**
     * Passed to openLoginActivity and compared in onActivityResult, so only the login result
     * launched here is handled.
     */
    private static final int REQUEST_CODE = 1337;
    /**
     * The four lists are looked up lazily in the show* methods, so each stays null until its first
     * broadcast arrives.
     */
    public RecyclerView searchResultsList, recentlyPlayedList, playlistsList, topTracksList;
    /**
     * Each adapter is replaced with a new instance every time its show* method runs; the activity
     * registers itself as each adapter's click listener.
     */
    public SpotifyAdapter searchAdapter; public SpotifyTrackAdapter recentAdapter; public SpotifyTrackAdapterAlt playlistsAdapter; public SpotifyAdapter2 topTracksAdapter;
    /**
     * Created in onCreate with the application context; every search and profile request is added
     * to its queue.
     */
    public CacheProxyHolder requestQueue;
    /**
     * The *Loaded flags make each list build only once per load: a receiver ignores later
     * broadcasts while its flag is true. All flags start false in onCreate.
     */
    public boolean searchLoaded, recentLoaded, topTracksLoaded, playlistsLoaded, isPlaying, searchExpanded, recentExpanded, topTracksExpanded, playlistsExpanded; public ImageView noInternetImage;
    public EditText searchEditText; public ImageView playPauseImage, albumImage, searchButtonImage;
    public TextView trackNameText, artistNameText, userIdText, noInternetText, setButton, moreSearchText, moreRecentText, morePlaylistsText, moreTopTracksText;
    public RelativeLayout searchResultHeaderLayout; public ConstraintLayout bottomLayout; public NestedScrollView contentScrollView;
    /**
     * Hidden in onCreate, so shuffleEnabled keeps its default unless the box is made visible and
     * clicked.
     */
    public CheckBox shuffleCheckBox;
    /**
     * Read by startPlayback; true means a shuffle command is sent after every playUri call.
     */
    public boolean shuffleEnabled;
    /**
     * Empty until a track is chosen; startPlayback plays whatever this holds at call time.
     */
    public String currentTrackUri = "";
    public String albumArtUrl;
    /**
     * Rebuilt as new objects on every onResume and unregistered in onPause, so each pair of resume
     * and pause works on the same instances.
     */
    public BroadcastReceiver searchResultsReceiver, recentlyPlayedReceiver,playlistsReceiver,topTracksReceiver, usernameReceiver;
    /**
     * Starts empty here; searchTracks takes its query as an argument and does not read this field.
     */
    public String searchQuery = "";

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Shows at most topTracksCount rows, also capped by AlarmSlots.menuItemAltCount; the list
     * holds row indexes 0..n-1, which SpotifyAdapter2 maps to entries. Example: a request of 3
     * with menuItemAltCount 2 gives [0, 1] and hides "more"; with 5 it gives [0, 1, 2] and shows
     * "more".
     */
    public final void showUserTopTracks(int topTracksCount)
    {
        ArrayList<Integer> integerList = new ArrayList<>();

        // Takes the smaller of the two counts, so a negative or zero result leaves the list empty.
        if(AlarmSlots.menuItemAltCount< topTracksCount){
            topTracksCount = AlarmSlots.menuItemAltCount;
        }

        for (int i=0; i<topTracksCount; i++) {
            integerList.add(i);
        }

        // The view is looked up on every call, so this may run before or after the other sections.
        topTracksList = findViewById(R.id.rvUserTopTracks);
        // The list sits inside a NestedScrollView, so the outer view does the scrolling and all
        // rows are laid out inline.
        topTracksList.setNestedScrollingEnabled(false);
        topTracksList.setLayoutManager(new LinearLayoutManager(this));

        // A fresh adapter replaces any earlier one, so calling this again with a new count
        // rebuilds the rows instead of appending to them.
        topTracksAdapter = new SpotifyAdapter2(this, integerList);
        topTracksAdapter.listener = this;
        topTracksList.setAdapter(topTracksAdapter);

        // The toggle depends on the available count and not on the rows shown: four or more
        // entries means there is more than the three shown by default.
        if(AlarmSlots.menuItemAltCount < 4) {
            moreTopTracksText.setVisibility(View.GONE);
        } else {
            moreTopTracksText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requires spotifyAppRemote to be connected (set in onConnected); before that its playerApi
     * cannot be reached.
     */
    public final void startPlayback() {
        // play the chosen uri through the player api
        setVolumeControlStream(AudioManager.STREAM_ALARM);
        ((PlayerApi) spotifyAppRemote.playerApi).playUri(currentTrackUri, 1);

        // Sent as a separate call after playUri, so shuffle is turned on for what has just started
        // playing.
        if(shuffleEnabled) {
            ((PlayerApi) spotifyAppRemote.playerApi).connector.call("com.spotify.set_shuffle", new Shuffle(true), Empty.class);
        }

        // Together with isPlaying = true this marks playback as active, and onPause uses that flag
        // to pause the player.
        playPauseImage.setImageResource(R.drawable.pause_icon_white);
        isPlaying = true;
    }

    /**
     * Builds a track search URL and queues it as an authenticated request; the response goes to
     * SpotifySearchHandler. Example: "rock music" is form-encoded to "rock+music", giving
     * "/v1/search?q=rock+music&offset=0&limit=20&type=track" after the base URL.
     */
    public final void searchTracks(String query)
    {
        String encodedQuery;
        // URLEncoder does form encoding, so spaces become '+' and reserved characters become %XX
        // escapes.
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is always supported by the JVM, so in practice this branch does not run.
            encodedQuery = null;
        }
        Log.d("Spotify", "search text:" + encodedQuery);
        // The base URL can be overridden with the system property "clock.url.spotify"; otherwise
        // the public Web API host is used.
        requestQueue.queue.add(new AuthenticatedRequest(requestQueue, 0,
                System.getProperty("clock.url.spotify", "https://api.spotify.com") + "/v1/search?q=" + encodedQuery + "&offset=0&limit=20&type=track", null,
                new SpotifySearchHandler(getApplicationContext(), SpotifyReadyCallback.INSTANCE),
                SpotifyErrorLogger.INSTANCE));
    }

    /**
     * Same pattern as the other show* methods, capped by AlarmSlots.menuItemStep, and it also
     * reveals the results list and its header, which onCreate hides. Example: a request of 10 with
     * menuItemStep 20 gives ten rows and shows "more"; with 7 it gives seven rows and hides it.
     */
    public final void showSearchResults(int searchCount)
    {
        ArrayList<Integer> integerList = new ArrayList<>();

        // menuItemStep caps the rows here, while the threshold below decides whether "more"
        // appears.
        if(AlarmSlots.menuItemStep < searchCount){
            searchCount = AlarmSlots.menuItemStep;
        }

        for (int i=0; i<searchCount; i++) {
            integerList.add(i);
        }

        searchResultsList = findViewById(R.id.rvSearchResults);
        searchResultsList.setNestedScrollingEnabled(false);
        searchResultsList.setLayoutManager(new LinearLayoutManager(this));

        searchAdapter = new SpotifyAdapter(this, integerList);
        searchAdapter.listener = this;
        searchResultsList.setAdapter(searchAdapter);

        // Shown every time, because the search header starts hidden in onCreate and only appears
        // once results exist.
        searchResultsList.setVisibility(View.VISIBLE);
        searchResultHeaderLayout.setVisibility(View.VISIBLE);

        // The search threshold is 11, matching the 10 rows the receiver asks for; the other
        // sections use 4 against 3 rows.
        if(AlarmSlots.menuItemStep < 11)
        {
            moreSearchText.setVisibility(View.GONE);
        } else {
            moreSearchText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the recently played list from indexes 0..n-1, capped by AlarmSlots.menuItemCapacity.
     * Example: a request of 3 with capacity 5 gives [0, 1, 2] and shows "more".
     */
    public final void showRecentlyPlayed(int recentCount)
    {
        ArrayList<Integer> integerList = new ArrayList<>();

        // Capped the same way as the other sections; a capacity of 0 leaves the list empty and
        // hides "more".
        if(AlarmSlots.menuItemCapacity < recentCount){
            recentCount = AlarmSlots.menuItemCapacity;
        }

        for (int i=0; i<recentCount; i++) {
            integerList.add(i);
        }

        recentlyPlayedList = findViewById(R.id.rvRecentlyPlayed);
        recentlyPlayedList.setNestedScrollingEnabled(false);
        recentlyPlayedList.setLayoutManager(new LinearLayoutManager(this));

        recentAdapter = new SpotifyTrackAdapter(this, integerList);
        recentAdapter.itemClickListener = this;
        recentlyPlayedList.setAdapter(recentAdapter);

        // Four or more entries mean more exist beyond the three rows shown by default.
        if(AlarmSlots.menuItemCapacity < 4) {
            moreRecentText.setVisibility(View.GONE);
        } else {
            moreRecentText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the playlists list, capped by AlarmSlots.menuItemIndex. Example: a request of 3 with
     * menuItemIndex 2 gives [0, 1] and hides "more".
     */
    public final void showUserPlaylists(int playlistsCount)
    {
        ArrayList<Integer> integerList = new ArrayList<>();

        // Uses menuItemIndex as the available playlist count, both for the cap and for the "more"
        // threshold below.
        if(AlarmSlots.menuItemIndex < playlistsCount){
            playlistsCount = AlarmSlots.menuItemIndex;
        }

        for (int i=0; i<playlistsCount; i++) {
            integerList.add(i);
        }

        playlistsList = findViewById(R.id.rvUserPlaylists);
        playlistsList.setNestedScrollingEnabled(false);
        playlistsList.setLayoutManager(new LinearLayoutManager(this));

        playlistsAdapter = new SpotifyTrackAdapterAlt(this, integerList);
        playlistsAdapter.itemClickListener = this;
        playlistsList.setAdapter(playlistsAdapter);

        if(AlarmSlots.menuItemIndex < 4) {
            morePlaylistsText.setVisibility(View.GONE);
        } else {
            morePlaylistsText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only logs the current alarm-stream volume for the volume keys. Every key, these included,
     * still goes to super, so the normal volume handling stays in place.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Both branches log the same value; the keys change the alarm stream after startPlayback
        // has called setVolumeControlStream.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            Log.d("volume", "Volume:" + audiomanager.getStreamVolume(AudioManager.STREAM_ALARM));
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            Log.d("volume", "Volume:" + audiomanager.getStreamVolume(AudioManager.STREAM_ALARM));
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar's up arrow closes the screen. The call to super still runs afterwards, because
     * the case does not return.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receivers are created and registered here, not in onCreate, so they only run while the
     * activity is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each receiver checks the action again, although its IntentFilter already limits it to
        // one action.
        searchResultsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is compared against the literal, so a broadcast with a null action
                // would throw here; the filters below only let the named action through.
                if (action.equals("receive0")) {
                    Log.d("Spotify", "received broadcast0");

                    // Reset by the search button, so a new search rebuilds the list when its
                    // broadcast arrives.
                    if (!searchLoaded)
                    {
                        showSearchResults(10);
                        searchLoaded = true;
                    }
                }
            }
        };

        recentlyPlayedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("receive1")) {
                    Log.d("Spotify", "received broadcast1");

                    if (!recentLoaded)
                    {
                        showRecentlyPlayed(3);
                        recentLoaded = true;
                    }
                }
            }
        };

        playlistsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("receive2")) {
                    Log.d("Spotify", "received broadcast2");

                    if (!playlistsLoaded)
                    {
                        showUserPlaylists(3);
                        playlistsLoaded = true;
                    }
                }
            }
        };

        topTracksReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("receive3")) {
                    Log.d("Spotify", "received broadcast3");

                    if (!topTracksLoaded)
                    {
                        showUserTopTracks(3);
                        topTracksLoaded = true;
                    }
                }
            }
        };

        // This receiver has no loaded flag, so each broadcast sets the label again from
        // AlarmSlots.menuItemDescription.
        usernameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("receive_username")) {
                    Log.d("Spotify", "received broadcast username");

                    // The text comes from shared static state, not from the intent, so whatever
                    // filled menuItemDescription before the broadcast was sent is what gets shown.
                    userIdText.setText(AlarmSlots.menuItemDescription);
                }
            }
        };

        // Each receiver gets its own single-action filter, which lets the loaded flags track
        // sections independently.
        registerReceiver(searchResultsReceiver, new IntentFilter("receive0"));
        registerReceiver(recentlyPlayedReceiver, new IntentFilter("receive1"));
        registerReceiver(playlistsReceiver, new IntentFilter("receive2"));
        registerReceiver(topTracksReceiver, new IntentFilter("receive3"));
        registerReceiver(usernameReceiver, new IntentFilter("receive_username"));

    }

    /**
     * Runs once per instance: applies the theme, binds views, resets state, loads the saved token,
     * wires listeners and shows a connecting or no-network screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The theme tables are loaded first, because the theme calls and the flag arrays indexed
        // by selectedTheme depend on them. All of this runs before setContentView so the inflated
        // views pick up the theme.
        AppState.loadThemeTables(getApplicationContext());

        // Applied before setContentView so the inflated views pick up the app and accent styles.
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        if(AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            // layout behind the status bar, with dark contents -- Android 6++ only
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
        else
        {
            // layout behind the status bar, with white contents
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }

        // A transparent status bar, combined with the fullscreen layout flags above, lets the
        // header draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Do something for lollipop and above versions
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_spotify);

        Toolbar toolbar = findViewById(R.id.bar_alarm);
        // Light themes get a black title and all other themes a white one, the same contrast rule
        // as the status bar flags.
        toolbar.setTitleTextColor(!(AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) ? getResources().getColor(R.color.fullWhite) : getResources().getColor(R.color.textFullBlack) );

        AppState.setThemeIcon(findViewById(R.id.headerImage));

        // Up navigation is enabled here, and onOptionsItemSelected handles it with
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.strBack);

        // The requests from searchTracks and onActivityResult use this queue, so it must exist
        // before a search or a token arrives.
        requestQueue = new CacheProxyHolder(this.getApplicationContext());

        bottomLayout = findViewById(R.id.bottomLayout);
        playPauseImage = findViewById(R.id.playPauseImage);
        albumImage = findViewById(R.id.previewAlbumImage);
        trackNameText = findViewById(R.id.textTrackName);
        artistNameText = findViewById(R.id.textArtistName);
        setButton = findViewById(R.id.setButton);
        shuffleCheckBox = findViewById(R.id.checkBoxShuffle);
        userIdText = findViewById(R.id.textUserID);

        searchEditText = findViewById(R.id.editTextSearch);
        searchButtonImage = findViewById(R.id.searchButtonImage);
        searchResultHeaderLayout = findViewById(R.id.searchResultHeaderLayout);

        contentScrollView = findViewById(R.id.scrollView);
        noInternetImage = findViewById(R.id.imageNoInternet);
        noInternetText = findViewById(R.id.textNoInternet);

        moreSearchText = findViewById(R.id.textMoreLess0);
        moreRecentText = findViewById(R.id.textMoreLess1);
        morePlaylistsText = findViewById(R.id.textMoreLess2);
        moreTopTracksText = findViewById(R.id.textMoreLess3);

        // Resets every flag, so a recreated activity rebuilds each section when its broadcast
        // arrives again.
        searchLoaded = false;
        recentLoaded = false;
        playlistsLoaded = false;
        topTracksLoaded = false;
        isPlaying = false;
        currentTrackUri = "";
        searchExpanded = false;
        recentExpanded = false;
        playlistsExpanded = false;
        topTracksExpanded = false;
        bottomLayout.setVisibility(View.GONE);
        shuffleCheckBox.setVisibility(View.GONE);
        // Shuffle defaults to on while its checkbox stays hidden, so startPlayback sends the
        // shuffle command unless the box is shown and cleared.
        shuffleEnabled = true;
        searchResultHeaderLayout.setVisibility(View.GONE);

        // Mode 0 is Context.MODE_PRIVATE; the token is read back from the "SpotifyToken" key.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SpotifyPrefs", 0);
        // An empty string means no stored token; onActivityResult later replaces it with a fresh
        // one.
        AlarmSlots.menuItemSeparator = pref.getString("SpotifyToken", "");

        // Dark themes get a black bottom bar with a white play icon and the dark search box; other
        // themes get the light variants.
        if(AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.textFullBlack));
            playPauseImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.fullWhite), PorterDuff.Mode.SRC_IN);

            // getDrawable(int) on the activity needs API 21, so older devices keep the layout's
            // default search background.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                searchEditText.setBackground(getDrawable(R.drawable.searchbox_dark));
            }
        }
        else {
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.kremRengi));

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                searchEditText.setBackground(getDrawable(R.drawable.searchbox));
            }
        }

        // The play button and all four "more" toggles get listeners that take the activity itself,
        // so they can reach its public fields.
        playPauseImage.setOnClickListener(new SpotifyPlayClickListener(this));
        moreSearchText.setOnClickListener(new ToggleMoreClickListener(this));
        moreRecentText.setOnClickListener(new ToggleExpandListener(this));
        morePlaylistsText.setOnClickListener(new ToggleMoreLessClickListener(this));
        moreTopTracksText.setOnClickListener(new ToggleMoreLessListener(this));

        // The checkbox state is copied into shuffleEnabled on each click, and startPlayback reads
        // it.
        shuffleCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shuffleEnabled = shuffleCheckBox.isChecked();
            }
        });

        // Searches with the current text box contents, including an empty query.
        searchButtonImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the flag before the request lets the next "receive0" broadcast rebuild
                // the results.
                searchLoaded = false;

                String search = searchEditText.getText().toString();
                searchTracks(search);
            }
        });

        // The keyboard's editor action is handled separately from the search icon, by
        // SpotifySearchEditorListener.
        searchEditText.setOnEditorActionListener(new SpotifySearchEditorListener(this));

        // The Set button gets its own listener, which is handed the activity and its fields.
        setButton.setOnClickListener(new SpotifySaveClickListener(this));

        // The content stays hidden, with "connecting" text, until a token arrives in
        // onActivityResult.
        noInternetImage.setVisibility(View.INVISIBLE);
        contentScrollView.setVisibility(View.GONE);
        noInternetText.setText(getString(R.string.connecting));

        // The network is only checked once, at creation, and is not watched afterwards.
        boolean networkStatus = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline; a network that is still connecting counts as
        // online.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            networkStatus = true;
        }

        // Offline shows the no-internet image and hides search, while the content stays hidden.
        if(!networkStatus)
        {
            contentScrollView.setVisibility(View.GONE);

            noInternetImage.setVisibility(View.VISIBLE);
            noInternetText.setVisibility(View.VISIBLE);
            noInternetImage.setImageResource(R.drawable.no_internet);
            noInternetText.setText(getString(R.string.no_internet_connection));

            searchEditText.setVisibility(View.GONE);
            searchButtonImage.setVisibility(View.GONE);
        }

    }

    /**
     * The same client id and redirect URI go to both the app remote connection and the login
     * request.
     */
    private static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    private static final String REDIRECT_URI = "alarme-app-login://callback";

    /**
     * Null until onConnected stores it; onPause and startPlayback reach the player through this
     * field.
     */
    public AppRemoteConnector spotifyAppRemote;

    /**
     * Runs on every start, so the app remote reconnects, and login is launched again, each time
     * the screen comes back into view.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // Drops any connection left from an earlier start before opening a new one, so two
        // connections never stay open together.
        AppRemoteConnector.disconnect(spotifyAppRemote);

        ConnectionParams.Builder builder = new ConnectionParams.Builder(CLIENT_ID);
        builder.setRedirectUri(REDIRECT_URI);
        builder.showAuthView(true);
        // The listener receives the connection asynchronously; the login is only launched after a
        // connection succeeds.
        AppRemoteConnector.connect(this, builder.build(), new ConnectContract.ConnectListener() {
            @Override
            public void onConnected(AppRemoteConnector appRemote) {
                // Stored first, so that playback and pause can reach the player.
                spotifyAppRemote = appRemote;
                Log.d("spotify", "Connected! Yay!");

                ComponentActivity cont = SpotifyActivity.this;
                Log.d("spotify", "SPOTIFY CONNECTED...");

                Map<String, String> map = new HashMap<>();
                // The scopes are passed as a single array element holding a comma-separated list.
                String[] TOKEN_SCOPE = { "user-read-recently-played, playlist-read-private, playlist-read-collaborative, user-top-read, user-read-private" };
                // authorization request for an access token
                AuthorizationRequest request = new AuthorizationRequest.Builder(CLIENT_ID, AuthorizationResponse.Type.TOKEN, REDIRECT_URI).setScopes(TOKEN_SCOPE).build();

                // open the Spotify login screen, the result comes back in onActivityResult
                // REQUEST_CODE ties this launch to the check in onActivityResult. Results carrying
                // any other code are ignored there.
                AuthorizationClient.openLoginActivity(cont, REQUEST_CODE, request);

            }

            // A failed connection replaces the screen with the "not installed" image and hides
            // search. Login is never attempted.
            @Override
            public void onFailure(Throwable throwable) {
                Log.e("spotify", throwable.getMessage(), throwable);
                Log.d("spotify", "SPOTIFY HAS A PROBLEM");

                // Hides the content even if an earlier token response had made it visible.
                contentScrollView.setVisibility(View.GONE);

                noInternetImage.setVisibility(View.VISIBLE);
                noInternetText.setVisibility(View.VISIBLE);
                noInternetImage.setImageResource(R.drawable.spotify_no);
                noInternetText.setText(R.string.spotify_not_installed);

                searchEditText.setVisibility(View.GONE);
                searchButtonImage.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Runs while the activity leaves the foreground, before onStop disconnects the remote.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which builds and registers new receivers.
        unregisterReceiver(searchResultsReceiver);
        unregisterReceiver(recentlyPlayedReceiver);
        unregisterReceiver(playlistsReceiver);
        unregisterReceiver(topTracksReceiver);
        unregisterReceiver(usernameReceiver);
        // Playback only pauses when startPlayback has set isPlaying.
        if(isPlaying)
            ((PlayerApi) spotifyAppRemote.playerApi).pause();
    }

    /**
     * Matches the connect in onStart, so the remote is only held while the screen is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppRemoteConnector.disconnect(spotifyAppRemote);
    }

    /**
     * Handles the login result: a token response stores the token and starts loading all four
     * sections.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Check if result comes from the correct activity
        if (requestCode == REQUEST_CODE)
        {
            // Turns the raw result code and intent into a typed response with its type and token.
            AuthorizationResponse response = AuthorizationClient.getResponse(resultCode, intent);

            // a token response carries the access token
            switch (response.getType())
            {
                // Only a TOKEN response is handled; any other type falls through, leaving the
                // content hidden behind the "connecting" text.
                case TOKEN:
                    final String token = response.getAccessToken();

                    Log.d("spotify", "token received");
                    // The token is kept in shared static state, where the authorized requests and
                    // SettingsStore can reach it.
                    AlarmSlots.menuItemSeparator = token;

                    // Persists the token so that onCreate can load it from "SpotifyPrefs" on a
                    // later launch.
                    SettingsStore.saveSpotifyToken(this.getApplicationContext());

                    // The content becomes visible here, before any section has loaded; each list
                    // fills in when its broadcast arrives.
                    contentScrollView.setVisibility(View.VISIBLE);
                    noInternetText.setVisibility(View.GONE);

                    // Recently played tracks; the handler's results lead to the "receive1" path,
                    // which shows three rows.
                    requestQueue.queue.add(new AuthorizedRequest(requestQueue, 0,
                            System.getProperty("clock.url.spotify", "https://api.spotify.com") + "/v1/me/player/recently-played", null,
                            new SpotifyResponseHandler(getApplicationContext(), EmptyRefreshCallback.INSTANCE),
                            EmptyCallback.INSTANCE));
                    // Playlists request. Errors go to IgnoreErrorListener, so a failure leaves
                    // that section empty.
                    requestQueue.queue.add(new AuthorizedRequest2(requestQueue, 0,
                            System.getProperty("clock.url.spotify", "https://api.spotify.com") + "/v1/me/playlists", null,
                            new PlaylistResponseHandler(getApplicationContext(), SpotifySuccessCallback.INSTANCE),
                            IgnoreErrorListener.instance));
                    requestQueue.queue.add(new AuthorizedRequest3(requestQueue, 0,
                            System.getProperty("clock.url.spotify", "https://api.spotify.com") + "/v1/me/top/tracks", null,
                            new TopTracksCallback(getApplicationContext(), SpotifySuccessListener.instance),
                            NoOpErrorListener.instance));
                    // Profile request, whose result feeds the user label through the
                    // "receive_username" path.
                    requestQueue.queue.add(new AuthorizedRequest4(requestQueue, 0,
                            System.getProperty("clock.url.spotify", "https://api.spotify.com") + "/v1/me", null,
                            new SpotifyUserHandler(getApplicationContext(), EmptySuccessCallback.INSTANCE),
                            NoOpUpdateListener.INSTANCE));

                    // All four requests are queued together, so the sections may load in any
                    // order.
                    break;
            }

        }

    }
}
