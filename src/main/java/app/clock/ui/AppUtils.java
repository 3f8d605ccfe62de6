/*
 * Stateless static helpers grouped by concern; they read shared state from PreferenceStore and
 * AlarmSlots rather than holding any. Premium gating funnels through isPremiumUser, and showAds,
 * canApplyTheme and isUnlocked all derive from it, while the many scheduling guards all return
 * canScheduleExactAlarms. Notification helpers create their channel on Android 8+ before posting
 * and cancel by fixed ids. The formatting helpers share formatDuration, and verifyPurchase checks
 * a Play signature with the platform's RSA. Permission requests use fixed request codes, 10 for
 * notifications and 7 for storage, which the calling activity's onRequestPermissionsResult
 * receives.
 */
package app.clock.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.R;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import app.ads.PreferenceStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Static helpers shared by screens, widgets and receivers: premium checks, exact-alarm
 * permission, notifications, time formatting and purchase signature checks.
 */
public final class AppUtils {

    /** Notification id of the running-stopwatch notification (MainActivity cancels id 2). */
    private static final int STOPWATCH_NOTIFICATION_ID = 2;

    private AppUtils() {
    }

    // ---- premium

    /**
     * True for a premium subscription (IS_PREMIUM_PLAN, written by the billing listeners) or a
     * premium app purchase loadInAppPurchases reads (IsAppGold, IsAppGoldPeriodical, IsAppSilver).
     */
    public static boolean isPremiumUser() {
        // Short-circuits on the stored plan flag, and any one of the three AlarmSlots flags also
        // counts as premium. showAds, canApplyTheme, isUnlocked and isFreeUser all derive from
        // this one answer, so a change here changes every gate.
        return PreferenceStore.getInstance().get("IS_PREMIUM_PLAN", Boolean.class)
                || AlarmSlots.isTutorialShown || AlarmSlots.isPermissionAsked || AlarmSlots.isWidgetPinned;
    }

    public static boolean isPremium() {
        return isPremiumUser();
    }

    public static boolean isFreeUser() {
        return !isPremiumUser();
    }

    /** No ads for premium users or after the "removeads" purchase (IsAppPurchased). */
    public static boolean showAds() {
        // Both conditions must be false for ads to show: a free user with
        // AlarmSlots.isNotificationShown set sees none.
        return !isPremiumUser() && !AlarmSlots.isNotificationShown;
    }

    /** Themes outside the ad-unlockable set are applied only for premium users. */
    public static boolean canApplyTheme() {
        return isPremiumUser();
    }

    /** Premium features (for example "spotify") are unlocked by premium. */
    public static boolean isUnlocked(String feature) {
        // The feature name isn't read, so every feature unlocks together with premium.
        return isPremiumUser();
    }

    /** Reloads the stored purchase flags (ActivityPurchases and the billing listeners write them). */
    public static void refreshPurchases(Context context) {
        SettingsStore.loadInAppPurchases(context);
    }

    /**
     * Checks a Play purchase: signedData must carry a valid SHA1withRSA signature for the
     * base64-encoded X.509 public key. A key that can't be decoded throws IOException; anything
     * that can't be verified returns false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // Any empty or null argument rejects the purchase before any decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            // Malformed Base64 throws IllegalArgumentException here, and a key that isn't
            // X.509-encoded RSA throws InvalidKeySpecException. Both become IOException.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Key problems propagate as IOException, while every problem with the signature or the
            // data below ends as false.
            throw new IOException("RSA not available", e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification", e);
        }
        byte[] signatureBytes;
        try {
            // A signature that isn't valid Base64 counts as not verified.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the default charset, which is UTF-8 on Android, so the signature must
            // cover the UTF-8 bytes of signedData.
            verifier.update(signedData.getBytes());
            // A mismatch returns false. A malformed signature, such as one of the wrong length,
            // throws SignatureException and also ends as false.
            return verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            return false;
        }
    }

    // ---- exact alarms and scheduling guards

    /** AlarmManager.canScheduleExactAlarms on Android 12+, always true below. */
    public static boolean canScheduleExactAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarmManager != null && alarmManager.canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * This guard and the five below it return canScheduleExactAlarms unchanged; their names don't
     * alter the check.
     */
    public static boolean canScheduleExact(Context context) {
        return canScheduleExactAlarms(context);
    }

    public static boolean canScheduleJobs(Context context) {
        return canScheduleExactAlarms(context);
    }

    public static boolean canScheduleUpdates(Context context) {
        return canScheduleExactAlarms(context);
    }

    public static boolean isSchedulingAllowed(Context context) {
        return canScheduleExactAlarms(context);
    }

    public static boolean shouldUseJobScheduler(Context context) {
        return canScheduleExactAlarms(context);
    }

    /** Widget onEnabled guard before the exact while-idle alarm and the update job. */
    public static boolean saveAutomaticBackup(Context context) {
        return canScheduleExactAlarms(context);
    }

    /** Opens the system screen that grants exact alarms (Android 12+). */
    public static void requestExactAlarmPermission(Context context) {
        // Below Android 12 nothing is started, and the caller gets no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + context.getPackageName()));
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so any non-Activity context gets the flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Whether an alarm may start its full-screen activity directly: always below Android 10,
     * from 10 on only with the draw-over-other-apps permission (background activity starts).
     */
    public static boolean canShowFullScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /** Asks for the notification permission (Android 13+) when it is missing. */
    public static void runStartupChecks(Context context, Activity activity) {
        // API 33 is where POST_NOTIFICATIONS became a runtime permission. The answer arrives in
        // the activity's onRequestPermissionsResult with request code 10.
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10);
        }
    }

    // ---- storage permission

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Context context) {
        // With a non-Activity context nothing is requested. The answer comes back with request
        // code 7.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{storagePermission()}, 7);
        }
    }

    private static String storagePermission() {
        // From Android 13, audio files need READ_MEDIA_AUDIO, because READ_EXTERNAL_STORAGE no
        // longer grants media access there.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    // ---- notifications, timers, widgets

    /** Shows the ongoing "stopwatch running" notification (id 2). */
    public static void showStopwatchNotification(Context context, String title) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "Stopwatch Notification";
        // Channels exist from Android 8 on. Creating a channel that already exists keeps the
        // user's settings, so calling this on every show doesn't reset it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.strNotifications) + ": " + context.getString(R.string.tabTextChron),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code reuses notification id 2. UPDATE_CURRENT refreshes an existing
        // PendingIntent's extras, and IMMUTABLE is required for PendingIntents from Android 12.
        PendingIntent contentIntent = PendingIntent.getActivity(context, STOPWATCH_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_timer_white)
                .setContentTitle(title)
                .setColor(ContextCompat.getColor(context, R.color.clockDarkBlue))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentIntent);
        // Posting under the same id replaces the shown notification, so a new title updates it in
        // place. setOnlyAlertOnce keeps those updates quiet, and setOngoing stops the user swiping
        // it away.
        notificationManager.notify(STOPWATCH_NOTIFICATION_ID, builder.build());
    }

    /** Creates the channel MainTimerService posts its notification (id 1) in (Android 8+). */
    public static void ensureTimerNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is keyed by this id string; a different string would create a separate
            // channel beside it.
            NotificationChannel channel = new NotificationChannel("Main Timer Service Channel ID",
                    context.getString(R.string.strNotifications) + ": " + context.getString(R.string.tabTextTimer),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /** Removes the main timer's firing notification (id 1004, posted by MainTimerService). */
    public static void clearTimerNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);
    }

    /**
     * No timer runs or is paused any more: removes the timer notification (id 1) that
     * MainTimerService leaves behind for paused timers.
     */
    public static void onTimersIdle(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }

    public static void handleNoActiveItems(Context context) {
        // Alias of onTimersIdle. Cancelling an id that isn't shown does nothing.
        onTimersIdle(context);
    }

    /** Books the alarms again from the current slots. */
    public static void refreshAlarmState(Context context) {
        AlarmScheduler.scheduleAlarms(context);
    }

    /** Sends APPWIDGET_UPDATE to every widget provider of this app that has widgets placed. */
    public static void refreshWidgets(Object unused, Activity activity) {
        // The first argument isn't read; the application context sends the broadcasts.
        Context context = activity.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getInstalledProviders lists every app's widget providers, so the package check limits
        // the update to this app's own.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            // Providers with no widgets placed are skipped. Otherwise one explicit broadcast
            // carries all ids: for example, two placed clock widgets of one provider get a single
            // intent with both ids.
            if (ids.length > 0) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setComponent(info.provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
            }
        }
    }

    /** A new main tab is shown: the options menu is rebuilt for it. */
    public static void onTabSwitched(Object unused, Activity activity) {
        // The first argument isn't read. Invalidating makes the activity build and prepare its
        // options menu again.
        activity.invalidateOptionsMenu();
    }

    /** Shows summary as the value of an alarm-editor option row (3 = math challenge). */
    public static void setOptionSummary(Activity activity, int option, String summary) {
        // Only option 3 has a view here; other options, and a layout without textMathValue, change
        // nothing.
        if (option == 3) {
            TextView value = activity.findViewById(R.id.textMathValue);
            if (value != null) {
                value.setText(summary);
            }
        }
    }

    /**
     * First-run values of the timer preferences: the same defaults loadTimerPrefs gives keys that
     * are absent.
     */
    public static void applyDefaultSettings() {
        // Only the in-memory AlarmSlots fields change; nothing is written to storage here.
        AlarmSlots.themeBlend = 1;
        AlarmSlots.columnCount = 2;
        AlarmSlots.gridFocusIndex = 2;
        AlarmSlots.themeSaturation = 7;
        AlarmSlots.overrideTitle = "No date";
        AlarmSlots.menuItemGroup = 5;
        AlarmSlots.endHour = 90;
        AlarmSlots.dateIndex = 27;
        AlarmSlots.overrideMinute = 5;
        AlarmSlots.isShowWeekday = true;
        AlarmSlots.lapIndex = 5;
    }

    // ---- formatting

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds. For example, 3,725,000 ms is 3725 s,
        // which gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds, shown as 1:02:05.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Hours don't wrap at a day: 90,000,000 ms gives 25:00:00.
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Under an hour, both fields are padded to two digits: 65,000 ms gives 01:05, and 999 ms
        // gives 00:00.
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static String formatTime(int millis) {
        // The int widens to long, so the largest value, 2,147,483,647 ms, gives 596:31:23.
        return formatDuration(millis);
    }

    public static String formatCountdown(long millisUntilFinished) {
        return formatDuration(millisUntilFinished);
    }

    /** The object as JSON, for log lines. */
    public static String toLogString(Object value) {
        return new Gson().toJson(value);
    }

    // ---- logging and analytics

    public static void logMessage(Application application, String message) {
        // The application argument isn't read. Crashlytics keeps the line and sends it with the
        // next crash or non-fatal report.
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void trackEvent(Context context, int contentType, String itemName) {
        Bundle params = new Bundle();
        // The int is sent as a string parameter; select_content is Firebase's standard event for a
        // chosen item.
        params.putString("content_type", String.valueOf(contentType));
        params.putString("item_name", itemName);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", params);
    }

    // ---- coroutines

    /**
     * launch(scope, context, start, block) as Java sees Kotlin's launch with default arguments:
     * a null start means CoroutineStart.DEFAULT; mask and marker are the default-argument bits.
     */
    public static Job launchCoroutine(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                                      Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block,
                                      int mask, Object marker) {
        // mask and marker aren't read, and context goes to launch as given, so callers that want
        // no extra context pass EmptyCoroutineContext. The returned Job cancels block's coroutine.
        return BuildersKt.launch(scope, context, start != null ? start : CoroutineStart.DEFAULT, block);
    }
}
