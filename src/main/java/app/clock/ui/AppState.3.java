package app.clock.ui;

import android.content.Context;
import app.common.text.util.StringHelper;
import com.valrorix.clock.timer.theme.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds process-wide static state and the builder for relative-offset text. Nothing here needs an
 * instance.
 */
public class AppState {
    /**
     * The size is fixed at 40, so index 40 or above throws ArrayIndexOutOfBoundsException. The one
     * array is shared by every caller in the process.
     */
    public static boolean[] boolSlots = new boolean[40];
    /**
     * Same 40-entry bound as boolSlots. Entries stay null until assigned.
     */
    public static String[] cachedStrings = new String[40];
    /**
     * Starts at 0 each time the class is loaded.
     */
    public static int counter = 0;
    /**
     * Starts false each time the class is loaded.
     */
    public static boolean initialized = false;


/* -------- relative offset built from time zone name -------- */

    // Describes in words, in the current locale, how far the given time zone is behind or ahead of the local one.
    public static String describeRelativeOffset(Context context, String name) {
        // Only this formatter's TimeZone is read, and the "ZZZZ" pattern is never used to format.
        // It takes the JVM default zone when it is built, so a later change of the default zone
        // shows up only on the next call.
        SimpleDateFormat localTZFormatter = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        // This one starts in the local zone too. It gets the target zone two lines below.
        SimpleDateFormat formatter = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        String name2 = name;
        // For this id the offset is read from the Buenos Aires zone instead. Editing this mapping
        // changes the text shown for Sao Paulo only.
        if (name.equals("America/Sao_Paulo")) {
            name2 = "America/Argentina/Buenos_Aires";
        }
        // TimeZone.getTimeZone returns GMT for an id it does not recognise. A mistyped name
        // therefore gives the distance from GMT, not an error.
        formatter.setTimeZone(TimeZone.getTimeZone(name2));
        // Both offsets are read at this one instant, so daylight saving in either zone applies as
        // of now. The same pair of zones can give different text in different seasons.
        long time = System.currentTimeMillis();
        // This is local minus target, in milliseconds. Positive means the target zone is behind
        // local time, negative means ahead. Example: local UTC+3 (10,800,000) and target UTC+1
        // (3,600,000) give 7,200,000, which is 2 hours behind. Offsets stay within about a day
        // either way, so the int cannot overflow.
        int difference = (localTZFormatter.getTimeZone().getOffset(time) - formatter.getTimeZone().getOffset(time));
        int hours = difference / (1000 * 60 * 60);           //whole hours of the difference, truncated toward zero
        // Java's % keeps the sign of the dividend, so minutes share the sign of hours. Example:
        // local UTC and target UTC+5:30 give -19,800,000 ms, which is hours -5 and minutes -30.
        int minutes2 = difference / (1000 * 60) % 60;      //remaining minutes of the difference, may be zero
        // Only the two-letter language prefix picks a branch, so "ru" and "ru_RU" are treated
        // alike. The country part plays no role.
        String defaultLocale = Locale.getDefault().toString().substring(0, 2);
        if (defaultLocale.equals("ru")) {
            // hours and minutes2 are passed on with their sign. In the ahead branches below, both
            // are negative.
            if (hours > 0) { // behind
                // This is the same as minutes2 != 0. When hours is nonzero, minutes can only be
                // zero or share its sign.
                if (Math.abs(minutes2) > 0) {
                    //RUSSIAN
                    if (hours == 1) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHMiddleSingle, sb, " ", minutes2, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
                    } else if ((hours > 1) && (hours < 5)) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHMiddleupToFive, sb, " ", minutes2, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHMiddleMoreThanFive, sb, " ", minutes2, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
                    }

                } else {
                    // Whole hours only. The middle word ends the phrase before the direction word,
                    // with no minutes part.
                    if (hours == 1) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.russianBHMiddleSingle, sb, " ", R.string.behind);
                    } else if ((hours > 1) && (hours < 5)) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.russianBHMiddleupToFive, sb, " ", R.string.behind);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.russianBHMiddleMoreThanFive, sb, " ", R.string.behind);
                    }
                }
            } else if (hours < 0) { // ahead
                if (Math.abs(minutes2) > 0) {
                    //RUSSIAN
                    if (hours == -1) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHMiddleSingle, sb, " ", minutes2, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
                    } else if ((hours < -1) && (hours > -5)) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHMiddleupToFive, sb, " ", minutes2, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHMiddleMoreThanFive, sb, " ", minutes2, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
                    }
                } else {
                    if (hours == -1) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.russianBHMiddleSingle, sb, " ", R.string.ahead);
                    } else if ((hours < -1) && (hours > -5)) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.russianBHMiddleupToFive, sb, " ", R.string.ahead);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendResourceThenNumber(context, R.string.russianBHInitial, sb, " ", hours, " ");
                        return StringHelper.appendTwoResourcesAndBuild(context, R.string.russianBHMiddleMoreThanFive, sb, " ", R.string.ahead);
                    }
                }
            } else { //hours = 0 ... compare only minutes
                // The difference is under an hour here, so the sign of minutes2 alone gives the
                // direction. Math.abs keeps the number in the text unsigned.
                if (minutes2 > 0) {
                    return StringHelper.appendResourceAndBuild(context, R.string.behind, new StringBuilder().append(String.valueOf(Math.abs(minutes2))).append(" ").append(context.getString(R.string.minutes_plural_lower)).append(" "));
                } else if (minutes2 < 0) {
                    return StringHelper.appendResourceAndBuild(context, R.string.ahead, new StringBuilder().append(String.valueOf(Math.abs(minutes2))).append(" ").append(context.getString(R.string.minutes_plural_lower)).append(" "));
                } else {    //minutes 0
                    // Equal offsets at this instant give an empty string rather than a phrase, so
                    // callers must handle "".
                    return "";
                }
            }
        } //ru
        else if (defaultLocale.equals("it")) { //ITALIAN
            // In Italian the direction word comes first, then the hour count. The unit after the
            // hours is singular only for exactly 1, and the minute count follows that unit.
            if (hours > 0) { // behind
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    if (hours == 1) {
                        StringHelper.appendResourceWithNumber(context, R.string.hour_singular_lower, sb, " ", minutes2, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.minutes_plural_lower, sb);
                    } else {
                        StringHelper.appendResourceWithNumber(context,R.string.hours_plural_lower, sb, " ", minutes2, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.minutes_plural_lower, sb);
                    }
                } else if (hours == 1) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.hour_singular_lower, sb);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.hours_plural_lower, sb);
                }
            } else if (hours < 0) { // ahead
                // This mirrors the behind branch, with -1 as the only singular case.
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", hours, " ");
                    if (hours == -1) {
                        StringHelper.appendResourceWithNumber(context, R.string.hour_singular_lower, sb, " ", minutes2, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.minutes_plural_lower, sb);
                    } else {
                        StringHelper.appendResourceWithNumber(context, R.string.hours_plural_lower, sb, " ", minutes2, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.minutes_plural_lower, sb);
                    }
                } else if (hours == -1) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.hour_singular_lower, sb);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.hours_plural_lower, sb);
                }
            } else { //hours = 0 ... compare only minutes
                if (minutes2 > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", minutes2, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.minutes_plural_lower, sb);
                } else if (minutes2 < 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", minutes2, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.minutes_plural_lower, sb);
                } else {    //minutes 0
                    return "";
                }
            }

        } else if (defaultLocale.equals("zh")) { //Chinese

            // Unlike the other branches, the text is finished with appendResourceAndFinish, and
            // the unit after the hours is capitalized.
            if (hours > 0) { // behind
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    if (hours == 1) {
                        // Minutes are formatted here with their sign removed and appended
                        // directly, not through the helper used for the hours.
                        sb.append(capitalize(context.getString(R.string.hour_singular_lower))).append(" ").append(formatNumber(Math.abs(minutes2))).append(" ");
                        return StringHelper.appendResourceAndFinish(context, R.string.minutes_plural_lower, sb);
                    } else {
                        sb.append(capitalize(context.getString(R.string.hours_plural_lower))).append(" ").append(formatNumber(Math.abs(minutes2))).append(" ");
                        return StringHelper.appendResourceAndFinish(context, R.string.minutes_plural_lower, sb);
                    }
                } else if (hours == 1) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndFinish(context, R.string.hour_singular_lower, sb);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndFinish(context, R.string.hours_plural_lower, sb);
                }
            } else if (hours < 0) { // ahead
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", hours, " ");
                    if (hours == -1) {
                        // Same as the behind case: the minute count is made positive before
                        // formatNumber.
                        sb.append(capitalize(context.getString(R.string.hour_singular_lower))).append(" ").append(formatNumber(Math.abs(minutes2))).append(" ");
                        return StringHelper.appendResourceAndFinish(context, R.string.minutes_plural_lower, sb);
                    } else {
                        sb.append(capitalize(context.getString(R.string.hours_plural_lower))).append(" ").append(formatNumber(Math.abs(minutes2))).append(" ");
                        return StringHelper.appendResourceAndFinish(context, R.string.minutes_plural_lower, sb);
                    }
                } else if (hours == -1) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndFinish(context, R.string.hour_singular_lower, sb);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", hours, " ");
                    return StringHelper.appendResourceAndFinish(context, R.string.hours_plural_lower, sb);
                }
            } else { //hours = 0 ... compare only minutes
                // With hours at zero, the minute count goes through the same helper as the hours,
                // so it keeps its sign.
                if (minutes2 > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", minutes2, " ");
                    return StringHelper.appendResourceAndFinish(context, R.string.minutes_plural_lower, sb);
                } else if (minutes2 < 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.ahead, sb, " ", minutes2, " ");
                    return StringHelper.appendResourceAndFinish(context, R.string.minutes_plural_lower, sb);
                } else {    //minutes 0
                    return "";
                }
            }
        }//"zh"
        else if (defaultLocale.equals("ar")) {
            // In Arabic the number and unit come first and the direction word last. Exactly 2
            // hours uses its own resource, matching Arabic's separate dual form, which gives three
            // buckets: 1, 2, and 3 or more.
            if (hours > 0) { // behind
                if (Math.abs(minutes2) > 0) {
                    if (hours == 1) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    } else if (hours == 2) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.arabic_two_hours, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    }
                } else {
                    // sb is shared by the three cases below. Each one returns, so sb is never
                    // reused.
                    StringBuilder sb = new StringBuilder();
                    if (hours == 1) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    } else if (hours == 2) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.arabic_two_hours, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    } else {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    }
                }
            } else if (hours < 0) { // ahead
                // This mirrors the behind branch, with -1 and -2 as the special counts.
                if (Math.abs(minutes2) > 0) {
                    if (hours == -1) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    } else if (hours == -2) {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.arabic_two_hours, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    if (hours == -1) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    } else if (hours == -2) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.arabic_two_hours, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    } else {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    }
                }
            } else { //hours = 0 ... compare only minutes
                // Only minutes remain, so a single number-and-unit pair comes before the direction
                // word.
                if (minutes2 > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                } else if (minutes2 < 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                } else {    //minutes 0
                    return "";
                }
            }
        }
        else { // Any other language
            // Same word order as the Arabic branch, but the unit is singular only for exactly 1
            // and plural for every other count.
            if (hours > 0) { // behind
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    if (hours == 1) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    } else {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    if (hours == 1) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    } else {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                    }
                }
            } else if (hours < 0) { // ahead
                // This mirrors the behind branch, with -1 as the only singular case.
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    if (hours == -1) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    } else {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    if (hours == -1) {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hour_singular_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    } else {
                        StringHelper.appendNumberWithResource(hours, sb, " ", context, R.string.hours_plural_lower, " ");
                        return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                    }
                }
            } else { //hours = 0 ... compare only minutes
                // With no whole hours, the phrase is just minutes plus the direction word. A zero
                // difference falls through to the empty string.
                if (minutes2 > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.behind, sb);
                } else if (minutes2 < 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendNumberWithResource(minutes2, sb, " ", context, R.string.minutes_plural_lower, " ");
                    return StringHelper.appendResourceAndBuild(context, R.string.ahead, sb);
                } else {    //minutes 0
                    return "";
                }
            }
        }
    }

}
