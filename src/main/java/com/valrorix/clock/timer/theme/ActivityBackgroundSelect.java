/*
 * Lets the user preview and pick an alarm-screen background; the preview text colors and the
 * accent tint follow the chosen background. State is shared through AppState arrays indexed by
 * background: cacheKeys holds URI strings for picked images, cacheSizes holds each background's
 * color index, and cacheSlotIndex is the last list position, which is the slot a new image fills.
 * onCreate loads settings, previews the saved background and builds the list. A tap on the last
 * slot goes through a permission check and maybe a rewarded ad before the document picker.
 * onActivityResult stores the URI, advances cacheSlotIndex and saves.
 */
package com.valrorix.clock.timer.theme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.PreferenceStore;
import app.ads.reward.BackgroundSelectAdCallback;
import app.ads.reward.BackgroundSelectRewardListener;
import app.ads.reward.RewardAdManager;
import app.clock.ui.AccentColorFragment;
import app.clock.ui.AppState;
import app.clock.ui.BackgroundAdapter;
import app.clock.ui.BackgroundApplyListener;
import app.clock.ui.SettingsStore;
import app.clock.ui.ShowDialogClickListener;
import app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityBackgroundSelect extends AppCompatActivity implements AccentColorFragment.OnAccentSelectedListener, BackgroundAdapter.BackgroundClickListener {
    /**
     * Public and static, so they are shared process-wide rather than per instance; onCreate
     * reseeds both from AppState each time the screen is created.
     */
    public static int selectedBackgroundIndex = 0, selectedColorIndex = 0;

    /**
     * Set after the first add-slot tap that takes the ad path, so later add taps in this instance
     * go straight to the picker.
     */
    public boolean rewardedAdShown = false;
    public ConstraintLayout previewColorBox;
    public ImageView previewAccentCircle;
    /**
     * Replaced by a fresh adapter on every populateBackgroundList call.
     */
    public BackgroundAdapter backgroundAdapter;

    public ImageView previewImage;
    public TextView previewTitleText;
    public TextView previewTimeText;
    public TextView previewHeaderText;
    public TextView previewSnoozeButton;
    public TextView previewDismissButton;

    /**
     * Gets a BackgroundApplyListener in onCreate; onResume changes its label for premium users.
     */
    public TextView selectButton;

    public RecyclerView backgroundList;

    /**
     * Reads the color index for the current background from cacheSizes, paints the five preview
     * texts with the matching alarmTextColors entry, then re-tints the accent circle. Example: if
     * cacheSizes[3] is 2 and background 3 is selected, all five texts get alarmTextColors[2] and
     * the circle gets the googleblue tint.
     */
    public final void applyTextColors() {

        selectedColorIndex = AppState.cacheSizes[selectedBackgroundIndex];
        previewHeaderText.setTextColor(AppState.alarmTextColors[selectedColorIndex]);
        previewTitleText.setTextColor(AppState.alarmTextColors[selectedColorIndex]);
        previewTimeText.setTextColor(AppState.alarmTextColors[selectedColorIndex]);
        previewSnoozeButton.setTextColor(AppState.alarmTextColors[selectedColorIndex]);
        previewDismissButton.setTextColor(AppState.alarmTextColors[selectedColorIndex]);
        tintAccentCircle();
    }

    /**
     * Makes background i current and draws it in the preview. Indices 0 to 5 are bundled
     * drawables, and 6 is a drawable tinted white with SRC_IN. Above 6 the URI in cacheKeys[i] is
     * used, and a null entry leaves the previous image showing. Ends by refreshing the text colors
     * and the tint.
     */
    public final void applyBackground(int i) {

        selectedColorIndex = AppState.cacheSizes[i];
        selectedBackgroundIndex = i;
        String uriString = AppState.cacheKeys[i];
        // Index 6 leaves a white filter on the view; clearing it first keeps the other backgrounds
        // from being drawn white.
        previewImage.clearColorFilter();
        if (i == 0) {
            previewImage.setImageResource(R.drawable.firescreen_new_default);
        }
        if (i == 1) {
            previewImage.setImageResource(R.drawable.firescreen_new_1);
        }
        if (i == 2) {
            previewImage.setImageResource(R.drawable.firescreen_new_2);
        }
        if (i == 3) {
            previewImage.setImageResource(R.drawable.firescreen_new_3);
        }
        if (i == 4) {
            previewImage.setImageResource(R.drawable.firescreen_new_4);
        }
        if (i == 5) {
            previewImage.setImageResource(R.drawable.firescreen_new_5);
        }
        if (i == 6) {
            previewImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            previewImage.setImageResource(R.drawable.firescreen6);
        }
        // Indices above 6 are images the user picked
        if (i > 6) {
            String[] strArr = AppState.cacheKeys;
            if (strArr[i] != null) {
                try {
                    Uri uri = Uri.parse(strArr[i]);
                    // The stream is opened only to test that the URI can still be read; any
                    // exception here sends the preview to the default drawable.
                    getApplicationContext().getContentResolver().openInputStream(uri);
                    previewImage.setImageURI(uri);
                } catch (Exception unused) {
                    Log.d("TAG", "NO CAUGHT!!!!");
                    previewImage.setImageResource(R.drawable.firescreen_new_default);
                }
            }
        }
        applyTextColors();
        tintAccentCircle();
    }

    /**
     * Maps selectedColorIndex 0 to 6 to a fixed color resource and tints the circle with SRC_IN;
     * any other index returns and leaves the previous tint in place.
     */
    public final void tintAccentCircle() {

        int i = selectedColorIndex;

        switch (i) {
            case 0:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.fullWhite), PorterDuff.Mode.SRC_IN);
                return;
            case 1:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
                return;
            case 2:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.googleblue), PorterDuff.Mode.SRC_IN);
                return;
            case 3:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.bedtimecolor), PorterDuff.Mode.SRC_IN);
                return;
            case 4:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clockGreen), PorterDuff.Mode.SRC_IN);
                return;
            case 5:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clockYellow), PorterDuff.Mode.SRC_IN);

                return;
            case 6:
                previewAccentCircle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor2), PorterDuff.Mode.SRC_IN);

                return;
            default:
                return;
        }
    }

    /**
     * Builds the items 0 through cacheSlotIndex inclusive, so cacheSlotIndex 8 gives nine items,
     * the last being the add slot. The activity registers as the click listener, and the list
     * scrolls to the selected background.
     */
    public final void populateBackgroundList() {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        for (int i = 0; i < AppState.cacheSlotIndex + 1; i++) {
            arrayList.add(i);
        }
        backgroundList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        BackgroundAdapter adapter = new BackgroundAdapter(this, arrayList);
        backgroundAdapter = adapter;
        adapter.listener = this;
        backgroundList.setAdapter(adapter);
        backgroundList.smoothScrollToPosition(selectedBackgroundIndex);
    }

    @Override
    public void onAccentSelected(int i) {
        // The value stored comes from selectedColorIndex, so the caller must set that field to the
        // new choice before this runs; the repaint then reads it back from cacheSizes.
        AppState.cacheSizes[selectedBackgroundIndex] = selectedColorIndex;
        applyTextColors();
    }

    /**
     * Any position other than cacheSlotIndex previews a background. backgroundIndex is used unless
     * it is 0, in which case the position is used. Example: position 3 with backgroundIndex 0
     * applies background 3, and with backgroundIndex 5 it applies background 5. The add slot leads
     * to the permission request, the ad and the picker.
     */
    public void onBackgroundItemClick(View view, int position, int backgroundIndex) {

        StringHelper.logWithNumber("Item clicked:", position, "new");
        // The last item is the slot for adding a picked image
        if (position != AppState.cacheSlotIndex) {
            if (backgroundIndex == 0) {
                applyBackground(position);
            } else {
                applyBackground(backgroundIndex);
            }
            applyTextColors();
        } else if (AppState.cacheSlotIndex > 29) {
            Toast.makeText(getApplicationContext(), "Max " + 30, 1).show();
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 7);
                // Returns without opening the picker; onRequestPermissionsResult opens it on a
                // grant, matching request code 7.
                return;
            }
            // Premium users, or a second tap after the ad path, skip the ad entirely.
            if (this.rewardedAdShown || PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {

                openImagePicker();
            } else {
                RewardAdManager rewardAdManager = RewardAdManager.getInstance(MyApplication.appContext);
                RewardedAd rewardedAd = rewardAdManager.rewardedAd;
                if (rewardedAd != null) {
                    // Both callbacks are stored on the shared manager and attached to the ad
                    // before show is called, so they are in place when the ad reports back.
                    BackgroundSelectAdCallback adCallback = new BackgroundSelectAdCallback(rewardAdManager, this);
                    rewardAdManager.fullScreenCallback = adCallback;
                    rewardAdManager.rewardedAd.setFullScreenContentCallback(adCallback);
                    BackgroundSelectRewardListener rewardListener = new BackgroundSelectRewardListener(rewardAdManager, this);
                    rewardAdManager.userEarnedRewardListener = rewardListener;
                    rewardAdManager.rewardedAd.show(this, rewardListener);
                    rewardAdManager.logRewardShowed(getClass().getSimpleName(), getClass().getSimpleName());
                } else {
                    // With no ad ready, the failure is logged, a new load starts for a later tap,
                    // and the picker opens anyway.
                    String str = "showRewardedAdInActivityBackgroundSelect - Rewarded Ad is null";
                    if (rewardedAd == null) {
                        Log.d(RewardAdManager.tag, str);

                        rewardAdManager.logRewardNotShowed(getClass().getSimpleName(), getClass().getSimpleName(), str);
                        rewardAdManager.logRewardLoad(getClass().getSimpleName(), getClass().getSimpleName());
                        rewardAdManager.loadAd();
                    } else {
                        str = "showRewardedAdInActivityBackgroundSelect - Rewarded Ad is not loaded";
                        Log.d(RewardAdManager.tag, str);
                        rewardAdManager.logRewardNotShowed(getClass().getSimpleName(), getClass().getSimpleName(), str);
                        rewardAdManager.logRewardLoad(getClass().getSimpleName(), getClass().getSimpleName());
                        rewardAdManager.loadAd();
                    }
                    openImagePicker();
                }

                // Set whether or not an ad was actually shown.
                this.rewardedAdShown = true;
            }
        } else {
            Toast.makeText(getApplicationContext(), "Sorry, this feature is only supported from Android M", 1).show();
        }
    }

    public void openImagePicker() {
        // OPEN_DOCUMENT with the OPENABLE category returns a content URI; request code 0 is the
        // one onActivityResult matches.
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        try {
            Intent createChooser = Intent.createChooser(intent, "Select a File");
            if (createChooser != null) {
                startActivityForResult(createChooser, 0);
            }
        } catch (ActivityNotFoundException unused) {
            // Thrown when no app can handle the chooser intent.
            Toast.makeText(this, "Please install a File Manager.", 0).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Loads settings and theme tables before any AppState array is read below, because the
        // preview and the list are built from them.
        SettingsStore.loadAlarmBackgrounds(getApplicationContext());
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadTimerPrefs(getApplicationContext());
        SettingsStore.loadClockFormat(getApplicationContext());
        AppState.loadThemeTables(getApplicationContext());



        Log.d("image", "Backgroundcount=" + AppState.cacheSlotIndex);
        Log.d("cycle", "uri8:" + AppState.cacheKeys[8]);

        // Set theme and accent style
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // LIGHT_STATUS_BAR asks for dark status bar icons
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        Log.d("cycle", "oncreate happened");
        setContentView((int) R.layout.activity_background_select);
        Toolbar toolbar = (Toolbar) findViewById(R.id.bar_alarm);

        if (!AppState.whiteThemeFlags[AppState.selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.strBackground);
        // Non-premium users get a rewarded ad loading early, so one may be ready by the time they
        // tap the add slot.
        if (!PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            RewardAdManager.getInstance(MyApplication.appContext).loadAd();
        }

        ImageView headerImage = findViewById(R.id.headerImage);

        AppState.setThemeIcon(headerImage);

        this.previewImage = (ImageView) findViewById(R.id.previewImage);
        this.backgroundList = (RecyclerView) findViewById(R.id.rvBackgrounds);
        this.previewHeaderText = (TextView) findViewById(R.id.previewTextAlarmHeader);
        this.previewTitleText = (TextView) findViewById(R.id.previewTextAlarmTitle);
        this.previewTimeText = (TextView) findViewById(R.id.previewTextAlarmTime);
        this.previewSnoozeButton = (TextView) findViewById(R.id.previewTextSnoozeButton);
        this.previewDismissButton = (TextView) findViewById(R.id.previewTextDismissButton);
        this.previewColorBox = (ConstraintLayout) findViewById(R.id.previewTextColorBox);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        this.previewAccentCircle = (ImageView) findViewById(R.id.previewThemeAccentCircleB);
        this.selectButton = (TextView) findViewById(R.id.buttonSelect);
        this.previewTitleText.setText(AppState.menuItemAltHeader);
        TextView textView = this.previewTimeText;
        Calendar instance = Calendar.getInstance();
        instance.set(11, AppState.menuItemAltGroup);
        instance.set(12, AppState.menuItemAltTop);
        Calendar fixedTime = Calendar.getInstance();
        fixedTime.set(11, 14);
        fixedTime.set(12, 40);
        // showAmPm chooses between the "h:mm a" and "HH:mm" patterns, each applied to its own
        // Calendar built above.
        textView.setText(AppState.showAmPm.booleanValue() ? new SimpleDateFormat("h:mm a").format(instance.getTime()) : new SimpleDateFormat("HH:mm").format(fixedTime.getTime()));
        // The saved background index seeds the static selection, and its color index is read from
        // cacheSizes.
        selectedBackgroundIndex = AppState.menuItemAltLevel;
        int i = AppState.cacheSizes[selectedBackgroundIndex];
        selectedColorIndex = i;
        String str = AppState.cacheKeys[selectedBackgroundIndex];
        StringHelper.appendAndLog(StringHelper.builderOf("Background coount:"), AppState.cacheSlotIndex, "new");
        this.selectButton.setOnClickListener(new BackgroundApplyListener(this));
        this.previewColorBox.setOnClickListener(new ShowDialogClickListener(this));

        // Must run after every preview view is found above, since applyBackground and
        // applyTextColors write to them; populateBackgroundList then scrolls to the selected
        // index.
        applyBackground(selectedBackgroundIndex);
        populateBackgroundList();
        applyTextColors();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 is the picker started by openImagePicker.
        if (requestCode == 0 && resultCode == -1) {
            Uri data = intent.getData();
            this.previewImage.setImageURI(data);
            // Example: with cacheSlotIndex 8 the URI goes into cacheKeys[8] and the preview shows
            // it. cacheSlotIndex then becomes 9, and the rebuilt list has ten items with the add
            // slot at 9.
            selectedBackgroundIndex = AppState.cacheSlotIndex;
            data.toString();
            // Takes a persistable permission on the URI so later sessions can reopen it in
            // applyBackground instead of falling back to the default drawable.
            getContentResolver().takePersistableUriPermission(data, 3);
            AppState.cacheKeys[AppState.cacheSlotIndex] = data.toString();
            // Runs before the increment, so it reads the URI just written at the current slot.
            applyBackground(AppState.cacheSlotIndex);
            applyTextColors();
            AppState.cacheSlotIndex ++;
            // Saving comes after both the URI write and the increment.
            SettingsStore.saveAlarmBackgrounds(getApplicationContext());
            Log.d("image", "Backgroundcount..=" + AppState.cacheSlotIndex);

            populateBackgroundList();
            backgroundList.smoothScrollToPosition(AppState.cacheSlotIndex);
            Log.d("image", "File Uri: " + data.toString());
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves only when cacheSlotIndex is nonzero, as onPause does.
        if (AppState.cacheSlotIndex != 0) {
            SettingsStore.saveAlarmBackgrounds(getApplicationContext());
        }
        Log.d("cycle", "ondestroy happened");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the matched item id finishes the screen; every other item goes to the default
        // handling.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppState.cacheSlotIndex != 0) {
            SettingsStore.saveAlarmBackgrounds(getApplicationContext());
        }
        Log.d("cycle", "onpause happened");
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 7) {
            // An empty result array, as from a cancelled request, or any first entry other than 0
            // leaves the picker closed.
            if (iArr.length <= 0 || iArr[0] != 0) {
                Log.d("backg", "no result");
            } else {
                openImagePicker();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the label updates after a purchase made while the screen was
        // in the background.
        if (PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)) {
            this.selectButton.setText(R.string.strApply);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("cycle", "onstop happened");
    }

}
