/*
 * Turns the per-alarm settings kept in the AppState arrays into AlarmManager bookings, and gives
 * the user feedback about them. scheduleAlarms is the entry point. It checks PermissionHelper, may
 * reorder the alarms through sortAlarms, and cancels earlier bookings. It then books each enabled
 * alarm once (one-time or snoozed) or once per chosen weekday, recording in requestAlarmIndexes
 * which alarm each request code belongs to. While booking it may show one toast for the alarm
 * named by toastAlarmIndex and repost the snooze notice. Afterwards it refreshes next dates
 * through updateNextDate, finds the earliest booking, sets an optional reminder ahead of it,
 * builds nextAlarmSummary and the ongoing alarm-set notification, and publishes the result to
 * AppState and AlarmStatusHelper.
 */
package app.clock.ui;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valrorix.clock.timer.theme.AlarmSnoozeNotReceiver;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.MyAlarmReceiver;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.UpcomingAlarmReceiver;
import com.valrorix.clock.timer.theme.WidgetAlarm;

import app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Books every switched-on alarm with AlarmManager. Keeps the per-alarm arrays in AppState ordered
 * by time of day. Posts the snooze notification, the "alarm set" notification and the one-time
 * toast for the next alarm. All state is static. The 40-slot backup arrays are scratch space that
 * sortAlarms fills and reads back, so AppState.savedAlarmCount must not exceed 40 when sorting.
 */
public class AlarmScheduler {
    /**
     * Alarm position of the earliest booking, written by scheduleAlarms through
     * requestAlarmIndexes. When a run books nothing it keeps its previous value, which is 0 before
     * any run. scheduleAlarms still reads it at its end for isOverrideDirty, so it has to stay a
     * valid array index.
     */
    public static int nextAlarmIndex;
    /**
     * Scratch copies for sortAlarms, one slot per alarm. Entries below savedAlarmCount are filled
     * before the AppState arrays are rewritten in sorted order.
     */
    public static Boolean[] vibrateBackup = new Boolean[40];
    /**
     * Each backup array pairs with exactly one AppState array in sortAlarms, and the names here do
     * not follow the AppState names. The copy loops, not the names, show which array each one
     * holds; for example, vibrateBackup holds alarmPmFlags.
     */
    public static boolean[] alarmOnBackup = new boolean[40];
    public static int[] nextDaysBackup = new int[40];
    public static int[] nextMonthsBackup = new int[40];
    public static int[] nextYearsBackup = new int[40];
    public static boolean[] dateSetBackup = new boolean[40];
    public static int[] dateDaysBackup = new int[40];
    public static int[] dateMonthsBackup = new int[40];
    public static int[] dateYearsBackup = new int[40];
    public static int[] hoursBackup = new int[40];
    public static boolean[] gradualVolumeBackup = new boolean[40];
    public static int[] snoozeCountsBackup = new int[40];
    public static int[] fadeInBackup = new int[40];
    public static String[] ringtoneTitlesBackup = new String[40];
    public static int[] minutesBackup = new int[40];
    public static int[] repeatIntervalsBackup = new int[40];
    public static String[] labelsBackup = new String[40];
    public static String[] notesBackup = new String[40];
    public static String[] soundPathsBackup = new String[40];
    public static int[] ringtoneTypesBackup = new int[40];
    public static boolean[] enabledBackup = new boolean[40];
    public static boolean[] timerPausedBackup = new boolean[40];
    public static boolean[] checkedBackup = new boolean[40];
    public static boolean[] selectedBackup = new boolean[40];
    public static boolean[] activeBackup = new boolean[40];
    public static boolean[] boolSlotsBackup = new boolean[40];
    public static boolean[] expandedBackup = new boolean[40];
    public static String[] ringtoneUrisBackup = new String[40];
    public static int[] snoozeMinutesBackup = new int[40];
    public static int[] volumeBackup = new int[40];
    public static int[] fontSizesBackup = new int[40];
    public static int[] challengeCountsBackup = new int[40];
    public static int[] challengeLevelsBackup = new int[40];
    public static int[] dismissMethodsBackup = new int[40];
    public static boolean[] snoozedBackup = new boolean[40];
    public static int[] themeIndexesBackup = new int[40];
    /**
     * Text for the earliest booking, such as a weekday or date followed by the time. It is built
     * near the end of scheduleAlarms and copied into AppState.overrideUri. It is empty until a run
     * books at least one alarm.
     */
    public static String nextAlarmSummary;
    /**
     * Seconds field used for every computed booking, set to 1 in the static block. Because clear()
     * also zeroes milliseconds, a 07:30 alarm is booked for 07:30:01.000.
     */
    public static int alarmSecond;
    public static int[] backgroundIndexesBackup;
    public static Boolean[] notificationHiddenBackup;
    public static long[] snoozeTimesBackup;
    public static int[] autoDismissBackup;

    static {
        Calendar.getInstance().getActualMaximum(5);
        nextAlarmSummary = "";
        Calendar.getInstance().get(11);
        Calendar.getInstance().get(12);
        Calendar.getInstance().get(13);
        alarmSecond = 1;
        // These four backups are allocated here with the same 40 slots as the field initializers
        // above. Static initializers run in textual order before any method can be called, so
        // every backup array exists before sortAlarms first runs.
        backgroundIndexesBackup = new int[40];
        notificationHiddenBackup = new Boolean[40];
        snoozeTimesBackup = new long[40];
        Calendar.getInstance().get(5);
        Calendar.getInstance().get(2);
        Calendar.getInstance().get(1);
        autoDismissBackup = new int[40];
    }

    /**
     * Stores the next calendar date of alarm index in targetYear/targetMonth/targetDay and in
     * nextYears/nextMonths/nextDays. Months are 0-based, as in Calendar. Also sets a category code
     * in alarmDayTypes: 0 for today, 1 for tomorrow, 13 for a fixed date, and 2 to 12 for a weekday
     * pattern. Weekday alarms get only the code; their stored dates are left as they were.
     */
    public static void updateNextDate(int index) {
        // calendar starts at the current moment. Only the one-time branch moves it, by at most one
        // day, and its date fields then become the target date.
        Calendar calendar = Calendar.getInstance();
        // The seven flags are the repeat days, Monday through Sunday, in this order:
        // alarmRepeatMonFlags, alarmRepeatTueFlags, alarmRepeatWedFlags, alarmRepeatThuFlags, alarmRepeatFriFlags, alarmRepeatSatFlags,
        // alarmRepeatSunFlags. The same order drives the weekly bookings in scheduleAlarms.
        if (AppState.alarmRepeatMonFlags[index]
                || AppState.alarmRepeatTueFlags[index]
                || AppState.alarmRepeatWedFlags[index]
                || AppState.alarmRepeatThuFlags[index]
                || AppState.alarmRepeatFriFlags[index]
                || AppState.alarmRepeatSatFlags[index]
                || AppState.alarmRepeatSunFlags[index]) {
            // Codes for repeating alarms: exactly Monday to Friday gives 2, all seven days gives
            // 3, and exactly Saturday plus Sunday gives 4. A single day gives 5 for Monday up to
            // 11 for Sunday. Each test checks all seven flags, so Monday to Saturday matches none
            // of them and ends as 12.
            if (AppState.alarmRepeatMonFlags[index]
                    && AppState.alarmRepeatTueFlags[index]
                    && AppState.alarmRepeatWedFlags[index]
                    && AppState.alarmRepeatThuFlags[index]
                    && AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                // Only the five working-day flags are set, with Saturday and Sunday both off.
                AppState.alarmDayTypes[index] = 2;
            } else if (AppState.alarmRepeatMonFlags[index]
                    && AppState.alarmRepeatTueFlags[index]
                    && AppState.alarmRepeatWedFlags[index]
                    && AppState.alarmRepeatThuFlags[index]
                    && AppState.alarmRepeatFriFlags[index]
                    && AppState.alarmRepeatSatFlags[index]
                    && AppState.alarmRepeatSunFlags[index]) {
                // Every day of the week is chosen.
                AppState.alarmDayTypes[index] = 3;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && AppState.alarmRepeatSatFlags[index]
                    && AppState.alarmRepeatSunFlags[index]) {
                // Only the two weekend flags are set.
                AppState.alarmDayTypes[index] = 4;
            } else if (AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                // From here to code 11 each test requires exactly one flag; the one set decides
                // the code in Monday-to-Sunday order.
                AppState.alarmDayTypes[index] = 5;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                AppState.alarmDayTypes[index] = 6;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                AppState.alarmDayTypes[index] = 7;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                AppState.alarmDayTypes[index] = 8;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                AppState.alarmDayTypes[index] = 9;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && AppState.alarmRepeatSatFlags[index]
                    && !AppState.alarmRepeatSunFlags[index]) {
                AppState.alarmDayTypes[index] = 10;
            } else if (!AppState.alarmRepeatMonFlags[index]
                    && !AppState.alarmRepeatTueFlags[index]
                    && !AppState.alarmRepeatWedFlags[index]
                    && !AppState.alarmRepeatThuFlags[index]
                    && !AppState.alarmRepeatFriFlags[index]
                    && !AppState.alarmRepeatSatFlags[index]
                    && AppState.alarmRepeatSunFlags[index]) {
                AppState.alarmDayTypes[index] = 11;
            } else {
                // Any other combination, for example Monday and Wednesday only, or Friday plus
                // Saturday.
                AppState.alarmDayTypes[index] = 12;
            }
        } else if (AppState.alarmSkipFlags[index]) {
            // No repeat day but alarmSkipFlags set means a fixed calendar date, code 13.
            AppState.alarmDayTypes[index] = 13;
            // The fixed date is read from alarmPriorities, alarmVolumes and alarmSnoozeMinutes as
            // year, 0-based month and day, the same triple sortAlarms copies into the date
            // backups. It is copied into the target and next-date fields as it is.
            AppState.targetYear = AppState.alarmPriorities[index];
            AppState.targetMonth = AppState.alarmVolumes[index];
            AppState.targetDay = AppState.alarmSnoozeMinutes[index];
            AppState.alarmExactYears[index] = AppState.targetYear;
            AppState.alarmExactMonths[index] = AppState.targetMonth;
            AppState.alarmExactDays[index] = AppState.targetDay;
        } else {
            // One-time alarm with no fixed date: it rings today if its time is still ahead,
            // otherwise tomorrow. An alarm at the current minute counts as passed. For example, at
            // 08:15 an 08:15 alarm gives tomorrow (code 1) and an 08:16 alarm gives today (code
            // 0). Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE.
            if (AppState.alarmTimeHours[index] < Calendar.getInstance().get(11)) {
                // add on DAY_OF_MONTH (field 5) rolls the month and year. On 31 December the
                // target becomes 1 January of the next year, month 0.
                calendar.add(5, 1);
                AppState.alarmDayTypes[index] = 1;
            } else if (AppState.alarmTimeHours[index] == Calendar.getInstance().get(11)
                    && AppState.alarmTimeMinutes[index] <= Calendar.getInstance().get(12)) {
                calendar.add(5, 1);
                AppState.alarmDayTypes[index] = 1;
            } else {
                AppState.alarmDayTypes[index] = 0;
            }
            // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month keeps Calendar's
            // 0-based value, which scheduleAlarms passes straight back into Calendar.set.
            AppState.targetYear = calendar.get(1);
            AppState.targetMonth = calendar.get(2);
            AppState.targetDay = calendar.get(5);
            AppState.alarmExactYears[index] = AppState.targetYear;
            AppState.alarmExactMonths[index] = AppState.targetMonth;
            AppState.alarmExactDays[index] = AppState.targetDay;
        }
    }

    /**
     * Posts the notice for a snoozed alarm under id 900. Its title is the alarm_snoozed text plus
     * timeText, and its body is the alarm's name. scheduleAlarms cancels id 900 before booking and
     * calls this once per alarm still snoozed. With several snoozed alarms, each post replaces the
     * previous one, so the last one posted stays.
     */
    public static void showSnoozeNotification(Context context, int alarmIndex, String timeText) {
        Intent intent = new Intent(context, MainActivity.class);
        // An open MainActivity is reused rather than stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so this tap intent can be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        String channelName = StringHelper.resourcesJoined(context, R.string.strNotifications, new StringBuilder(),
                ": ", R.string.tabTextAlarm);
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not change its importance or sound, so these settings take effect when the channel
        // is first created.
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 2 is IMPORTANCE_LOW. Together with the removed sound, the snooze notice
            // appears without an alert tone.
            NotificationChannel channel = new NotificationChannel("Alarm Notification", channelName, 2);
            channel.setSound(null, null);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        // The dismiss broadcast uses request code 0 with FLAG_UPDATE_CURRENT. Every call therefore
        // updates the same PendingIntent, and its notAlarmID extra is the alarm from the latest
        // call.
        Intent dismissIntent = new Intent(context, AlarmSnoozeNotReceiver.class);
        dismissIntent.setAction("ACTION_SNOOZE");
        // notAlarmID carries the alarm's position in the AppState arrays at the time of posting.
        dismissIntent.putExtra("notAlarmID", alarmIndex);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Alarm Notification");
        builder.setSmallIcon(R.drawable.ic_snooze);
        // alarmNames may be null for an unnamed alarm, in which case the notice has a title but no
        // body text.
        builder.setContentTitle(context.getString(R.string.alarm_snoozed) + ": " + timeText);
        builder.setContentText(AppState.alarmNames[alarmIndex]);
        builder.setColor(context.getResources().getColor(R.color.clockDarkBlue));
        builder.setContentIntent(contentIntent);
        // Priority 1 is PRIORITY_HIGH, which governs the notice on versions without channels.
        // setWhen(0L) stores the epoch as the notice time.
        builder.setPriority(1);
        builder.setWhen(0L);
        // The dismiss button broadcasts ACTION_SNOOZE to AlarmSnoozeNotReceiver.
        builder.addAction(R.drawable.dismiss, context.getString(R.string.strDismiss),
                PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Id 900 is the id scheduleAlarms cancels at the start of each booking pass.
        notificationManager.notify(900, builder.build());
    }

    /**
     * Posts the ongoing notice with id 0 on channel "channel-0" that shows the next booked alarm.
     * The first highlightLength characters of text are drawn bold in activeButtonColor1.
     * highlightLength must not exceed text.length(), because setSpan throws for an end past the
     * text. scheduleAlarms passes the length of the date and time part, measured before a label is
     * appended.
     */
    public static void showAlarmSetNotification(Context context, String title, String text, int highlightLength) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        Intent intent = new Intent(context, MainActivity.class);
        String channelName = StringHelper.resourcesJoined(context, R.string.strNotifications, new StringBuilder(),
                ": ", R.string.tabTextAlarm);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("channel-0", channelName, 2);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        // the leading date and time part is shown coloured and bold
        SpannableString styledText = new SpannableString(text);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The colour covers characters 0 up to
        // highlightLength, end excluded.
        styledText.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(R.color.activeButtonColor1)), 0, highlightLength, 33);
        // StyleSpan(1) is Typeface.BOLD. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE over the same range
        // as the colour.
        styledText.setSpan(new StyleSpan(1), 0, highlightLength, 18);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-0");
        builder.setSmallIcon(R.drawable.ic_alarm_white);
        builder.setContentTitle(title);
        builder.setWhen(0L);
        builder.setColor(context.getResources().getColor(R.color.clockDarkBlue));
        // Ongoing and not auto-cancelled, so tapping it opens MainActivity but the notice stays.
        // scheduleAlarms removes it with cancel(0) when no alarm is booked.
        builder.setAutoCancel(false);
        builder.setPriority(1);
        builder.setOngoing(true);
        builder.setChannelId("channel-0");
        builder.setContentText(styledText);
        // TaskStackBuilder wraps the MainActivity intent in a new task stack. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Id 0 is shared with the cancel(0) calls in scheduleAlarms. Each call replaces the notice
        // instead of adding a second one.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Reorders every per-alarm array in AppState by time of day. toastAlarmIndex and the alarm
     * index stored for each alarm widget are carried along, so they still point at the same alarm.
     * Needs savedAlarmCount of at most 40 for the backup arrays.
     */
    public static void sortAlarms(Context context) {
        // Keys go into AppState.sortKeys. Slots from savedAlarmCount onward may hold keys from
        // earlier calls, and the copyOf below keeps them out of the sort.
        for (int alarmIndex = 0; alarmIndex < AppState.savedAlarmCount; alarmIndex++) {
            int hour = AppState.alarmTimeHours[alarmIndex];
            int minute = AppState.alarmTimeMinutes[alarmIndex];
            // The key is hour*60000 + minute*1000 + offset. The offset, the alarm's own index, keeps
            // alarms with the same time apart as map keys. The offset stays below 1000 and
            // minute*1000 below 60000, so hours order first, then minutes, then the offset. For
            // example, 07:30 with offset 3 gives 420000 + 30000 + 3 = 450003.
            AppState.sortKeys[alarmIndex] = minute * 1000 + hour * 60000 + alarmIndex;
        }
        long[] keys = AppState.sortKeys;
        // Maps each key back to the alarm's current position. The index offset makes every key
        // distinct, so no put overwrites another.
        HashMap<Long, Integer> positions = new HashMap<>();
        for (int k = 0; k < AppState.savedAlarmCount; k++) {
            positions.put(keys[k], k);
        }
        // Only the first savedAlarmCount keys are copied. Sorting the longs ascending puts the
        // earliest time of day first, and ties on time keep index order through the offset.
        long[] order = Arrays.copyOf(keys, AppState.savedAlarmCount);
        Arrays.sort(order);
        // order[k] becomes the old index of the alarm that moves to position k
        for (int k = 0; k < AppState.savedAlarmCount; k++) {
            // For example, keys [450000, 60001] sort to [60001, 450000], which become old indices
            // [1, 0].
            order[k] = positions.get(order[k]);
        }
        // Finds where the alarm named by toastAlarmIndex lands, so a pending toast stays with the
        // same alarm after the reorder. For example, order [1, 0] with toastAlarmIndex 0 gives
        // newToastIndex 1.
        int newToastIndex = 0;
        for (int k = 0; k < AppState.savedAlarmCount; k++) {
            if ((int) order[k] == AppState.toastAlarmIndex) {
                newToastIndex = k;
            }
        }
        AppState.toastAlarmIndex = newToastIndex;
        // Each WidgetAlarm instance stores an alarm position under "appwidget_" plus its widget
        // id. That position is translated into the alarm's new position so the widget keeps the
        // same alarm. A stored value that is not among the old positions leaves the preference
        // unchanged.
        for (int widgetId : AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetAlarm.class))) {
            int storedIndex = StringHelper.getIndexedInt("appwidget_", widgetId,
                    context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            for (int k = 0; k < AppState.savedAlarmCount; k++) {
                // order holds each old position exactly once, so the first match is the only one
                // and break ends the search.
                if (order[k] == storedIndex) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm",
                            0).edit();
                    // apply() writes to disk in the background but updates the in-memory
                    // SharedPreferences at once, so later reads in this process see the new
                    // position.
                    editor.putInt("appwidget_" + widgetId, k);
                    editor.apply();
                    break;
                }
            }
        }
        // Every array is copied out before any is written back, because writing in place would
        // overwrite values that later positions still need. With order [1, 0], position 0 would
        // take old 1's values and destroy old 0's before position 1 reads them. A new per-alarm
        // array must be added to both loops, or it stays in the old order and no longer lines up
        // with its alarm.
        for (int k = 0; k < AppState.savedAlarmCount; k++) {
            dateSetBackup[k] = AppState.alarmSkipFlags[k];
            dateYearsBackup[k] = AppState.alarmPriorities[k];
            dateMonthsBackup[k] = AppState.alarmVolumes[k];
            dateDaysBackup[k] = AppState.alarmSnoozeMinutes[k];
            hoursBackup[k] = AppState.alarmTimeHours[k];
            minutesBackup[k] = AppState.alarmTimeMinutes[k];
            vibrateBackup[k] = AppState.alarmPmFlags[k];
            labelsBackup[k] = AppState.alarmNames[k];
            volumeBackup[k] = AppState.alarmSoundTypes[k];
            ringtoneUrisBackup[k] = AppState.alarmRingtones[k];
            ringtoneTitlesBackup[k] = AppState.alarmMediaUris[k];
            snoozeMinutesBackup[k] = AppState.alarmSnoozeIndexes[k];
            dismissMethodsBackup[k] = AppState.alarmVolumeLevels[k];
            challengeLevelsBackup[k] = AppState.alarmCrescendos[k];
            challengeCountsBackup[k] = AppState.alarmVibrationModes[k];
            alarmOnBackup[k] = AppState.alarmEnabled[k];
            timerPausedBackup[k] = AppState.alarmRepeatMonFlags[k];
            boolSlotsBackup[k] = AppState.alarmRepeatTueFlags[k];
            expandedBackup[k] = AppState.alarmRepeatWedFlags[k];
            activeBackup[k] = AppState.alarmRepeatThuFlags[k];
            enabledBackup[k] = AppState.alarmRepeatFriFlags[k];
            checkedBackup[k] = AppState.alarmRepeatSatFlags[k];
            selectedBackup[k] = AppState.alarmRepeatSunFlags[k];
            fontSizesBackup[k] = AppState.alarmDayTypes[k];
            nextYearsBackup[k] = AppState.alarmExactYears[k];
            nextMonthsBackup[k] = AppState.alarmExactMonths[k];
            nextDaysBackup[k] = AppState.alarmExactDays[k];
            snoozedBackup[k] = AppState.alarmSnoozedFlags[k];
            snoozeTimesBackup[k] = AppState.menuItemIds[k];
            ringtoneTypesBackup[k] = AppState.stateCodes[k];
            fadeInBackup[k] = AppState.alarmFadeSeconds[k];
            gradualVolumeBackup[k] = AppState.alarmInSilentModeFlags[k];
            notificationHiddenBackup[k] = AppState.alarmSkipNextFlags[k];
            autoDismissBackup[k] = AppState.alarmMathDifficulties[k];
            notesBackup[k] = AppState.labels[k];
            soundPathsBackup[k] = AppState.dateLabels[k];
            themeIndexesBackup[k] = AppState.alarmSilenceAfter[k];
            snoozeCountsBackup[k] = AppState.lapTimesMillis[k];
            repeatIntervalsBackup[k] = AppState.alarmSoundIndexes[k];
            backgroundIndexesBackup[k] = AppState.firingIds[k];
        }
        // Position k takes every value of the alarm that was at old position order[k]. Old
        // positions are below savedAlarmCount, so the int cast loses nothing.
        for (int k = 0; k < AppState.savedAlarmCount; k++) {
            int source = (int) order[k];
            AppState.alarmSkipFlags[k] = dateSetBackup[source];
            AppState.alarmPriorities[k] = dateYearsBackup[source];
            AppState.alarmVolumes[k] = dateMonthsBackup[source];
            AppState.alarmSnoozeMinutes[k] = dateDaysBackup[source];
            AppState.alarmTimeHours[k] = hoursBackup[source];
            AppState.alarmTimeMinutes[k] = minutesBackup[source];
            AppState.alarmPmFlags[k] = vibrateBackup[source];
            AppState.alarmNames[k] = labelsBackup[source];
            AppState.alarmSoundTypes[k] = volumeBackup[source];
            AppState.alarmRingtones[k] = ringtoneUrisBackup[source];
            AppState.alarmMediaUris[k] = ringtoneTitlesBackup[source];
            AppState.alarmSnoozeIndexes[k] = snoozeMinutesBackup[source];
            AppState.alarmVolumeLevels[k] = dismissMethodsBackup[source];
            AppState.alarmCrescendos[k] = challengeLevelsBackup[source];
            AppState.alarmVibrationModes[k] = challengeCountsBackup[source];
            AppState.alarmEnabled[k] = alarmOnBackup[source];
            AppState.alarmRepeatMonFlags[k] = timerPausedBackup[source];
            AppState.alarmRepeatTueFlags[k] = boolSlotsBackup[source];
            AppState.alarmRepeatWedFlags[k] = expandedBackup[source];
            AppState.alarmRepeatThuFlags[k] = activeBackup[source];
            AppState.alarmRepeatFriFlags[k] = enabledBackup[source];
            AppState.alarmRepeatSatFlags[k] = checkedBackup[source];
            AppState.alarmRepeatSunFlags[k] = selectedBackup[source];
            AppState.alarmDayTypes[k] = fontSizesBackup[source];
            AppState.alarmExactYears[k] = nextYearsBackup[source];
            AppState.alarmExactMonths[k] = nextMonthsBackup[source];
            AppState.alarmExactDays[k] = nextDaysBackup[source];
            AppState.alarmSnoozedFlags[k] = snoozedBackup[source];
            AppState.menuItemIds[k] = snoozeTimesBackup[source];
            AppState.stateCodes[k] = ringtoneTypesBackup[source];
            AppState.alarmFadeSeconds[k] = fadeInBackup[source];
            AppState.alarmInSilentModeFlags[k] = gradualVolumeBackup[source];
            AppState.alarmSkipNextFlags[k] = notificationHiddenBackup[source];
            AppState.alarmMathDifficulties[k] = autoDismissBackup[source];
            AppState.labels[k] = notesBackup[source];
            AppState.dateLabels[k] = soundPathsBackup[source];
            AppState.alarmSilenceAfter[k] = themeIndexesBackup[source];
            AppState.lapTimesMillis[k] = snoozeCountsBackup[source];
            AppState.alarmSoundIndexes[k] = repeatIntervalsBackup[source];
            AppState.firingIds[k] = backgroundIndexesBackup[source];
        }
    }

    /**
     * Rebuilds every AlarmManager booking from AppState, then refreshes next dates, the reminder,
     * the summary text, both notifications and the override fields. Each alarm uses at most seven
     * request codes, so scheduledTimes and requestAlarmIndexes need room for seven codes per
     * alarm.
     */
    public static void scheduleAlarms(Context context) {
        // On API 23 and up, if PermissionHelper.canScheduleAlarms fails, the method only requests
        // the permission and returns. Earlier bookings, notifications and AppState then stay as
        // they were.
        if (Build.VERSION.SDK_INT >= 23 && !PermissionHelper.canScheduleAlarms(context)) {
            PermissionHelper.requestAlarmPermission(context);
            return;
        }
        // Every weekday slot starts at the current time. Slots for days that get no booking then
        // fail the later "after now" test and cannot win the nearest-time search.
        for (int slot = 0; slot < 7; slot++) {
            AppState.weekdayCalendars[slot] = Calendar.getInstance();
        }
        // Sorting must come before booking, because requestAlarmIndexes and nextAlarmIndex hold
        // positions in the sorted arrays.
        // alarmCount is the AlarmSorting choice (ActivityTimerSettings): 1 sorts by time.
        if (AppState.alarmCount == 1) {
            // Sorting here, before any booking, means requestAlarmIndexes, cacheStamps and
            // toastAlarmIndex all refer to the sorted positions.
            sortAlarms(context);
        }
        // "alarm" is Context.ALARM_SERVICE. alarmIntent is one object reused for every booking;
        // only its requestCode extra changes between bookings.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
        ((NotificationManager) context.getSystemService("notification")).cancel(1003);
        // drop every alarm that an earlier run may have scheduled
        for (int code = 0; code < 287; code++) {
            // A PendingIntent matches by request code and intent, not by extras, so this bare
            // intent cancels bookings made with any requestCode extra. Codes must stay below 287 to
            // be reached here: each alarm books at most 7, so 40 alarms need at most 280.
            alarmManager.cancel(PendingIntent.getBroadcast(context, code, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Reset before booking. It grows by one per booking and ends as the count of valid entries
        // in scheduledTimes and requestAlarmIndexes.
        AppState.scheduledCount = 0;
        ((NotificationManager) context.getSystemService("notification")).cancel(900);
        // The snooze notice (id 900) was just removed, and the snoozed branch below posts it again
        // for each alarm still snoozed. requestCode is shared by all alarms and grows by one per
        // booking, so the codes used are 0 up to scheduledCount - 1 with no gaps.
        int requestCode = 0;
        for (int alarmIndex = 0; alarmIndex < AppState.savedAlarmCount; alarmIndex++) {
            // Switched-off alarms get no booking and use no request code.
            if (!AppState.alarmEnabled[alarmIndex]) {
                continue;
            }
            if (!AppState.alarmSnoozedFlags[alarmIndex]) {
                // Marks whether this alarm took the one-time path. The weekly toast further down
                // runs only while it is still FALSE.
                AppState.singleAlarmScheduled = Boolean.FALSE;
                if (!AppState.alarmRepeatMonFlags[alarmIndex] && !AppState.alarmRepeatTueFlags[alarmIndex]
                        && !AppState.alarmRepeatWedFlags[alarmIndex] && !AppState.alarmRepeatThuFlags[alarmIndex]
                        && !AppState.alarmRepeatFriFlags[alarmIndex] && !AppState.alarmRepeatSatFlags[alarmIndex]
                        && !AppState.alarmRepeatSunFlags[alarmIndex]) {
                    // no weekday chosen: a single alarm
                    updateNextDate(alarmIndex);
                    // updateNextDate has just filled targetYear, targetMonth and targetDay, either
                    // today or tomorrow, or the fixed date. The time comes straight from the
                    // alarm.
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    // clear() resets every field including milliseconds. The booked instant is
                    // then exactly the date and time set next, with seconds alarmSecond.
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    AppState.singleAlarmScheduled = Boolean.TRUE;
                    // The extra must be set before getBroadcast, since the PendingIntent keeps the
                    // extras present when it is created.
                    alarmIntent.putExtra("requestCode", requestCode);
                    // Records which alarm position this code belongs to. After the loop, the
                    // earliest booking's code is mapped back to its alarm through this array.
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    // Opened when the user taps the system's next-alarm indicator.
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    // Distinct request codes give distinct PendingIntents, so bookings do not
                    // replace each other. FLAG_UPDATE_CURRENT refreshes the extras of one left
                    // from an earlier run under the same code.
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        // setAlarmClock books a one-shot alarm that the system treats as an alarm
                        // clock and reports as the next alarm, with activity opened from that
                        // indicator. Before API 23, set with type 0 (RTC_WAKEUP) is used.
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.set(0, AppState.scheduledTimes[requestCode].getTimeInMillis(), broadcast);
                    }
                    // cacheStamps keeps the booked epoch time for each alarm position.
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    // Fixed-date alarms can be days away, so their toast splits the wait into
                    // days, hours and minutes. Other one-time alarms use the shorter
                    // hours-and-minutes toast in the else-if below.
                    if (AppState.alarmSkipFlags[alarmIndex]) {
                        // Shown once: only for the alarm that toastAlarmIndex names, and only
                        // while showTimeToast is set. Both are cleared after the toast.
                        if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                            Calendar.getInstance().getTimeInMillis();
                            // diff is now minus the alarm time, which is negative for a future
                            // alarm, hence the negations. Integer division truncates, so each unit
                            // counts whole units only. For example, 2 days 3 h 20 min 30 s ahead
                            // is 184830000 ms, which gives days 2 and totalHours 51.
                            long diff = Calendar.getInstance().getTimeInMillis() - AppState.cacheStamps[alarmIndex];
                            int days = -(int) (diff / 86400000L);
                            int totalHours = -(int) (diff / 3600000L);
                            int hours;
                            // Beyond one day the hours are reduced modulo 24, so 51 becomes 3. Up
                            // to one day they are not: 1 day 5 h gives days 1 and hours 29, and
                            // the text then shows hours and minutes only.
                            if (days > 1) {
                                hours = totalHours % 24;
                            } else {
                                hours = totalHours;
                            }
                            // The + 1 counts the minute already started. Unary minus binds before
                            // %, so the remainder comes from the positive minute count. For
                            // example, 3080 whole minutes gives 3080 % 60 + 1 = 21.
                            int minutes = -(int) (diff / 60000L) % 60 + 1;
                            // Rounding up can reach 60. For example, 1 h 59 min 30 s gives 59 + 1
                            // = 60, which becomes one more hour and 0 minutes, so the toast says 2
                            // hours.
                            if (minutes >= 60) {
                                hours++;
                                minutes = 0;
                            }
                            // The first two characters of the default locale's string, for example
                            // "ru" from "ru_RU". This code picks the grammar branch below.
                            String language = Locale.getDefault().toString().substring(0, 2);
                            String dayWord;
                            String hourWord;
                            String minuteWord;
                            // Outside Arabic only singular and plural words are used. The Arabic
                            // branch adds separate dual forms for two days and two hours.
                            if (!language.equals("ar")) {
                                dayWord = context.getString(R.string.daysPlural);
                                hourWord = context.getString(hours == 1
                                        ? R.string.hour_singular_lower
                                        : R.string.hours_plural_lower);
                                minuteWord = context.getString(minutes != 1
                                        ? R.string.minutes_plural_lower
                                        : R.string.minute_singular_lower);
                            } else {
                                dayWord = context.getString(days == 2
                                        ? R.string.arabic_two_days
                                        : R.string.daysPlural);
                                hourWord = context.getString(hours == 1
                                        ? R.string.hour_singular_lower
                                        : hours == 2 ? R.string.arabic_two_hours
                                        : R.string.hours_plural_lower);
                                minuteWord = context.getString(minutes != 0
                                        ? (minutes == 1 ? R.string.arabic_two_minutes : R.string.minutes_plural_lower)
                                        : R.string.minute_singular_lower);
                            }
                            StringBuilder builder = new StringBuilder();
                            // Russian hour words depend on the count, so this branch builds the
                            // text with the russianBHMiddle strings instead of hourWord.
                            if (language.equals("ru")) {
                                if (days > 1) {
                                    StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                            builder, " ", days, " ");
                                    int middle;
                                    if (hours == 0) {
                                        middle = R.string.daysPlural;
                                    } else {
                                        StringHelper.appendResourceWithNumber(context, R.string.daysPlural,
                                                builder, ", ", hours, " ");
                                        // Russian hour forms by count: russianBHMiddleSingle for
                                        // 1, russianBHMiddleupToFive for 2 to 4, and
                                        // russianBHMiddleMoreThanFive for 5 and more. For example,
                                        // 3 hours uses the upToFive form.
                                        middle = hours == 1 ? R.string.russianBHMiddleSingle
                                                : hours > 1 && hours < 5 ? R.string.russianBHMiddleupToFive
                                                : R.string.russianBHMiddleMoreThanFive;
                                    }
                                    builder.append(context.getString(middle));
                                    builder.append(" ");
                                    builder.append(context.getString(R.string.andWithSpaces));
                                    builder.append(" ");
                                } else if (totalHours < 1) {
                                    builder.append(context.getString(R.string.alarmToFireIn));
                                    builder.append(" ");
                                    minutes++;
                                } else {
                                    StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                            builder, " ", totalHours, " ");
                                    int middle = totalHours == 1 ? R.string.russianBHMiddleSingle
                                            : totalHours < 5 ? R.string.russianBHMiddleupToFive
                                            : R.string.russianBHMiddleMoreThanFive;
                                    builder.append(context.getString(middle));
                                    builder.append(" ");
                                    builder.append(context.getString(R.string.andWithSpaces));
                                    builder.append(" ");
                                }
                                builder.append(String.valueOf(minutes));
                                builder.append(" ");
                                builder.append(minuteWord);
                                builder.append(" ");
                                builder.append(context.getString(R.string.fromNow));
                            } else {
                                // Other languages: after alarmToFireIn come the days with dayWord,
                                // then hours and minutes only when they are non-zero, joined by
                                // andWithSpaces. Under one hour only minutes appear.
                                builder.append(context.getString(R.string.alarmToFireIn));
                                builder.append(" ");
                                if (days > 1) {
                                    builder.append(AppState.formatNumber(days)).append(" ").append(dayWord);
                                    if (hours != 0) {
                                        builder.append(", ").append(AppState.formatNumber(hours)).append(" ")
                                                .append(hourWord);
                                    }
                                    if (minutes != 0) {
                                        builder.append(" ").append(context.getString(R.string.andWithSpaces))
                                                .append(" ").append(AppState.formatNumber(minutes)).append(" ")
                                                .append(minuteWord);
                                    }
                                } else if (totalHours < 1) {
                                    builder.append(AppState.formatNumber(minutes)).append(" ").append(minuteWord);
                                } else if (minutes == 0) {
                                    builder.append(AppState.formatNumber(hours)).append(" ")
                                            .append(context.getString(R.string.hours_plural_lower));
                                } else {
                                    builder.append(AppState.formatNumber(hours)).append(" ").append(hourWord)
                                            .append(" ").append(context.getString(R.string.andWithSpaces))
                                            .append(" ").append(AppState.formatNumber(minutes)).append(" ")
                                            .append(minuteWord);
                                }
                                builder.append(" ");
                                builder.append(context.getString(R.string.fromNow));
                            }
                            // Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(context, builder.toString(), 1).show();
                            // The flag is cleared and toastAlarmIndex moves to 500, which matches
                            // no alarm position below 500. No later booking in this run, or in a
                            // later run, shows another toast until both are set again.
                            AppState.showTimeToast = Boolean.FALSE;
                            AppState.toastAlarmIndex = 500;
                            AppState.nearestRepeatTime = 0L;
                            // Puts the weekday slots back to now, so no booked times remain for
                            // the next toast search.
                            for (int slot = 0; slot < 7; slot++) {
                                AppState.weekdayCalendars[slot].setTimeInMillis(System.currentTimeMillis());
                            }
                        }
                    } else if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        // A plain one-time alarm is booked today or tomorrow, so it is at most a
                        // day ahead and only hours and minutes are shown. For example, 5 h 10 min
                        // 20 s ahead gives hours 5 and minutes 10 + 1 = 11.
                        long diff = Calendar.getInstance().getTimeInMillis()
                                - AppState.scheduledTimes[requestCode].getTimeInMillis();
                        int hours = -(int) (diff / 3600000L);
                        int minutes = -(int) (diff / 60000L) % 60 + 1;
                        if (minutes >= 60) {
                            hours++;
                            minutes = 0;
                        }
                        String language = Locale.getDefault().toString().substring(0, 2);
                        String hourWord;
                        String minuteWord;
                        if (!language.equals("ar")) {
                            hourWord = context.getString(hours == 1
                                    ? R.string.hour_singular_lower
                                    : R.string.hours_plural_lower);
                            minuteWord = context.getString(minutes == 1
                                    ? R.string.minute_singular_lower
                                    : R.string.minutes_plural_lower);
                        } else {
                            hourWord = context.getString(hours == 1
                                    ? R.string.hour_singular_lower
                                    : hours == 2 ? R.string.arabic_two_hours
                                    : R.string.hours_plural_lower);
                            minuteWord = context.getString(minutes == 1
                                    ? R.string.minute_singular_lower
                                    : minutes == 2 ? R.string.arabic_two_minutes
                                    : R.string.minutes_plural_lower);
                        }
                        String message;
                        // Russian: under one hour only minutes are shown. Two or more hours use
                        // the 2-to-4 or 5-and-more form, and exactly one hour uses
                        // russianBHMiddleSingle.
                        if (language.equals("ru")) {
                            StringBuilder builder = new StringBuilder();
                            if (hours < 1) {
                                StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                        builder, " ", minutes, " ");
                                message = builder.append(minuteWord).append(" ")
                                        .append(context.getString(R.string.fromNow)).toString();
                            } else if (hours != 1) {
                                StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                        builder, " ", hours, " ");
                                int middle = hours < 5 ? R.string.russianBHMiddleupToFive
                                        : R.string.russianBHMiddleMoreThanFive;
                                builder.append(context.getString(middle)).append(" ")
                                        .append(context.getString(R.string.andWithSpaces)).append(" ");
                                minutes++;
                                message = StringHelper.appendResourceAndBuild(context, R.string.fromNow,
                                        builder.append(String.valueOf(minutes)).append(" ").append(minuteWord)
                                                .append(" "));
                            } else {
                                StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                        builder, " ", hours, " ");
                                message = StringHelper.appendResourceAndBuild(context, R.string.fromNow,
                                        builder.append(context.getString(R.string.russianBHMiddleSingle))
                                                .append(" ")
                                                .append(context.getString(R.string.andWithSpaces))
                                                .append(" ").append(String.valueOf(minutes)).append(" ")
                                                .append(minuteWord).append(" "));
                            }
                        } else {
                            // Other languages leave out a zero part: minutes only under an hour,
                            // hours only on a whole hour, and otherwise both joined by
                            // andWithSpaces.
                            message = hours == 0
                                    ? context.getString(R.string.alarmToFireIn)
                                    + " " + AppState.formatNumber(minutes) + " " + minuteWord + " "
                                    + context.getString(R.string.fromNow)
                                    : minutes == 0
                                    ? context.getString(R.string.alarmToFireIn)
                                    + " " + AppState.formatNumber(hours) + " " + hourWord + " "
                                    + context.getString(R.string.fromNow)
                                    : context.getString(R.string.alarmToFireIn)
                                    + " " + AppState.formatNumber(hours) + " " + hourWord + " "
                                    + context.getString(R.string.andWithSpaces)
                                    + " " + AppState.formatNumber(minutes) + " " + minuteWord + " "
                                    + context.getString(R.string.fromNow);
                        }
                        Toast.makeText(context, message, 1).show();
                        AppState.showTimeToast = Boolean.FALSE;
                        AppState.toastAlarmIndex = 500;
                    }
                    // The one-time booking used this code, and the next booking takes the
                    // following one.
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Monday
                if (AppState.alarmRepeatMonFlags[alarmIndex]) {
                    // Next Monday at the alarm time. Calendar field 7 is DAY_OF_WEEK, where 1 is
                    // Sunday and 2 is Monday. If today is Monday and the time is reached (a later
                    // hour, or the same hour at or past the minute), the start moves one day and
                    // the loop lands on next week's Monday. For example, at Monday 09:00 an 08:30
                    // alarm gives the Monday seven days later, while a 09:30 alarm gives today.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 2 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    // Steps at most six days forward. add rolls the month and year when needed.
                    while (day.get(7) != 2) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Only for the toast alarm: slot 0 remembers the Monday time.
                    // nearestRepeatTime takes the latest booked day so far, and the scan after
                    // Sunday narrows it to the earliest future one.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[0] = Calendar.getInstance();
                        AppState.weekdayCalendars[0].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    // Each weekday gets its own request code, so a Monday-to-Friday alarm uses
                    // five consecutive codes.
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // On API 23 and up, setAlarmClock is one-shot, so only the coming occurrence
                    // of each day is registered. Before 23, setRepeating with 604800000 ms (7
                    // days) repeats it weekly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    // cacheStamps is overwritten by every day booked. It ends with the time of the
                    // last booked day in Monday-to-Sunday order, not necessarily the earliest.
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Tuesday
                if (AppState.alarmRepeatTueFlags[alarmIndex]) {
                    // Same rule with DAY_OF_WEEK 3, Tuesday. For example, on a Sunday evening the
                    // loop below advances two days.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 3 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    // From any other day, at most six single-day steps reach the next Tuesday.
                    while (day.get(7) != 3) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Slot 1 holds the Tuesday time for the nearest-time scan.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[1] = Calendar.getInstance();
                        AppState.weekdayCalendars[1].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    // The Tuesday booking takes the next free code, after Monday's if both are
                    // set.
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Wednesday
                if (AppState.alarmRepeatWedFlags[alarmIndex]) {
                    // DAY_OF_WEEK 4 is Wednesday. A time already passed today moves the target to
                    // the Wednesday one week later.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 4 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    while (day.get(7) != 4) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Slot 2 holds the Wednesday time for the scan.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[2] = Calendar.getInstance();
                        AppState.weekdayCalendars[2].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Thursday
                if (AppState.alarmRepeatThuFlags[alarmIndex]) {
                    // DAY_OF_WEEK 5 is Thursday. For example, from a Monday the loop below
                    // advances three days.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 5 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    while (day.get(7) != 5) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Slot 3 holds the Thursday time for the scan.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[3] = Calendar.getInstance();
                        AppState.weekdayCalendars[3].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Friday
                if (AppState.alarmRepeatFriFlags[alarmIndex]) {
                    // DAY_OF_WEEK 6 is Friday. The same reached-time test decides between this
                    // week and next.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 6 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    while (day.get(7) != 6) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Slot 4 holds the Friday time for the scan.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[4] = Calendar.getInstance();
                        AppState.weekdayCalendars[4].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Saturday
                if (AppState.alarmRepeatSatFlags[alarmIndex]) {
                    // DAY_OF_WEEK 7 is Saturday, the highest value. After a passed Saturday time
                    // the day moves to Sunday (1), and the loop then steps six days to the next
                    // Saturday.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 7 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    // Stops on the first Saturday at or after the start day.
                    while (day.get(7) != 7) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Slot 5 holds the Saturday time for the scan.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[5] = Calendar.getInstance();
                        AppState.weekdayCalendars[5].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    requestCode++;
                    AppState.scheduledCount++;
                }
                // weekly alarm on Sunday
                if (AppState.alarmRepeatSunFlags[alarmIndex]) {
                    // DAY_OF_WEEK 1 is Sunday. It comes last in this Monday-to-Sunday order but
                    // first in Calendar's numbering.
                    Calendar day = Calendar.getInstance();
                    if (day.get(7) == 1 && (day.get(11) > AppState.alarmTimeHours[alarmIndex]
                            || day.get(11) == AppState.alarmTimeHours[alarmIndex]
                            && day.get(12) >= AppState.alarmTimeMinutes[alarmIndex])) {
                        day.add(5, 1);
                    }
                    // Stops on the first Sunday at or after the start day.
                    while (day.get(7) != 1) {
                        day.add(5, 1);
                    }
                    AppState.targetYear = day.get(1);
                    AppState.targetMonth = day.get(2);
                    AppState.targetDay = day.get(5);
                    AppState.targetHour = AppState.alarmTimeHours[alarmIndex];
                    AppState.targetMinute = AppState.alarmTimeMinutes[alarmIndex];
                    AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                    AppState.scheduledTimes[requestCode].setTimeInMillis(System.currentTimeMillis());
                    AppState.scheduledTimes[requestCode].clear();
                    AppState.scheduledTimes[requestCode].set(AppState.targetYear, AppState.targetMonth,
                            AppState.targetDay, AppState.targetHour, AppState.targetMinute, alarmSecond);
                    // Slot 6 holds the Sunday time for the scan.
                    if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex) {
                        AppState.weekdayCalendars[6] = Calendar.getInstance();
                        AppState.weekdayCalendars[6].setTimeInMillis(AppState.scheduledTimes[requestCode].getTimeInMillis());
                        AppState.nearestRepeatTime = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    }
                    alarmIntent.putExtra("requestCode", requestCode);
                    AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                    PendingIntent activity = PendingIntent.getActivity(context, 0,
                            new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                    } else {
                        alarmManager.setRepeating(0, AppState.scheduledTimes[requestCode].getTimeInMillis(),
                                604800000L, broadcast);
                    }
                    AppState.cacheStamps[alarmIndex] = AppState.scheduledTimes[requestCode].getTimeInMillis();
                    // Here the counter is raised before requestCode. The two are independent, so
                    // both end one higher either way.
                    AppState.scheduledCount++;
                    requestCode++;
                }
                // Only repeating alarms arrive here with singleAlarmScheduled still FALSE.
                // One-time alarms showed their toast in the branch above.
                if (AppState.showTimeToast && AppState.toastAlarmIndex == alarmIndex && !AppState.singleAlarmScheduled) {
                    // the toast names the nearest of the weekly times still ahead
                    long now = Calendar.getInstance().getTimeInMillis();
                    // Keeps the smallest slot time that is still ahead and below the current
                    // nearestRepeatTime. For example, with Monday and Wednesday booked and now a
                    // Tuesday, nearestRepeatTime starts at Wednesday's time (written last). Next
                    // Monday is later, so Wednesday remains.
                    for (int slot = 0; slot < 7; slot++) {
                        if (AppState.weekdayCalendars[slot].getTimeInMillis() > now
                                && AppState.weekdayCalendars[slot].getTimeInMillis() < AppState.nearestRepeatTime) {
                            AppState.nearestRepeatTime = AppState.weekdayCalendars[slot].getTimeInMillis();
                        }
                    }
                    // Same arithmetic as the fixed-date toast: truncating divisions, hours reduced
                    // modulo 24 only beyond one day, and the started minute counted.
                    long diff = Calendar.getInstance().getTimeInMillis() - AppState.nearestRepeatTime;
                    int days = -(int) (diff / 86400000L);
                    int totalHours = -(int) (diff / 3600000L);
                    int hours;
                    if (days > 1) {
                        hours = totalHours % 24;
                    } else {
                        hours = totalHours;
                    }
                    int minutes = -(int) (diff / 60000L) % 60 + 1;
                    if (minutes >= 60) {
                        hours++;
                        minutes = 0;
                    }
                    String language = Locale.getDefault().toString().substring(0, 2);
                    String dayWord;
                    String hourWord;
                    String minuteWord;
                    if (!language.equals("ar")) {
                        dayWord = context.getString(R.string.daysPlural);
                        hourWord = context.getString(hours == 1
                                ? R.string.hour_singular_lower
                                : R.string.hours_plural_lower);
                        minuteWord = context.getString(minutes == 1
                                ? R.string.minute_singular_lower
                                : R.string.minutes_plural_lower);
                    } else {
                        dayWord = context.getString(days == 2
                                ? R.string.arabic_two_days
                                : R.string.daysPlural);
                        hourWord = context.getString(hours == 1
                                ? R.string.hour_singular_lower
                                : hours == 2 ? R.string.arabic_two_hours
                                : R.string.hours_plural_lower);
                        minuteWord = context.getString(minutes == 0
                                ? R.string.minute_singular_lower
                                : minutes == 1 ? R.string.arabic_two_minutes
                                : R.string.minutes_plural_lower);
                    }
                    String message;
                    StringBuilder builder = new StringBuilder();
                    // Russian text: beyond one day it lists days, then hours in the count-based
                    // form, then minutes. Shorter waits use totalHours with the same three forms,
                    // or minutes alone under an hour.
                    if (Locale.getDefault().toString().substring(0, 2).equals("ru")) {
                        if (days > 1) {
                            StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                    builder, " ", days, " ");
                            if (hours == 0) {
                                builder.append(context.getString(R.string.daysPlural));
                                builder.append(" ");
                                builder.append(context.getString(R.string.andWithSpaces));
                                builder.append(" ");
                                StringHelper.appendAll(builder, String.valueOf(minutes), " ", minuteWord, " ");
                                message = builder.append(context.getString(R.string.fromNow)).toString();
                            } else if (hours == 1) {
                                StringHelper.appendResourceWithNumber(context, R.string.daysPlural,
                                        builder, ", ", hours, " ");
                                message = builder.append(context.getString(R.string.russianBHMiddleSingle))
                                        .append(" ")
                                        .append(context.getString(R.string.andWithSpaces))
                                        .append(" ")
                                        .append(String.valueOf(minutes)).append(" ")
                                        .append(minuteWord).append(" ")
                                        .append(context.getString(R.string.fromNow))
                                        .toString();
                            } else {
                                builder.append(context.getString(R.string.daysPlural));
                                builder.append(", ");
                                builder.append(String.valueOf(hours));
                                builder.append(" ");
                                builder.append(context.getString(hours > 1 && hours < 5
                                        ? R.string.russianBHMiddleupToFive
                                        : R.string.russianBHMiddleMoreThanFive));
                                builder.append(" ");
                                builder.append(context.getString(R.string.andWithSpaces));
                                builder.append(" ");
                                builder.append(String.valueOf(minutes));
                                builder.append(" ");
                                builder.append(minuteWord);
                                message = builder.append(" ")
                                        .append(context.getString(R.string.fromNow))
                                        .toString();
                            }
                        } else if (totalHours < 1) {
                            builder.append(context.getString(R.string.alarmToFireIn));
                            builder.append(" ");
                            minutes++;
                            StringHelper.appendAll(builder, String.valueOf(minutes), " ", minuteWord, " ");
                            message = builder.append(context.getString(R.string.fromNow)).toString();
                        } else if (totalHours == 1) {
                            StringHelper.appendResourceWithNumber(context, R.string.alarmToFireIn,
                                    builder, " ", totalHours, " ");
                            builder.append(context.getString(R.string.russianBHMiddleSingle));
                            builder.append(" ");
                            builder.append(context.getString(R.string.andWithSpaces));
                            builder.append(" ");
                            StringHelper.appendAll(builder, String.valueOf(minutes), " ", minuteWord, " ");
                            message = builder.append(context.getString(R.string.fromNow)).toString();
                        } else {
                            builder.append(context.getString(R.string.alarmToFireIn));
                            builder.append(" ");
                            builder.append(String.valueOf(totalHours));
                            builder.append(" ");
                            builder.append(context.getString(totalHours < 5
                                    ? R.string.russianBHMiddleupToFive
                                    : R.string.russianBHMiddleMoreThanFive));
                            builder.append(" ");
                            builder.append(context.getString(R.string.andWithSpaces));
                            builder.append(" ");
                            builder.append(String.valueOf(minutes));
                            builder.append(" ");
                            builder.append(minuteWord);
                            message = builder.append(" ")
                                    .append(context.getString(R.string.fromNow))
                                    .toString();
                        }
                    } else if (days > 1) {
                        builder.append(context.getString(R.string.alarmToFireIn));
                        builder.append(" ");
                        builder.append(AppState.formatNumber(days));
                        builder.append(" ");
                        builder.append(dayWord);
                        if (hours == 0) {
                            if (minutes == 0) {
                                message = builder.append(" ")
                                        .append(context.getString(R.string.fromNow))
                                        .toString();
                            } else {
                                builder.append(" ");
                                builder.append(context.getString(R.string.andWithSpaces));
                                builder.append(" ");
                                StringHelper.appendAll(builder, AppState.formatNumber(minutes), " ", minuteWord, " ");
                                message = builder.append(context.getString(R.string.fromNow)).toString();
                            }
                        } else {
                            builder.append(", ");
                            builder.append(AppState.formatNumber(hours));
                            builder.append(" ");
                            builder.append(hourWord);
                            if (minutes != 0) {
                                builder.append(" ");
                                builder.append(context.getString(R.string.andWithSpaces));
                                builder.append(" ");
                                builder.append(AppState.formatNumber(minutes));
                                builder.append(" ");
                                builder.append(minuteWord);
                            }
                            message = builder.append(" ")
                                    .append(context.getString(R.string.fromNow))
                                    .toString();
                        }
                    } else if (totalHours >= 1) {
                        // From one hour up to under two days the total is given as hours, plus
                        // minutes when non-zero. Whole hours use the plural word.
                        builder.append(context.getString(R.string.alarmToFireIn));
                        builder.append(" ");
                        builder.append(AppState.formatNumber(hours));
                        builder.append(" ");
                        if (minutes == 0) {
                            builder.append(context.getString(R.string.hours_plural_lower));
                            message = builder.append(" ")
                                    .append(context.getString(R.string.fromNow))
                                    .toString();
                        } else {
                            message = StringHelper.appendResourceAndBuild(context, R.string.fromNow,
                                    builder.append(hourWord).append(" ")
                                            .append(context.getString(R.string.andWithSpaces))
                                            .append(" ").append(AppState.formatNumber(minutes)).append(" ")
                                            .append(minuteWord).append(" "));
                        }
                    } else {
                        // Under one hour only the minutes appear.
                        builder.append(context.getString(R.string.alarmToFireIn));
                        builder.append(" ");
                        builder.append(AppState.formatNumber(minutes));
                        builder.append(" ");
                        builder.append(minuteWord);
                        message = builder.append(" ")
                                .append(context.getString(R.string.fromNow))
                                .toString();
                    }
                    // Long toast. The toast state is then cleared as in the one-time case, and the
                    // slots go back to now so no times carry over.
                    Toast.makeText(context, message, 1).show();
                    AppState.showTimeToast = Boolean.FALSE;
                    AppState.toastAlarmIndex = 500;
                    AppState.nearestRepeatTime = 0L;
                    for (int slot = 0; slot < 7; slot++) {
                        AppState.weekdayCalendars[slot].setTimeInMillis(System.currentTimeMillis());
                    }
                }
            } else {
                // snoozed alarm: fire again at the stored snooze time
                AppState.scheduledTimes[requestCode] = Calendar.getInstance();
                // menuItemIds holds this alarm's snooze time in epoch milliseconds and is booked
                // as it is. Snoozed alarms skip updateNextDate and every weekday booking in this
                // pass.
                AppState.scheduledTimes[requestCode].setTimeInMillis(AppState.menuItemIds[alarmIndex]);
                AppState.cacheStamps[alarmIndex] = AppState.menuItemIds[alarmIndex];
                alarmIntent.putExtra("requestCode", requestCode);
                AppState.requestAlarmIndexes[requestCode] = alarmIndex;
                PendingIntent activity = PendingIntent.getActivity(context, 0,
                        new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Snooze bookings are one-shot on every API level: setAlarmClock, or set with
                // RTC_WAKEUP before 23.
                if (Build.VERSION.SDK_INT >= 23) {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                            AppState.scheduledTimes[requestCode].getTimeInMillis(), activity), broadcast);
                } else {
                    alarmManager.set(0, AppState.scheduledTimes[requestCode].getTimeInMillis(), broadcast);
                }
                // Reposts the id-900 notice. The snooze time is shown as the short weekday and
                // hour:minute in 24-hour or 12-hour form, following showAmPm and the default
                // locale. For example, with an English locale it reads "Mon, 07:40" or "Mon, 7:40
                // AM".
                showSnoozeNotification(context, alarmIndex,
                        (!AppState.showAmPm.booleanValue() ? new SimpleDateFormat("EEE, HH:mm")
                                : new SimpleDateFormat("EEE, h:mm a")).format(new Date(AppState.menuItemIds[alarmIndex])));
                requestCode++;
                AppState.scheduledCount++;
            }
        }
        // Passes whether this run booked nothing at all.
        AlarmStatusHelper.setEmptyState(context, AppState.scheduledCount == 0);
        for (int alarmIndex = 0; alarmIndex < AppState.savedAlarmCount; alarmIndex++) {
            // Refreshes alarmDayTypes and next dates for every alarm, switched-off ones included.
            updateNextDate(alarmIndex);
        }
        if (AppState.scheduledCount != 0) {
            // Entries 0 to scheduledCount - 1 of scheduledTimes were all filled in this run, one
            // per request code.
            for (int k = 0; k < AppState.scheduledCount; k++) {
                AppState.scheduledMillis[k] = AppState.scheduledTimes[k].getTimeInMillis();
            }
            long[] times = AppState.scheduledMillis;
            // Maps each time to its request code. Equal times keep the later code, which still
            // points at a booking with that same earliest time.
            HashMap<Long, Integer> positions = new HashMap<>();
            for (int k = 0; k < AppState.scheduledCount; k++) {
                positions.put(times[k], k);
            }
            // Sorts the millis ascending and maps them back to request codes, the same technique
            // sortAlarms uses.
            long[] order = Arrays.copyOf(times, AppState.scheduledCount);
            Arrays.sort(order);
            for (int k = 0; k < AppState.scheduledCount; k++) {
                order[k] = positions.get(order[k]);
            }
            // request code of the earliest scheduled alarm
            int first = (int) order[0];
            // The winning code's alarm position becomes nextAlarmIndex. overrideIndex gets it too,
            // and is set again at the end when bookings exist.
            nextAlarmIndex = AppState.requestAlarmIndexes[first];
            // The patterns "EEE" and "a" give the short weekday and the AM/PM marker in the
            // default locale.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
            SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.getDefault());
            String language = Locale.getDefault().toString().substring(0, 2);
            AppState.overrideIndex = AppState.requestAlarmIndexes[first];
            // A reminder before the next alarm is set only when gridRowCount is non-zero and
            // gridRowSelected[0] is set. gridRowCount picks the lead time.
            if (AppState.gridRowCount != 0 && AppState.gridRowSelected[0]) {
                AlarmManager reminderManager = (AlarmManager) context.getSystemService("alarm");
                // Request code 908 with UpcomingAlarmReceiver. The no-booking branch cancels the
                // same code and component, which matches this PendingIntent because extras are not
                // compared.
                PendingIntent reminderIntent = PendingIntent.getBroadcast(context, 908,
                        new Intent(context, UpcomingAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
                int leadMinutes;
                // Choices 1 to 7 map to 5, 10, 15, 30, 45, 60 and 120 minutes.
                switch (AppState.gridRowCount) {
                    case 1:
                        leadMinutes = 5;
                        break;
                    case 2:
                        leadMinutes = 10;
                        break;
                    case 3:
                        leadMinutes = 15;
                        break;
                    case 4:
                        leadMinutes = 30;
                        break;
                    case 5:
                        leadMinutes = 45;
                        break;
                    case 6:
                        leadMinutes = 60;
                        break;
                    case 7:
                        leadMinutes = 120;
                        break;
                    default:
                        leadMinutes = 36000;
                        break;
                }
                Calendar now = Calendar.getInstance();
                long alarmTime = AppState.scheduledTimes[first].getTimeInMillis();
                long nowMillis = now.getTimeInMillis();
                int leadMillis = leadMinutes * 60000;
                // The reminder is set only when the alarm is more than twice the lead away. For
                // example, a lead of 10 min is 600000 ms, so the alarm must be over 20 minutes
                // off. An alarm at 07:00 seen at 06:30 then gets a reminder at 06:50.
                if (alarmTime - nowMillis > leadMillis * 2) {
                    long reminderTime = AppState.scheduledTimes[first].getTimeInMillis() - leadMillis;
                    int sdk = Build.VERSION.SDK_INT;
                    // Before API 23, setExact with RTC_WAKEUP is used. From 23,
                    // setExactAndAllowWhileIdle, which also fires during device idle, is used only
                    // when PermissionHelper allows it; otherwise no reminder is booked.
                    if (sdk < 23) {
                        reminderManager.setExact(0, reminderTime, reminderIntent);
                    } else if (sdk >= 23 && PermissionHelper.canScheduleAlarms(context)) {
                        reminderManager.setExactAndAllowWhileIdle(0, reminderTime, reminderIntent);
                    }
                }
            }
            Calendar nextTime = AppState.scheduledTimes[first];
            String dayName = dayFormat.format(nextTime.getTime());
            String amPm = amPmFormat.format(nextTime.getTime());
            // Starts at now and takes year, month and day from the next alarm's fixed-date fields.
            // Only the "MMM d" part is formatted, so the time of day left from now never shows.
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.set(1, AppState.alarmPriorities[nextAlarmIndex]);
            dateCalendar.set(2, AppState.alarmVolumes[nextAlarmIndex]);
            dateCalendar.set(5, AppState.alarmSnoozeMinutes[nextAlarmIndex]);
            String dateText = new SimpleDateFormat("MMM d", Locale.getDefault()).format(dateCalendar.getTime());
            String separator;
            // English and Russian put ", " after the day part, and every other language a single
            // space.
            switch (language) {
                case "en":
                case "ru":
                    separator = ", ";
                    break;
                default:
                    separator = " ";
                    break;
            }
            String summary;
            // 24-hour form: HOUR_OF_DAY (11) and MINUTE (12) go through formatTwoDigits. The fixed
            // date is used for a fixed-date alarm and the weekday name otherwise.
            if (!AppState.showAmPm) {
                StringBuilder builder = new StringBuilder();
                builder.append(AppState.alarmSkipFlags[nextAlarmIndex] ? dateText : dayName);
                builder.append(separator);
                builder.append(AppState.formatTwoDigits(nextTime.get(11)));
                builder.append(":");
                summary = builder.append(AppState.formatTwoDigits(nextTime.get(12))).toString();
            } else {
                // 12-hour form: HOUR (10) runs from 0 to 11, so 0 is shown as "12". For example,
                // 00:05 reads 12:05 with the AM marker and 12:30 reads 12:30 PM.
                String hourText = AppState.formatNumber(nextTime.get(10));
                if (nextTime.get(10) == 0) {
                    hourText = "12";
                }
                nextTime.get(9);
                StringBuilder builder = new StringBuilder();
                StringHelper.appendAll(builder, AppState.alarmSkipFlags[nextAlarmIndex] ? dateText : dayName,
                        separator, hourText, ":");
                summary = builder.append(AppState.formatTwoDigits(nextTime.get(12))).append(" ").append(amPm).toString();
            }
            // Stored for the override fields set at the end of the method.
            nextAlarmSummary = summary;
            // The notice text is built again in the same way as summary. It is needed only when
            // gridRowSelected[0] is set, and scheduledCount is always above 0 here.
            if (AppState.gridRowSelected[0] && AppState.scheduledCount > 0) {
                StringBuilder builder = new StringBuilder();
                if (!AppState.showAmPm) {
                    builder.append(AppState.alarmSkipFlags[nextAlarmIndex] ? dateText : dayName);
                    builder.append(separator);
                    builder.append(AppState.formatTwoDigits(nextTime.get(11)));
                    builder.append(":");
                    builder.append(AppState.formatTwoDigits(nextTime.get(12)));
                } else {
                    String hourText = AppState.formatNumber(nextTime.get(10));
                    if (nextTime.get(10) == 0) {
                        hourText = "12";
                    }
                    nextTime.get(9);
                    StringHelper.appendAll(builder, AppState.alarmSkipFlags[nextAlarmIndex] ? dateText : dayName,
                            separator, hourText, ":");
                    builder.append(AppState.formatTwoDigits(nextTime.get(12)));
                    builder.append(" ");
                    builder.append(amPm);
                }
                String text = builder.toString();
                // Measured before a label is added, so only the date and time part is highlighted.
                // For example, "Mon, 07:05" gives 10, and after " Work" is appended the first 10
                // of 15 characters are bold.
                int length = text.length();
                int shownAlarm = AppState.requestAlarmIndexes[first];
                // A snoozed next alarm already has its snooze notice, so no alarm-set notice is
                // posted for it. alarmSkipNextFlags set on the alarm also suppresses the notice in
                // every path below.
                if (!AppState.alarmSnoozedFlags[shownAlarm]) {
                    String title;
                    if (AppState.alarmNames[shownAlarm] == null) {
                        if (!AppState.alarmSkipNextFlags[shownAlarm]) {
                            title = context.getString(R.string.alarmIsSet);
                            showAlarmSetNotification(context, title, text, length);
                        }
                    } else {
                        // label starts empty. A non-empty name is appended after a space, while a
                        // null or empty name posts only the time text.
                        String label = "";
                        try {
                            label = AppState.alarmNames[shownAlarm];
                        } catch (Exception e) {
                            // keep the empty label
                        }
                        if (label != null && !label.isEmpty()) {
                            if (!AppState.alarmSkipNextFlags[shownAlarm]) {
                                title = context.getString(R.string.alarmIsSet);
                                text = StringHelper.concat(text, " ", label);
                                showAlarmSetNotification(context, title, text, length);
                            }
                        } else if (!AppState.alarmSkipNextFlags[shownAlarm]) {
                            title = context.getString(R.string.alarmIsSet);
                            showAlarmSetNotification(context, title, text, length);
                        }
                    }
                }
            }
            if (AppState.scheduledCount == 0) {
                ((NotificationManager) context.getSystemService("notification")).cancel(0);
            }
        } else {
            ((NotificationManager) context.getSystemService("notification")).cancel(0);
            // No bookings: the ongoing alarm-set notice (id 0) and any pending reminder under code
            // 908 are removed.
            alarmManager.cancel(PendingIntent.getBroadcast(context, 908,
                    new Intent(context, UpcomingAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // True when the next alarm repeats on any weekday. When nothing was booked, nextAlarmIndex
        // still holds the previous run's value, or 0 initially.
        AppState.isOverrideDirty = AppState.alarmRepeatMonFlags[nextAlarmIndex] || AppState.alarmRepeatTueFlags[nextAlarmIndex]
                || AppState.alarmRepeatWedFlags[nextAlarmIndex] || AppState.alarmRepeatThuFlags[nextAlarmIndex]
                || AppState.alarmRepeatFriFlags[nextAlarmIndex] || AppState.alarmRepeatSatFlags[nextAlarmIndex]
                || AppState.alarmRepeatSunFlags[nextAlarmIndex];
        // With bookings, the override fields take the summary, name and position of the next
        // alarm. With none, only overrideUri is emptied and the other override fields keep their
        // values.
        if (AppState.scheduledCount > 0) {
            AppState.overrideUri = nextAlarmSummary;
            AppState.overrideNote = AppState.alarmNames[nextAlarmIndex];
            AppState.overrideIndex = nextAlarmIndex;
        } else {
            AppState.overrideUri = "";
        }
        // Called last so it sees the final AppState values of this pass.
        AlarmStatusHelper.refresh(context);
    }
}
