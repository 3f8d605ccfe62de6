package app.clock.ui;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;

// Shared static per-slot alarm state, the lookup tables and the removal of one slot.
public class AlarmSlots {
    /**
     * Each array here is allocated with 40 entries at class load. counter must stay at or below
     * 40, or the shift in removeAlarm reads past the end.
     */
    public static Boolean[] alarmIds = new Boolean[40];
    public static boolean[] alarmEnabled = new boolean[40];
    public static String[] alarmTitles = new String[40];
    public static int[] alarmHours = new int[40];
    public static int[] alarmMinutes = new int[40];
    public static int[] alarmRepeatFlags = new int[40];
    public static boolean[] alarmSkipFlags = new boolean[40];
    public static int[] alarmSnoozeMinutes = new int[40];
    public static int[] alarmVolumes = new int[40];
    public static int[] alarmPriorities = new int[40];
    public static int[] alarmColorIndexes = new int[40];
    public static boolean[] alarmVibrateFlags = new boolean[40];
    public static int[] alarmFadeSeconds = new int[40];
    public static int[] alarmDurations = new int[40];
    public static String[] alarmLabels = new String[40];
    public static boolean[] alarmActiveFlags = new boolean[40];
    public static int[] alarmDayMasks = new int[40];
    public static int[] alarmSoundIndexes = new int[40];
    public static String[] alarmUris = new String[40];
    public static String[] labels = new String[40];
    public static String[] dateLabels = new String[40];
    public static int[] stateCodes = new int[40];
    public static boolean[] enabledFlags = new boolean[40];
    public static boolean[] timerPausedFlags = new boolean[40];
    public static boolean[] checkedFlags = new boolean[40];
    public static boolean[] selectedFlags = new boolean[40];
    public static boolean[] activeFlags = new boolean[40];
    public static boolean[] boolSlots = new boolean[40];
    public static boolean[] expandedFlags = new boolean[40];
    public static String[] cachedStrings = new String[40];
    public static int[] layoutIds = new int[40];
    public static int[] lapTimesMillis = new int[40];
    public static int[] lapSplitsMillis = new int[40];
    public static int[] fontSizes = new int[40];
    public static int[] alarmStyleIds = new int[40];
    public static int[] iconIds = new int[40];
    public static int[] lapWorstFlags = new int[40];
    /**
     * These start as null. removeAlarm indexes activeFlags2, firingIds, menuItemIds, menuItemOrder
     * and menuItemChecked, and the pick methods index colorPalette, so each must be assigned with
     * enough entries before those run.
     */
    public static boolean[] activeFlags2;
    public static int[] firingIds;
    public static int[] colorPalette;
    /**
     * These hold a snapshot of the slot that removeAlarm last removed, taken before the shift
     * overwrites it.
     */
    public static boolean currentEnabled;
    public static boolean currentVibrate;
    public static int currentFiringId;
    public static int currentHours;
    public static int currentMinutes;
    public static int currentSeconds;
    public static boolean currentRepeat;
    public static int currentSnoozeMinutes;
    public static boolean currentSnoozed;
    public static int currentTone;
    public static int currentColorId;
    public static String currentTitle;
    public static int currentTag;
    public static int currentSortKey;
    public static String currentRingtoneUri;
    public static String currentDateLabel;
    public static String currentNote;
    public static int currentStateCode;
    public static boolean currentMonday;
    public static boolean currentTuesday;
    public static boolean currentWednesday;
    public static boolean currentThursday;
    public static boolean currentFriday;
    public static boolean currentSaturday;
    public static boolean currentSunday;
    public static String currentGroupName;
    public static int currentLayoutId;
    public static int currentOrderId;
    public static int currentPackId;
    public static int currentFontSize;
    public static int currentStyleId;
    public static int currentIconId;
    public static int currentThemeId;
    public static int currentTagId;
    public static int currentSlotId;
    public static int currentPosition;
    public static boolean currentActive;
    public static boolean currentFiring;
    public static long currentStamp;
    public static boolean isPaused;
    public static int[] menuItemOrder;
    public static Boolean[] menuItemChecked;
    public static long[] menuItemIds;
    /**
     * This is the number of slots in use; removeAlarm treats 0 to counter - 1 as occupied.
     */
    public static int counter;
    public static int overrideHour;
    public static int activeAlarmId;

    /**
     * Unlisted codes, including 0 and negatives, give 10. Codes 4, 13, 18 and 20 all give 2, and
     * codes 7 and 21 both give 11.
     */
    public static int mapDayCode(int code) {
        if (code == 1) {
            return 5;
        }
        if (code == 2) {
            return 7;
        }
        if (code == 4) {
            return 2;
        }
        if (code == 5) {
            return 3;
        }
        if (code == 7) {
            return 11;
        }
        if (code == 18) {
            return 2;
        }
        if (code == 25) {
            return 9;
        }
        if (code == 20) {
            return 2;
        }
        if (code == 21) {
            return 11;
        }
        switch (code) {
            case 13:
                return 2;
            case 14:
            case 15:
                return 6;
            default:
                return 10;
        }
    }

    /**
     * Any group outside 0 to 3 and any unlisted position give 0. Group 1 has no entry for position
     * 0. Group 2 gives 58 for both positions 18 and 26.
     */
    public static int mapLayout(int group, int position) {
        if (group == 0) {
            switch (position) {
                case 0:
                    return 62;
                case 1:
                    return 19;
                case 2:
                    return 17;
                case 3:
                    return 16;
                case 4:
                    return 20;
                case 5:
                    return 21;
                case 6:
                    return 22;
                case 7:
                    return 23;
                case 8:
                    return 24;
                case 9:
                    return 25;
                case 10:
                    return 28;
                case 11:
                    return 29;
                case 12:
                    return 30;
                case 13:
                    return 31;
                case 14:
                    return 32;
                case 15:
                    return 39;
                case 16:
                    return 42;
                case 17:
                    return 43;
                case 18:
                    return 49;
                case 19:
                    return 50;
                case 20:
                    return 51;
                case 21:
                    return 52;
                case 22:
                    return 53;
                case 23:
                    return 55;
                case 24:
                    return 56;
                case 25:
                    return 64;
                case 26:
                    return 65;
                default:
                    return 0;
            }
        }
        if (group == 1) {
            switch (position) {
                case 1:
                    return 1;
                case 2:
                    return 6;
                case 3:
                    return 5;
                case 4:
                    return 10;
                case 5:
                    return 11;
                case 6:
                    return 9;
                case 7:
                    return 7;
                case 8:
                    return 3;
                case 9:
                    return 4;
                case 10:
                    return 14;
                case 11:
                    return 13;
                case 12:
                    return 2;
                case 13:
                    return 12;
                case 14:
                    return 8;
                case 15:
                    return 62;
                case 16:
                    return 63;
                default:
                    return 0;
            }
        }
        if (group == 2) {
            switch (position) {
                case 0:
                    return 21;
                case 1:
                    return 22;
                case 2:
                    return 17;
                case 3:
                    return 23;
                case 4:
                    return 25;
                case 5:
                    return 16;
                case 6:
                    return 50;
                case 7:
                    return 51;
                case 8:
                    return 52;
                case 9:
                    return 62;
                case 10:
                    return 53;
                case 11:
                    return 46;
                case 12:
                    return 47;
                case 13:
                    return 48;
                case 14:
                    return 54;
                case 15:
                    return 49;
                case 16:
                    return 57;
                case 17:
                    return 55;
                case 18:
                    return 58;
                case 19:
                    return 29;
                case 20:
                    return 56;
                case 21:
                    return 45;
                case 22:
                    return 38;
                case 23:
                    return 33;
                case 24:
                    return 32;
                case 25:
                    return 24;
                case 26:
                    return 58;
                case 27:
                    return 28;
                case 28:
                    return 35;
                case 29:
                    return 42;
                case 30:
                    return 43;
                case 31:
                    return 44;
                case 32:
                    return 41;
                case 33:
                    return 26;
                case 34:
                    return 27;
                case 35:
                    return 15;
                case 36:
                    return 34;
                case 37:
                    return 36;
                case 38:
                    return 64;
                case 39:
                    return 65;
                default:
                    return 0;
            }
        }
        if (group != 3) {
            return 0;
        }
        switch (position) {
            case 0:
                return 60;
            case 1:
                return 18;
            case 2:
                return 19;
            case 3:
                return 20;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 39;
            case 7:
                return 40;
            case 8:
                return 59;
            case 9:
                return 61;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 63;
            default:
                return 0;
        }
    }

    /**
     * Group 1 maps positions 1 to 4 to themselves. Group 2 maps position p in 1 to 12 to p + 19,
     * so 5 gives 24. Group 3 maps p in 0 to 17 to p + 2, so 4 gives 6, and maps 18 to 1.
     * Everything else gives 0.
     */
    public static int mapPreset(int group, int position) {
        if (group == 0) {
            switch (position) {
                case 0:
                    return 3;
                case 1:
                    return 6;
                case 2:
                    return 11;
                case 3:
                    return 21;
                case 4:
                    return 12;
                case 5:
                    return 14;
                case 6:
                    return 15;
                case 7:
                    return 23;
                case 8:
                    return 16;
                case 9:
                    return 17;
                case 10:
                    return 28;
                case 11:
                    return 18;
                case 12:
                    return 19;
                case 13:
                    return 26;
                default:
                    return 0;
            }
        }
        if (group == 1) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            return 0;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        if (group == 2) {
            switch (position) {
                case 1:
                    return 20;
                case 2:
                    return 21;
                case 3:
                    return 22;
                case 4:
                    return 23;
                case 5:
                    return 24;
                case 6:
                    return 25;
                case 7:
                    return 26;
                case 8:
                    return 27;
                case 9:
                    return 28;
                case 10:
                    return 29;
                case 11:
                    return 30;
                case 12:
                    return 31;
                default:
                    return 0;
            }
        }
        if (group != 3) {
            return 0;
        }
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            case 9:
                return 11;
            case 10:
                return 12;
            case 11:
                return 13;
            case 12:
                return 14;
            case 13:
                return 15;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            case 17:
                return 19;
            case 18:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Modes other than 2, 3 and 4 return the same color as mode 1. Mode 3 reads colorPalette
     * directly, so it needs that array assigned and paletteIndex in range.
     */
    public static int pickColor(Context context, int mode, int paletteIndex) {
        if (mode == 1) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        if (mode == 2) {
            return ContextCompat.getColor(context, R.color.acikgri);
        }
        if (mode == 3) {
            return colorPalette[paletteIndex];
        }
        if (mode != 4) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        return ContextCompat.getColor(context, R.color.darkClockGreen);
    }

    /**
     * This returns the same value as pickColor for every input, but changing one does not change
     * the other.
     */
    public static int pickTextColor(Context context, int mode, int paletteIndex) {
        if (mode == 1) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        if (mode == 2) {
            return ContextCompat.getColor(context, R.color.acikgri);
        }
        if (mode == 3) {
            return colorPalette[paletteIndex];
        }
        if (mode != 4) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        return ContextCompat.getColor(context, R.color.darkClockGreen);
    }

    // Copies the slot into the current* fields, shifts the later slots down by one
    // and moves the widgets that pointed past the removed slot.
    public void removeAlarm(Context context, int index) {
        // Removal only goes ahead when all seven of these flags are false for the slot. Otherwise
        // the method returns without changing anything and gives the caller no sign of it.
        if (!timerPausedFlags[index] && !boolSlots[index] && !expandedFlags[index] && !activeFlags[index] && !enabledFlags[index] && !checkedFlags[index] && !selectedFlags[index]) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, WidgetAlarm.class));
            // overrideHour equals index from here on, and the reads below use it.
            overrideHour = index;
            currentRepeat = alarmSkipFlags[index];
            currentPosition = alarmPriorities[index];
            currentSlotId = alarmVolumes[index];
            currentTagId = alarmSnoozeMinutes[index];
            currentSnoozeMinutes = alarmColorIndexes[index];
            currentTag = alarmDayMasks[index];
            // alarmIds holds boxed Booleans, so a null entry at this slot throws
            // NullPointerException on unboxing. menuItemChecked below behaves the same way.
            currentEnabled = alarmIds[index].booleanValue();
            currentRingtoneUri = alarmUris[overrideHour];
            currentPackId = lapSplitsMillis[overrideHour];
            currentGroupName = cachedStrings[overrideHour];
            currentTitle = alarmLabels[overrideHour];
            currentOrderId = layoutIds[overrideHour];
            currentIconId = iconIds[overrideHour];
            currentThemeId = lapWorstFlags[overrideHour];
            currentStyleId = alarmStyleIds[overrideHour];
            currentVibrate = alarmEnabled[overrideHour];
            currentColorId = alarmDurations[overrideHour];
            currentDateLabel = labels[overrideHour];
            currentNote = dateLabels[overrideHour];
            // The current fields are filled by position, not by name. For example, currentTuesday
            // gets timerPausedFlags and currentMonday gets enabledFlags.
            currentTuesday = timerPausedFlags[overrideHour];
            currentSaturday = boolSlots[overrideHour];
            currentSunday = expandedFlags[overrideHour];
            currentFriday = activeFlags[overrideHour];
            currentMonday = enabledFlags[overrideHour];
            currentWednesday = checkedFlags[overrideHour];
            currentThursday = selectedFlags[overrideHour];
            currentFontSize = fontSizes[overrideHour];
            currentSeconds = alarmRepeatFlags[overrideHour];
            currentMinutes = alarmMinutes[overrideHour];
            currentHours = alarmHours[overrideHour];
            currentActive = activeFlags2[overrideHour];
            currentStamp = menuItemIds[overrideHour];
            currentStateCode = stateCodes[overrideHour];
            currentSnoozed = alarmVibrateFlags[overrideHour];
            currentTone = alarmFadeSeconds[overrideHour];
            currentLayoutId = menuItemOrder[overrideHour];
            currentFiringId = firingIds[overrideHour];
            currentFiring = menuItemChecked[overrideHour].booleanValue();
            currentSortKey = alarmSoundIndexes[overrideHour];

            // This must run after the snapshot above, because it overwrites the removed slot
            // first. Each later slot moves down one. The old last slot keeps its copy and falls
            // out of range when counter drops. Example: counter 5 and index 1 move slots 2, 3 and
            // 4 into 1, 2 and 3, leaving slot 4 as it was. If index is the last slot, the loop
            // does not run.
            for (int slot = index; slot < counter - 1; ++slot) {
                alarmSkipFlags[slot] = alarmSkipFlags[slot + 1];
                alarmPriorities[slot] = alarmPriorities[slot + 1];
                alarmVolumes[slot] = alarmVolumes[slot + 1];
                alarmSnoozeMinutes[slot] = alarmSnoozeMinutes[slot + 1];
                alarmColorIndexes[slot] = alarmColorIndexes[slot + 1];
                alarmDayMasks[slot] = alarmDayMasks[slot + 1];
                alarmIds[slot] = alarmIds[slot + 1];
                alarmUris[slot] = alarmUris[slot + 1];
                lapSplitsMillis[slot] = lapSplitsMillis[slot + 1];
                cachedStrings[slot] = cachedStrings[slot + 1];
                alarmLabels[slot] = alarmLabels[slot + 1];
                layoutIds[slot] = layoutIds[slot + 1];
                iconIds[slot] = iconIds[slot + 1];
                lapWorstFlags[slot] = lapWorstFlags[slot + 1];
                alarmStyleIds[slot] = alarmStyleIds[slot + 1];
                alarmEnabled[slot] = alarmEnabled[slot + 1];
                alarmDurations[slot] = alarmDurations[slot + 1];
                labels[slot] = labels[slot + 1];
                dateLabels[slot] = dateLabels[slot + 1];
                timerPausedFlags[slot] = timerPausedFlags[slot + 1];
                boolSlots[slot] = boolSlots[slot + 1];
                expandedFlags[slot] = expandedFlags[slot + 1];
                activeFlags[slot] = activeFlags[slot + 1];
                enabledFlags[slot] = enabledFlags[slot + 1];
                checkedFlags[slot] = checkedFlags[slot + 1];
                selectedFlags[slot] = selectedFlags[slot + 1];
                fontSizes[slot] = fontSizes[slot + 1];
                alarmRepeatFlags[slot] = alarmRepeatFlags[slot + 1];
                alarmMinutes[slot] = alarmMinutes[slot + 1];
                alarmHours[slot] = alarmHours[slot + 1];
                activeFlags2[slot] = activeFlags2[slot + 1];
                menuItemIds[slot] = menuItemIds[slot + 1];
                stateCodes[slot] = stateCodes[slot + 1];
                alarmVibrateFlags[slot] = alarmVibrateFlags[slot + 1];
                alarmFadeSeconds[slot] = alarmFadeSeconds[slot + 1];
                menuItemOrder[slot] = menuItemOrder[slot + 1];
                lapTimesMillis[slot] = lapTimesMillis[slot + 1];
                firingIds[slot] = firingIds[slot + 1];
                menuItemChecked[slot] = menuItemChecked[slot + 1];
                alarmSoundIndexes[slot] = alarmSoundIndexes[slot + 1];
            }

            // Widget slots are read per widget from the WidgetAlarm preferences, under
            // "appwidget_" plus the widget id. Only widgets pointing past the removed slot move
            // down, so each keeps showing the same alarm. Example: removing slot 2 moves a widget
            // on slot 5 to slot 4.
            for (int appWidgetId : appWidgetIds) {
                // Mode 0 is the private mode. A widget with no stored key reads as slot 0, which
                // the index test never moves.
                int widgetSlot = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).getInt("appwidget_" + appWidgetId, 0);
                if (index < widgetSlot) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                    editor.putInt("appwidget_" + appWidgetId, widgetSlot - 1);
                    // commit writes synchronously, so the new slot is stored before the next
                    // widget is read and before the method returns.
                    editor.commit();
                    // This is set only when at least one widget's slot was shifted; nothing here
                    // clears it.
                    isPaused = true;
                }

                // This compares the original widgetSlot, so a widget that is both past index and
                // on the last slot still moves by exactly one. A widget on the removed last slot
                // falls back to the slot before it. A widget on a removed middle slot keeps its
                // number and now shows the alarm that moved into it.
                if (counter - 1 == widgetSlot) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                    editor.putInt("appwidget_" + appWidgetId, widgetSlot - 1);
                    editor.commit();
                }
            }

            // This is decremented only after the widget loop, which needs the count from before
            // the removal.
            --counter;
            if (counter == 0) {
                ((NotificationManager) context.getSystemService("notification")).cancel(0);
            }
        }
    }
}
