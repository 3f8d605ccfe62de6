/*
 * Stores the app's shared settings and its alarm, timer, stopwatch and purchase state, all held in
 * static fields of AlarmSlots, in Android SharedPreferences files and in a plain-text backup, and
 * reads them back. Each saver copies fields into one named preferences file under fixed keys.
 * Where this class also has a loader for that file, it reads the same keys back into the same
 * fields and supplies a default for any absent key, so a renamed key or a re-paired field must
 * change on both sides. Some fields are stored in more than one file, so the loader that runs last
 * decides their value. writeBackup and restoreBackup exchange backup.txt as one value per line
 * whose meaning rests only on its position, and restoreBackup then writes the restored fields back
 * through the savers and schedules alarms.
 */
package app.clock.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.PreferenceStore;
import app.util.StringHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import static app.clock.ui.AlarmSlots.*;
import static app.clock.ui.AppState.mapThemeIndex;
import static app.util.StringHelper.indexedKey;
import static app.util.StringHelper.intPref;
import static app.util.StringHelper.intPrefixed;
import static app.util.StringHelper.keyWithIndex;
import static app.util.StringHelper.keyWithInt;
import static app.util.StringHelper.keyWithValue;
import static app.util.StringHelper.prefixBuilder;
import static app.util.StringHelper.stringPref;

/**
 * Has no state of its own: every method is static and reads or writes the imported AlarmSlots
 * fields. Callers therefore share one copy of the data, and a load replaces whatever values were
 * in memory.
 */
public class SettingsStore {

    /**
     * Writes one TimerStopped_ flag per timer from menuItemAltChecks into MainTimerStopInfo.
     * loadTimerStopped reads these flags back into the same array, bounded by the same
     * savedTimerCount.
     */
    public static void saveTimerStopped(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and every preferences file in this class is opened with
        // it.
        SharedPreferences preferences = context.getSharedPreferences("MainTimerStopInfo", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the first savedTimerCount flags are written; flags for slots past the current count
        // stay in the file.
        for (int i = 0; i < savedTimerCount; i++) {
            editor.putBoolean(indexedKey(i, prefixBuilder("TimerStopped_")), menuItemAltChecks[i]);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the caller's argument directly, unlike most savers here, which read a shared field.
     */
    public static void saveManualDreamMode(Context context, boolean manual) {
        SharedPreferences preferences = context.getSharedPreferences("ManualDreamMode", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ManualDreamModeStatus", manual);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes overrideDuration and overrideSlot into NextAlarmPrefs. NextAlarmMillis is also
     * written to UpcomingAlarmInfo by saveUpcomingAlarm from the same field, and loadUpcomingAlarm
     * reads that copy. restoreBackup calls this after it reads both fields from the backup header.
     */
    public static void saveNextAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("NextAlarmPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("NextAlarmMillis", overrideDuration);
        editor.putInt("NextAlarmIndex", overrideSlot);
        editor.apply();
        editor.commit();
    }

    /**
     * Goes through PreferenceStore rather than SharedPreferences, so it needs no Context. It
     * stores the count first and then three strings per entry. loadOwnMusic reads the keys as the
     * prefix followed directly by the index, so keyWithIndex must yield that same text for each
     * pair to match.
     */
    public static void saveOwnMusic() {
        PreferenceStore.getInstance().put("OwnMusicCount", menuItemAltTickLimit);
        // The count bounds all three arrays, which must each hold at least menuItemAltTickLimit
        // entries.
        for (int i = 0; i < menuItemAltTickLimit; i++) {
            // menuItemAltTickUris is stored under OwnMusicTitle, menuItemAltTickKeys under
            // OwnMusicArtist and menuItemAltTickDescriptions under OwnMusicUri. loadOwnMusic fills
            // each array from the same key.
            PreferenceStore.getInstance().put(StringHelper.keyWithIndex("OwnMusicTitle", i), menuItemAltTickUris[i]);
            PreferenceStore.getInstance().put(StringHelper.keyWithIndex("OwnMusicArtist", i), menuItemAltTickKeys[i]);
            PreferenceStore.getInstance().put(StringHelper.keyWithIndex("OwnMusicUri", i), menuItemAltTickDescriptions[i]);
        }
    }

    /**
     * Always stores IsInAPhoneCall as false. No field supplies this value.
     */
    public static void savePhoneState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PhoneStatePrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        int position = spinnerPosition;
        editor.putBoolean("IsInAPhoneCall", false);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes the seven purchase flags and three per-item arrays into InAppPurchases.
     * loadInAppPurchases reads this file with the same keys, fields and loop bounds.
     */
    public static void saveInAppPurchases(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("InAppPurchases", 0);
        SharedPreferences.Editor editor = preferences.edit();

        // Fields pair with keys by position, not by name: isNotificationShown goes to
        // IsAppPurchased, isTutorialShown to IsAppGold, and so on down to isPurchaseVerified for
        // IsAppAllClockFacesPack. Only isNotificationShown is part of backup.txt, so when
        // restoreBackup calls this method the other six flags are written from memory.
        editor.putBoolean("IsAppPurchased", isNotificationShown);
        editor.putBoolean("IsAppGold", isTutorialShown);
        editor.putBoolean("IsAppGoldPeriodical", isPermissionAsked);
        editor.putBoolean("IsAppSilver", isWidgetPinned);
        editor.putBoolean("IsAppAllThemesPack", isOnboarded);
        editor.putBoolean("IsAppAllNightThemesPack", isRatingShown);
        editor.putBoolean("IsAppAllClockFacesPack", isPurchaseVerified);

        // The fixed bounds of 63 and 32 require itemHiddenFlags and itemVisibleFlags to hold at
        // least that many entries. The loader uses the same bounds.
        for (int i = 0; i < 63; i++) {
            editor.putBoolean(indexedKey(i, prefixBuilder("IsThemePurchased_")), itemHiddenFlags[i]);
        }
        for (int i = 0; i < 32; i++) {
            editor.putBoolean(indexedKey(i, prefixBuilder("IsNightThemePurchased_")), itemVisibleFlags[i]);
        }
        // Both the key suffix and the array slot come from mapThemeIndex(i), so the stored keys
        // follow that mapping rather than running 0 to 18, and alarmExpandedFlags must be long
        // enough for every index it returns. loadInAppPurchases applies the same mapping, so a
        // slot the mapping never returns is neither saved nor loaded.
        for (int i = 0; i < 19; i++) {
            String key = prefixBuilder("IsClockFacePurchased_").append(String.valueOf(mapThemeIndex(i))).toString();
            boolean value = alarmExpandedFlags[mapThemeIndex(i)];
            editor.putBoolean(key, value);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Writes the radio list into AlarmPrefs without saveAlarms' launchCount (UserLevel) check; loadAlarms reads
     * it back from that file.
     */
    public static void saveRadios(Context context) {
        // Shares AlarmPrefs with saveAlarms, which writes RadioCount and the same RadioTitles_ and
        // RadioURLs_ keys from the same fields. This method refreshes only the radio list, without
        // the launchCount condition.
        SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Lowering menuSelectedIndex leaves the old higher-index keys in the file. loadAlarms
        // reads no further than RadioCount, so it ignores them.
        editor.putInt("RadioCount", menuSelectedIndex);
        for (int i = 0; i < menuSelectedIndex; i++) {
            // The title key is built with prefixBuilder and the URL key with a plain
            // StringBuilder. Both must come out as the prefix followed by the index, because
            // loadAlarms reads both through prefixBuilder.
            editor.putString(indexedKey(i, prefixBuilder("RadioTitles_")), menuItemTitles[i]);
            editor.putString(indexedKey(i, new StringBuilder().append("RadioURLs_")), menuItemIcons[i]);
        }

        editor.apply();
        editor.commit();
    }

    /**
     * Stores isMenuModal as SettingsWindowOpen. isMenuModal is part of the backup header, but
     * restoreBackup does not call this saver, so a restored value reaches this file only when this
     * method is called.
     */
    public static void saveSettingsWindowOpen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SettingsWindowOpenPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SettingsWindowOpen", isMenuModal);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes into AlarmPrefs, the file loadAlarms reads the Spotify list from, and unlike
     * saveAlarms it does not check launchCount (UserLevel). The three key forms below must give the same text
     * that stringPref reads in loadAlarms.
     */
    public static void saveSpotify(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // As with the radios, a smaller count leaves old Spotify keys behind, and loadAlarms stops
        // at SpotifyCount. The three arrays must each hold at least that many entries.
        editor.putInt("SpotifyCount", menuItemAltTickCountLimit);
        for (int i = 0; i < menuItemAltTickCountLimit; i++) {
            editor.putString(keyWithIndex("SpotifyTitle_", i), menuItemAltTickLabelsLong[i]);
            editor.putString("SpotifyURI_" + i, menuItemAltTickLabelsShort[i]);
            editor.putString("SpotifyImageURL_" + i, menuItemAltTickTexts[i]);
        }

        editor.apply();
        editor.commit();
    }

    /**
     * The token is held only in menuItemSeparator and in SpotifyPrefs. writeBackup does not
     * include it, so restoring a backup does not bring it back.
     */
    public static void saveSpotifyToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SpotifyPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SpotifyToken", menuItemSeparator);
        editor.apply();
        editor.commit();
    }

    /**
     * weekdayStartIndex, sortOrder and colorIndex go to TimerExtendHours, TimerExtendMinutes and
     * TimerExtendSeconds. All three are in the backup header, so when restoreBackup calls this
     * method the file matches the backup.
     */
    public static void saveTimePicker(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimePickerValues", 0);
        SharedPreferences.Editor editor = preferences.edit();
        int weekdayStart = weekdayStartIndex;
        int sortOrderVal = sortOrder;
        int colorIndexVal = colorIndex;
        editor.putInt("TimerExtendHours", weekdayStart);
        editor.putInt("TimerExtendMinutes", sortOrderVal);
        editor.putInt("TimerExtendSeconds", colorIndexVal);
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the value of isListEmpty under IsTimerMusicRunning.
     */
    public static void saveTimerMusicStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimerMusicStatus", 0);
        SharedPreferences.Editor editor = preferences.edit();
        boolean isRunning = isListEmpty;
        editor.putBoolean("IsTimerMusicRunning", isRunning);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes general settings and one-off shown flags into TimerPrefs. loadTimerPrefs reads these
     * keys into the same fields. loadWidgetSettings and the single-key savers saveAutomaticBackup
     * and saveClockFaces use this same file, so a key renamed here must be renamed in each of
     * them.
     */
    public static void saveTimerPrefs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimerPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Field names do not describe the keys: cityIndex holds AlarmFireScreenStyle, themeBlend
        // holds DismissStyle, isOverrideActive holds MusicStartedForTimer, and so on. Keep each
        // field paired with the key that loadTimerPrefs reads into it.
        editor.putInt("AlarmFireScreenStyle", cityIndex);
        editor.putInt("DismissStyle", themeBlend);
        editor.putBoolean("MusicStartedForTimer", isOverrideActive);
        editor.putInt("TimerTone", fadeInSeconds);
        editor.putBoolean("TimerInitialSet", vibrateEnabledFlag);
        editor.putString("TimerAlarmRingtone", timeZoneId);
        editor.putString("TimerAlarmRingtoneTitle", dateFormatPattern);
        editor.putInt("TimerVolume", timerDurationSeconds);
        editor.putInt("TimerVolumeCres", menuItemAltTickIndex);
        editor.putInt("TimerVibrate", menuItemAltTickCount);
        editor.putBoolean("TimerInSilentMode", soundEnabledFlag);
        editor.putInt("SoundTypeTimer", menuItemGroup);
        editor.putString("MediaTimer", overrideLabel);
        editor.putString("RingtoneTimer", menuSubtitle);
        editor.putInt("TimerLoudTone", snoozeMinutes);
        editor.putString("TimerRadio", ringtoneUri);
        editor.putString("TimerRadioURL", ringtoneTitle);
        editor.putInt("TimerMusicBox", hourOfDay);
        editor.putInt("TimerSilenceAfter", dayOfWeekMask);
        // isSnoozeOverride is stored under MainInitialSet, and loadTimerPrefs reads it back with a
        // default of false.
        editor.putBoolean("MainInitialSet", isSnoozeOverride);
        editor.putInt("AppThemeCouponCount", columnCount);
        editor.putInt("NightThemeCouponCount", gridFocusIndex);
        editor.putBoolean("SpotifySplashed", isMenuItemBold);
        editor.putBoolean("IntroSplashed", isTrialActive);
        editor.putBoolean("IntroSplashed2", isRestorePending);
        editor.putBoolean("IsNightClockInitialized", isRestoreDone);
        editor.putBoolean("SpringSplashed", isMenuItemAltBold);
        editor.putBoolean("SpecificDaySplashed", isMenuItemDisabled);
        editor.putInt("DisplayAdsFormatFromURL", themeContrast);
        editor.putInt("DisplayAdsFormatFromURL3", themeSaturation);
        editor.putBoolean("NewBackupApplied", isOverrideLocked);
        editor.putString("NewBackupDate", overrideTitle);
        editor.putBoolean("BackupWarningSplashed", isItalic);
        editor.putBoolean("AvoidPremiumSplash", isTransparent);
        editor.putBoolean("AvoidPremiumSplashStandard", isRounded);
        editor.putInt("SelectedTheme", selectedTheme);
        editor.putInt("SelectedAccent", accentIndex);
        editor.putBoolean("RandomThemes", isMenuChecked);
        // The three NotificationsEnable keys require gridRowSelected to have at least three
        // entries. backup.txt stores the same three values in this order.
        editor.putBoolean("NotificationsEnable0", gridRowSelected[0]);
        editor.putBoolean("NotificationsEnable1", gridRowSelected[1]);
        editor.putBoolean("NotificationsEnable2", gridRowSelected[2]);
        editor.putBoolean("RemindAlarms", isMenuEnabled);
        // MusicPermission is also written into AlarmPrefs by saveAlarms from isBackupDone. Both
        // loadTimerPrefs and loadAlarms read it into that field, so whichever loader runs last
        // sets the value.
        editor.putBoolean("MusicPermission", isBackupDone);
        editor.putBoolean("KeepScreenOn", isAlarmOverride);
        editor.putBoolean("UseVolumeButtons", isMenuItemAltTickOn);
        // ClockFaceStyle and the three widget keys are also read by loadWidgetSettings, and
        // saveClockFaces writes ClockFaceStyle on its own from dateIndex.
        editor.putInt("ClockFaceStyle", dateIndex);
        editor.putInt("WidgetTransparency", endHour);
        editor.putInt("WidgetColor", widgetBackgroundColor);
        editor.putInt("WidgetTextColor", widgetTextColor);
        editor.putBoolean("UseStrobeForAlarms", isDarkTheme);
        // AutomaticBackup is stored from isBold. The same field decides whether saveOnExit writes
        // backup.txt, and saveAutomaticBackup writes this key by itself.
        editor.putBoolean("AutomaticBackup", isBold);
        editor.putInt("ACLS", spinnerPosition);
        editor.putInt("MaxSnooze", overrideMinute);
        editor.putInt("NotifyUpcomingAlarm", gridRowCount);
        editor.putBoolean("NUAChime", isAlarmScheduled);
        editor.putBoolean("NUAVibrate", isAlarmDirty);
        editor.putInt("AlarmSorting", alarmCount);
        editor.putBoolean("FabMovingDialogShown", dirty);
        editor.putBoolean("IsSnoozeDisabled", isFocused);
        editor.putBoolean("RemoveAlarmAfterDismiss", isMenuDirty);
        editor.putBoolean("AlwaysUseSpeakers", isShowWeekday);
        editor.putBoolean("TimerAutoStart", isFadingOut);
        // TimerDefaultHrs, TimerDefaultMins and TimerDefaultSecs come from timerRemainingSeconds,
        // lapIndex and alarmHourOffset. loadTimerPrefs reads them back with defaults of 0, 5 and
        // 0.
        editor.putInt("TimerDefaultHrs", timerRemainingSeconds);
        editor.putInt("TimerDefaultMins", lapIndex);
        editor.putInt("TimerDefaultSecs", alarmHourOffset);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes all 40 alarm slots plus the default-alarm settings, tab order, radios, Spotify
     * entries and the time-zone list into AlarmPrefs in one editor. While launchCount (UserLevel) is 0 nothing
     * is written, including the radio and Spotify lists; saveRadios and saveSpotify write those
     * without this condition.
     */
    public static void saveAlarms(Context context) {
        if (launchCount != 0) {
            SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", 0);
            // One editor collects every key from the slot loop, the default-alarm block and the
            // lists, so the file receives all of them in a single write when apply and commit run
            // at the end.
            SharedPreferences.Editor editor = preferences.edit();
            // All 40 slots are written whatever savedAlarmCount is, so every per-slot array needs at
            // least 40 entries. Each key must pair with the same field that loadAlarms reads from
            // it. The helper-built keys here and the explicit prefix-plus-index keys in loadAlarms
            // must produce the same text.
            for (int i = 0; i < 40; i++) {
                // each keyWithInt/keyWithValue call stores the value under the current key and starts the next key
                String key = indexedKey(i, keyWithInt(editor, indexedKey(i, prefixBuilder("AlarmHour_")), alarmTimeHours[i], "AlarmMinute_"));
                // Stores the minute under the AlarmMinute_ key that the chain above returned,
                // after the hour went under AlarmHour_.
                editor.putInt(key, alarmTimeMinutes[i]);
                // A null alarmPmFlags entry leaves the stored AlarmAMPM_ key as it was; loadAlarms
                // reads an absent key as false.
                if (alarmPmFlags[i] != null) {
                    editor.putBoolean(indexedKey(i, prefixBuilder("AlarmAMPM_")), alarmPmFlags[i]);
                }
                // Passing null to SharedPreferences.Editor.putString removes the key, so a null
                // alarmNames entry makes loadAlarms fall back to its empty-string default.
                editor.putString(indexedKey(i, prefixBuilder("AlarmName_")), alarmNames[i]);
                // AlarmSoundType_ takes alarmSoundTypes, and the AlarmRingtone_ key returned here
                // takes alarmRingtones on the next line.
                key = indexedKey(i, keyWithInt(editor, indexedKey(i, new StringBuilder().append("AlarmSoundType_")), alarmSoundTypes[i], "AlarmRingtone_"));
                editor.putString(key, alarmRingtones[i]);
                // alarmMediaUris is stored under AlarmMedia_, which loadAlarms reads with an empty
                // default.
                editor.putString(indexedKey(i, new StringBuilder().append("AlarmMedia_")), alarmMediaUris[i]);

                // For slot 3 this chain stores alarmSnoozeIndexes[3] under AlarmSnooze_3, then continues
                // with SilenceAfter_3, AlarmVolume_3 and so on through IsAlarmSnoozed_3. It leaves
                // key as SnoozeMillis_3 for the putLong below.
                key = indexedKey(i, new StringBuilder().append("AlarmSnooze_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmSnoozeIndexes[i], "SilenceAfter_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmSilenceAfter[i], "AlarmVolume_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmVolumeLevels[i], "AlarmVolumeCres_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmCrescendos[i], "AlarmVibrate_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmVibrationModes[i], "AlarmRepeatMon_"));
                // From AlarmRepeatMon_ to IsAlarmSnoozed_ the chain switches to keyWithValue.
                // These are the keys that loadAlarms reads with getBoolean into the same repeat
                // and snoozed arrays.
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatMonFlags[i], "AlarmRepeatTue_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatTueFlags[i], "AlarmRepeatWed_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatWedFlags[i], "AlarmRepeatThu_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatThuFlags[i], "AlarmRepeatFri_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatFriFlags[i], "AlarmRepeatSat_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatSatFlags[i], "AlarmRepeatSun_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmRepeatSunFlags[i], "IsAlarmSnoozed_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmSnoozedFlags[i], "SnoozeMillis_"));
                // SnoozeMillis_ is the only long in this chain. loadAlarms reads it into
                // menuItemIds with getLong, so the type must stay long on both sides.
                editor.putLong(key, menuItemIds[i]);

                // Starts a new chain: alarmEnabled goes under AlarmActive_, then
                // alarmInSilentModeFlags goes under the AlarmInSilentMode_ key that the chain
                // returns.
                key = indexedKey(i, keyWithValue(editor, indexedKey(i, new StringBuilder().append("AlarmActive_")), alarmEnabled[i], "AlarmInSilentMode_"));
                editor.putBoolean(key, alarmInSilentModeFlags[i]);

                // AlarmCount is a fixed key that only starts this chain, so every pass rewrites it
                // with the same savedAlarmCount. The per-slot keys begin at AlarmTodayTomorrowFlag_.
                key = indexedKey(i, keyWithInt(editor, "AlarmCount", savedAlarmCount, "AlarmTodayTomorrowFlag_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmDayTypes[i], "AlarmExactYear_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmExactYears[i], "AlarmExactMonth_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmExactMonths[i], "AlarmExactDay_"));
                // alarmExactDays closes the exact-date chain. loadAlarms gives each of the four
                // keys from AlarmTodayTomorrowFlag_ to AlarmExactDay_ a default of 0.
                editor.putInt(key, alarmExactDays[i]);

                // This uses the same pattern with SetAlarmCount and scheduledCount. scheduledCount also
                // bounds the SetAlarmListMap_ entries written after the loop.
                key = indexedKey(i, keyWithInt(editor, "SetAlarmCount", scheduledCount, "AlarmMath_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmMathDifficulties[i], "AlarmRadioTitle_"));
                // labels is stored as AlarmRadioTitle_ and, on the next line, dateLabels as
                // AlarmRadioURL_. loadAlarms reads both with empty defaults.
                editor.putString(key, labels[i]);
                editor.putString(indexedKey(i, new StringBuilder().append("AlarmRadioURL_")), dateLabels[i]);
                // alarmSkipNextFlags is also a Boolean array, and a null entry leaves AlarmSkipNext_
                // unchanged.
                if (alarmSkipNextFlags[i] != null) {
                    editor.putBoolean(indexedKey(i, prefixBuilder("AlarmSkipNext_")), alarmSkipNextFlags[i]);
                }

                // This chain pairs alarmFadeSeconds with AlarmLoudTone_, lapTimesMillis with
                // AlarmSoundProfile_, firingIds with AlarmBackground_ and alarmSoundIndexes with
                // AlarmMusicBox_. It ends on AlarmMillis_ for the long below.
                key = indexedKey(i, prefixBuilder("AlarmLoudTone_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmFadeSeconds[i], "AlarmSoundProfile_"));
                key = indexedKey(i, keyWithInt(editor, key, lapTimesMillis[i], "AlarmBackground_"));
                key = indexedKey(i, keyWithInt(editor, key, firingIds[i], "AlarmMusicBox_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmSoundIndexes[i], "AlarmMillis_"));
                // loadAlarms reads cacheStamps back from AlarmMillis_ with getLong and a default
                // of 0.
                editor.putLong(key, cacheStamps[i]);

                // The AlarmFuture keys hold alarmPriorities, alarmVolumes and alarmSnoozeMinutes.
                // When these keys are absent, loadAlarms fills them from the current date instead
                // of 0.
                key = indexedKey(i, new StringBuilder().append("AlarmFutureYear_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmPriorities[i], "AlarmFutureMonth_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmVolumes[i], "AlarmFutureDay_"));
                key = indexedKey(i, keyWithInt(editor, key, alarmSnoozeMinutes[i], "AlarmFutureDateSelected_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmSkipFlags[i], "AlarmMediaFromBackup_"));
                key = indexedKey(i, keyWithValue(editor, key, alarmActiveFlags[i], "AlarmRemainingSnooze_"));
                // stateCodes goes to AlarmRemainingSnooze_, which loadAlarms defaults to 6, and
                // alarmTitles then goes to AlarmBackgroundUri_.
                key = indexedKey(i, keyWithInt(editor, key, stateCodes[i], "AlarmBackgroundUri_"));
                editor.putString(key, alarmTitles[i]);
                // alarmTimesMillis is stored with putInt, so it is an int array and pairs with
                // loadAlarms' intPref read of AlarmBackgroundTextColor_.
                editor.putInt(indexedKey(i, new StringBuilder().append("AlarmBackgroundTextColor_")), alarmTimesMillis[i]);
                // This key is built by plain concatenation, and loadAlarms reads it through
                // intPrefixed. Both must give the same text.
                editor.putInt("AlarmSoundListItem_" + i, menuItemAltTickOrders[i]);
            }

            editor.putBoolean("MusicPermission", isBackupDone);
            // The default-alarm values are single keys, not per-slot keys. loadAlarms reads them
            // back with its own defaults, for example 5 for defaultAlarmSoundType and true for
            // defaultAlarmInSilentMode.
            editor.putInt("defaultAlarmHour", dateRangeCount);
            editor.putInt("defaultAlarmMinute", timeRangeIndex);
            editor.putString("defaultAlarmName", timeRangeTitle);
            editor.putInt("defaultAlarmSoundType", themeVariant);
            editor.putString("defaultAlarmRingtone", selectedThemeName);
            editor.putString("defaultAlarmMedia", timeRangeLabel);
            editor.putInt("defaultAlarmSnooze", themeIndex);
            editor.putInt("defaultAlarmVolume", themeTint);
            editor.putInt("defaultAlarmVolumeCres", themeSize);
            editor.putInt("defaultAlarmVibrate", themeStyle);
            editor.putBoolean("defaultAlarmInSilentMode", isRangeSelected);
            // The seven repeat-day defaults map isVibrateOn to Monday and so on through isRepeatOn
            // to Sunday. loadAlarms reads each back into the same field.
            editor.putBoolean("defaultAlarmRepeatMon", isVibrateOn);
            editor.putBoolean("defaultAlarmRepeatTue", isDismissOn);
            editor.putBoolean("defaultAlarmRepeatWed", isFadeOn);
            editor.putBoolean("defaultAlarmRepeatThu", isLabelOn);
            editor.putBoolean("defaultAlarmRepeatFri", isSoundOn);
            editor.putBoolean("defaultAlarmRepeatSat", isSnoozeOn);
            editor.putBoolean("defaultAlarmRepeatSun", isRepeatOn);
            editor.putInt("defaultAlarmMath", timeRangeEnd);
            editor.putString("defaultAlarmRadio", timeRangeSubtitle);
            editor.putString("defaultAlarmRadioURL", timeRangeDescription);
            editor.putInt("defaultAlarmBackground", dateRangeEnd);
            editor.putInt("defaultAlarmLoudTone", timeRangeStart);
            editor.putInt("defaultAlarmMusicBox", timeRangeCount);
            editor.putInt("defaultAlarmSoundListItem", menuItemAltTickMaxCount);
            editor.putInt("defaultSilenceAfter", themeAlpha);
            editor.putBoolean("streamAlarmOverride", isMenuItemAltChecked);
            // isRingtonePicked is stored as IsFirstDayOfWeekSunday and is part of the backup's
            // trailing fields.
            editor.putBoolean("IsFirstDayOfWeekSunday", isRingtonePicked);
            editor.putBoolean("defaultInitialSet", isThemeCustom);
            editor.putBoolean("IsTimerNumberPicker", isListSorted);
            editor.putString("NextAlarmText", overrideUri);
            // launchCount is nonzero here because of the check above, so this method never stores
            // UserLevel as 0. loadAlarms reads it back, and a file without the key gives 0; while
            // launchCount stays 0, this method writes nothing.
            editor.putInt("UserLevel", launchCount);
            editor.putInt("AdsInitialPeriodCounter", appStartCount);
            editor.putBoolean("HiddenAlwaysOn", isAdsEnabled);
            editor.putBoolean("IsAddButtonBar", isBillingReady);
            // Only the first scheduledCount entries are written. Entries beyond a smaller count stay
            // in the file, but loadAlarms reads no further than SetAlarmCount.
            for (int i = 0; i < scheduledCount; i++) {
                editor.putInt(indexedKey(i, prefixBuilder("SetAlarmListMap_")), requestAlarmIndexes[i]);
            }
            // Exactly five tab positions are always written. loadAlarms fills a missing TabOrder_
            // entry with its own index.
            for (int i = 0; i < 5; i++) {
                editor.putInt(indexedKey(i, prefixBuilder("TabOrder_")), tabPageOrder[i]);
            }
            editor.putString("TabSortText", menuItemAltLabel);
            // Repeats saveRadios' keys inside this editor, so a full save also refreshes the radio
            // list.
            editor.putInt("RadioCount", menuSelectedIndex);
            for (int i = 0; i < menuSelectedIndex; i++) {
                editor.putString(indexedKey(i, prefixBuilder("RadioTitles_")), menuItemTitles[i]);
                editor.putString(indexedKey(i, new StringBuilder().append("RadioURLs_")), menuItemIcons[i]);
            }
            // The Spotify keys here are all built with indexedKey, while saveSpotify mixes three
            // key forms. Both must produce the prefix followed by the index.
            editor.putInt("SpotifyCount", menuItemAltTickCountLimit);
            for (int i = 0; i < menuItemAltTickCountLimit; i++) {
                editor.putString(indexedKey(i, prefixBuilder("SpotifyTitle_")), menuItemAltTickLabelsLong[i]);
                editor.putString(indexedKey(i, new StringBuilder().append("SpotifyURI_")), menuItemAltTickLabelsShort[i]);
                editor.putString(indexedKey(i, new StringBuilder().append("SpotifyImageURL_")), menuItemAltTickTexts[i]);
            }
            // A count of 0 still writes TimeZoneCount, and TimeZoneInitialSet4 is written as true
            // below. The next loadAlarms therefore keeps an empty list instead of falling back to
            // its three preset entries.
            editor.putInt("TimeZoneCount", eventCount);
            for (int i = 0; i < eventCount; i++) {
                // eventColors goes to TimeZoneIndex_, eventLabels to TimeZoneCity_, and
                // eventTitles then goes to TimeZoneRegion_ on its own key below.
                String key = indexedKey(i, keyWithInt(editor, indexedKey(i, prefixBuilder("TimeZoneIndex_")), eventColors[i], "TimeZoneCity_"));
                editor.putString(key, eventLabels[i]);

                key = indexedKey(i, new StringBuilder().append("TimeZoneRegion_"));
                editor.putString(key, eventTitles[i]);
            }

            // Because this flag is written as true on every save, loadAlarms reads the stored list
            // from then on.
            editor.putBoolean("TimeZoneInitialSet4", true);
            editor.putBoolean("TimeZoneReviewed3p3", isPreviewing);
            // overrideNote is written under NextAlarmName both here and by saveUpcomingAlarm.
            // loadNextAlarmText reads this copy and loadUpcomingAlarm reads the other.
            editor.putString("NextAlarmName", overrideNote);
            editor.putBoolean("InstalledBelowQ", isPremium);
            editor.putBoolean("QWarningDisplayed", isMenuAnimating);
            editor.apply();
            editor.commit();
        }
    }

    /**
     * Writes the next-alarm name, id, repeat flag and time into UpcomingAlarmInfo. Every one of
     * these fields is in the backup header, so restoreBackup's call reproduces the backed-up
     * values.
     */
    public static void saveUpcomingAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UpcomingAlarmInfo", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NextAlarmName", overrideNote);
        editor.putInt("NextAlarmID", overrideIndex);
        editor.putBoolean("NextAlarmRepeating", isOverrideDirty);
        editor.putLong("NextAlarmMillis", overrideDuration);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes the rating, share and buy prompt counters into UsageAndBuyPrefs. lapCount is stored
     * as UsageRuns, and the two avoid flags come from isBordered and isShadowed. Every field
     * written here is in the backup header.
     */
    public static void saveUsageAndBuy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UsageAndBuyPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("UsageRuns", lapCount);
        editor.putInt("ShareRuns", shareRuns);
        editor.putInt("UsageDialogShown", usageDialogShown);
        editor.putBoolean("AvoidRateScreen", isBordered);
        editor.putBoolean("AvoidShareScreen", isShadowed);
        editor.putInt("BuyRuns", buyRuns);
        editor.putInt("BuyDialogScreenShown", buyDialogScreenShown);
        editor.putInt("ShareDialogShown", shareDialogShown);
        editor.putBoolean("AvoidBuyScreen", isAnimated);
        editor.putBoolean("EvaluateScreenShown", isNightAutoBrightness);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes the stopwatch into ChronPrefs. hourIndex is the lap count that bounds the two string
     * arrays; after it come the running flags, four timestamps and the four displayed time parts.
     * loadChron reads each key back into the same field.
     */
    public static void saveChron(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ChronPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ChronCount", hourIndex);
        // A smaller hourIndex leaves older TourTime_ and TotalTourTime_ entries in the file, and
        // loadChron stops at ChronCount.
        for (int i = 0; i < hourIndex; i++) {
            editor.putString(indexedKey(i, prefixBuilder("TourTime_")), menuItemAltTickHints[i]);
            editor.putString(indexedKey(i, new StringBuilder().append("TotalTourTime_")), menuItemAltTickLabels[i]);
        }
        // defaultVibrateFlag is stored as ChronStarted and defaultSoundFlag as ChronPaused.
        // restoreBackup clears both, together with the lap count and time parts, before it calls
        // this method.
        editor.putBoolean("ChronStarted", defaultVibrateFlag);
        editor.putBoolean("ChronPaused", defaultSoundFlag);
        editor.putLong("StartMillis", menuItemAltStamp);
        editor.putLong("PauseMillis", gridLastRefresh);
        editor.putLong("NowMillis", gridRowStamp);
        editor.putLong("XMillis", menuItemAltTickStamp);
        editor.putInt("ChronHours", adShownCount);
        editor.putInt("ChronMinutes", overrideCount);
        editor.putInt("ChronSeconds", menuItemCount);
        editor.putInt("ChronCentiSeconds", monthIndex);
        editor.apply();
        editor.commit();
    }

    /**
     * Reads the count first. It then bounds the three arrays, which must hold at least that many
     * entries.
     */
    public static void loadOwnMusic() {
        menuItemAltTickLimit = PreferenceStore.getInstance().get("OwnMusicCount", Integer.class);
        for (int i = 0; i < menuItemAltTickLimit; i++) {
            // Keys are the prefix followed directly by the index, with no underscore, which
            // saveOwnMusic must produce through keyWithIndex.
            menuItemAltTickUris[i] = PreferenceStore.getInstance().get("OwnMusicTitle" + i, String.class);
            menuItemAltTickKeys[i] = PreferenceStore.getInstance().get("OwnMusicArtist" + i, String.class);
            menuItemAltTickDescriptions[i] = PreferenceStore.getInstance().get("OwnMusicUri" + i, String.class);
        }
    }

    /**
     * Reads the background list from alarmBackgroundData. With no stored count it assumes 7
     * entries, so slots 0 to 6 get bgtextcolor_ values and no bg_ strings are read.
     */
    public static void loadAlarmBackgrounds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("alarmBackgroundData", 0);
        cacheSlotIndex = preferences.getInt("AlarmBackgroundCount", 7);
        for (int i = 0; i < cacheSlotIndex; i++) {
            // bg_ strings are read only from slot 7 upward, and saveAlarmBackgrounds writes them
            // only there, so cacheKeys below index 7 keep their in-memory values. With a count of
            // 9, bg_7 and bg_8 are read.
            if (i > 6) {
                cacheKeys[i] = stringPref(i, prefixBuilder("bg_"), preferences, "");
            }
            // When its bgtextcolor_ key is absent, slot 6 defaults to 1 and every other slot to 0.
            if (i == 6) {
                cacheSizes[i] = intPref(i, prefixBuilder("bgtextcolor_"), preferences, 1);
            } else {
                cacheSizes[i] = intPref(i, prefixBuilder("bgtextcolor_"), preferences, 0);
            }
        }
    }

    /**
     * Loads the always-on display settings from AlwaysOnPrefs. Absent keys give false or 0, except
     * AlwaysOnShowBatteryLevel, which defaults to true, AlwaysOnAlpha, which defaults to 0.6f, and
     * AlwaysOnStyle, which defaults to 100.
     */
    public static void loadAlwaysOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlwaysOnPrefs", 0);
        isShowSeconds = preferences.getBoolean("AlwaysOnShowMissedCallIcon", false);
        isShowDate = preferences.getBoolean("AlwaysOnShowUnreadMessageIcon", false);
        isCompactView = preferences.getBoolean("AlwaysOnShowBatteryLevel", true);
        scaleFactor = preferences.getFloat("AlwaysOnAlpha", 0.6f);
        viewportOffset = preferences.getInt("AlwaysOnStyle", 100);
        displayMode = preferences.getInt("AlwaysOnColor", 0);
        displayIndex = preferences.getInt("AlwaysOnFont", 0);
        isFullScreen = preferences.getBoolean("AlwaysOnSelected", false);
        isMenuTouchable = preferences.getBoolean("ShowNotificationsAlwaysOn", false);
        isWakeLockHeld = preferences.getBoolean("UsesProximity", false);
    }

    /**
     * Parses backup.txt into the shared fields, then saves them through the savers and schedules
     * alarms. It returns false when opening or reading the file throws an IOException, including
     * FileNotFoundException. Every line is read before any field is assigned, so in that case no
     * field changes. Only those two exceptions are caught: a line that fails to parse, or a file
     * with fewer lines than the layout needs, throws an unchecked exception out of this method
     * after earlier fields have already been set.
     */
    public static boolean restoreBackup(Context context) {
        InputStreamReader reader;
        try {
            // InputStreamReader uses the platform default charset, which matches String.getBytes
            // in writeBackup.
            reader = new InputStreamReader(context.openFileInput("backup.txt"));
            BufferedReader bufferedReader = new BufferedReader(reader);
            String lineFromBufferedReader = "";
            ArrayList<String> list_ = new ArrayList<>();

            // The whole file is read into memory first, so later code can address each value by
            // its position.
            while ((lineFromBufferedReader = bufferedReader.readLine()) != null) {
                list_.add(lineFromBufferedReader);
            }

            // the lines follow the order written by writeBackup
            int k = 0;
            // Each header value is taken in writeBackup's order by post-incrementing k.
            // launchCount comes first and decides whether the saveAlarms call below writes
            // anything.
            launchCount = Integer.parseInt(list_.get(k++));
            selectedTheme = Integer.parseInt(list_.get(k++));
            isMenuChecked = Boolean.parseBoolean(list_.get(k++));
            // The five tab positions have no count line; exactly five lines are always expected
            // here.
            tabPageOrder[0] = Integer.parseInt(list_.get(k++));
            tabPageOrder[1] = Integer.parseInt(list_.get(k++));
            tabPageOrder[2] = Integer.parseInt(list_.get(k++));
            tabPageOrder[3] = Integer.parseInt(list_.get(k++));
            tabPageOrder[4] = Integer.parseInt(list_.get(k++));
            // Strings are taken as the raw line. A null that writeBackup wrote as the text null
            // therefore comes back as that four-letter string, not as null.
            menuItemAltLabel = list_.get(k++);
            gridRowSelected[0] = Boolean.parseBoolean(list_.get(k++));
            gridRowSelected[1] = Boolean.parseBoolean(list_.get(k++));
            gridRowSelected[2] = Boolean.parseBoolean(list_.get(k++));
            // Boolean.parseBoolean returns true only for the text true, ignoring case. Any other
            // line, including an empty one, gives false.
            showAmPm = Boolean.parseBoolean(list_.get(k++));
            isAlarmOverride = Boolean.parseBoolean(list_.get(k++));
            spinnerPosition = Integer.parseInt(list_.get(k++));
            cityIndex = Integer.parseInt(list_.get(k++));
            themeBlend = Integer.parseInt(list_.get(k++));
            alarmCount = Integer.parseInt(list_.get(k++));
            gridRowCount = Integer.parseInt(list_.get(k++));
            isAlarmScheduled = Boolean.parseBoolean(list_.get(k++));
            isAlarmDirty = Boolean.parseBoolean(list_.get(k++));
            isDarkTheme = Boolean.parseBoolean(list_.get(k++));
            isFocused = Boolean.parseBoolean(list_.get(k++));
            isMenuDirty = Boolean.parseBoolean(list_.get(k++));
            menuItemGroup = Integer.parseInt(list_.get(k++));
            overrideLabel = (list_.get(k++));
            menuSubtitle = (list_.get(k++));
            snoozeMinutes = Integer.parseInt(list_.get(k++));
            ringtoneUri = (list_.get(k++));
            ringtoneTitle = (list_.get(k++));
            hourOfDay = Integer.parseInt(list_.get(k++));
            fadeInSeconds = Integer.parseInt(list_.get(k++));
            timerDurationSeconds = Integer.parseInt(list_.get(k++));
            menuItemAltTickIndex = Integer.parseInt(list_.get(k++));
            menuItemAltTickCount = Integer.parseInt(list_.get(k++));
            dayOfWeekMask = Integer.parseInt(list_.get(k++));
            soundEnabledFlag = Boolean.parseBoolean(list_.get(k++));
            isFadingOut = Boolean.parseBoolean(list_.get(k++));
            timerRemainingSeconds = Integer.parseInt(list_.get(k++));
            lapIndex = Integer.parseInt(list_.get(k++));
            alarmHourOffset = Integer.parseInt(list_.get(k++));
            isMenuItemAltTickOn = Boolean.parseBoolean(list_.get(k++));
            endHour = Integer.parseInt(list_.get(k++));
            widgetBackgroundColor = Integer.parseInt(list_.get(k++));
            widgetTextColor = Integer.parseInt(list_.get(k++));
            lapCount = Integer.parseInt(list_.get(k++));
            shareRuns = Integer.parseInt(list_.get(k++));
            usageDialogShown = Integer.parseInt(list_.get(k++));
            isBordered = Boolean.parseBoolean(list_.get(k++));
            isShadowed = Boolean.parseBoolean(list_.get(k++));
            buyRuns = Integer.parseInt(list_.get(k++));
            buyDialogScreenShown = Integer.parseInt(list_.get(k++));
            shareDialogShown = Integer.parseInt(list_.get(k++));
            isAnimated = Boolean.parseBoolean(list_.get(k++));
            isNightAutoBrightness = Boolean.parseBoolean(list_.get(k++));
            dirty = Boolean.parseBoolean(list_.get(k++));
            accentColorIndex = Integer.parseInt(list_.get(k++));
            nightStartHour = Integer.parseInt(list_.get(k++));
            nightEndHour = Integer.parseInt(list_.get(k++));
            // brightnessLevel is the only float in the header. It was written with
            // String.valueOf(float) and is read back with Float.parseFloat.
            brightnessLevel = Float.parseFloat(list_.get(k++));
            menuItemEnabled[0] = Boolean.parseBoolean(list_.get(k++));
            menuItemEnabled[1] = Boolean.parseBoolean(list_.get(k++));
            isNightDimmed = Boolean.parseBoolean(list_.get(k++));
            isNightSilent = Boolean.parseBoolean(list_.get(k++));
            isMenuFocusable = Boolean.parseBoolean(list_.get(k++));
            isMenuPinned = Boolean.parseBoolean(list_.get(k++));
            fontSizeIndex = Integer.parseInt(list_.get(k++));
            isGridEnabled = Boolean.parseBoolean(list_.get(k++));
            isNightMode = Boolean.parseBoolean(list_.get(k++));
            isNightVibrate = Boolean.parseBoolean(list_.get(k++));
            isThemeCustom = Boolean.parseBoolean(list_.get(k++));
            dateRangeCount = Integer.parseInt(list_.get(k++));
            timeRangeIndex = Integer.parseInt(list_.get(k++));
            isVibrateOn = Boolean.parseBoolean(list_.get(k++));
            isDismissOn = Boolean.parseBoolean(list_.get(k++));
            isFadeOn = Boolean.parseBoolean(list_.get(k++));
            isLabelOn = Boolean.parseBoolean(list_.get(k++));
            isSoundOn = Boolean.parseBoolean(list_.get(k++));
            isSnoozeOn = Boolean.parseBoolean(list_.get(k++));
            isRepeatOn = Boolean.parseBoolean(list_.get(k++));
            timeRangeTitle = list_.get(k++);
            themeVariant = Integer.parseInt(list_.get(k++));
            selectedThemeName = list_.get(k++);
            timeRangeLabel = list_.get(k++);
            timeRangeCount = Integer.parseInt(list_.get(k++));
            timeRangeStart = Integer.parseInt(list_.get(k++));
            timeRangeSubtitle = list_.get(k++);
            timeRangeDescription = list_.get(k++);
            themeTint = Integer.parseInt(list_.get(k++));
            themeSize = Integer.parseInt(list_.get(k++));
            themeStyle = Integer.parseInt(list_.get(k++));
            themeAlpha = Integer.parseInt(list_.get(k++));
            themeIndex = Integer.parseInt(list_.get(k++));
            dateRangeEnd = Integer.parseInt(list_.get(k++));
            timeRangeEnd = Integer.parseInt(list_.get(k++));
            isRangeSelected = Boolean.parseBoolean(list_.get(k++));
            isBackupDone = Boolean.parseBoolean(list_.get(k++));
            isMenuItemAltChecked = Boolean.parseBoolean(list_.get(k++));
            isListSorted = Boolean.parseBoolean(list_.get(k++));
            isMenuAnimating = Boolean.parseBoolean(list_.get(k++));
            isPremium = Boolean.parseBoolean(list_.get(k++));
            appStartCount = Integer.parseInt(list_.get(k++));
            isPreviewing = Boolean.parseBoolean(list_.get(k++));
            isMenuModal = Boolean.parseBoolean(list_.get(k++));
            isNotificationShown = Boolean.parseBoolean(list_.get(k++));
            overrideNote = list_.get(k++);
            overrideIndex = Integer.parseInt(list_.get(k++));
            overrideUri = (list_.get(k++));
            // overrideDuration, lastUpdateMillis and lastSyncMillis are longs. Long.parseLong
            // accepts values beyond the int range that Integer.parseInt would reject.
            overrideDuration = Long.parseLong(list_.get(k++));
            isOverrideDirty = Boolean.parseBoolean(list_.get(k++));
            overrideSlot = Integer.parseInt(list_.get(k++));
            lastUpdateMillis = Long.parseLong(list_.get(k++));
            lastSyncMillis = Long.parseLong(list_.get(k++));
            weekdayStartIndex = Integer.parseInt(list_.get(k++));
            sortOrder = Integer.parseInt(list_.get(k++));
            colorIndex = Integer.parseInt(list_.get(k++));
            // After this read k is 117, the index of the first field of alarm 0.
            savedAlarmCount = Integer.parseInt(list_.get(k++));

            // 39 lines per alarm
            int k3 = k - 1;
            // k3 starts on the count line itself, so field n of alarm k2 sits at k3 + n, with n
            // from 1 to 39. With the 117-line header the count is at index 116: alarm 0 occupies
            // 117 to 155, alarm 1 occupies 156 to 194, and with two alarms k3 ends at 194. Only
            // savedAlarmCount slots are restored; higher slots keep their current in-memory values,
            // which saveAlarms below writes along with the rest of the 40.
            for (int k2 = 0; k2 < savedAlarmCount; k2++, k3 += 39) {
                alarmEnabled[k2] = Boolean.parseBoolean(list_.get(k3 + 1));
                alarmSnoozedFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 2));
                // Like alarmPmFlags, alarmSkipNextFlags becomes non-null for every restored slot,
                // so saveAlarms writes its AlarmSkipNext_ key.
                alarmSkipNextFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 3));
                alarmTimeHours[k2] = Integer.parseInt(list_.get(k3 + 4));
                alarmTimeMinutes[k2] = Integer.parseInt(list_.get(k3 + 5));
                // alarmPmFlags holds Boolean objects. parseBoolean's result is autoboxed, so every
                // restored slot is non-null and saveAlarms writes its AlarmAMPM_ key.
                alarmPmFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 6));
                alarmRepeatMonFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 7));
                alarmRepeatTueFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 8));
                alarmRepeatWedFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 9));
                alarmRepeatThuFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 10));
                alarmRepeatFriFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 11));
                alarmRepeatSatFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 12));
                alarmRepeatSunFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 13));
                // writeBackup writes a null name as an empty line, so such a name comes back here
                // as an empty string.
                alarmNames[k2] = (list_.get(k3 + 14));
                alarmSoundTypes[k2] = Integer.parseInt(list_.get(k3 + 15));
                alarmRingtones[k2] = (list_.get(k3 + 16));
                alarmFadeSeconds[k2] = Integer.parseInt(list_.get(k3 + 17));
                alarmMediaUris[k2] = (list_.get(k3 + 18));
                alarmSoundIndexes[k2] = Integer.parseInt(list_.get(k3 + 19));
                alarmSnoozeIndexes[k2] = Integer.parseInt(list_.get(k3 + 20));
                alarmVolumeLevels[k2] = Integer.parseInt(list_.get(k3 + 21));
                alarmCrescendos[k2] = Integer.parseInt(list_.get(k3 + 22));
                alarmVibrationModes[k2] = Integer.parseInt(list_.get(k3 + 23));
                alarmSilenceAfter[k2] = Integer.parseInt(list_.get(k3 + 24));
                alarmMathDifficulties[k2] = Integer.parseInt(list_.get(k3 + 25));
                labels[k2] = (list_.get(k3 + 26));
                dateLabels[k2] = (list_.get(k3 + 27));
                lapTimesMillis[k2] = Integer.parseInt(list_.get(k3 + 28));
                firingIds[k2] = Integer.parseInt(list_.get(k3 + 29));
                alarmInSilentModeFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 30));
                alarmDayTypes[k2] = Integer.parseInt(list_.get(k3 + 31));
                alarmExactYears[k2] = Integer.parseInt(list_.get(k3 + 32));
                alarmExactMonths[k2] = Integer.parseInt(list_.get(k3 + 33));
                alarmExactDays[k2] = Integer.parseInt(list_.get(k3 + 34));
                alarmSkipFlags[k2] = Boolean.parseBoolean(list_.get(k3 + 35));
                alarmPriorities[k2] = Integer.parseInt(list_.get(k3 + 36));
                alarmVolumes[k2] = Integer.parseInt(list_.get(k3 + 37));
                alarmSnoozeMinutes[k2] = Integer.parseInt(list_.get(k3 + 38));
                // cacheStamps at offset 39 is the slot's last field. The loop step of 39 moves k3
                // onto that same line, so the next slot's offset 1 is the line after it.
                cacheStamps[k2] = Long.parseLong(list_.get(k3 + 39));
            }

            // 16 lines per timer
            int k2 = k3 + 1;
            // k2 is the line after the last alarm field, where writeBackup put savedTimerCount.
            // With two alarms that is index 195, and the first timer then occupies 196 to 211.
            savedTimerCount = Integer.parseInt(list_.get(k2));
            for (int k3b = 0; k3b < savedTimerCount; k3b++, k2 += 16) {
                menuItemAltCounts[k3b] = Integer.parseInt(list_.get(k2 + 1));
                menuItemAltTotals[k3b] = Integer.parseInt(list_.get(k2 + 2));
                menuItemAltRanks[k3b] = Integer.parseInt(list_.get(k2 + 3));
                // Only offsets 1 to 3 (hour, minute, second) are read. The six values written at
                // offsets 4 to 9 are skipped and rebuilt as copies of those three, so the
                // temporary and new-timer values start equal to the base time.
                menuItemAltScores[k3b] = menuItemAltCounts[k3b];
                menuItemAltLevels[k3b] = menuItemAltTotals[k3b];
                menuItemAltWeights[k3b] = menuItemAltRanks[k3b];
                menuItemAltSizes[k3b] = menuItemAltCounts[k3b];
                menuItemAltOffsets[k3b] = menuItemAltTotals[k3b];
                menuItemAltIndexes[k3b] = menuItemAltRanks[k3b];
                // Offsets 10 and 11 are also skipped. Both flags are forced to false, so
                // saveMainTimers later writes TimerInRun_ and TimerPaused_ as false for every
                // restored timer.
                menuItemAltFlags[k3b] = Boolean.FALSE;
                menuItemAltEnabledFlags[k3b] = false;
                // Reading resumes at offset 12 with the due time as a long, then the timer number,
                // the name and the two flags at offsets 15 and 16.
                menuItemAltStamps[k3b] = Long.parseLong(list_.get(k2 + 12));
                menuItemAltCodes[k3b] = Integer.parseInt(list_.get(k2 + 13));
                menuItemAltNamesList[k3b] = (list_.get(k2 + 14));
                // alarmArmedFlags is indexed by timer position here, as in writeBackup.
                // saveMainTimers still writes all 40 of its entries as IsNumberTaken_.
                alarmArmedFlags[k3b] = Boolean.parseBoolean(list_.get(k2 + 15));
                menuItemAltChecks[k3b] = Boolean.parseBoolean(list_.get(k2 + 16));
            }

            // After the loop, k2 sits on the last line of the last timer, or on the timer count
            // when there are none. So k2 + 1 is the radio count; with two alarms and one timer,
            // that is index 212.
            k = k2 + 1;
            menuSelectedIndex = Integer.parseInt(list_.get(k));
            // Each radio takes two lines. After the loop, k sits on the last radio line, or still
            // on the count when there are no radios.
            for (int k3b = 0; k3b < menuSelectedIndex; k3b++, k += 2) {
                menuItemTitles[k3b] = (list_.get(k + 1));
                menuItemIcons[k3b] = list_.get(k + 2);
            }

            // The time-zone flag follows the radios, and k += 2 moves past it onto the zone count.
            // With no radios and the count at 212, the flag is 213 and the zone count is 214.
            timeZoneInitialSet = Boolean.parseBoolean(list_.get(k + 1));
            k += 2;
            eventCount = Integer.parseInt(list_.get(k));
            // Each zone takes three lines, and k again ends on the last zone line. The six
            // trailing fields are therefore at k + 1 to k + 6.
            for (int k3b = 0; k3b < eventCount; k3b++, k += 3) {
                eventColors[k3b] = Integer.parseInt(list_.get(k + 1));
                eventLabels[k3b] = (list_.get(k + 2));
                eventTitles[k3b] = (list_.get(k + 3));
            }
            isRingtonePicked = Boolean.parseBoolean(list_.get(k + 1));
            accentIndex = Integer.parseInt(list_.get(k + 2));
            nightAccentIndex = Integer.parseInt(list_.get(k + 3));
            direction = Integer.parseInt(list_.get(k + 4));
            dateIndex = Integer.parseInt(list_.get(k + 5));
            overrideMinute = Integer.parseInt(list_.get(k + 6));

            // The stopwatch is not in the backup. These lines clear its running and paused flags,
            // its time parts and its lap count, so saveChron stores a stopped, empty stopwatch.
            defaultSoundFlag = defaultVibrateFlag = Boolean.FALSE;
            adShownCount = 0;
            overrideCount = 0;
            menuItemCount = 0;
            monthIndex = 0;
            hourIndex = 0;
            // Until these saves run, the restored values live only in static fields. The loaders
            // fill the same fields from the preference files, so a later load without these saves
            // would replace the restored data. saveAlarms writes nothing when the restored
            // launchCount (UserLevel) is 0.
            SettingsStore.saveAlarms(context);
            // Fields these savers write that backup.txt does not hold, such as the timer ringtone
            // strings or the purchase arrays, are saved with whatever values are in memory.
            saveTimerPrefs(context);
            saveAdsClicked(context);
            saveNextAlarm(context);
            saveDream(context);
            saveUsageAndBuy(context);
            saveClockFormat(context);
            saveInAppPurchases(context);
            saveUpcomingAlarm(context);
            saveTimePicker(context);
            saveMainTimers(context);
            saveChron(context);
            AlarmScheduler.scheduleAlarms(context);
            reader.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ChronCount sets hourIndex, which bounds the lap arrays. Every other key defaults to false or
     * 0, so a missing file gives a stopped stopwatch at zero.
     */
    public static void loadChron(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ChronPrefs", 0);
        hourIndex = preferences.getInt("ChronCount", 0);
        for (int i = 0; i < hourIndex; i++) {
            menuItemAltTickHints[i] = stringPref(i, prefixBuilder("TourTime_"), preferences, "");
            menuItemAltTickLabels[i] = stringPref(i, prefixBuilder("TotalTourTime_"), preferences, "");
        }
        defaultVibrateFlag = preferences.getBoolean("ChronStarted", false);
        defaultSoundFlag = preferences.getBoolean("ChronPaused", false);
        menuItemAltStamp = preferences.getLong("StartMillis", 0);
        gridLastRefresh = preferences.getLong("PauseMillis", 0);
        gridRowStamp = preferences.getLong("NowMillis", 0);
        menuItemAltTickStamp = preferences.getLong("XMillis", 0);
        adShownCount = preferences.getInt("ChronHours", 0);
        overrideCount = preferences.getInt("ChronMinutes", 0);
        menuItemCount = preferences.getInt("ChronSeconds", 0);
        monthIndex = preferences.getInt("ChronCentiSeconds", 0);
    }

    /**
     * Reads only ClockFormat into showAmPm, with a default of false. saveClockFormat writes this
     * key.
     */
    public static void loadClockFormat(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ClockPrefs", 0);
        showAmPm = preferences.getBoolean("ClockFormat", false);
    }

    /**
     * Pairs with saveDream key for key. ShowBatteryLevel, DreamShowDate, DreamShowNextAlarm and
     * DreamSlideDisabled default to true, ClockAlpha to 1.0f, DreamFontSize to 2, and DreamFont
     * and NightSelectedAccent to 5. Every other key defaults to false or 0.
     */
    public static void loadDream(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DreamPrefs", 0);
        isFirstLaunch = preferences.getBoolean("IsCallLogPermitted", false);
        isTimeFormatChanged = preferences.getBoolean("IsMessageLogPermitted", false);
        isMenuScrollable = preferences.getBoolean("ShowMissedCallIcon", false);
        isMenuAnimated = preferences.getBoolean("ShowUnreadMessageIcon", false);
        isMenuPinned = preferences.getBoolean("ShowBatteryLevel", true);
        brightnessLevel = preferences.getFloat("ClockAlpha", 1.0f);
        accentColorIndex = preferences.getInt("BedClockStyle", 0);
        isLightTheme = preferences.getBoolean("BedClockAutoStart", false);
        dreamSplashed = preferences.getBoolean("DreamSplashed", false);
        isGridEnabled = preferences.getBoolean("AutoMove", false);
        isMenuFocusable = preferences.getBoolean("ShowNotificationsDream", false);
        isNightMode = preferences.getBoolean("DreamDirectStart", false);
        menuItemEnabled[0] = preferences.getBoolean("ShowSecondsOnBedClock0", false);
        menuItemEnabled[1] = preferences.getBoolean("ShowSecondsOnBedClock1", false);
        fontSizeIndex = preferences.getInt("AutoDarken", 0);
        // DreamFontSize goes into nightEndHour and DreamFont into nightStartHour. saveDream pairs
        // them the same way, so the two methods must change together.
        nightEndHour = preferences.getInt("DreamFontSize", 2);
        nightStartHour = preferences.getInt("DreamFont", 5);
        isNightDimmed = preferences.getBoolean("DreamShowDate", true);
        isNightSilent = preferences.getBoolean("DreamShowNextAlarm", true);
        isNightVibrate = preferences.getBoolean("DreamSlideDisabled", true);
        nightAccentIndex = preferences.getInt("NightSelectedAccent", 5);
        direction = preferences.getInt("NightDigitalStyle", 0);
    }

    /**
     * Replaces both arrays with new ones sized to the stored count, but only when that count is
     * positive. With a count of 0, menuItemAltTickBadge becomes 0 and the arrays keep whatever
     * they held before.
     */
    public static void loadFreeRingtones(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("FreeRingtonesInfo", 0);
        menuItemAltTickBadge = preferences.getInt("FreeRingtonesCount", 0);
        if (menuItemAltTickBadge > 0) {
            menuItemAltTickSubtitle = new String[menuItemAltTickBadge];
            menuItemAltTickIcon = new String[menuItemAltTickBadge];
            for (int i = 0; i < menuItemAltTickBadge; i++) {
                // menuItemAltTickIcon takes RingtoneTitle_ and menuItemAltTickSubtitle takes
                // RingtoneUris_.
                menuItemAltTickIcon[i] = stringPref(i, prefixBuilder("RingtoneTitle_"), preferences, "");
                menuItemAltTickSubtitle[i] = stringPref(i, prefixBuilder("RingtoneUris_"), preferences, "");
            }
        }
    }

    /**
     * Reads every slot of AlarmPrefs into the per-slot arrays, then the default-alarm settings,
     * tab order, radios, Spotify entries and the time-zone list. All 40 slots are read whatever
     * AlarmCount holds. Absent keys take the default given in each call, so an empty file gives
     * zeroed slots except for the few non-zero defaults below.
     */
    public static void loadAlarms(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", 0);
        preferences.edit();
        for (int i = 0; i < 40; i++) {
            alarmTimeHours[i] = intPref(i, prefixBuilder("AlarmHour_"), preferences, 0);
            // getBoolean's result is autoboxed into alarmPmFlags, so after a load every entry is
            // non-null and saveAlarms writes AlarmAMPM_ for all 40 slots.
            alarmPmFlags[i] = preferences.getBoolean(prefixBuilder("AlarmAMPM_").append(String.valueOf(i)).toString(), false);
            alarmTimeMinutes[i] = intPref(i, prefixBuilder("AlarmMinute_"), preferences, 0);
            alarmNames[i] = stringPref(i, prefixBuilder("AlarmName_"), preferences, "");
            alarmSoundTypes[i] = intPref(i, prefixBuilder("AlarmSoundType_"), preferences, 0);
            alarmRingtones[i] = stringPref(i, prefixBuilder("AlarmRingtone_"), preferences, "");
            alarmMediaUris[i] = stringPref(i, prefixBuilder("AlarmMedia_"), preferences, "");
            alarmSnoozeIndexes[i] = intPref(i, prefixBuilder("AlarmSnooze_"), preferences, 0);
            alarmSilenceAfter[i] = intPref(i, prefixBuilder("SilenceAfter_"), preferences, 0);
            alarmVolumeLevels[i] = intPref(i, prefixBuilder("AlarmVolume_"), preferences, 0);
            alarmCrescendos[i] = intPref(i, prefixBuilder("AlarmVolumeCres_"), preferences, 0);
            alarmVibrationModes[i] = intPref(i, prefixBuilder("AlarmVibrate_"), preferences, 0);
            alarmMathDifficulties[i] = intPref(i, prefixBuilder("AlarmMath_"), preferences, 0);
            labels[i] = stringPref(i, prefixBuilder("AlarmRadioTitle_"), preferences, "");
            dateLabels[i] = stringPref(i, prefixBuilder("AlarmRadioURL_"), preferences, "");
            alarmFadeSeconds[i] = intPref(i, prefixBuilder("AlarmLoudTone_"), preferences, 0);
            lapTimesMillis[i] = intPref(i, prefixBuilder("AlarmSoundProfile_"), preferences, 0);
            // firingIds defaults to 1, not 0, when AlarmBackground_ is absent.
            firingIds[i] = intPref(i, prefixBuilder("AlarmBackground_"), preferences, 1);
            alarmSoundIndexes[i] = intPref(i, prefixBuilder("AlarmMusicBox_"), preferences, 0);
            alarmActiveFlags[i] = preferences.getBoolean(prefixBuilder("AlarmMediaFromBackup_").append(String.valueOf(i)).toString(), false);
            // isRingtonePicked, savedAlarmCount and scheduledCount are read inside the slot loop,
            // once per pass with the same result. scheduledCount must be set by this loop before the
            // SetAlarmListMap_ loop below uses it.
            isRingtonePicked = preferences.getBoolean("IsFirstDayOfWeekSunday", false);
            alarmRepeatMonFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatMon_").append(String.valueOf(i)).toString(), false);
            alarmRepeatTueFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatTue_").append(String.valueOf(i)).toString(), false);
            alarmRepeatWedFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatWed_").append(String.valueOf(i)).toString(), false);
            alarmRepeatThuFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatThu_").append(String.valueOf(i)).toString(), false);
            alarmRepeatFriFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatFri_").append(String.valueOf(i)).toString(), false);
            alarmRepeatSatFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatSat_").append(String.valueOf(i)).toString(), false);
            alarmRepeatSunFlags[i] = preferences.getBoolean(prefixBuilder("AlarmRepeatSun_").append(String.valueOf(i)).toString(), false);
            alarmEnabled[i] = preferences.getBoolean(prefixBuilder("AlarmActive_").append(String.valueOf(i)).toString(), false);
            alarmInSilentModeFlags[i] = preferences.getBoolean(prefixBuilder("AlarmInSilentMode_").append(String.valueOf(i)).toString(), false);
            savedAlarmCount = preferences.getInt("AlarmCount", 0);
            alarmDayTypes[i] = intPref(i, prefixBuilder("AlarmTodayTomorrowFlag_"), preferences, 0);
            alarmExactYears[i] = intPref(i, prefixBuilder("AlarmExactYear_"), preferences, 0);
            alarmExactMonths[i] = intPref(i, prefixBuilder("AlarmExactMonth_"), preferences, 0);
            alarmExactDays[i] = intPref(i, prefixBuilder("AlarmExactDay_"), preferences, 0);
            scheduledCount = preferences.getInt("SetAlarmCount", 0);
            alarmSnoozedFlags[i] = preferences.getBoolean(prefixBuilder("IsAlarmSnoozed_").append(String.valueOf(i)).toString(), false);
            menuItemIds[i] = preferences.getLong(prefixBuilder("SnoozeMillis_").append(String.valueOf(i)).toString(), 0);
            alarmSkipNextFlags[i] = preferences.getBoolean(prefixBuilder("AlarmSkipNext_").append(String.valueOf(i)).toString(), false);
            cacheStamps[i] = preferences.getLong(prefixBuilder("AlarmMillis_").append(String.valueOf(i)).toString(), 0);
            // With no stored value, the future date defaults to today from a new Calendar.
            // Calendar.MONTH counts from 0, so in March an absent AlarmFutureMonth_ gives
            // alarmVolumes the value 2.
            alarmPriorities[i] = preferences.getInt(indexedKey(i, prefixBuilder("AlarmFutureYear_")), Calendar.getInstance().get(Calendar.YEAR));
            alarmVolumes[i] = preferences.getInt(indexedKey(i, prefixBuilder("AlarmFutureMonth_")), Calendar.getInstance().get(Calendar.MONTH));
            alarmSnoozeMinutes[i] = preferences.getInt(indexedKey(i, prefixBuilder("AlarmFutureDay_")), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            alarmSkipFlags[i] = preferences.getBoolean(prefixBuilder("AlarmFutureDateSelected_").append(String.valueOf(i)).toString(), false);
            alarmTitles[i] = stringPref(i, prefixBuilder("AlarmBackgroundUri_"), preferences, "");
            alarmTimesMillis[i] = intPref(i, prefixBuilder("AlarmBackgroundTextColor_"), preferences, 0);
            // stateCodes defaults to 6 when AlarmRemainingSnooze_ is absent.
            stateCodes[i] = intPref(i, prefixBuilder("AlarmRemainingSnooze_"), preferences, 6);
            // AlarmSoundListItem_ is read through intPrefixed to match the concatenated key that
            // saveAlarms writes.
            menuItemAltTickOrders[i] = intPrefixed("AlarmSoundListItem_", i, preferences, 0);
        }

        // The default-alarm block has its own defaults: 5 for defaultAlarmSoundType, 1 for
        // defaultAlarmBackground, true for defaultAlarmInSilentMode and IsTimerNumberPicker, and
        // 0, false or empty for the rest.
        dateRangeCount = preferences.getInt("defaultAlarmHour", 0);
        timeRangeIndex = preferences.getInt("defaultAlarmMinute", 0);
        timeRangeTitle = preferences.getString("defaultAlarmName", "");
        themeVariant = preferences.getInt("defaultAlarmSoundType", 5);
        selectedThemeName = preferences.getString("defaultAlarmRingtone", "");
        timeRangeLabel = preferences.getString("defaultAlarmMedia", "");
        themeIndex = preferences.getInt("defaultAlarmSnooze", 0);
        themeTint = preferences.getInt("defaultAlarmVolume", 0);
        themeSize = preferences.getInt("defaultAlarmVolumeCres", 0);
        themeStyle = preferences.getInt("defaultAlarmVibrate", 0);
        timeRangeEnd = preferences.getInt("defaultAlarmMath", 0);
        timeRangeSubtitle = preferences.getString("defaultAlarmRadio", "");
        timeRangeDescription = preferences.getString("defaultAlarmRadioURL", "");
        dateRangeEnd = preferences.getInt("defaultAlarmBackground", 1);
        timeRangeStart = preferences.getInt("defaultAlarmLoudTone", 0);
        timeRangeCount = preferences.getInt("defaultAlarmMusicBox", 0);
        menuItemAltTickMaxCount = preferences.getInt("defaultAlarmSoundListItem", 0);
        themeAlpha = preferences.getInt("defaultSilenceAfter", 0);
        isRangeSelected = preferences.getBoolean("defaultAlarmInSilentMode", true);
        isVibrateOn = preferences.getBoolean("defaultAlarmRepeatMon", false);
        isDismissOn = preferences.getBoolean("defaultAlarmRepeatTue", false);
        isFadeOn = preferences.getBoolean("defaultAlarmRepeatWed", false);
        isLabelOn = preferences.getBoolean("defaultAlarmRepeatThu", false);
        isSoundOn = preferences.getBoolean("defaultAlarmRepeatFri", false);
        isSnoozeOn = preferences.getBoolean("defaultAlarmRepeatSat", false);
        isRepeatOn = preferences.getBoolean("defaultAlarmRepeatSun", false);
        isBackupDone = preferences.getBoolean("MusicPermission", false);
        isThemeCustom = preferences.getBoolean("defaultInitialSet", false);
        isListSorted = preferences.getBoolean("IsTimerNumberPicker", true);
        overrideUri = preferences.getString("NextAlarmText", "");
        // launchCount is read from UserLevel. A file without that key leaves it at 0, and then
        // saveAlarms writes nothing.
        launchCount = preferences.getInt("UserLevel", 0);
        appStartCount = preferences.getInt("AdsInitialPeriodCounter", 0);
        isAdsEnabled = preferences.getBoolean("HiddenAlwaysOn", false);
        isBillingReady = preferences.getBoolean("IsAddButtonBar", false);
        isMenuItemAltChecked = preferences.getBoolean("streamAlarmOverride", false);
        isPremium = preferences.getBoolean("InstalledBelowQ", false);
        isMenuAnimating = preferences.getBoolean("QWarningDisplayed", false);

        // This bound is the scheduledCount read inside the slot loop above; requestAlarmIndexes
        // must hold at least that many entries.
        for (int i = 0; i < scheduledCount; i++) {
            requestAlarmIndexes[i] = intPref(i, prefixBuilder("SetAlarmListMap_"), preferences, 0);
        }
        for (int i = 0; i < 5; i++) {
            // Defaulting each entry to i gives the order 0, 1, 2, 3, 4 when no tab order was
            // stored.
            tabPageOrder[i] = intPref(i, prefixBuilder("TabOrder_"), preferences, i);
        }
        menuItemAltLabel = preferences.getString("TabSortText", "");

        // The radio and Spotify counts bound their loops. Entries past a count are ignored, and
        // each array must hold at least count entries.
        menuSelectedIndex = preferences.getInt("RadioCount", 0);
        for (int i = 0; i < menuSelectedIndex; i++) {
            menuItemTitles[i] = stringPref(i, prefixBuilder("RadioTitles_"), preferences, "");
            menuItemIcons[i] = stringPref(i, prefixBuilder("RadioURLs_"), preferences, "");
        }
        menuItemAltTickCountLimit = preferences.getInt("SpotifyCount", 0);
        for (int i = 0; i < menuItemAltTickCountLimit; i++) {
            menuItemAltTickLabelsLong[i] = stringPref(i, prefixBuilder("SpotifyTitle_"), preferences, "");
            menuItemAltTickLabelsShort[i] = stringPref(i, prefixBuilder("SpotifyURI_"), preferences, "");
            menuItemAltTickTexts[i] = stringPref(i, prefixBuilder("SpotifyImageURL_"), preferences, "");
        }

        // In this class, saveAlarms and saveWorldClocks write TimeZoneInitialSet4 as true. Until
        // one of them runs, the list is set to three preset entries and the flag changes only in
        // memory. eventLabels and eventTitles are not touched in that branch, so they keep their
        // current values.
        timeZoneInitialSet = preferences.getBoolean("TimeZoneInitialSet4", false);
        if (!timeZoneInitialSet) {
            eventColors[0] = 0;
            eventColors[1] = 99;
            eventColors[2] = 86;
            eventCount = 3;
            timeZoneInitialSet = true;
        } else {
            eventCount = preferences.getInt("TimeZoneCount", 0);
            for (int i = 0; i < eventCount; i++) {
                eventColors[i] = intPref(i, prefixBuilder("TimeZoneIndex_"), preferences, 0);
                // Missing city and region strings default to London and Europe/London for any
                // index below the count.
                eventLabels[i] = stringPref(i, prefixBuilder("TimeZoneCity_"), preferences, "London");
                eventTitles[i] = stringPref(i, prefixBuilder("TimeZoneRegion_"), preferences, "Europe/London");
            }
        }

        isPreviewing = preferences.getBoolean("TimeZoneReviewed3p3", false);

    }

    /**
     * Reads TimerPrefs, the file saveTimerPrefs writes, back into the same fields. Non-zero
     * defaults include DismissStyle 1, both coupon counts 2, DisplayAdsFormatFromURL3 7,
     * NewBackupDate "No date", SoundTypeTimer 5, WidgetTransparency 90, ClockFaceStyle 27,
     * MaxSnooze 5, AlwaysUseSpeakers true and TimerDefaultMins 5.
     */
    public static void loadTimerPrefs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimerPrefs", 0);
        preferences.edit();

        cityIndex = preferences.getInt("AlarmFireScreenStyle", 0);
        themeBlend = preferences.getInt("DismissStyle", 1);
        vibrateEnabledFlag = preferences.getBoolean("TimerInitialSet", false);
        timeZoneId = preferences.getString("TimerAlarmRingtone", "");
        dateFormatPattern = preferences.getString("TimerAlarmRingtoneTitle", "");
        timerDurationSeconds = preferences.getInt("TimerVolume", 0);
        menuItemAltTickIndex = preferences.getInt("TimerVolumeCres", 0);
        menuItemAltTickCount = preferences.getInt("TimerVibrate", 0);
        soundEnabledFlag = preferences.getBoolean("TimerInSilentMode", false);
        fadeInSeconds = preferences.getInt("TimerTone", 0);
        dayOfWeekMask = preferences.getInt("TimerSilenceAfter", 0);
        isOverrideActive = preferences.getBoolean("MusicStartedForTimer", false);
        isSnoozeOverride = preferences.getBoolean("MainInitialSet", false);
        columnCount = preferences.getInt("AppThemeCouponCount", 2);
        gridFocusIndex = preferences.getInt("NightThemeCouponCount", 2);
        isMenuItemBold = preferences.getBoolean("SpotifySplashed", false);
        isTrialActive = preferences.getBoolean("IntroSplashed", false);
        isRestorePending = preferences.getBoolean("IntroSplashed2", false);
        isRestoreDone = preferences.getBoolean("IsNightClockInitialized", false);
        isMenuItemAltBold = preferences.getBoolean("SpringSplashed", false);
        isMenuItemDisabled = preferences.getBoolean("SpecificDaySplashed", false);
        themeContrast = preferences.getInt("DisplayAdsFormatFromURL", 0);
        themeSaturation = preferences.getInt("DisplayAdsFormatFromURL3", 7);
        isOverrideLocked = preferences.getBoolean("NewBackupApplied", false);
        overrideTitle = preferences.getString("NewBackupDate", "No date");
        isItalic = preferences.getBoolean("BackupWarningSplashed", false);
        isTransparent = preferences.getBoolean("AvoidPremiumSplash", false);
        isRounded = preferences.getBoolean("AvoidPremiumSplashStandard", false);

        isAlarmOverride = preferences.getBoolean("KeepScreenOn", false);
        isMenuItemAltTickOn = preferences.getBoolean("UseVolumeButtons", false);
        selectedTheme = preferences.getInt("SelectedTheme", 0);
        accentIndex = preferences.getInt("SelectedAccent", 0);
        isMenuChecked = preferences.getBoolean("RandomThemes", false);
        gridRowSelected[0] = preferences.getBoolean("NotificationsEnable0", false);
        gridRowSelected[1] = preferences.getBoolean("NotificationsEnable1", false);
        gridRowSelected[2] = preferences.getBoolean("NotificationsEnable2", false);
        isMenuEnabled = preferences.getBoolean("RemindAlarms", false);
        isMenuItemAltTickOn = preferences.getBoolean("UseVolumeButtons", false);

        menuItemGroup = preferences.getInt("SoundTypeTimer", 5);
        overrideLabel = preferences.getString("MediaTimer", "");
        menuSubtitle = preferences.getString("RingtoneTimer", "");
        snoozeMinutes = preferences.getInt("TimerLoudTone", 0);
        ringtoneUri = preferences.getString("TimerRadio", "");
        ringtoneTitle = preferences.getString("TimerRadioURL", "");
        hourOfDay = preferences.getInt("TimerMusicBox", 0);
        // isBackupDone is read here and also by loadAlarms from AlarmPrefs, so the later of the
        // two loads decides it.
        isBackupDone = preferences.getBoolean("MusicPermission", false);
        // These four widget keys use the same defaults as loadWidgetSettings, so change both
        // methods together.
        widgetBackgroundColor = preferences.getInt("WidgetColor", 0);
        widgetTextColor = preferences.getInt("WidgetTextColor", 0);
        endHour = preferences.getInt("WidgetTransparency", 90);
        dateIndex = preferences.getInt("ClockFaceStyle", 27);
        isDarkTheme = preferences.getBoolean("UseStrobeForAlarms", false);
        isBold = preferences.getBoolean("AutomaticBackup", false);
        spinnerPosition = preferences.getInt("ACLS", 0);
        overrideMinute = preferences.getInt("MaxSnooze", 5);
        gridRowCount = preferences.getInt("NotifyUpcomingAlarm", 0);
        isAlarmScheduled = preferences.getBoolean("NUAChime", false);
        isAlarmDirty = preferences.getBoolean("NUAVibrate", false);
        alarmCount = preferences.getInt("AlarmSorting", 0);
        dirty = preferences.getBoolean("FabMovingDialogShown", false);
        isFocused = preferences.getBoolean("IsSnoozeDisabled", false);
        isMenuDirty = preferences.getBoolean("RemoveAlarmAfterDismiss", false);
        isShowWeekday = preferences.getBoolean("AlwaysUseSpeakers", true);
        isFadingOut = preferences.getBoolean("TimerAutoStart", false);
        timerRemainingSeconds = preferences.getInt("TimerDefaultHrs", 0);
        lapIndex = preferences.getInt("TimerDefaultMins", 5);
        alarmHourOffset = preferences.getInt("TimerDefaultSecs", 0);
    }

    /**
     * Reads savedTimerCount from TimerCount and then that many timers, using the keys
     * saveMainTimers writes. The IsNumberTaken_ flags are read for all 40 positions whatever the
     * count.
     */
    public static void loadMainTimers(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MainTimerPrefs", 0);
        // The count set here also bounds loadTimerStopped and saveTimerStopped.
        savedTimerCount = preferences.getInt("TimerCount", 0);
        for (int i = 0; i < savedTimerCount; i++) {
            menuItemAltCounts[i] = intPref(i, prefixBuilder("TimerHour_"), preferences, 0);
            menuItemAltTotals[i] = intPref(i, prefixBuilder("TimerMinute_"), preferences, 0);
            menuItemAltRanks[i] = intPref(i, prefixBuilder("TimerSecond_"), preferences, 0);
            menuItemAltScores[i] = intPref(i, prefixBuilder("TimerTempHour_"), preferences, 0);
            menuItemAltLevels[i] = intPref(i, prefixBuilder("TimerTempMinute_"), preferences, 0);
            menuItemAltWeights[i] = intPref(i, prefixBuilder("TimerTempSecond_"), preferences, 0);
            menuItemAltSizes[i] = intPref(i, prefixBuilder("NewTimerHour_"), preferences, 0);
            menuItemAltOffsets[i] = intPref(i, prefixBuilder("NewTimerMinute_"), preferences, 0);
            menuItemAltIndexes[i] = intPref(i, prefixBuilder("NewTimerSecond_"), preferences, 0);
            menuItemAltFlags[i] = preferences.getBoolean(prefixBuilder("TimerInRun_").append(String.valueOf(i)).toString(), false);
            menuItemAltEnabledFlags[i] = preferences.getBoolean(prefixBuilder("TimerPaused_").append(String.valueOf(i)).toString(), false);
            menuItemAltStamps[i] = preferences.getLong(prefixBuilder("TimerDue_").append(String.valueOf(i)).toString(), 0);
            menuItemAltCodes[i] = intPref(i, prefixBuilder("TimerNumber_"), preferences, 0);
            menuItemAltNamesList[i] = stringPref(i, prefixBuilder("TimerName_"), preferences, "");
        }
        for (int i = 0; i < 40; i++) {
            alarmArmedFlags[i] = preferences.getBoolean(prefixBuilder("IsNumberTaken_").append(String.valueOf(i)).toString(), false);
        }
    }

    /**
     * The loop is bounded by savedTimerCount, so this must run after loadMainTimers has set the
     * count.
     */
    public static void loadTimerStopped(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MainTimerStopInfo", 0);
        for (int i = 0; i < savedTimerCount; i++) {
            menuItemAltChecks[i] = preferences.getBoolean(prefixBuilder("TimerStopped_").append(String.valueOf(i)).toString(), false);
        }
    }

    public static void loadManualDreamMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ManualDreamMode", 0);

        preferences.getBoolean("ManualDreamModeStatus", false);
        int position = spinnerPosition;
    }

    /**
     * Reads only the two next-alarm strings from AlarmPrefs, which saveAlarms writes.
     * loadUpcomingAlarm reads NextAlarmName from UpcomingAlarmInfo into the same overrideNote, so
     * whichever runs later wins.
     */
    public static void loadNextAlarmText(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", 0);
        preferences.edit();
        overrideUri = preferences.getString("NextAlarmText", "");
        overrideNote = preferences.getString("NextAlarmName", "");
    }

    /**
     * Mirrors saveInAppPurchases: same file, keys, loop bounds and mapThemeIndex mapping, with
     * every flag defaulting to false.
     */
    public static void loadInAppPurchases(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("InAppPurchases", 0);
        isNotificationShown = preferences.getBoolean("IsAppPurchased", false);
        isTutorialShown = preferences.getBoolean("IsAppGold", false);
        isPermissionAsked = preferences.getBoolean("IsAppGoldPeriodical", false);
        isWidgetPinned = preferences.getBoolean("IsAppSilver", false);
        isOnboarded = preferences.getBoolean("IsAppAllThemesPack", false);
        isRatingShown = preferences.getBoolean("IsAppAllNightThemesPack", false);
        isPurchaseVerified = preferences.getBoolean("IsAppAllClockFacesPack", false);
        for (int i = 0; i < 63; i++) {
            String key = prefixBuilder("IsThemePurchased_").append(String.valueOf(i)).toString();
            itemHiddenFlags[i] = preferences.getBoolean(key, false);
        }
        for (int i = 0; i < 32; i++) {
            String key = prefixBuilder("IsNightThemePurchased_").append(String.valueOf(i)).toString();
            itemVisibleFlags[i] = preferences.getBoolean(key, false);
        }
        for (int i = 0; i < 19; i++) {
            String key = prefixBuilder("IsClockFacePurchased_").append(String.valueOf(mapThemeIndex(i))).toString();
            alarmExpandedFlags[mapThemeIndex(i)] = preferences.getBoolean(key, false);
        }
    }

    /**
     * Defaults are 0 for TimerExtendHours, 1 for TimerExtendMinutes and 0 for TimerExtendSeconds.
     */
    public static void loadTimePicker(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimePickerValues", 0);
        weekdayStartIndex = preferences.getInt("TimerExtendHours", 0);
        sortOrder = preferences.getInt("TimerExtendMinutes", 1);
        colorIndex = preferences.getInt("TimerExtendSeconds", 0);
    }

    /**
     * Reads back all four keys saveUpcomingAlarm writes, with defaults of 0, 0, an empty string
     * and false.
     */
    public static void loadUpcomingAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UpcomingAlarmInfo", 0);
        overrideDuration = preferences.getLong("NextAlarmMillis", 0);
        overrideIndex = preferences.getInt("NextAlarmID", 0);
        overrideNote = preferences.getString("NextAlarmName", "");
        isOverrideDirty = preferences.getBoolean("NextAlarmRepeating", false);
    }

    /**
     * Reads the widget and clock-face keys from TimerPrefs without the rest of loadTimerPrefs,
     * using the same defaults of 0, 0, 90 and 27.
     */
    public static void loadWidgetSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimerPrefs", 0);
        preferences.edit();
        widgetBackgroundColor = preferences.getInt("WidgetColor", 0);
        widgetTextColor = preferences.getInt("WidgetTextColor", 0);
        endHour = preferences.getInt("WidgetTransparency", 90);
        dateIndex = preferences.getInt("ClockFaceStyle", 27);
    }

    /**
     * lastSyncMillis goes to AdsClickedMillisMin and lastUpdateMillis to AdsClickedMillisMax. Both
     * are in the backup header, and restoreBackup calls this method.
     */
    public static void saveAdsClicked(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AdsClickedStatus", 0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("AdsClickedMillisMin", lastSyncMillis);
        editor.putLong("AdsClickedMillisMax", lastUpdateMillis);

        editor.apply();
        editor.commit();
    }

    /**
     * Mirrors loadAlarmBackgrounds. A count of 0 is not written, so the stored count stays as it
     * was, or the loader's default of 7 applies if none was ever stored.
     */
    public static void saveAlarmBackgrounds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("alarmBackgroundData", 0);

        SharedPreferences.Editor editor = preferences.edit();
        if (cacheSlotIndex != 0) {
            editor.putInt("AlarmBackgroundCount", cacheSlotIndex);
        }
        for (int i = 0; i < cacheSlotIndex; i++) {
            // A null cacheKeys entry skips its bg_ key and leaves any earlier value in place, and
            // this method never writes bg_ for slots 0 to 6. bgtextcolor_ is written for every
            // slot below the count.
            if (cacheKeys[i] != null) {
                if (i > 6) {
                    String key = indexedKey(i, prefixBuilder("bg_"));
                    editor.putString(key, cacheKeys[i]);
                }
            }
            String key = indexedKey(i, prefixBuilder("bgtextcolor_"));
            editor.putInt(key, cacheSizes[i]);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the caller's argument under IsAlarmCountZero in its own AlarmCountZero file.
     */
    public static void saveAlarmCountZero(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmCountZero", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsAlarmCountZero", value);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes the positional layout restoreBackup reads, in this order: a 117-field header, 39
     * lines per alarm for the first savedAlarmCount slots, a timer count with 16 lines per timer, a
     * radio count with 2 lines per radio, the time-zone flag, a zone count with 3 lines per zone,
     * then six trailing fields. Every value is followed by "\n", so readLine yields no empty final
     * entry. On any IOException it returns false, and backup.txt may then hold only part of the
     * layout.
     */
    public static boolean writeBackup(Context context) {
        FileOutputStream fos;
        try {
            // openFileOutput without MODE_APPEND replaces any existing backup.txt instead of
            // adding to it.
            fos = context.openFileOutput("backup.txt", Context.MODE_PRIVATE);
            // The header order must match restoreBackup's reads value for value. Inserting or
            // moving one field here shifts every later field there, including all the alarm, timer
            // and zone blocks.
            fos.write(String.valueOf(launchCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(selectedTheme).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuChecked).getBytes());
            fos.write("\n".getBytes());
            // Exactly five tab positions are written with no count line, matching restoreBackup's
            // five fixed reads.
            fos.write(String.valueOf(tabPageOrder[0]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(tabPageOrder[1]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(tabPageOrder[2]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(tabPageOrder[3]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(tabPageOrder[4]).getBytes());
            fos.write("\n".getBytes());
            // String.valueOf writes a null string as the text null. Each value must stay on one
            // line, so no string field may contain a line break.
            fos.write(String.valueOf(menuItemAltLabel).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(gridRowSelected[0]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(gridRowSelected[1]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(gridRowSelected[2]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(showAmPm).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isAlarmOverride).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(spinnerPosition).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(cityIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeBlend).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(alarmCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(gridRowCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isAlarmScheduled).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isAlarmDirty).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isDarkTheme).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isFocused).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuDirty).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(menuItemGroup).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(overrideLabel).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(menuSubtitle).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(snoozeMinutes).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(ringtoneUri).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(ringtoneTitle).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(hourOfDay).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(fadeInSeconds).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timerDurationSeconds).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(menuItemAltTickIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(menuItemAltTickCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(dayOfWeekMask).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(soundEnabledFlag).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isFadingOut).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timerRemainingSeconds).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(lapIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(alarmHourOffset).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuItemAltTickOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(endHour).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(widgetBackgroundColor).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(widgetTextColor).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(lapCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(shareRuns).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(usageDialogShown).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isBordered).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isShadowed).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(buyRuns).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(buyDialogScreenShown).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(shareDialogShown).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isAnimated).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isNightAutoBrightness).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(dirty).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(accentColorIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(nightStartHour).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(nightEndHour).getBytes());
            fos.write("\n".getBytes());
            // brightnessLevel is written as a float string and parsed back with Float.parseFloat.
            fos.write(String.valueOf(brightnessLevel).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(menuItemEnabled[0]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(menuItemEnabled[1]).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isNightDimmed).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isNightSilent).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuFocusable).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuPinned).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(fontSizeIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isGridEnabled).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isNightMode).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isNightVibrate).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isThemeCustom).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(dateRangeCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isVibrateOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isDismissOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isFadeOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isLabelOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isSoundOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isSnoozeOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isRepeatOn).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeTitle).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeVariant).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(selectedThemeName).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeLabel).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeStart).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeSubtitle).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeDescription).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeTint).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeSize).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeStyle).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeAlpha).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(themeIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(dateRangeEnd).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(timeRangeEnd).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isRangeSelected).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isBackupDone).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuItemAltChecked).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isListSorted).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuAnimating).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isPremium).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(appStartCount).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isPreviewing).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isMenuModal).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isNotificationShown).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(overrideNote).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(overrideIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(overrideUri).getBytes());
            fos.write("\n".getBytes());
            // Longs such as overrideDuration are written in full and read back with
            // Long.parseLong.
            fos.write(String.valueOf(overrideDuration).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(isOverrideDirty).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(overrideSlot).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(lastUpdateMillis).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(lastSyncMillis).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(weekdayStartIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(sortOrder).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(colorIndex).getBytes());
            fos.write("\n".getBytes());
            // savedAlarmCount is the 117th and last header value. It sets how many 39-line alarm
            // blocks follow.
            fos.write(String.valueOf(savedAlarmCount).getBytes());
            fos.write("\n".getBytes());
            // Slots at or above savedAlarmCount are not written, and restoreBackup leaves those
            // slots unchanged in memory.
            for (int i = 0; i < savedAlarmCount; i++) {
                fos.write(String.valueOf(alarmEnabled[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSnoozedFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSkipNextFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmTimeHours[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmTimeMinutes[i]).getBytes());
                fos.write("\n".getBytes());
                // alarmPmFlags holds Boolean objects. A null entry is written as the text null and
                // restores as false.
                fos.write(String.valueOf(alarmPmFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatMonFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatTueFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatWedFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatThuFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatFriFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatSatFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRepeatSunFlags[i]).getBytes());
                fos.write("\n".getBytes());
                // A null name becomes an empty line, so the block keeps its 39 lines and
                // restoreBackup reads back an empty string.
                if (alarmNames[i] == null) {
                    fos.write("".getBytes());
                    fos.write("\n".getBytes());
                } else {
                    fos.write(String.valueOf(alarmNames[i]).getBytes());
                    fos.write("\n".getBytes());
                }
                fos.write(String.valueOf(alarmSoundTypes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmRingtones[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmFadeSeconds[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmMediaUris[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSoundIndexes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSnoozeIndexes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmVolumeLevels[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmCrescendos[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmVibrationModes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSilenceAfter[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmMathDifficulties[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(labels[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(dateLabels[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(lapTimesMillis[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(firingIds[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmInSilentModeFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmDayTypes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmExactYears[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmExactMonths[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmExactDays[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSkipFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmPriorities[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmVolumes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(alarmSnoozeMinutes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(cacheStamps[i]).getBytes());
                fos.write("\n".getBytes());
            }

            // The timer count follows directly after the last alarm block; with zero alarms it is
            // at index 117.
            fos.write(String.valueOf(savedTimerCount).getBytes());
            fos.write("\n".getBytes());
            // All 16 fields per timer are written, although restoreBackup reads back only offsets
            // 1 to 3 and 12 to 16 and rebuilds the rest.
            for (int i = 0; i < savedTimerCount; i++) {
                fos.write(String.valueOf(menuItemAltCounts[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltTotals[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltRanks[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltScores[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltLevels[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltWeights[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltSizes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltOffsets[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltIndexes[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltEnabledFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltStamps[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltCodes[i]).getBytes());
                fos.write("\n".getBytes());
                if (menuItemAltNamesList[i].equals(null)) {
                    fos.write("".getBytes());
                    fos.write("\n".getBytes());
                } else {
                    fos.write(String.valueOf(menuItemAltNamesList[i]).getBytes());
                    fos.write("\n".getBytes());
                }
                // alarmArmedFlags is written at the timer's own index, and restoreBackup reads it
                // back into the same index.
                fos.write(String.valueOf(alarmArmedFlags[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemAltChecks[i]).getBytes());
                fos.write("\n".getBytes());
            }
            // The radio count comes first, then two lines per radio, as restoreBackup reads them.
            fos.write(String.valueOf(menuSelectedIndex).getBytes());
            fos.write("\n".getBytes());
            for (int i = 0; i < menuSelectedIndex; i++) {
                fos.write(String.valueOf(menuItemTitles[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(menuItemIcons[i]).getBytes());
                fos.write("\n".getBytes());
            }
            // timeZoneInitialSet sits between the radios and the zone count. restoreBackup reads
            // it and then steps onto the count with k += 2.
            fos.write(String.valueOf(timeZoneInitialSet).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(eventCount).getBytes());
            fos.write("\n".getBytes());
            // Three lines per zone, in the order eventColors, eventLabels, eventTitles.
            for (int i = 0; i < eventCount; i++) {
                fos.write(String.valueOf(eventColors[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(eventLabels[i]).getBytes());
                fos.write("\n".getBytes());
                fos.write(String.valueOf(eventTitles[i]).getBytes());
                fos.write("\n".getBytes());
            }
            // restoreBackup reads these six trailing values at k + 1 to k + 6 after its zone loop.
            fos.write(String.valueOf(isRingtonePicked).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(accentIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(nightAccentIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(direction).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(dateIndex).getBytes());
            fos.write("\n".getBytes());
            fos.write(String.valueOf(overrideMinute).getBytes());
            fos.write("\n".getBytes());
            // true is returned only after close succeeds; an IOException here also leads to false.
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes only AutomaticBackup into TimerPrefs, the key saveTimerPrefs also writes from isBold.
     */
    public static void saveAutomaticBackup(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimerPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("AutomaticBackup", isBold);
        editor.apply();
        editor.commit();
    }

    /**
     * Uses commit only, so the write is finished before this returns. loadClockFormat reads the
     * key back.
     */
    public static void saveClockFormat(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ClockPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ClockFormat", showAmPm);
        editor.commit();
    }

    /**
     * Writes the bedside and dream settings into DreamPrefs with the same key-to-field pairs
     * loadDream reads. restoreBackup calls it so the restored night fields reach this file;
     * isFirstLaunch, isLightTheme, dreamSplashed and the other fields outside the backup are
     * written from memory.
     */
    public static void saveDream(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DreamPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsCallLogPermitted", isFirstLaunch);
        editor.putBoolean("IsMessageLogPermitted", isTimeFormatChanged);
        editor.putBoolean("ShowMissedCallIcon", isMenuScrollable);
        editor.putBoolean("ShowUnreadMessageIcon", isMenuAnimated);
        editor.putBoolean("ShowBatteryLevel", isMenuPinned);
        editor.putFloat("ClockAlpha", brightnessLevel);
        editor.putInt("BedClockStyle", accentColorIndex);
        editor.putBoolean("BedClockAutoStart", isLightTheme);
        editor.putBoolean("DreamSplashed", dreamSplashed);
        editor.putBoolean("AutoMove", isGridEnabled);
        editor.putBoolean("ShowNotificationsDream", isMenuFocusable);
        editor.putBoolean("DreamDirectStart", isNightMode);
        editor.putBoolean("ShowSecondsOnBedClock0", menuItemEnabled[0]);
        editor.putBoolean("ShowSecondsOnBedClock1", menuItemEnabled[1]);
        editor.putInt("AutoDarken", fontSizeIndex);
        editor.putInt("DreamFontSize", nightEndHour);
        editor.putInt("DreamFont", nightStartHour);
        editor.putBoolean("DreamShowDate", isNightDimmed);
        editor.putBoolean("DreamShowNextAlarm", isNightSilent);
        editor.putBoolean("DreamSlideDisabled", isNightVibrate);
        editor.putInt("NightSelectedAccent", nightAccentIndex);
        editor.putInt("NightDigitalStyle", direction);
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the value of isLocaleChanged under IsMainActivityRunning.
     */
    public static void saveMainActivityStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MainActivityStatus", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsMainActivityRunning", isLocaleChanged);
        editor.apply();
        editor.commit();
    }

    /**
     * Writes TimerCount and then that many timers, with keys that loadMainTimers reads into the
     * same fields. restoreBackup calls it after rebuilding the timers.
     */
    public static void saveMainTimers(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MainTimerPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TimerCount", savedTimerCount);
        for (int i = 0; i < savedTimerCount; i++) {
            // each keyWithInt/keyWithValue call stores the value under the current key and starts the next key
            String key2 = indexedKey(i, prefixBuilder("TimerHour_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltCounts[i], "TimerMinute_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltTotals[i], "TimerSecond_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltRanks[i], "TimerTempHour_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltScores[i], "TimerTempMinute_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltLevels[i], "TimerTempSecond_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltWeights[i], "NewTimerHour_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltSizes[i], "NewTimerMinute_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltOffsets[i], "NewTimerSecond_"));
            key2 = indexedKey(i, keyWithInt(editor, key2, menuItemAltIndexes[i], "TimerInRun_"));
            // menuItemAltFlags goes under TimerInRun_, the key the chain above ended on.
            editor.putBoolean(key2, menuItemAltFlags[i]);

            // Starts a new chain: TimerPaused_ takes menuItemAltEnabledFlags, then TimerDue_ takes
            // menuItemAltStamps as a long.
            key2 = indexedKey(i, keyWithValue(editor, indexedKey(i, new StringBuilder().append("TimerPaused_")), menuItemAltEnabledFlags[i], "TimerDue_"));
            editor.putLong(key2, menuItemAltStamps[i]);

            // TimerNumber_ takes menuItemAltCodes, then TimerName_ takes the name string.
            key2 = indexedKey(i, keyWithInt(editor, indexedKey(i, new StringBuilder().append("TimerNumber_")), menuItemAltCodes[i], "TimerName_"));
            editor.putString(key2, menuItemAltNamesList[i]);
        }
        // All 40 IsNumberTaken_ flags are written whatever the timer count, so alarmArmedFlags needs at
        // least 40 entries.
        for (int i = 0; i < 40; i++) {
            String key2 = indexedKey(i, prefixBuilder("IsNumberTaken_"));
            editor.putBoolean(key2, alarmArmedFlags[i]);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * The loads StartMyServiceAtBootReceiver also runs after its first six: stopwatch, timers and
     * their stopped flags. MainActivity saves these three back in onPause and onDestroy.
     */
    public static void loadGeneralPrefs(Context context) {
        loadChron(context);
        loadMainTimers(context);
        // Must follow loadMainTimers. Swapping the two would bound the stopped-flag loop by
        // whatever savedTimerCount held before this call.
        loadTimerStopped(context);
    }

    /**
     * Writes only ClockFaceStyle, the key saveTimerPrefs writes from the same field and
     * loadTimerPrefs and loadWidgetSettings read.
     */
    public static void saveClockFaces(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TimerPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ClockFaceStyle", dateIndex);
        // Only apply is called, so the write is queued asynchronously.
        editor.apply();
    }

    /**
     * Writes the time-zone list with the keys and fields saveAlarms and loadAlarms use, but
     * without saveAlarms' launchCount (UserLevel) condition.
     */
    public static void saveWorldClocks(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AlarmPrefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TimeZoneCount", eventCount);
        for (int i = 0; i < eventCount; i++) {
            // keyWithIndex must give the same text as the indexedKey keys saveAlarms writes, since
            // loadAlarms reads both.
            editor.putInt(keyWithIndex("TimeZoneIndex_", i), eventColors[i]);
            editor.putString(keyWithIndex("TimeZoneCity_", i), eventLabels[i]);
            editor.putString(keyWithIndex("TimeZoneRegion_", i), eventTitles[i]);
        }
        // Setting this flag makes loadAlarms read this stored list instead of its three preset
        // entries.
        editor.putBoolean("TimeZoneInitialSet4", true);
        editor.apply();
    }

    /**
     * With AutomaticBackup on, writes backup.txt (see writeBackup) when MainActivity is destroyed.
     */
    public static void saveOnExit(Context context) {
        if (isBold) {
            writeBackup(context);
        }
    }
}
