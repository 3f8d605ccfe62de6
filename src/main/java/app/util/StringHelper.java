/*
 * Static one-line helpers: they start and extend StringBuilder chains, build preference keys by
 * concatenating a prefix with a number, read and write SharedPreferences under such keys, append
 * localized resource text and numbers to phrases, and set colours on paints, views and
 * RemoteViews. Most methods forward unchanged to one base method (newBuilder, indexedKey,
 * appendNumber, appendResourceAndBuild, getInt, putInt, colorForTitle and so on), so a change to a
 * base method changes all of its aliases. A builder passed in is changed in place and either
 * returned or turned into a String; nothing is kept between calls.
 */
package app.util;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Small static helpers shared by the whole app: StringBuilder chains, SharedPreferences keys made
 * of a prefix and an index or id ("AlarmHour_" + 3 = "AlarmHour_3"), localized phrase pieces and
 * colour setters. Several names do the same thing; the callers use them interchangeably.
 */
public final class StringHelper {

    /**
     * A private constructor keeps other classes from creating instances; every member is static.
     */
    private StringHelper() {
    }

    // ---- StringBuilder starters: new StringBuilder().append(prefix)

    public static StringBuilder newBuilder(String prefix) {
        // Each call returns a new builder. A null prefix is appended as the text "null".
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder startBuilder(String prefix) {
        // startBuilder through toText all forward here without change; only their names differ.
        return newBuilder(prefix);
    }

    public static StringBuilder prefixed(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder prefixBuilder(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder keyPrefix(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder builder(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder builderOf(String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder toText(String prefix) {
        return newBuilder(prefix);
    }

    // ---- keys: prefix + number

    public static String keyWithIndex(String prefix, int index) {
        // Plain concatenation: -1 gives "prefix-1" and a null prefix gives "null" followed by the
        // number. buildPrefKey, join, widgetKey, prefixKey and the two-argument concat give the
        // same result.
        return prefix + index;
    }

    public static String buildPrefKey(String prefix, int id) {
        return prefix + id;
    }

    public static String join(String prefix, int id) {
        return prefix + id;
    }

    public static String widgetKey(String prefix, int id) {
        return prefix + id;
    }

    public static String prefixKey(String prefix, int id) {
        return prefix + id;
    }

    public static String concat(String prefix, int id) {
        return prefix + id;
    }

    public static String concat(String a, String b, String c) {
        // This overload is chosen by argument types: concat("a", 1) gives "a1", and concat("a",
        // "b", "c") gives "abc".
        return a + b + c;
    }

    /** Appends the index to the builder and returns the finished key. */
    public static String indexedKey(int index, StringBuilder builder) {
        // The builder is changed in place, so reusing it adds more digits. Example: a builder
        // holding "Key_" gives "Key_1" for 1, and then "Key_12" if it is called again with 2.
        return builder.append(index).toString();
    }

    public static String appendToString(int index, StringBuilder builder) {
        // appendToString, finishKey and keyForId all reduce to indexedKey.
        return indexedKey(index, builder);
    }

    public static String finishKey(int id, StringBuilder builder) {
        return indexedKey(id, builder);
    }

    public static String keyForId(int id, StringBuilder builder) {
        return indexedKey(id, builder);
    }

    // ---- number + separator

    /** Appends number then separator, returns the text so far. */
    public static String appendNumber(int number, StringBuilder builder, String separator) {
        // Example: an empty builder, 5 and ":" return "5:". The builder keeps that text, so a
        // second call with 30 and "" returns "5:30".
        return builder.append(number).append(separator).toString();
    }

    public static String appendInt(int number, StringBuilder builder, String separator) {
        return appendNumber(number, builder, separator);
    }

    public static String appendNumberAndSuffix(int number, StringBuilder builder, String separator) {
        return appendNumber(number, builder, separator);
    }

    public static String appendWithSuffix(int number, StringBuilder builder, String separator) {
        return appendNumber(number, builder, separator);
    }

    public static String appendPaddedNumber(int number, StringBuilder builder, String separator) {
        // No zero padding is added: 5 with ":" gives "5:", not "05:".
        return appendNumber(number, builder, separator);
    }

    public static String appendRepeat(int number, StringBuilder builder, String separator) {
        return appendNumber(number, builder, separator);
    }

    public static String appendDay(int day, StringBuilder builder, String separator) {
        return appendNumber(day, builder, separator);
    }

    /** Appends text then separator, returns the text so far. */
    public static String appendAndBuild(StringBuilder builder, String text, String separator) {
        // The builder keeps growing; the returned String is a snapshot of everything appended so
        // far.
        return builder.append(text).append(separator).toString();
    }

    public static String appendText(StringBuilder builder, String text, String separator) {
        return appendAndBuild(builder, text, separator);
    }

    public static StringBuilder appendAll(StringBuilder builder, String a, String b, String c, String d) {
        // Returns the same builder, not a String, so the caller can keep appending.
        return builder.append(a).append(b).append(c).append(d);
    }

    /** Drops the last count characters of text, starting at start. */
    public static String dropLast(String text, int count, int start) {
        // Example: dropLast("Alarm_12", 3, 0) ends at 8 - 3 = 5 and returns "Alarm". Throws
        // StringIndexOutOfBoundsException when count is negative or larger than the length minus
        // start.
        return text.substring(start, text.length() - count);
    }

    // ---- logging

    public static void appendAndLog(StringBuilder builder, int number, String tag) {
        // Logs at debug level. The number stays appended to the caller's builder after the call.
        Log.d(tag, builder.append(number).toString());
    }

    public static void logWithNumber(String text, int number, String tag) {
        Log.d(tag, text + number);
    }

    // ---- phrases from string resources

    /** Appends the resource text and returns the whole phrase. */
    public static String appendResourceAndBuild(Context context, int resId, StringBuilder builder) {
        // getString resolves the text in the context's current locale. The builder is changed in
        // place and also turned into the returned String.
        return builder.append(context.getString(resId)).toString();
    }

    public static String appendResourceAndFinish(Context context, int resId, StringBuilder builder) {
        // appendResourceAndFinish, finishPhrase, finishPhraseZh and resolveLabel all forward here
        // unchanged.
        return appendResourceAndBuild(context, resId, builder);
    }

    public static String finishPhrase(Context context, int resId, StringBuilder builder) {
        return appendResourceAndBuild(context, resId, builder);
    }

    public static String finishPhraseZh(Context context, int resId, StringBuilder builder) {
        return appendResourceAndBuild(context, resId, builder);
    }

    public static String resolveLabel(Context context, int resId, StringBuilder builder) {
        return appendResourceAndBuild(context, resId, builder);
    }

    /** resource 1 + separator + resource 2, returns the whole phrase. */
    public static String appendTwoResourcesAndBuild(Context context, int resId, StringBuilder builder, String separator, int resId2) {
        // Example: with strings A and B and separator " - ", the builder gains A + " - " + B, and
        // all of its text is returned.
        return builder.append(context.getString(resId)).append(separator).append(context.getString(resId2)).toString();
    }

    public static String finishPhraseWith(Context context, int resId, StringBuilder builder, String separator, int resId2) {
        return appendTwoResourcesAndBuild(context, resId, builder, separator, resId2);
    }

    public static String buildTitle(Context context, int resId, StringBuilder builder, String separator, int resId2) {
        return appendTwoResourcesAndBuild(context, resId, builder, separator, resId2);
    }

    public static String resourcesJoined(Context context, int resId, StringBuilder builder, String separator, int resId2) {
        return appendTwoResourcesAndBuild(context, resId, builder, separator, resId2);
    }

    /** resource + separator + number, e.g. "Tone 2". */
    public static String numberedLabel(Context context, int resId, StringBuilder builder, String separator, int number) {
        // The sign is kept here, unlike appendResourceWithNumber: -2 with " " gives the resource
        // text followed by " -2".
        return builder.append(context.getString(resId)).append(separator).append(number).toString();
    }

    /** resource + separator + number (unsigned: the phrase's words say ahead or behind) + separator 2. */
    public static StringBuilder appendResourceWithNumber(Context context, int resId, StringBuilder builder, String separator, int number, String separator2) {
        // Example: -3 with " " and "h" appends the resource text, then " 3h". Returns the builder
        // so more parts can follow. Math.abs leaves Integer.MIN_VALUE negative.
        return builder.append(context.getString(resId)).append(separator).append(Math.abs(number)).append(separator2);
    }

    public static StringBuilder appendLabelledNumber(Context context, int resId, StringBuilder builder, String separator, int number, String separator2) {
        return appendResourceWithNumber(context, resId, builder, separator, number, separator2);
    }

    public static StringBuilder appendNumberSegment(Context context, int resId, StringBuilder builder, String separator, int number, String separator2) {
        return appendResourceWithNumber(context, resId, builder, separator, number, separator2);
    }

    public static StringBuilder appendResourceThenNumber(Context context, int resId, StringBuilder builder, String separator, int number, String separator2) {
        return appendResourceWithNumber(context, resId, builder, separator, number, separator2);
    }

    /** number (unsigned, as above) + separator + resource + separator 2. */
    public static StringBuilder appendNumberWithRes(int number, StringBuilder builder, String separator, Context context, int resId, String separator2) {
        // The same as above with the number first: -3, " " and "," append "3 ", the resource text
        // and ",".
        return builder.append(Math.abs(number)).append(separator).append(context.getString(resId)).append(separator2);
    }

    public static StringBuilder appendNumberWithResource(int number, StringBuilder builder, String separator, Context context, int resId, String separator2) {
        return appendNumberWithRes(number, builder, separator, context, resId, separator2);
    }

    /** number + separator + resource, e.g. "2 minutes". */
    public static String appendCountWithString(int number, StringBuilder builder, String separator, Context context, int resId) {
        // Unlike the two groups above, the sign is kept here.
        return builder.append(number).append(separator).append(context.getString(resId)).toString();
    }

    public static String appendNumberAndString(int number, StringBuilder builder, String separator, Context context, int resId) {
        return appendCountWithString(number, builder, separator, context, resId);
    }

    // ---- SharedPreferences reads: key = prefix + id

    public static int getInt(String prefix, int id, SharedPreferences preferences, int defValue) {
        // Example: getInt("AlarmHour_", 3, prefs, 7) reads key "AlarmHour_3" and returns 7 when
        // the key is missing. A value of another type stored under that key makes
        // SharedPreferences.getInt throw ClassCastException.
        return preferences.getInt(prefix + id, defValue);
    }

    public static int getPrefInt(String prefix, int id, SharedPreferences preferences, int defValue) {
        // getPrefInt through the String overload of getIndexedInt are the same call under other
        // names.
        return getInt(prefix, id, preferences, defValue);
    }

    public static int getPrefixedInt(String prefix, int id, SharedPreferences preferences, int defValue) {
        return getInt(prefix, id, preferences, defValue);
    }

    public static int getZonePref(String prefix, int id, SharedPreferences preferences, int defValue) {
        return getInt(prefix, id, preferences, defValue);
    }

    public static int readInt(String prefix, int id, SharedPreferences preferences, int defValue) {
        return getInt(prefix, id, preferences, defValue);
    }

    public static int readIntPref(String prefix, int id, SharedPreferences preferences, int defValue) {
        return getInt(prefix, id, preferences, defValue);
    }

    public static int intPrefixed(String prefix, int id, SharedPreferences preferences, int defValue) {
        return getInt(prefix, id, preferences, defValue);
    }

    public static int getIndexedInt(String prefix, int id, SharedPreferences preferences, int defValue) {
        return getInt(prefix, id, preferences, defValue);
    }

    /** key = builder + index. */
    public static int intPref(int index, StringBuilder builder, SharedPreferences preferences, int defValue) {
        // The key is built through indexedKey, so the caller's builder keeps the index afterwards,
        // as explained there.
        return preferences.getInt(indexedKey(index, builder), defValue);
    }

    /**
     * This overload of getIndexedInt takes the index and a builder; the one above takes a prefix
     * String.
     */
    public static int getIndexedInt(int index, StringBuilder builder, SharedPreferences preferences, int defValue) {
        return intPref(index, builder, preferences, defValue);
    }

    public static int getIntForId(int id, StringBuilder builder, SharedPreferences preferences, int defValue) {
        return intPref(id, builder, preferences, defValue);
    }

    public static int readIntPref(int index, StringBuilder builder, SharedPreferences preferences, int defValue) {
        return intPref(index, builder, preferences, defValue);
    }

    public static String stringPref(int index, StringBuilder builder, SharedPreferences preferences, String defValue) {
        // Returns defValue, which may be null, when the key is missing.
        return preferences.getString(indexedKey(index, builder), defValue);
    }

    public static String getIndexedString(int index, StringBuilder builder, SharedPreferences preferences, String defValue) {
        return stringPref(index, builder, preferences, defValue);
    }

    public static String readStringPref(int index, StringBuilder builder, SharedPreferences preferences, String defValue) {
        return stringPref(index, builder, preferences, defValue);
    }

    // ---- SharedPreferences writes

    /** Stores value + delta under key and applies the editor. */
    public static void putInt(int value, int delta, SharedPreferences.Editor editor, String key) {
        // Example: value 3 and delta -1 store 2; Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
        // apply also writes every other change already pending on this editor.
        editor.putInt(key, value + delta).apply();
    }

    public static void putIntDelta(int value, int delta, SharedPreferences.Editor editor, String key) {
        // putIntDelta, putPrefIntOffset, putShiftedInt, shiftPref and writeInt all reduce to
        // putInt.
        putInt(value, delta, editor, key);
    }

    public static void putPrefIntOffset(int value, int delta, SharedPreferences.Editor editor, String key) {
        putInt(value, delta, editor, key);
    }

    public static void putShiftedInt(int value, int delta, SharedPreferences.Editor editor, String key) {
        putInt(value, delta, editor, key);
    }

    public static void shiftPref(int value, int delta, SharedPreferences.Editor editor, String key) {
        putInt(value, delta, editor, key);
    }

    public static void writeInt(int value, int delta, SharedPreferences.Editor editor, String key) {
        putInt(value, delta, editor, key);
    }

    /** Puts value under key (not applied) and starts the next key with nextPrefix. */
    public static StringBuilder keyWithInt(SharedPreferences.Editor editor, String key, int value, String nextPrefix) {
        // The caller must call apply or commit on this editor later, or the value is lost.
        // Example: key "A_1", value 5 and nextPrefix "B_" stage A_1 = 5 and return a builder
        // holding "B_", ready for indexedKey.
        editor.putInt(key, value);
        return newBuilder(nextPrefix);
    }

    public static StringBuilder keyWithValue(SharedPreferences.Editor editor, String key, int value, String nextPrefix) {
        return keyWithInt(editor, key, value, nextPrefix);
    }

    /**
     * The overload is chosen by the value's type; a boolean stores with putBoolean.
     */
    public static StringBuilder keyWithValue(SharedPreferences.Editor editor, String key, boolean value, String nextPrefix) {
        editor.putBoolean(key, value);
        return newBuilder(nextPrefix);
    }

    public static StringBuilder putBooleanAndStart(SharedPreferences.Editor editor, String key, boolean value, String nextPrefix) {
        return keyWithValue(editor, key, value, nextPrefix);
    }

    /** Puts value under builder + id (not applied) and starts the next key with nextPrefix. */
    public static StringBuilder appendKey(int id, StringBuilder builder, SharedPreferences.Editor editor, boolean value, String nextPrefix) {
        // Example: id 4, a builder holding "Rep_", true and "Snd_" stage Rep_4 = true and return a
        // new builder holding "Snd_". The old builder keeps "Rep_4".
        return keyWithValue(editor, indexedKey(id, builder), value, nextPrefix);
    }

    public static StringBuilder putBooleanForId(int id, StringBuilder builder, SharedPreferences.Editor editor, boolean value, String nextPrefix) {
        return appendKey(id, builder, editor, value, nextPrefix);
    }

    // ---- text fields

    /** Sets the view's text to the formatted prefix followed by digit. */
    public static void formatDigitInto(Locale locale, String format, Object[] args, StringBuilder builder, String digit, TextView view) {
        // Example: "%02d" with {5}, an empty builder and digit "7" sets the text to "057", which
        // the builder keeps. Arguments that do not match the format throw IllegalFormatException.
        view.setText(builder.append(String.format(locale, format, args)).append(digit).toString());
    }

    public static void formatInto(Locale locale, String format, Object[] args, StringBuilder builder, String digit, TextView view) {
        formatDigitInto(locale, format, args, builder, digit, view);
    }

    public static int parseTextValue(TextView view) {
        // Throws NumberFormatException for empty text, text with letters or surrounding spaces, or
        // a value outside the int range.
        return Integer.parseInt(view.getText().toString());
    }

    public static int parseTextInt(TextView view) {
        return parseTextValue(view);
    }

    // ---- colours

    public static void applyColor(Context context, int colorRes, Paint paint) {
        // The colour is resolved now; the Paint keeps it for later draw calls.
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static void tintButton(Context context, int colorRes, Button button) {
        button.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void applyColorToButton(Fragment fragment, int colorRes, Button button) {
        // android.app.Fragment.getResources throws IllegalStateException when the fragment is not
        // attached to an activity.
        button.setTextColor(fragment.getResources().getColor(colorRes));
    }

    public static void setButtonTextColor(Fragment fragment, int colorRes, Button button) {
        applyColorToButton(fragment, colorRes, button);
    }

    /** Calls the int setter method (e.g. "setColorFilter") of the view with the colour. */
    public static void applyTintRes(Context context, int colorRes, RemoteViews views, int viewId, String method) {
        // RemoteViews only records the call; it runs when the views are applied, for example by a
        // widget update. The named method must be one RemoteViews allows on that view type and
        // must take an int.
        views.setInt(viewId, method, context.getResources().getColor(colorRes));
    }

    public static void setTintColor(Context context, int colorRes, RemoteViews views, int viewId, String method) {
        applyTintRes(context, colorRes, views, viewId, method);
    }

    public static void setDividerColor(Context context, int colorRes, RemoteViews views, int viewId, String method) {
        applyTintRes(context, colorRes, views, viewId, method);
    }

    /** Sets the view's text colour from colorRes and returns the colour of nextColorRes. */
    public static int colorForTitle(Context context, int colorRes, RemoteViews views, int viewId, int nextColorRes) {
        // Sets one view's colour and returns a second resolved colour, so the caller can pass it
        // straight to the next view, for example to colorForView.
        views.setTextColor(viewId, context.getResources().getColor(colorRes));
        return context.getResources().getColor(nextColorRes);
    }

    public static int resolveColorPair(Context context, int colorRes, RemoteViews views, int viewId, int nextColorRes) {
        return colorForTitle(context, colorRes, views, viewId, nextColorRes);
    }

    public static int setTextColorResReturnColor(Context context, int colorRes, RemoteViews views, int viewId, int nextColorRes) {
        return colorForTitle(context, colorRes, views, viewId, nextColorRes);
    }

    /** Sets the view's text colour and returns the colour of nextColorRes. */
    public static int colorForView(RemoteViews views, int viewId, int color, Context context, int nextColorRes) {
        // color is an already resolved colour value, not a resource id; only nextColorRes is
        // looked up.
        views.setTextColor(viewId, color);
        return context.getResources().getColor(nextColorRes);
    }

    public static int resolveColor(RemoteViews views, int viewId, int color, Context context, int nextColorRes) {
        return colorForView(views, viewId, color, context, nextColorRes);
    }

    public static int setTextColorReturnColor(RemoteViews views, int viewId, int color, Context context, int nextColorRes) {
        return colorForView(views, viewId, color, context, nextColorRes);
    }

    /** Sets the view's text colour and returns the context's resources for the next call. */
    public static Resources prepareColorResources(Resources resources, int colorRes, RemoteViews views, int viewId, Context context) {
        // colorRes is resolved through the given resources, but the returned Resources come from
        // context, and the two may differ.
        views.setTextColor(viewId, resources.getColor(colorRes));
        return context.getResources();
    }

    public static Resources resolveColors(Resources resources, int colorRes, RemoteViews views, int viewId, Context context) {
        return prepareColorResources(resources, colorRes, views, viewId, context);
    }

    public static Resources setTextColorReturnResources(Resources resources, int colorRes, RemoteViews views, int viewId, Context context) {
        return prepareColorResources(resources, colorRes, views, viewId, context);
    }

    // ---- geometry

    /** center + trig * length (a point on a circle; the repeated arguments are the same value). */
    public static double polarPoint(double length, double length2, double trig, double length3, double center, double center2, double center3) {
        // Example: center 100, trig 1 (cos 0) and length 50 give 150. Only the first length and
        // the first center are read.
        return center + trig * length;
    }

    // ---- audio

    public static void applyAudioAttributes(int contentType, int usage, MediaPlayer player) {
        // MediaPlayer applies these attributes only when they are set before prepare or
        // prepareAsync.
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(contentType).setUsage(usage).build());
    }

    public static void setAudioAttributes(int contentType, int usage, MediaPlayer player) {
        applyAudioAttributes(contentType, usage, player);
    }

    /** Requests audio focus (API 26+) with the builder given the usage and content type. */
    public static int requestAudioFocus(int usage, int contentType, AudioFocusRequest.Builder builder, AudioManager audioManager) {
        // The order differs from applyAudioAttributes: usage comes before contentType here.
        // Returns the AudioManager result: granted, failed or delayed.
        return audioManager.requestAudioFocus(builder.setAudioAttributes(
                new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()).build());
    }

    public static int requestFocusWithBuilder(int usage, int contentType, AudioFocusRequest.Builder builder, AudioManager audioManager) {
        return requestAudioFocus(usage, contentType, builder, audioManager);
    }
}
