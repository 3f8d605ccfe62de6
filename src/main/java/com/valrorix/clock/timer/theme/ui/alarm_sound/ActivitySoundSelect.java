/*
 * Lets the user pick an alarm sound from six tabbed pages in a ViewPager, each page a fragment
 * built by the inner pager adapter. onCreate applies theme and accent colors from AppState and
 * AlarmSlots, opens the tab that matches AlarmSlots.editedSoundType, and resets
 * menuItemAltTickWeights entries equal to 101. Leaving a tab while
 * AlarmSlots.isMenuItemAltTickHidden is set stops the shared SoundPlayer and refreshes the static
 * list adapters held by the fragment classes. AlarmSlots.isMenuItemAltTickEnabled is set on create
 * and resume and cleared on pause, stop and destroy; onStop also releases the player's
 * MediaPlayer. The save button, the Up arrow and the save menu item all just finish the activity.
 */
package com.valrorix.clock.timer.theme.ui.alarm_sound;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrorix.clock.timer.theme.R;
import com.google.android.material.tabs.TabLayout;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.ringtones.adapter.SoundFragment;
import app.ringtones.adapter.FreeRingtonesFragment;
import app.ringtones.adapter.LoudtonesFragment;
import app.ringtones.adapter.OwnRadiosFragment;
import app.ringtones.adapter.OwnMusicFragment;
import app.ringtones.adapter.SoundPlayer;
import app.ringtones.adapter.SoundsFragment;

public class ActivitySoundSelect extends AppCompatActivity {
    /**
     * Assigned in onCreate before the TabLayout is attached and before the starting page is
     * chosen.
     */
    public ViewPager viewPager;
    public Button saveButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme setup runs before setContentView, so the layout below is inflated under whatever
        // these calls set.
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // White themes get dark status bar icons through LIGHT_STATUS_BAR; both branches lay the
        // content out behind the status bar.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A transparent status bar lets the header drawn beneath it show through;
            // setStatusBarColor exists only from Lollipop on.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_sound_select);
        // Set here and again in onResume; onPause, onStop and onDestroy clear it, so it is true
        // only while this screen is active.
        AlarmSlots.isMenuItemAltTickEnabled = true;
        // Set up the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.bar_alarm);

        Button btn = (Button) findViewById(R.id.buttonSaveAndReturn);
        this.saveButton = btn;

        // Title color is chosen against the theme: white text on non-white themes, black text on
        // white ones.
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }
        setSupportActionBar(toolbar);

        // These calls show the Up arrow, which onOptionsItemSelected handles by finishing the
        // activity.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Lock screens smaller than large to portrait.
        if ((getApplicationContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            //noinspection ResourceType
        	setRequestedOrientation(getResources().getConfiguration().ORIENTATION_PORTRAIT);
        }

        // Set the TITLE.
        getSupportActionBar().setTitle(R.string.select_sound);

        // While an alarm override is active the screen stays on during sound selection.
        if (AlarmSlots.isAlarmOverride) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        AppState.setThemeIcon((ImageView) findViewById(R.id.headerImage));

        // Create the adapter that will return a fragment for each of the primary sections of the activity.
        SoundPagerAdapter soundPagerAdapter = new SoundPagerAdapter(this, getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.viewPager.setAdapter(soundPagerAdapter);
        // With six pages, a limit of 6 keeps every fragment created and retained from the start,
        // whichever page is shown.
        this.viewPager.setOffscreenPageLimit(6);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.soundTabs);
        tabLayout.setupWithViewPager(this.viewPager);
        // Forced left-to-right so the tab order matches page indexes 0 to 5 under right-to-left
        // locales.
        tabLayout.setLayoutDirection(TabLayout.LAYOUT_DIRECTION_LTR);

        // Maps the sound type being edited to its page: 0, 5 and 7 to page 0; 1 and 8 to page 1; 4
        // and 9 to page 2; 2 to page 3; 3 to page 4. The checks are independent, and a value
        // matching none of them leaves the pager on page 0.
        if(AlarmSlots.editedSoundType == 0 || AlarmSlots.editedSoundType == 5 || AlarmSlots.editedSoundType == 7){
            this.viewPager.setCurrentItem(0);
        }

        if(AlarmSlots.editedSoundType == 2){
            this.viewPager.setCurrentItem(3);
        }

        if(AlarmSlots.editedSoundType == 1 || AlarmSlots.editedSoundType == 8){
            this.viewPager.setCurrentItem(1);
        }

        if(AlarmSlots.editedSoundType == 4 || AlarmSlots.editedSoundType == 9){
            this.viewPager.setCurrentItem(2);
        }

        if(AlarmSlots.editedSoundType == 3){
            this.viewPager.setCurrentItem(4);
        }

        // 6 (a Spotify track) opens the Spotify tab.
        if(AlarmSlots.editedSoundType == 6){
            this.viewPager.setCurrentItem(5);
        }

        // Only unselection does work; selecting or reselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Acts only while the flag is set, and clears it, so later tab switches do nothing
                // until it is set again; playback stops and each list is redrawn.
                if(AlarmSlots.isMenuItemAltTickHidden) {
                    SoundPlayer.getInstance().stop();
                    AlarmSlots.isMenuItemAltTickHidden = false;

                    // Every static adapter may still be null, so each is checked before
                    // notifyDataSetChanged.
                    if (SoundFragment.soundAdapter != null) {
                        SoundFragment.soundAdapter.notifyDataSetChanged();
                    }

                    if (OwnMusicFragment.adapter != null) {
                        OwnMusicFragment.adapter.notifyDataSetChanged();
                    }

                    if (SoundFragment.premiumMusicAdapter != null) {
                        SoundFragment.premiumMusicAdapter.notifyDataSetChanged();
                    }

                    if (FreeRingtonesFragment.ringtoneAdapter != null) {
                        FreeRingtonesFragment.ringtoneAdapter.notifyDataSetChanged();
                    }

                    if (FreeRingtonesFragment.premiumAdapter != null) {
                        FreeRingtonesFragment.premiumAdapter.notifyDataSetChanged();
                    }

                    if (LoudtonesFragment.loudtoneAdapter != null) {
                        LoudtonesFragment.loudtoneAdapter.notifyDataSetChanged();
                    }

                    if (LoudtonesFragment.premiumLoudtoneAdapter != null) {
                        LoudtonesFragment.premiumLoudtoneAdapter.notifyDataSetChanged();
                    }

                    if (OwnRadiosFragment.ownRadiosAdapter != null) {
                        OwnRadiosFragment.ownRadiosAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        int tabTitleColor;
        int tabBgColor;

        // setTabTextColors takes the normal color then the selected one: non-dark themes use
        // tabHeaderColor and black, dark themes use kremRengi and white.
        if(!AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            tabTitleColor = ContextCompat.getColor(getApplicationContext(), R.color.tabHeaderColor);
            tabBgColor = ContextCompat.getColor(getApplicationContext(), R.color.textFullBlack);
        }else{
            tabTitleColor = ContextCompat.getColor(getApplicationContext(), R.color.kremRengi);
            tabBgColor = ContextCompat.getColor(getApplicationContext(), R.color.fullWhite);
        }

        tabLayout.setTabTextColors(tabTitleColor, tabBgColor);

        int color;
        // accentIndex 0 to 6 picks the matching accent color; any other value falls back to
        // accentColor0, the same as index 0.
        switch (AlarmSlots.accentIndex) {
            case 0:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor0);
                break;
            case 1:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor1);
                break;
            case 2:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor2);
                break;
            case 3:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor3);
                break;
            case 4:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor4);
                break;
            case 5:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor5);
                break;
            case 6:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor6);
                break;
            default:
                color = ContextCompat.getColor(ActivitySoundSelect.this, R.color.accentColor0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawable.setTint needs Lollipop, so older devices keep the button's default
            // background color.
            this.saveButton.getBackground().setTint(color);
        }

        // Save and return to previous activity button.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written here; saving means only closing this screen.
                finish();
            }
        });

        // Reset entries that are marked with 101.
        for(int i = 0; i < 20; i++) {
            // Checks a fixed 20 entries, so menuItemAltTickWeights must hold at least 20; each
            // entry equal to 101 becomes 0 every time the screen is created.
            if (AlarmSlots.menuItemAltTickWeights[i] == (101)) {
                AlarmSlots.menuItemAltTickWeights[i] = 0;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Also cleared in onPause and onDestroy, which keeps the flag false whenever this screen
        // is not in front.
        AlarmSlots.isMenuItemAltTickEnabled = false;
        
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        try {
            // The shared MediaPlayer is reset, released and set to null so sound does not continue
            // after leaving; the null keeps a later onStop from calling reset on a released
            // player, which would throw. Any exception is only printed.
            if (soundPlayer.mediaPlayer != null) {
                soundPlayer.mediaPlayer.reset();
                soundPlayer.mediaPlayer.release();
                soundPlayer.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Log.d("MediaPlayer", "Sound Select Media Player is Released");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AlarmSlots.isMenuItemAltTickEnabled = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        AlarmSlots.isMenuItemAltTickEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Log.d("Sound", "Activity sound select on resume");

        // Sets again the flag that onPause cleared, for example when the user returns from another
        // app.
        AlarmSlots.isMenuItemAltTickEnabled = true;
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the primary sections of the activity.
     */
    public class SoundPagerAdapter extends FragmentPagerAdapter {
        public SoundPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new SoundFragment();
                case 1:
                    return new FreeRingtonesFragment();
                case 2:
                    return new LoudtonesFragment();
                case 3:
                    return new OwnMusicFragment();
                case 4:
                    return new OwnRadiosFragment();
                case 5:
                    // Spotify tracks (fragment_sound5), sound type 6.
                    return new SoundsFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem and getPageTitle.
            return 6;
        }

        /**
         * Titles come from string resources except the literal label at position 5; positions
         * outside 0 to 5 get null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return ActivitySoundSelect.this.getString(R.string.strMusic);
                case 1:
                    return ActivitySoundSelect.this.getString(R.string.strAlarmOptionSoundTypeRingtone);
                case 2:
                    return ActivitySoundSelect.this.getString(R.string.loud_tones);
                case 3:
                    return ActivitySoundSelect.this.getString(R.string.own_music);
                case 4:
                    return ActivitySoundSelect.this.getString(R.string.strAlarmOptionSoundTypeOnlineRadio);
                case 5:
                    return "Spotify";
            }
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getMenuInflater().inflate(R.menu.menu_alarm, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_alarm_white, menu);
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow and the save action both just finish, the same as the save button.
        if (id == android.R.id.home) {
            finish();

            return true;
        } else if (id == R.id.action_save) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
