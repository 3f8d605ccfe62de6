/*
 * Static helpers that work on the shared tables inherited from AlarmSlots. Theme and accent
 * numbers become Android styles, card colors and clock colors, and fixed values and resource
 * arrays are copied into those static arrays. Dates, times, weekday names, sound names and day
 * lists are formatted for the default locale. A large second group turns a city position (0 to
 * 147) into a time zone id, a display name, an offset string and a localized phrase saying how far
 * that zone is ahead of or behind the device. loadThemeTables and loadNightThemes fill the arrays
 * that getClockColor, setCardColor, setThemeIcon, resolveColor and resolveTypeColor read, so they
 * must run first. Every formatter is created inside the method that uses it and is never kept.
 */
package app.clock.ui;
import static java.util.Calendar.FRIDAY;
import static java.util.Calendar.MONDAY;
import static java.util.Calendar.SATURDAY;
import static java.util.Calendar.SUNDAY;
import static java.util.Calendar.THURSDAY;
import static java.util.Calendar.TUESDAY;
import static java.util.Calendar.WEDNESDAY;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import app.util.StringHelper;
import com.valrorix.clock.timer.theme.R;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import android.content.res.TypedArray;

public class AppState extends AlarmSlots {
    // Fields shared with AlarmSlots are declared there only (reachable here as AppState.x).
    public static int[] themeIcons;

    /**
     * Picks a color by type. Types 1, 2 and 4 give textFullBlack, acikgri and clockHandBrown, read
     * through ContextCompat from the context's resources. Type 3 returns colorPalette[idx] without
     * touching resources, and idx is read only in that case. Every other type gives textFullBlack
     * again.
     */
    public static int resolveColor(Context ctx, int type, int idx) {
        if (type == 1) {
            return ContextCompat.getColor(ctx, R.color.textFullBlack);
        } else if (type == 2) {
            return ContextCompat.getColor(ctx, R.color.acikgri);
        } else if (type == 3) {
            // colorPalette is filled by loadNightThemes from R.array.nightThemeAccentColors, so
            // that method must have run before a type 3 call. idx must lie inside the palette, or
            // ArrayIndexOutOfBoundsException is thrown.
            return colorPalette[idx];
        } else if (type == 4) {
            return ContextCompat.getColor(ctx, R.color.clockHandBrown);
        } else {
            // The fallback gives the same color as type 1, so 0, negative types and types from 5
            // upward all behave like type 1.
            return ContextCompat.getColor(ctx, R.color.textFullBlack);
        }
    }

    /**
     * For type 3, nightAccentIndex is used as the colorPalette index, so it must stay within the
     * bounds of the palette.
     */
    public static int resolveTypeColor(Context ctx, int type) {
        // Has the same dispatch shape as resolveColor but other colors: 1 gives bedtimecolor, 2
        // acikgri, 4 googleblue and any other value textFullBlack. Type 3 picks a palette entry
        // from shared state instead of from a parameter.
        if (type == 1) {
            return ContextCompat.getColor(ctx, R.color.bedtimecolor);
        } else if (type == 2) {
            return ContextCompat.getColor(ctx, R.color.acikgri);
        } else if (type == 3) {
            // The presets in initSettings set nightAccentIndex to values from 0 to 6.
            // colorPalette, filled in loadNightThemes, therefore needs at least seven entries for
            // every preset to resolve here.
            return colorPalette[nightAccentIndex];
        } else if (type == 4) {
            return ContextCompat.getColor(ctx, R.color.googleblue);
        } else {
            return ContextCompat.getColor(ctx, R.color.textFullBlack);
        }
    }

    /**
     * Returns one of the first five entries of clockTypeColors, which loadThemeTables fills from
     * R.array.themeDarkBackgroundArray. The index follows the dark style that applyAppTheme picks
     * for the theme. AppThemeDark11 themes (11, 19, 31, 59) give 1, AppThemeDark12 themes (12, 39)
     * give 2, AppThemeDark13 themes (13, 30, 61) give 3 and AppThemeDark14 themes (14, 20, 40)
     * give 4. AppThemeDark10 themes give 0: 60 and 63 by explicit cases, and 10, 18 and 37 through
     * the default. For example, theme 30 returns clockTypeColors[3].
     */
    public static int getClockColor(int theme) {
        if (theme == 13) {
            return clockTypeColors[3];
        } else if (theme == 14) {
            return clockTypeColors[4];
        } else if (theme == 40) {
            return clockTypeColors[4];
        } else if (theme == 20) {
            return clockTypeColors[4];
        } else if (theme == 29) {
            // Theme 29 also gives index 1, although applyAppTheme assigns it AppThemeLight and
            // loadThemeTables sets darkThemeFlags[29] to false. setCardColor therefore never asks
            // for this color for theme 29.
            return clockTypeColors[1];
        } else if (theme == 12) {
            return clockTypeColors[2];
        } else if (theme == 39) {
            return clockTypeColors[2];
        } else if (theme == 30) {
            return clockTypeColors[3];
        } else if (theme == 60) {
            return clockTypeColors[0];
        } else if (theme == 11) {
            return clockTypeColors[1];
        } else if (theme == 59) {
            return clockTypeColors[1];
        } else if (theme == 31) {
            return clockTypeColors[1];
        } else if (theme == 19) {
            return clockTypeColors[1];
        } else if (theme == 63) {
            return clockTypeColors[0];
        } else if (theme == 61) {
            return clockTypeColors[3];
        } else {
            // Every theme without a case, light and white ones included, returns
            // clockTypeColors[0]. clockTypeColors must be loaded even for callers that only pass
            // light themes.
            return clockTypeColors[0];
        }
    }

    /**
     * Overlays one of seven accent styles on the context's current theme, chosen by accentIndex.
     * Values outside 0 to 6 leave the theme as it is and throw nothing.
     */
    public static void applyAccentStyle(Context ctx) {
        final int i = accentIndex;
        if (i == 0) {
            // Passing true as the second argument makes the style's attributes replace any the
            // theme already holds, so the accent overrides earlier values of the same attributes.
            ctx.getTheme().applyStyle(R.style.AccentStyle0, true);
        } else if (i == 1) {
            ctx.getTheme().applyStyle(R.style.AccentStyle1, true);
        } else if (i == 2) {
            ctx.getTheme().applyStyle(R.style.AccentStyle2, true);
        } else if (i == 3) {
            ctx.getTheme().applyStyle(R.style.AccentStyle3, true);
        } else if (i == 4) {
            ctx.getTheme().applyStyle(R.style.AccentStyle4, true);
        } else if (i == 5) {
            ctx.getTheme().applyStyle(R.style.AccentStyle5, true);
        } else if (i == 6) {
            ctx.getTheme().applyStyle(R.style.AccentStyle6, true);
        }
    }

    /**
     * selectedTheme is read once into a local so the long chain below compares one value. Every
     * number from 0 to 65 appears in exactly one group.
     */
    public static void applyAppTheme(Context ctx) {
        final int t = selectedTheme;

        // selectedTheme holds the theme number here and in setCardColor and setThemeIcon. Any
        // value not listed in these groups, such as 66 or a negative, leaves the current theme as
        // it is. setTheme only affects views inflated after the call.
        if ( t == 0 || t == 9 || t == 21 || t == 25 || t == 32 || t == 33 || t == 38 || t == 45 || t == 57 || t == 64) {
            // The themes in this group are exactly those that loadThemeTables marks true in
            // whiteThemeFlags.
            ctx.setTheme(R.style.AppThemeWhite0);
        } else if ( t == 10 || t == 18 || t == 37 || t == 60 || t == 63) {
            // The five AppThemeDark groups together cover exactly the 17 themes marked true in
            // darkThemeFlags. That is why setCardColor can treat the flag as meaning a dark style.
            // A new dark theme has to be added here, in darkThemeFlags and in getClockColor.
            ctx.setTheme(R.style.AppThemeDark10);
        } else if ( t == 11 || t == 19 || t == 31 || t == 59) {
            ctx.setTheme(R.style.AppThemeDark11);
        } else if ( t == 12 || t == 39) {
            ctx.setTheme(R.style.AppThemeDark12);
        } else if ( t == 13 || t == 30 || t == 61) {
            ctx.setTheme(R.style.AppThemeDark13);
        } else if ( t == 14 || t == 20 || t == 40) {
            ctx.setTheme(R.style.AppThemeDark14);
        } else if ( t == 1 || t == 2 || t == 3 || t == 4 ||  t == 5 || t == 6 ||  t == 7 || t == 8 ||  t == 15 || t == 16 ||  t == 17 || t == 22 ||  t == 23 || t == 24 ||  t == 26 || t == 27 ||  t == 28 || t == 29 ||  t == 34 || t == 35 ||  t == 36 || t == 41 ||  t == 42 || t == 43 ||  t == 44 || t == 46 ||  t == 47 || t == 48 ||  t == 49 || t == 50 ||  t == 51 || t == 52 ||  t == 53 || t == 54 ||  t == 55 || t == 56 ||  t == 58 || t == 62 ||  t == 65) {
            // Every remaining number from 1 to 65 lands here, and loadThemeTables sets both
            // darkThemeFlags and whiteThemeFlags to false for each of them.
            ctx.setTheme(R.style.AppThemeLight);
        }
    }


    /**
     * Gives the card the theme's dark background from getClockColor when darkThemeFlags marks the
     * selected theme dark, and fullWhite otherwise. Both tables come from loadThemeTables, which
     * must have run first. A selectedTheme outside darkThemeFlags throws before any color is set.
     */
    public static void setCardColor(Context ctx, CardView cv) {
        // darkThemeFlags, like menuItemAltColumnIds in setThemeIcon, is indexed directly by the theme number.
        // It must be assigned and longer than the largest theme in use, which is 65 in
        // applyAppTheme.
        if (darkThemeFlags[selectedTheme]) {
            // For example, theme 13 is flagged dark and gets clockTypeColors[3], while theme 29 is
            // not flagged and never reaches its getClockColor entry here.
            cv.setCardBackgroundColor(getClockColor(selectedTheme));
        } else {
            // Light and white themes all land here, so the card color for them needs no lookup by
            // theme.
            cv.setCardBackgroundColor(ctx.getResources()
                    .getColor(R.color.fullWhite));
        }
    }

    /**
     * Writes a store label for each of the 19 theme positions 0 to 18 into bagLabels, at the slot
     * mapThemeIndex returns. Positions 0 and 1 get the localized strFree text, and 2 to 18 get
     * bagSymbol. The slots written are 27, 0, 1, 2, 4, 5, 7, 13 to 21 and 24 to 26. These are the
     * same slots resetFlags sets in alarmCheckedFlags, and 27 and 0, the two free slots here, are
     * the two it sets true. bagLabels needs at least 28 entries.
     */
    public static void fillStoreLabels(Context ctx) {

        // bagSymbol is assigned before the writes below read it, so a call also refreshes that
        // shared field.
        bagSymbol = "\ud83d\udecd";

        // mapThemeIndex(0) is 27, so the first free label goes to the highest slot this method
        // writes.
        bagLabels[mapThemeIndex(0)] = ctx.getString(R.string.strFree);

        // mapThemeIndex(1) is 0, the second free slot.
        bagLabels[mapThemeIndex(1)] = ctx.getString(R.string.strFree);

        // Position 2 has no case in mapThemeIndex and takes its default, so this writes slot 1. No
        // other position maps to 1, so the order of these writes does not change the result.
        bagLabels[mapThemeIndex(2)] =  bagSymbol;

        bagLabels[mapThemeIndex(3)] =  bagSymbol;

        bagLabels[mapThemeIndex(4)] =  bagSymbol;

        bagLabels[mapThemeIndex(5)] =  bagSymbol;

        bagLabels[mapThemeIndex(6)] =  bagSymbol;

        bagLabels[mapThemeIndex(7)] =  bagSymbol;

        bagLabels[mapThemeIndex(8)] =  bagSymbol;

        bagLabels[mapThemeIndex(9)] =  bagSymbol;

        bagLabels[mapThemeIndex(10)] =  bagSymbol;

        bagLabels[mapThemeIndex(11)] =  bagSymbol;

        bagLabels[mapThemeIndex(12)] =  bagSymbol;

        bagLabels[mapThemeIndex(13)] =  bagSymbol;

        bagLabels[mapThemeIndex(14)] =  bagSymbol;

        bagLabels[mapThemeIndex(15)] =  bagSymbol;

        bagLabels[mapThemeIndex(16)] =  bagSymbol;

        bagLabels[mapThemeIndex(17)] =  bagSymbol;

        // Position 18 maps to slot 26, the last paid entry written.
        bagLabels[mapThemeIndex(18)] =  bagSymbol;
    }


    /**
     * Shows the icon for the selected theme, using the drawable id that loadThemeTables copied
     * from R.array.themeHeaders into menuItemAltColumnIds at the same index. A selectedTheme at or
     * past the array's length throws ArrayIndexOutOfBoundsException.
     */
    public static void setThemeIcon(ImageView iv) {
        iv.setImageResource(menuItemAltColumnIds[selectedTheme]);
    }


    /**
     * Stores overrideMinute + 1 in stateCodes[idx]. The branch for 5 stores 6, which is the same
     * value, so every input gives one more than overrideMinute: 3 stores 4 and 5 stores 6. idx
     * must be a valid index into stateCodes.
     */
    public static void bumpState(int idx) {
        if (overrideMinute != 5) {
            stateCodes[idx] = overrideMinute + 1;
            return;
        }
        stateCodes[idx] = 6;
    }


    /**
     * Upper-cases the first character using the default locale's rules and keeps the rest, so
     * "hours" becomes "Hours". text needs at least one character: an empty string makes
     * substring(0, 1) throw StringIndexOutOfBoundsException, and null throws NullPointerException
     * on length().
     */
    public static String capitalize(String text) {

        int strLen = text.length();
        // The second substring is the whole tail. For a one-character input only the upper-cased
        // letter remains.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) +
                text.substring(1, strLen);
    }



    /**
     * Pads numbers below 10 with a leading zero: 7 becomes "0" followed by "7", giving "07", while
     * 12 is formatted as it is. Both parts go through String.format with the default locale, so
     * locales with their own digit set show the zero in that set too.
     */
    public static String formatTwoDigits(int num) {
        Locale defLoc = Locale.getDefault();
        if (num < 10) {
            return String.format(defLoc, "%d", 0) + String.format(defLoc, "%d", num);
        } else {
            return String.format(defLoc, "%d", num);
        }
    }



    /**
     * Formats with %d in the default locale, so the digits follow that locale. describeOffset's
     * Chinese branch uses this for minute counts.
     */
    public static String formatNumber(int num) {

        return String.format(Locale.getDefault(), "%d", num);
    }



    /**
     * Maps accent types 0 to 6 to accentColor0 to accentColor6, the same range that
     * applyAccentStyle accepts for accentIndex.
     */
    public static int getAccentColor(Context ctx, int type) {
        if (type == 0) {
            return ContextCompat.getColor(ctx, R.color.accentColor0);
        } else if (type == 1) {
            return ContextCompat.getColor(ctx, R.color.accentColor1);
        } else if (type == 2) {
            return ContextCompat.getColor(ctx, R.color.accentColor2);
        } else if (type == 3) {
            return ContextCompat.getColor(ctx, R.color.accentColor3);
        } else if (type == 4) {
            return ContextCompat.getColor(ctx, R.color.accentColor4);
        } else if (type == 5) {
            return ContextCompat.getColor(ctx, R.color.accentColor5);
        } else if (type == 6) {
            return ContextCompat.getColor(ctx, R.color.accentColor6);
        } else {
            // Any other type returns 0 instead of throwing. As an ARGB color int, 0 is fully
            // transparent.
            return 0;
        }
    }
    /**
     * Builds today's date text from the first two characters of Locale.getDefault().toString().
     * Each listed language gets its own SimpleDateFormat pattern built from day name, day number
     * and month. Korean, Japanese and Chinese use the platform's full date style instead, and any
     * other language uses the same pattern as English. Several branches strip one trailing period
     * that abbreviated names can end with in those locales.
     */
    public static String getLocalizedDate() {
        String finalDate;
        Calendar cal = Calendar.getInstance();
        String locLang = Locale.getDefault().toString();
        // The two-letter prefix ignores country and script, so en_US and en_GB share a branch and
        // nb_NO selects nb. A default locale whose toString is shorter than two characters makes
        // substring throw.
        String loc = locLang.substring(0, 2);

        switch (loc){

            case "en":
                // EEE is the abbreviated day name, MMM the abbreviated month and d the day number
                // without padding.
                DateFormat enFormat = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
                finalDate = enFormat.format(cal.getTime());
                break;

            case"es":
                DateFormat esDayFormat = new SimpleDateFormat("EEEE,", Locale.getDefault());
                DateFormat esSdateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());

                String esDay = esDayFormat.format(cal.getTime());
                String esSdate = esSdateFormat.format(cal.getTime());
                // The day part already ends with the comma from its EEEE, pattern, so a single
                // space joins it to the day and month.
                finalDate = StringHelper.concat(esDay, " ", esSdate);
                break;

            case"fr":
                DateFormat frDayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                DateFormat frSdateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());

                String frDay = frDayFormat.format(cal.getTime());
                String frSdate = frSdateFormat.format(cal.getTime());
                // Only the full day name is checked, and dropLast is called with 1 when it ends in
                // a period. The date part is left as formatted before the two are joined with a
                // space.
                if (frDay.endsWith(".")){
                    frDay = StringHelper.dropLast(frDay, 1, 0);
                }

                finalDate = StringHelper.concat(frDay, " ", frSdate);
                break;

            case "de":
                // The literal period after d follows the German way of writing day numbers. The
                // day and month stay abbreviated.
                DateFormat dday = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                finalDate = dday.format(cal.getTime());
                break;

            case "pt":
                DateFormat pday = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
                finalDate = pday.format(cal.getTime());
                // The whole result is checked here, and its last field is the abbreviated month,
                // so a period is removed only when that month ends with one.
                if (finalDate.endsWith(".")){
                    finalDate = StringHelper.dropLast(finalDate, 1, 0);
                }
                break;

            case "it":
                // This pattern puts two spaces and no comma between the full day name and the day
                // number. The Dutch branch below uses the same pattern.
                DateFormat iday = new SimpleDateFormat("EEEE  d MMM", Locale.getDefault());
                finalDate = iday.format(cal.getTime());
                break;

            case "tr":
                // Turkish pairs the abbreviated day with the full month name MMMM.
                DateFormat tday = new SimpleDateFormat("EEE, d MMMM", Locale.getDefault());
                finalDate = tday.format(cal.getTime());
                break;

            // Arabic, Russian and Polish use the same full-day pattern as Portuguese and trim a
            // trailing period the same way.
            case "ar":
                DateFormat today = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
                finalDate = today.format(cal.getTime());
                if (finalDate.endsWith(".")){
                    finalDate = StringHelper.dropLast(finalDate, 1, 0);
                }
                break;

            case "ru":
                DateFormat niday = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
                finalDate = niday.format(cal.getTime());
                if (finalDate.endsWith(".")){
                    finalDate = StringHelper.dropLast(finalDate, 1, 0);
                }
                break;

            case "nl":
                DateFormat nday = new SimpleDateFormat("EEEE  d MMM", Locale.getDefault());
                finalDate = nday.format(cal.getTime());
                break;

            case "ko":
                // Korean, Japanese and Chinese do not use cal. They format a fresh Date with
                // DateFormat.FULL for a locale built from the language code alone, so the country
                // part of the default locale is dropped and the full style includes the year.
                DateFormat kday = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ko"));
                finalDate = kday.format(new Date());
                break;

            case "ja":
                DateFormat jday = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ja"));
                finalDate = jday.format(new Date());
                break;

            case "hr":
                // Croatian and Serbian share the German pattern, with a period after the day
                // number.
                DateFormat hday = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                finalDate = hday.format(cal.getTime());
                break;


            case "hu":
                // Hungarian puts the abbreviated month first and the full day name last.
                DateFormat huday = new SimpleDateFormat("MMM d., EEEE", Locale.getDefault());
                finalDate = huday.format(cal.getTime());
                break;

            case "pl":
                DateFormat pidday = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
                finalDate = pidday.format(cal.getTime());
                if (finalDate.endsWith(".")){
                    finalDate = StringHelper.dropLast(finalDate, 1, 0);
                }
                break;

            case "zh":
                DateFormat zday = DateFormat.getDateInstance(DateFormat.FULL, new Locale("zh"));
                finalDate = zday.format(new Date());
                break;

            case "fi":
                // Finnish uses the full day name followed by the day number with a period and the
                // abbreviated month.
                SimpleDateFormat fidayFormat = new SimpleDateFormat("EEEE d. MMM", Locale.getDefault());
                finalDate = fidayFormat.format(cal.getTime());
                break;

            // Danish and Norwegian Bokmål share the Finnish pattern exactly.
            case "da":
            case "nb":
                SimpleDateFormat nidayFormat = new SimpleDateFormat("EEEE d. MMM", Locale.getDefault());
                finalDate = nidayFormat.format(cal.getTime());
                break;

            case "sv":
                // As in the French branch, day name and date are formatted separately so that a
                // trailing period is stripped from the day name alone.
                SimpleDateFormat sidayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                SimpleDateFormat sidsdateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
                String siDay = sidayFormat.format(cal.getTime());
                String siSdate = sidsdateFormat.format(cal.getTime());
                if (siDay.endsWith(".")){
                    siDay = StringHelper.dropLast(siDay, 1, 0);
                }

                finalDate = StringHelper.concat(siDay, " ", siSdate);
                break;

            case "cs":
            case "sk":
                // Czech and Slovak show the month as a number followed by a period, so no month
                // name appears.
                SimpleDateFormat ckdateFormat = new SimpleDateFormat("EEEE d. M.", Locale.getDefault());
                finalDate = ckdateFormat.format(cal.getTime());
                break;

            case "sr":
                SimpleDateFormat severydateFormat = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                finalDate = severydateFormat.format(cal.getTime());
                break;

            default:
                // Unlisted languages use the English field order, but names are still formatted in
                // the default locale, so the words are localized while the layout stays English.
                DateFormat mday = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
                finalDate = mday.format(cal.getTime());
                break;

        }

        // finalDate is assigned on every path through the switch, including the default, so it is
        // always set here.
        return finalDate;

    }

//  MAP INDEX

    public static int mapIndex(int type) {
        // Maps a position to another number through a fixed table. 0 to 107 and 109 to 120 go to
        // scattered values, and 121 to 147 map to themselves. Any value without a case, including
        // 108 and anything negative or above 147, returns 0. No case returns 0, so a result of 0
        // always means the input had no case.
        switch(type) {
            case 0:
                return 47;
            case 1:
                return 89;
            case 2:
                return 75;
            case 3:
                return 79;
            case 4:
                return 83;
            case 5:
                return 84;
            case 6:
                return 85;
            case 7:
                return 86;
            case 8:
                return 87;
            case 9:
                return 12;
            case 10:
                return 44;
            case 11:
                return 60;
            case 12:
                return 39;
            case 13:
                return 9;
            case 14:
                return 95;
            case 15:
                return 91;
            case 16:
                return 96;
            case 17:
                return 92;
            case 18:
                return 97;
            case 19:
                return 101;
            case 20:
                return 105;
            case 21:
                return 110;
            case 22:
                return 113;
            case 23:
                return 88;
            case 24:
                return 94;
            case 25:
                return 66;
            case 26:
                return 67;
            case 27:
                return 69;
            case 28:
                return 70;
            case 29:
                return 73;
            case 30:
                return 74;
            case 31:
                return 108;
            case 32:
                return 24;
            case 33:
                return 102;
            case 34:
                return 17;
            case 35:
                return 16;
            case 36:
                return 98;
            case 37:
                return 21;
            case 38:
                return 31;
            case 39:
                return 26;
            case 40:
                return 40;
            case 41:
                return 25;
            case 42:
                return 6;
            case 43:
                return 43;
            case 44:
                return 5;
            case 45:
                return 22;
            case 46:
                return 106;
            case 47:
                return 8;
            case 48:
                return 18;
            case 49:
                return 3;
            case 50:
                return 53;
            case 51:
                return 54;
            case 52:
                return 55;
            case 53:
                return 56;
            case 54:
                return 57;
            case 55:
                return 62;
            case 56:
                return 77;
            case 57:
                return 42;
            case 58:
                return 37;
            case 59:
                return 1;
            case 60:
                return 29;
            case 61:
                return 7;
            case 62:
                return 103;
            case 63:
                return 80;
            case 64:
                return 34;
            case 65:
                return 58;
            case 66:
                return 41;
            case 67:
                return 59;
            case 68:
                return 28;
            case 69:
                return 27;
            case 70:
                return 72;
            case 71:
                return 107;
            case 72:
                return 111;
            case 73:
                return 114;
            case 74:
                return 4;
            case 75:
                return 119;
            case 76:
                return 120;
            case 77:
                return 20;
            case 78:
                return 14;
            case 79:
                return 48;
            case 80:
                return 49;
            case 81:
                return 100;
            case 82:
                return 76;
            case 83:
                return 11;
            case 84:
                return 2;
            case 85:
                return 23;
            case 86:
                return 36;
            case 87:
                return 46;
            case 88:
                return 52;
            case 89:
                return 61;
            case 90:
                return 64;
            case 91:
                return 78;
            case 92:
                return 82;
            case 93:
                return 38;
            case 94:
                return 19;
            case 95:
                return 71;
            case 96:
                return 32;
            case 97:
                return 81;
            case 98:
                return 10;
            case 99:
                return 15;
            case 100:
                return 13;
            case 101:
                return 33;
            case 102:
                return 116;
            case 103:
                return 63;
            case 104:
                return 68;
            case 105:
                return 35;
            case 106:
                return 51;
            case 107:
                return 45;
            // 108 has no case, so it falls to the default and returns 0.
            case 109:
                return 30;
            case 110:
                return 90;
            case 111:
                return 99;
            case 112:
                return 104;
            case 113:
                return 109;
            case 114:
                return 112;
            case 115:
                return 115;
            case 116:
                return 117;
            case 117:
                return 118;
            case 118:
                return 50;
            case 119:
                return 93;
            case 120:
                return 65;
            // From 121 on the table maps each value to itself. 121 to 147 are also the positions
            // that getCityName labels as plain UTC offsets.
            case 121:
                return 121;
            case 122:
                return 122;
            case 123:
                return 123;
            case 124:
                return 124;
            case 125:
                return 125;
            case 126:
                return 126;
            case 127:
                return 127;
            case 128:
                return 128;
            case 129:
                return 129;
            case 130:
                return 130;
            case 131:
                return 131;
            case 132:
                return 132;
            case 133:
                return 133;
            case 134:
                return 134;
            case 135:
                return 135;
            case 136:
                return 136;
            case 137:
                return 137;
            case 138:
                return 138;
            case 139:
                return 139;
            case 140:
                return 140;
            case 141:
                return 141;
            case 142:
                return 142;
            case 143:
                return 143;
            case 144:
                return 144;
            case 145:
                return 145;
            case 146:
                return 146;
            case 147:
                return 147;
            default:
                return 0;

        }

    }

//   END OF MAP INDEX




//   TIME FORMAT

    public static String formatTime(long time) {
        SimpleDateFormat sdf = null;

        // showAmPm is a Boolean, so a null value throws when it is unboxed here. false
        // gives 24-hour time such as "Tue, 14:05", and true gives 12-hour time such as "Tue, 2:05
        // PM". The pattern uses the default locale.
        if (!showAmPm){
            sdf = new SimpleDateFormat("EEE, HH:mm");
        } else {
            sdf = new SimpleDateFormat("EEE, h:mm a");
        }
        // time is read as epoch milliseconds, and the formatter uses the device's default time
        // zone, so the same value shows different hours on devices in different zones.
        Date resultdate = new Date(time);
        return sdf.format(resultdate);
    }


//   END OF TIME FORMAT


//   WEEK DAY

    public static String getShortWeekday(int num) {
        // Looks up the locale's short weekday name by Calendar day constant. num must be from
        // Calendar.SUNDAY (1) to Calendar.SATURDAY (7), the indexes that getShortWeekdays fills
        // with names. Index 0 holds no weekday, and 8 or more throws
        // ArrayIndexOutOfBoundsException.
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] weekDays = dfs.getShortWeekdays();
        return weekDays[num];
    }


//   END OF WEEK DAY

//  LIST SOUND PAC NAME


    public static String getSoundName(Context ctx, int type) {

        // Resolves all 14 sound names on every call and returns the one at type, so type must be 0
        // to 13. Any other value throws ArrayIndexOutOfBoundsException after all the strings have
        // been read.
        String[] soundVals = {
                ctx.getString(R.string.vintage_clock),
                ctx.getString(R.string.digital_watch),
                ctx.getString(R.string.beep_beep),
                ctx.getString(R.string.beep_beep_fast),
                ctx.getString(R.string.flip_clock),
                ctx.getString(R.string.cuckoo),
                ctx.getString(R.string.soft_alarm),
                ctx.getString(R.string.wake_up_call1),
                ctx.getString(R.string.wake_up_call2),
                ctx.getString(R.string.wake_up_call3),
                ctx.getString(R.string.rooster),
                ctx.getString(R.string.trumpet_reveille),
                ctx.getString(R.string.energy_of_jazz),
                ctx.getString(R.string.morning_piano),
        };

        // For example, type 5 returns the cuckoo string and type 13 the morning_piano string.
        String v = soundVals[type];

        return v;
    }

//   END OF LIST SOUND PAC NAME

    public static String buildDayList(boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat, boolean sun) {
        // Builds the list of selected days in Monday-to-Sunday order. Each checked day is added to
        // the running text with the ", " separator, and the separator after the last day is cut
        // off at the end. Days are passed to StringHelper.appendDay as the java.util.Calendar
        // constants imported at the top.
        String dayCodes = "";
        if (mon) {
            // Each append returns a new string that replaces dayCodes, so the order of these if
            // blocks is the order of the days in the result.
            dayCodes = StringHelper.appendDay(MONDAY, StringHelper.toText(dayCodes), ", ");
        }
        if (tue) {
            dayCodes = StringHelper.appendDay(TUESDAY, StringHelper.toText(dayCodes), ", ");
        }
        if (wed) {
            dayCodes = StringHelper.appendDay(WEDNESDAY, StringHelper.toText(dayCodes), ", ");
        }
        if (thu) {
            dayCodes = StringHelper.appendDay(THURSDAY, StringHelper.toText(dayCodes), ", ");
        }
        if (fri) {
            dayCodes = StringHelper.appendDay(FRIDAY, StringHelper.toText(dayCodes), ", ");
        }
        if (sat) {
            dayCodes = StringHelper.appendDay(SATURDAY, StringHelper.toText(dayCodes), ", ");
        }
        // joined holds the text up to Saturday. The two exits below trim the same way and differ
        // only in whether Sunday is added first.
        String joined = dayCodes;
        if (sun) {

            dayCodes = StringHelper.appendDay(SUNDAY, StringHelper.toText(joined), ", ");

            // The 2 passed to dropLast matches the length of the ", " separator that follows the
            // last day added.
            return StringHelper.dropLast(dayCodes, 2, 0);
        }

        joined = dayCodes;
        // With every flag false nothing was appended, and dropLast receives the untouched starting
        // value.
        return StringHelper.dropLast(joined, 2, 0);
    }
	
	/**
	 * Describes, in the default locale's language, how far the zone of a city position is from the
	 * device's zone. The device offset minus the target offset at this instant is split into whole
	 * hours and leftover minutes. A branch chosen by the locale's first two letters turns them
	 * into a phrase that uses the behind or ahead resource. Languages with no branch of their own
	 * use the shared code after the nested ifs. Positions use the same zone ids as getZoneId.
	 */
	public static String describeOffset(Context context, int zoneIndex) {
		// format keeps the device's default zone and only supplies that zone's offset. formatFrom
		// is given the target zone after the switch.
		SimpleDateFormat format = new SimpleDateFormat("ZZZZ", Locale.getDefault());
		SimpleDateFormat formatFrom = new SimpleDateFormat("ZZZZ", Locale.getDefault());
		// When America/Sao_Paulo's current whole-hour offset is -2, position 91 uses
		// America/Argentina/Buenos_Aires instead; otherwise it uses Sao_Paulo itself. The check
		// runs on every call, so the choice follows the offset in force at that moment.
		String defaultZone = getUtcOffsetHours("America/Sao_Paulo") == -2 ? "America/Argentina/Buenos_Aires" : "America/Sao_Paulo";
		String locationZone = defaultZone;
		// An unknown index leaves formatFrom on the device zone.
		boolean zoneSelected = true;
		// Each case only names the zone, and the zone is applied once after the switch. A new city
		// position needs a case here and in getZoneId, formatTimeForZone and getCityName, which
		// use the same numbering.
		switch (zoneIndex) {
		case 0:
			locationZone = "Europe/London";
			break;
		case 1:
			locationZone = "Europe/Dublin";
			break;
		case 2:
			locationZone = "Europe/Lisbon";
			break;
		case 3:
			locationZone = "Iceland";
			break;
		case 4:
			locationZone = "Africa/Casablanca";
			break;
		case 5:
			locationZone = "Europe/Berlin";
			break;
		case 6:
			locationZone = "Europe/Paris";
			break;
		case 7:
			locationZone = "Europe/Rome";
			break;
		case 8:
			locationZone = "Europe/Amsterdam";
			break;
		case 9:
			locationZone = "Europe/Brussels";
			break;
		case 10:
			locationZone = "Europe/Madrid";
			break;
		case 11:
			locationZone = "Europe/Warsaw";
			break;
		case 12:
			locationZone = "Europe/Vienna";
			break;
		case 13:
			locationZone = "Europe/Zurich";
			break;
		case 14:
			locationZone = "Europe/Oslo";
			break;
		case 15:
			locationZone = "Europe/Stockholm";
			break;
		case 16:
			locationZone = "Europe/Copenhagen";
			break;
		case 17:
			locationZone = "Europe/Prague";
			break;
		case 18:
			locationZone = "Europe/Budapest";
			break;
		case 19:
			locationZone = "Europe/Belgrade";
			break;
		case 20:
			locationZone = "Africa/Lagos";
			break;
		case 21:
			locationZone = "Africa/Kinshasa";
			break;
		case 22:
			locationZone = "Europe/Athens";
			break;
		case 23:
			locationZone = "Europe/Bucharest";
			break;
		case 24:
			locationZone = "Europe/Zagreb";
			break;
		case 25:
			locationZone = "Europe/Helsinki";
			break;
		case 26:
			locationZone = "Europe/Tallinn";
			break;
		case 27:
			locationZone = "Europe/Vilnius";
			break;
		case 28:
			locationZone = "Europe/Riga";
			break;
		case 29:
			locationZone = "Asia/Jerusalem";
			break;
		case 30:
			locationZone = "Europe/Kiev";
			break;
		case 31:
			locationZone = "Africa/Cairo";
			break;
		case 32:
			locationZone = "Africa/Johannesburg";
			break;
		case 33:
			locationZone = "Asia/Damascus";
			break;
		case 34:
			locationZone = "Asia/Amman";
			break;
		case 35:
			locationZone = "GMT+03";
			break;
		case 36:
			locationZone = "Europe/Moscow";
			break;
		case 37:
			locationZone = "Asia/Baghdad";
			break;
		case 38:
			locationZone = "Asia/Riyadh";
			break;
		case 39:
			locationZone = "Europe/Minsk";
			break;
		case 40:
			locationZone = "Africa/Addis_Ababa";
			break;
		case 41:
			locationZone = "Africa/Nairobi";
			break;
		case 42:
			locationZone = "Asia/Tehran";
			break;
		case 43:
			locationZone = "Asia/Tbilisi";
			break;
		case 44:
			locationZone = "Asia/Baku";
			break;
		case 45:
			locationZone = "Asia/Dubai";
			break;
		case 46:
			locationZone = "Europe/Samara";
			break;
		case 47:
			locationZone = "Asia/Kabul";
			break;
		case 48:
			// Position 48 sets the Karachi zone directly and then falls through to 49, which names
			// the same zone. The later setTimeZone applies Karachi again with no change.
			formatFrom.setTimeZone(TimeZone.getTimeZone("Asia/Karachi"));
			// falls through
		case 49:
			locationZone = "Asia/Karachi";
			break;
		case 50:
			locationZone = "Asia/Tashkent";
			break;
		case 51:
			locationZone = "Asia/Ashgabat";
			break;
		case 52:
			locationZone = "Asia/Yekaterinburg";
			break;
		case 53:
			locationZone = "Asia/Kolkata";
			break;
		case 54:
			locationZone = "Asia/Kolkata";
			break;
		case 55:
			locationZone = "Asia/Kolkata";
			break;
		case 56:
			locationZone = "Asia/Kolkata";
			break;
		case 57:
			locationZone = "Asia/Kolkata";
			break;
		case 58:
			locationZone = "Asia/Almaty";
			break;
		case 59:
			locationZone = "Asia/Bishkek";
			break;
		case 60:
			locationZone = "Asia/Dhaka";
			break;
		case 61:
			locationZone = "Asia/Omsk";
			break;
		case 62:
			locationZone = "Asia/Jakarta";
			break;
		case 63:
			locationZone = "Asia/Bangkok";
			break;
		case 64:
			locationZone = "Asia/Krasnoyarsk";
			break;
		case 65:
			locationZone = "Asia/Ho_Chi_Minh";
			break;
		case 66:
			locationZone = "Asia/Shanghai";
			break;
		case 67:
			locationZone = "Asia/Shanghai";
			break;
		case 68:
			locationZone = "Asia/Taipei";
			break;
		case 69:
			locationZone = "Asia/Shanghai";
			break;
		case 70:
			locationZone = "Hongkong";
			break;
		case 71:
			locationZone = "Asia/Singapore";
			break;
		case 72:
			locationZone = "Asia/Kuala_Lumpur";
			break;
		case 73:
			locationZone = "Asia/Shanghai";
			break;
		case 74:
			locationZone = "Asia/Shanghai";
			break;
		case 75:
			locationZone = "Australia/Perth";
			break;
		case 76:
			locationZone = "Asia/Manila";
			break;
		case 77:
			locationZone = "Asia/Makassar";
			break;
		case 78:
			locationZone = "Asia/Irkutsk";
			break;
		case 79:
			locationZone = "Australia/Eucla";
			break;
		case 80:
			locationZone = "Asia/Tokyo";
			break;
		case 81:
			locationZone = "Asia/Seoul";
			break;
		case 82:
			locationZone = "Asia/Yakutsk";
			break;
		case 83:
			locationZone = "Australia/Darwin";
			break;
		case 84:
			locationZone = "Australia/Brisbane";
			break;
		case 85:
			locationZone = "Australia/Adelaide";
			break;
		case 86:
			locationZone = "Australia/Sydney";
			break;
		case 87:
			locationZone = "Australia/Melbourne";
			break;
		case 88:
			locationZone = "Atlantic/Canary";
			break;
		case 89:
			locationZone = "America/Argentina/Buenos_Aires";
			break;
		case 90:
			locationZone = "America/Montevideo";
			break;
		case 91:
			// Position 91 takes the Sao Paulo or Buenos Aires id chosen above.
			locationZone = defaultZone;
			break;
		case 92:
			locationZone = "America/St_Johns";
			break;
		case 93:
			locationZone = "America/Caracas";
			break;
		case 94:
			locationZone = "America/Santiago";
			break;
		case 95:
			locationZone = "America/La_Paz";
			break;
		case 96:
			locationZone = "America/Manaus";
			break;
		case 97:
			locationZone = "America/Halifax";
			break;
		case 98:
			locationZone = "America/Santo_Domingo";
			break;
		case 99:
			locationZone = "America/New_York";
			break;
		case 100:
			locationZone = "America/Lima";
			break;
		case 101:
			locationZone = "America/Toronto";
			break;
		case 102:
			locationZone = "America/Havana";
			break;
		case 103:
			locationZone = "America/Jamaica";
			break;
		case 104:
			locationZone = "America/Chicago";
			break;
		case 105:
			locationZone = "America/Winnipeg";
			break;
		case 106:
			locationZone = "America/Guatemala";
			break;
		case 107:
			locationZone = "America/Mexico_City";
			break;
		case 108:
			locationZone = "America/Costa_Rica";
			break;
		case 109:
			locationZone = "America/Phoenix";
			break;
		case 110:
			locationZone = "America/Edmonton";
			break;
		case 111:
			locationZone = "America/Hermosillo";
			break;
		case 112:
			locationZone = "America/Los_Angeles";
			break;
		case 113:
			locationZone = "America/Vancouver";
			break;
		case 114:
			locationZone = "America/Tijuana";
			break;
		case 115:
			locationZone = "America/Anchorage";
			break;
		case 116:
			locationZone = "Pacific/Tahiti";
			break;
		case 117:
			locationZone = "Pacific/Honolulu";
			break;
		case 118:
			locationZone = "Pacific/Guam";
			break;
		case 119:
			locationZone = "Pacific/Auckland";
			break;
		case 120:
			locationZone = "Pacific/Chatham";
			break;
		case 121:
			// Etc/GMT ids use the POSIX sign convention, the reverse of the usual one: Etc/GMT-1
			// is one hour ahead of UTC and Etc/GMT+1 one hour behind. That is why getCityName
			// labels 122 as UTC +1 and 136 as UTC -1.
			locationZone = "Etc/GMT+0";
			break;
		case 122:
			locationZone = "Etc/GMT-1";
			break;
		case 123:
			locationZone = "Etc/GMT-2";
			break;
		case 124:
			locationZone = "Etc/GMT-3";
			break;
		case 125:
			locationZone = "Etc/GMT-4";
			break;
		case 126:
			locationZone = "Etc/GMT-5";
			break;
		case 127:
			locationZone = "Etc/GMT-6";
			break;
		case 128:
			locationZone = "Etc/GMT-7";
			break;
		case 129:
			locationZone = "Etc/GMT-8";
			break;
		case 130:
			locationZone = "Etc/GMT-9";
			break;
		case 131:
			locationZone = "Etc/GMT-10";
			break;
		case 132:
			locationZone = "Etc/GMT-11";
			break;
		case 133:
			locationZone = "Etc/GMT-12";
			break;
		case 134:
			locationZone = "Etc/GMT-13";
			break;
		case 135:
			locationZone = "Etc/GMT-14";
			break;
		case 136:
			locationZone = "Etc/GMT+1";
			break;
		case 137:
			locationZone = "Etc/GMT+2";
			break;
		case 138:
			locationZone = "Etc/GMT+3";
			break;
		case 139:
			locationZone = "Etc/GMT+4";
			break;
		case 140:
			locationZone = "Etc/GMT+5";
			break;
		case 141:
			locationZone = "Etc/GMT+6";
			break;
		case 142:
			locationZone = "Etc/GMT+7";
			break;
		case 143:
			locationZone = "Etc/GMT+8";
			break;
		case 144:
			locationZone = "Etc/GMT+9";
			break;
		case 145:
			locationZone = "Etc/GMT+10";
			break;
		case 146:
			locationZone = "Etc/GMT+11";
			break;
		case 147:
			locationZone = "Etc/GMT+12";
			break;
		default:
			// With no zone selected, format and formatFrom share the device zone, diffMs is 0, and
			// every language branch below ends by returning an empty string.
			zoneSelected = false;
			break;
		}
		if (zoneSelected) {
			// TimeZone.getTimeZone returns GMT for an id it does not recognise instead of
			// throwing.
			formatFrom.setTimeZone(TimeZone.getTimeZone(locationZone));
		}
		// Both offsets are read for the same instant, so daylight saving in either zone counts as
		// it stands at this moment.
		long now = System.currentTimeMillis();
		// A positive diffMs means the target is behind the device. For example, a device at UTC+1
		// and Asia/Kolkata at UTC+5:30 give 3,600,000 - 19,800,000 = -16,200,000 ms.
		int diffMs = format.getTimeZone().getOffset(now) - formatFrom.getTimeZone().getOffset(now);
		// Integer division truncates toward zero, so the example gives -4 hours, not -5.
		int diffHours = diffMs / (60 * 60 * 1000);
		// Java's % keeps the sign of the dividend: the example gives -270 % 60 = -30. When the gap
		// is an hour or more, hours and minutes therefore share a sign, which is why the branches
		// test the minutes with Math.abs.
		int diffMin = (diffMs / (60 * 1000)) % 60;
		// The full locale string is read once, and its first two characters are compared in each
		// branch below. A default locale string shorter than two characters makes substring throw.
		String langCode = Locale.getDefault().toString();

		// NOTE: ru is for Russian language.
		if (langCode.substring(0, 2).equals("ru")) {
			// The target is behind the device. The hour count picks the middle resource: exactly 1
			// uses russianBHMiddleSingle, 2 to 4 use russianBHMiddleupToFive, and 5 or more use
			// russianBHMiddleMoreThanFive. When minutes remain, a second appendLabelledNumber call
			// pairs that middle resource with the minute count, and finishPhraseWith is given
			// minutes_plural_lower and behind.
			if (diffHours > 0) {
				if (Math.abs(diffMin) > 0) {
					if (diffHours == 1) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
						StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleSingle, sb, " ", diffMin, " ");
						return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
					} else {
						// For example, a 3-hour gap uses the upToFive resource and a 7-hour gap
						// the MoreThanFive one.
						if (diffHours > 1 && diffHours < 5) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleupToFive, sb, " ", diffMin, " ");
							return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
						} else {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleMoreThanFive, sb, " ", diffMin, " ");
							return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.behind);
						}
					}
				} else {
					// Whole hours only: the middle resource is handed to finishPhraseWith as its
					// word, and no minute count is added.
					if (diffHours == 1) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
						return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleSingle, sb, " ", R.string.behind);
					} else {
						if (diffHours > 1 && diffHours < 5) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleupToFive, sb, " ", R.string.behind);
						} else {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleMoreThanFive, sb, " ", R.string.behind);
						}
					}
				}
			} else {
				// The target is ahead. The same three-way split is mirrored on negative hours: -1,
				// -2 to -4, and -5 or less. The phrase is finished with ahead, and diffHours and
				// diffMin are passed with their negative signs.
				if (diffHours < 0) {
					if (Math.abs(diffMin) > 0) {
						if (diffHours == -1) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleSingle, sb, " ", diffMin, " ");
							return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
						} else {
							// The bounds are reversed for negatives, so -3 takes the upToFive
							// resource and -6 the MoreThanFive one.
							if (diffHours < -1 && diffHours > -5) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleupToFive, sb, " ", diffMin, " ");
								return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								StringHelper.appendLabelledNumber(context, R.string.russianBHMiddleMoreThanFive, sb, " ", diffMin, " ");
								return StringHelper.finishPhraseWith(context, R.string.minutes_plural_lower, sb, " ", R.string.ahead);
							}
						}
					} else {
						if (diffHours == -1) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
							return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleSingle, sb, " ", R.string.ahead);
						} else {
							if (diffHours < -1 && diffHours > -5) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleupToFive, sb, " ", R.string.ahead);
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendLabelledNumber(context, R.string.russianBHInitial, sb, " ", diffHours, " ");
								return StringHelper.finishPhraseWith(context, R.string.russianBHMiddleMoreThanFive, sb, " ", R.string.ahead);
							}
						}
					}
				} else {
					// Under one hour only minutes are written. The count is built here from
					// Math.abs(diffMin), so a 30-minute gap gives 30 in either direction, and the
					// behind or ahead resource carries the direction.
					if (diffHours == 0) {
						if (diffMin > 0) {
							return StringHelper.finishPhrase(context, R.string.behind, new StringBuilder().append(
									String.valueOf(Math.abs(diffMin))).append(" ")
									.append(context.getString(R.string.minutes_plural_lower)).append(" "));
						} else {
							if (diffMin < 0) {
								return StringHelper.finishPhrase(context, R.string.ahead, new StringBuilder().append(
										String.valueOf(Math.abs(diffMin))).append(" ")
										.append(context.getString(R.string.minutes_plural_lower)).append(" "));
							}
						}
					}
				}
			}
			// Reached only when both hours and minutes are zero, for example for the device's own
			// zone or an unknown position.
			return "";
		} else {
			// NOTE: it is for Italian locale.
			if (langCode.substring(0, 2).equals("it")) {
				// Italian pairs resources with numbers in each appendNumberSegment call: behind or
				// ahead with the hours, then the hour word with the minutes. hour_singular_lower
				// is used for exactly one hour and hours_plural_lower otherwise, and finishPhrase
				// is given the minutes word or the hour word.
				if (diffHours > 0) {
					if (Math.abs(diffMin) > 0) {
						StringBuilder sb = new StringBuilder();
						// The direction resource and the hour count are added once, before the
						// singular or plural hour word is chosen.
						StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
						if (diffHours == 1) {
							StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
							return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
						} else {
							StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
							return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
						}
					} else {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
						if (diffHours == 1) {
							return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
						} else {
							return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
						}
					}
				} else {
					// Mirrors the branch above for negative hours, pairing ahead with the hour
					// count. -1 keeps the singular hour word.
					if (diffHours < 0) {
						if (Math.abs(diffMin) > 0) {
							StringBuilder sb = new StringBuilder();
							if (diffHours == -1) {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							} else {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							}
						} else {
							StringBuilder sb = new StringBuilder();
							if (diffHours == -1) {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
							} else {
								StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
								return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
							}
						}
					} else {
						// Under an hour only the direction resource and the minute count are used.
						if (diffHours == 0) {
							if (diffMin > 0) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							} else {
								if (diffMin < 0) {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								}
							}
						}
					}
				}

				// Both counts zero, the same outcome as the Russian branch.
				return "";
			} else {
				// NOTE: hu is for Hungarian language.
				if (langCode.substring(0, 2).equals("hu")) {
					// Hungarian has the same structure as Italian, except that the direction
					// resource is joined to its number with ": " instead of a space.
					if (diffHours > 0) {
						if (Math.abs(diffMin) > 0) {
							if (diffHours == 1) {
								StringBuilder sb = new StringBuilder();
								// Only the call that pairs the direction with a number uses ": ".
								// The hour word still uses a space.
								StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffHours, " ");
								StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
								return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
							}
						} else {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffHours, " ");
							if (diffHours == 1) {
								return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
							} else {
								return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
							}
						}
					} else {
						if (diffHours < 0) {
							if (Math.abs(diffMin) > 0) {
								if (diffHours == -1) {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									StringHelper.appendNumberSegment(context, R.string.hour_singular_lower, sb, " ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								} else {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									StringHelper.appendNumberSegment(context, R.string.hours_plural_lower, sb, " ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								}
							} else {
								StringBuilder sb = new StringBuilder();
								if (diffHours == -1) {
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									return StringHelper.finishPhrase(context, R.string.hour_singular_lower, sb);
								} else {
									StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffHours, " ");
									return StringHelper.finishPhrase(context, R.string.hours_plural_lower, sb);
								}
							}
						} else {
							if (diffHours == 0) {
								if (diffMin > 0) {
									StringBuilder sb = new StringBuilder();
									StringHelper.appendNumberSegment(context, R.string.behind, sb, ": ", diffMin, " ");
									return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
								} else {
									if (diffMin < 0) {
										StringBuilder sb = new StringBuilder();
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, ": ", diffMin, " ");
										return StringHelper.finishPhrase(context, R.string.minutes_plural_lower, sb);
									}
								}
							}
						}
					}

					return "";
				} else {
					// NOTE: Language zh is Chinese.
					if (langCode.substring(0, 2).equals("zh")) {
						// Chinese pairs the direction with the hours as Italian does. When minutes
						// remain, it appends the capitalized hour word and the absolute minute
						// count, formatted in the default locale, directly to sb before
						// finishPhraseZh is given minutes_plural_lower.
						if (diffHours > 0) {
							if (Math.abs(diffMin) > 0) {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
								if (diffHours == 1) {
									// capitalize upper-cases the first character of the hour word,
									// and formatNumber writes the minute count without its sign.
									return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
											sb.append(capitalize(context.getString(R.string.hour_singular_lower)))
											.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
								} else {
									return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
											sb.append(capitalize(context.getString(R.string.hours_plural_lower)))
											.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
								}
							} else {
								StringBuilder sb = new StringBuilder();
								StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffHours, " ");
								if (diffHours == 1) {
									return StringHelper.finishPhraseZh(context, R.string.hour_singular_lower, sb);
								} else {
									return StringHelper.finishPhraseZh(context, R.string.hours_plural_lower, sb);
								}
							}
						} else {
							// Negative hours mirror the branch above, with ahead in place of
							// behind.
							if (diffHours < 0) {
								if (Math.abs(diffMin) > 0) {
									StringBuilder sb = new StringBuilder();
									if (diffHours == -1) {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
												sb.append(capitalize(context.getString(R.string.hour_singular_lower)))
												.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
									} else {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower,
												sb.append(capitalize(context.getString(R.string.hours_plural_lower)))
												.append(" ").append(formatNumber(Math.abs(diffMin))).append(" "));
									}
								} else {
									StringBuilder sb = new StringBuilder();
									if (diffHours == -1) {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.hour_singular_lower, sb);
									} else {
										StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffHours, " ");
										return StringHelper.finishPhraseZh(context, R.string.hours_plural_lower, sb);
									}
								}
							} else {
								if (diffHours == 0) {
									if (diffMin > 0) {
										StringBuilder sb = new StringBuilder();
										StringHelper.appendNumberSegment(context, R.string.behind, sb, " ", diffMin, " ");
										return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower, sb);
									} else {
										if (diffMin < 0) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberSegment(context, R.string.ahead, sb, " ", diffMin, " ");
											return StringHelper.finishPhraseZh(context, R.string.minutes_plural_lower, sb);
										}
									}
								}
							}
						}

						return "";
					} else {
						// NOTE: ar is for Arabic language.
						if (langCode.substring(0, 2).equals("ar")) {
							// Arabic uses appendNumberWithRes, whose number comes before its
							// resource in the argument list, and gives finishPhrase the direction
							// last. It adds a third form, arabic_two_hours, for a gap of exactly
							// two hours in either direction; 1 stays singular and 3 or more use
							// hours_plural_lower.
							if (diffHours > 0) {
								if (Math.abs(diffMin) > 0) {
									if (diffHours == 1) {
										StringBuilder sb = new StringBuilder();
										StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
										StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
										return StringHelper.finishPhrase(context, R.string.behind, sb);
									} else {
										// For example, a two-hour gap with 30 extra minutes takes
										// this branch and pairs 2 with arabic_two_hours.
										if (diffHours == 2) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										} else {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										}
									}
								} else {
									StringBuilder sb = new StringBuilder();
									if (diffHours == 1) {
										StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
										return StringHelper.finishPhrase(context, R.string.behind, sb);
									} else {
										if (diffHours == 2) {
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										} else {
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										}
									}
								}
							} else {
								// Negative hours mirror the branch above: -1 singular, -2 with
								// arabic_two_hours, -3 or less plural, all finished with ahead.
								if (diffHours < 0) {
									if (Math.abs(diffMin) > 0) {
										if (diffHours == -1) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										} else {
											if (diffHours == -2) {
												StringBuilder sb = new StringBuilder();
												StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
												StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
												return StringHelper.finishPhrase(context, R.string.ahead, sb);
											} else {
												StringBuilder sb = new StringBuilder();
												StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
												StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
												return StringHelper.finishPhrase(context, R.string.ahead, sb);
											}
										}
									} else {
										// The -1 case returns early, so the following if needs no
										// else to separate it from -2.
										if (diffHours == -1) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										}
										if (diffHours == -2) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.arabic_two_hours, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										} else {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.ahead, sb);
										}
									}
								} else {
									// Under an hour only the minute count is written, and its sign
									// picks behind or ahead.
									if (diffHours == 0) {
										if (diffMin > 0) {
											StringBuilder sb = new StringBuilder();
											StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
											return StringHelper.finishPhrase(context, R.string.behind, sb);
										} else {
											if (diffMin < 0) {
												StringBuilder sb = new StringBuilder();
												StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
												return StringHelper.finishPhrase(context, R.string.ahead, sb);
											}
										}
									}
								}
							}

							return "";
						} else {
							// NOTE: ja is for Japanese.
							if (langCode.substring(0, 2).equals("ja")) {
								// Japanese text is assembled here without the behind or ahead
								// resources. startBuilder receives "- " when the target is behind
								// the device and "+ " when it is ahead, and the counts are added
								// as absolute values with the hour or minute word. For example, a
								// target two hours behind gives "- ", then 2 from formatNumber,
								// then hours_plural_lower.
								if (diffHours > 0) {
									if (Math.abs(diffMin) > 0) {
										// With hours and minutes, hours_plural_lower is used even
										// for a one-hour gap, since this language has no singular
										// case here.
										StringBuilder sb = StringHelper.startBuilder("- ");
										StringHelper.appendNumberWithRes(diffHours, sb, "", context, R.string.hours_plural_lower, " ");
										return sb.append(formatNumber(Math.abs(diffMin))).append(" ")
												.append(context.getString(R.string.minutes_plural_lower)).append(" ").toString();
									} else {
										return StringHelper.startBuilder("- ").append(formatNumber(Math.abs(diffHours))).append("")
												.append(context.getString(R.string.hours_plural_lower)).toString();
									}
								} else {
									if (diffHours < 0) {
										if (Math.abs(diffMin) > 0) {
											// Ahead with minutes: the same build with "+ ", and no
											// space after the minutes word.
											StringBuilder sb = StringHelper.startBuilder("+ ");
											StringHelper.appendNumberWithRes(diffHours, sb, "", context, R.string.hours_plural_lower, " ");
											return sb.append(formatNumber(Math.abs(diffMin))).append(" ")
													.append(context.getString(R.string.minutes_plural_lower)).toString();
										} else {
											return StringHelper.startBuilder("+ ").append(formatNumber(Math.abs(diffHours))).append("")
													.append(context.getString(R.string.hours_plural_lower)).toString();
										}
									} else {
										// Under an hour only the signed minute count is written.
										if (diffHours == 0) {
											if (diffMin > 0) {
												return StringHelper.startBuilder("- ").append(formatNumber(Math.abs(diffMin))).append("")
														.append(context.getString(R.string.minutes_plural_lower)).toString();
											} else {
												if (diffMin < 0) {
													return StringHelper.startBuilder("+ ").append(formatNumber(Math.abs(diffMin))).append("")
															.append(context.getString(R.string.minutes_plural_lower)).toString();
												}
											}
										}
									}
								}
								// Reached only when both counts are zero.
								return "";
							}
						}
					}
				}
			}
		}

		// NOTE: Default locale handled here.
		if (diffHours > 0) {
			// Shared wording for every language without a branch above, English included.
			// appendNumberWithRes adds each count with its hour or minute word, and finishPhrase
			// is given behind or ahead. In the Kolkata example, -4 hours and -30 minutes take the
			// ahead path with hours_plural_lower and minutes_plural_lower.
			if (Math.abs(diffMin) > 0) {
				StringBuilder sb = new StringBuilder();
				if (diffHours == 1) {
					// Exactly one hour uses the singular word. Any larger count uses the plural
					// word below.
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
					StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				} else {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
					StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				}
			} else {
				StringBuilder sb = new StringBuilder();
				if (diffHours == 1) {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				} else {
					StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
					return StringHelper.finishPhrase(context, R.string.behind, sb);
				}
			}
		} else {
			if (diffHours < 0) {
				if (Math.abs(diffMin) > 0) {
					StringBuilder sb = new StringBuilder();
					// Only -1 is singular; -2 and below use hours_plural_lower.
					if (diffHours == -1) {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
						StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					} else {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
						StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					}
				} else {
					// Whole negative hours with no minutes are finished with ahead.
					StringBuilder sb = new StringBuilder();
					if (diffHours == -1) {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hour_singular_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					} else {
						StringHelper.appendNumberWithRes(diffHours, sb, " ", context, R.string.hours_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.ahead, sb);
					}
				}
			} else {
				// Under an hour only the minutes are reported, and their sign picks behind or
				// ahead.
				if (diffHours == 0) {
					if (diffMin > 0) {
						StringBuilder sb = new StringBuilder();
						StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
						return StringHelper.finishPhrase(context, R.string.behind, sb);
					} else {
						if (diffMin < 0) {
							StringBuilder sb = new StringBuilder();
							StringHelper.appendNumberWithRes(diffMin, sb, " ", context, R.string.minutes_plural_lower, " ");
							return StringHelper.finishPhrase(context, R.string.ahead, sb);
						}
					}
				}
			}
		}

		// Both counts zero: the target zone has the same offset as the device right now, or the
		// position is unknown.
		return "";
	}


/* -------- relative offset built from time zone name -------- */

    // Describes in words, in the current locale, how far the given time zone is behind or ahead of the local one.
    public static String describeRelativeOffset(Context context, String name) {
        // Works like describeOffset but takes a zone id directly, so no city table is involved.
        // The device offset minus the zone's offset at one instant gives hours and minutes, and a
        // branch per language builds the text. Unlike describeOffset, this method has no Hungarian
        // or Japanese branch, so those languages use the final shared branch.
        SimpleDateFormat localTZFormatter = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        String name2 = name;
        // America/Sao_Paulo is always swapped for Buenos Aires here, whatever its current offset,
        // whereas describeOffset swaps only when getUtcOffsetHours gives -2. name must be non-null
        // because equals is called on it.
        if (name.equals("America/Sao_Paulo")) {
            name2 = "America/Argentina/Buenos_Aires";
        }
        formatter.setTimeZone(TimeZone.getTimeZone(name2));
        long time = System.currentTimeMillis();
        // A positive difference means the zone is behind the device. For example, a device at
        // UTC+2 and a zone at UTC-5 give 7,200,000 - (-18,000,000) = 25,200,000 ms: 7 hours behind
        // and 0 minutes.
        int difference = (localTZFormatter.getTimeZone().getOffset(time) - formatter.getTimeZone().getOffset(time));
        int hours = difference / (1000 * 60 * 60);           //whole hours of the difference, truncated toward zero
        int minutes2 = difference / (1000 * 60) % 60;      //remaining minutes of the difference, may be zero
        // Only the two-letter language prefix is kept and compared with equals in the chain below.
        // A locale string shorter than two characters throws here.
        String defaultLocale = Locale.getDefault().toString().substring(0, 2);
        if (defaultLocale.equals("ru")) {
            if (hours > 0) { // behind
                if (Math.abs(minutes2) > 0) {
                    //RUSSIAN
                    if (hours == 1) {
                        StringBuilder sb = new StringBuilder();
                        // This branch calls appendResourceThenNumber and
                        // appendTwoResourcesAndBuild, with the same resources in the same argument
                        // positions that describeOffset passes to its own helpers.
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
                    // Whole hours: the middle resource is passed as the first word to
                    // appendTwoResourcesAndBuild, and no minute count is added.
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
                // Negative hours mirror the branch above with the bounds reversed, so -3 uses
                // upToFive and -6 MoreThanFive, all finished with ahead.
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
                // With hours at 0, Math.abs(minutes2) is formatted directly, so the sign only
                // decides between behind and ahead.
                if (minutes2 > 0) {
                    return StringHelper.appendResourceAndBuild(context, R.string.behind, new StringBuilder().append(String.valueOf(Math.abs(minutes2))).append(" ").append(context.getString(R.string.minutes_plural_lower)).append(" "));
                } else if (minutes2 < 0) {
                    return StringHelper.appendResourceAndBuild(context, R.string.ahead, new StringBuilder().append(String.valueOf(Math.abs(minutes2))).append(" ").append(context.getString(R.string.minutes_plural_lower)).append(" "));
                } else {    //minutes 0
                    // Same offset now, so no text.
                    return "";
                }
            }
        } //ru
        else if (defaultLocale.equals("it")) { //ITALIAN
            // Italian pairs the direction resource with the hours and the hour word with the
            // minutes, choosing the singular word only for exactly 1 or -1.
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

            // Chinese follows the Italian pairing but appends the capitalized hour word and the
            // absolute minute count directly. appendResourceAndFinish then receives the minutes
            // word.
            if (hours > 0) { // behind
                if (Math.abs(minutes2) > 0) {
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendResourceWithNumber(context, R.string.behind, sb, " ", hours, " ");
                    if (hours == 1) {
                        // formatNumber writes the minute count with the default locale's digits
                        // and without its sign.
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
            // Arabic passes each number before its resource and gives the direction last. A
            // two-hour gap in either direction uses arabic_two_hours.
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
                // Under an hour only the minute count is written, and its sign picks behind or
                // ahead.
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
            // Every other language, Hungarian and Japanese included in this method, uses this
            // wording. It mirrors describeOffset's shared branch, with only 1 and -1 singular.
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
                // Zero hours: only the minutes are reported, and their sign picks the direction.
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

    /** Returns the current UTC offset of the given time zone in whole hours. */
    public static int getUtcOffsetHours(String timezoneId) {

        // The offset includes any daylight saving in force now and is truncated toward zero:
        // Asia/Kolkata at +5:30 gives 19,800,000 / 3,600,000 = 5, and America/St_Johns at -3:30
        // gives -3. An id that TimeZone does not recognise yields GMT and so 0.
        SimpleDateFormat localFormat = new SimpleDateFormat("ZZZZ",  Locale.getDefault());
        SimpleDateFormat targetFormat = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        // Only targetFormat's zone decides the returned value.
        targetFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));

        long now = System.currentTimeMillis();

        int targetOffset = targetFormat.getTimeZone().getOffset(now);
        localFormat.getTimeZone().getOffset(now);

        return targetOffset / (1000 * 60 * 60);
    }

    /** Maps a city index to its display name; indices 121 to 147 are plain UTC offsets. */
    public static String getCityName(Context context, int index) {
        // Returns the display name for a city position, using the same numbering as getZoneId,
        // describeOffset and formatTimeForZone. Positions that share a zone id there still get
        // distinct names here: 53 to 57 all use Asia/Kolkata but return mumbai, delhi, kolkata,
        // chennai and hyderabad, and 66, 67, 69, 73 and 74 share Asia/Shanghai.
        switch (index) {
            case 1:
                return context.getString(R.string.dublin);
            case 2:
                return context.getString(R.string.lisbon);
            case 3:
                return context.getString(R.string.rejkjavic);
            case 4:
                return context.getString(R.string.casablanca);
            case 5:
                return context.getString(R.string.berlin);
            case 6:
                return context.getString(R.string.paris);
            case 7:
                return context.getString(R.string.rome);
            case 8:
                return context.getString(R.string.amsterdam);
            case 9:
                return context.getString(R.string.brussels);
            case 10:
                return context.getString(R.string.madrid);
            case 11:
                return context.getString(R.string.warsaw);
            case 12:
                return context.getString(R.string.vienna);
            case 13:
                return context.getString(R.string.zurich);
            case 14:
                return context.getString(R.string.oslo);
            case 15:
                return context.getString(R.string.stockholm);
            case 16:
                return context.getString(R.string.copenhagen);
            case 17:
                return context.getString(R.string.prague);
            case 18:
                return context.getString(R.string.budapest);
            case 19:
                return context.getString(R.string.belgrade);
            case 20:
                return context.getString(R.string.lagos);
            case 21:
                return context.getString(R.string.kinshasa);
            case 22:
                return context.getString(R.string.athens);
            case 23:
                return context.getString(R.string.bucharest);
            case 24:
                return context.getString(R.string.dubrovnik);
            case 25:
                return context.getString(R.string.helsinki);
            case 26:
                return context.getString(R.string.tallinn);
            case 27:
                return context.getString(R.string.vilnius);
            case 28:
                return context.getString(R.string.riga);
            case 29:
                return context.getString(R.string.jerusalem);
            case 30:
                return context.getString(R.string.kiev);
            case 31:
                return context.getString(R.string.cairo);
            case 32:
                return context.getString(R.string.johannesburg);
            case 33:
                return context.getString(R.string.damascus);
            case 34:
                return context.getString(R.string.amman);
            case 35:
                // Position 35 gets the istanbul string, while the zone tables give it the fixed
                // offset id GMT+03.
                return context.getString(R.string.istanbul);
            case 36:
                return context.getString(R.string.moscow);
            case 37:
                return context.getString(R.string.baghdad);
            case 38:
                return context.getString(R.string.riyadh);
            case 39:
                return context.getString(R.string.minsk);
            case 40:
                return context.getString(R.string.addis_ababa);
            case 41:
                return context.getString(R.string.nairobi);
            case 42:
                return context.getString(R.string.tehran);
            case 43:
                return context.getString(R.string.tbilisi);
            case 44:
                return context.getString(R.string.Baku);
            case 45:
                return context.getString(R.string.dubai);
            case 46:
                return context.getString(R.string.samara);
            case 47:
                return context.getString(R.string.kabul);
            case 48:
                // Positions 48 and 49 both use Asia/Karachi in the zone tables, with separate
                // names here.
                return context.getString(R.string.lahore);
            case 49:
                return context.getString(R.string.karachi);
            case 50:
                return context.getString(R.string.tashkent);
            case 51:
                return context.getString(R.string.ashgabat);
            case 52:
                return context.getString(R.string.yekaterinburg);
            case 53:
                return context.getString(R.string.mumbai);
            case 54:
                return context.getString(R.string.delhi);
            case 55:
                return context.getString(R.string.kolkata);
            case 56:
                return context.getString(R.string.chennai);
            case 57:
                return context.getString(R.string.hyderabad);
            case 58:
                return context.getString(R.string.almaty);
            case 59:
                return context.getString(R.string.bishkek);
            case 60:
                return context.getString(R.string.dhaka);
            case 61:
                return context.getString(R.string.omsk);
            case 62:
                return context.getString(R.string.jakarta);
            case 63:
                return context.getString(R.string.bangkok);
            case 64:
                return context.getString(R.string.krasnoyarsk);
            case 65:
                return context.getString(R.string.hochiminh);
            case 66:
                return context.getString(R.string.shangai);
            case 67:
                return context.getString(R.string.beijing);
            case 68:
                return context.getString(R.string.taipei);
            case 69:
                return context.getString(R.string.chongqing);
            case 70:
                return context.getString(R.string.hongkong);
            case 71:
                return context.getString(R.string.singapore);
            case 72:
                return context.getString(R.string.kualalumpur);
            case 73:
                return context.getString(R.string.chengdu);
            case 74:
                return context.getString(R.string.tianjin);
            case 75:
                return context.getString(R.string.perth);
            case 76:
                return context.getString(R.string.manila);
            case 77:
                return context.getString(R.string.denpasar);
            case 78:
                return context.getString(R.string.irkutsk);
            case 79:
                return context.getString(R.string.eucla);
            case 80:
                return context.getString(R.string.tokyo);
            case 81:
                return context.getString(R.string.seoul);
            case 82:
                return context.getString(R.string.chita);
            case 83:
                return context.getString(R.string.darwin);
            case 84:
                return context.getString(R.string.brisbane);
            case 85:
                return context.getString(R.string.adelaide);
            case 86:
                return context.getString(R.string.sydney);
            case 87:
                return context.getString(R.string.melbourne);
            case 88:
                return context.getString(R.string.laspalmas);
            case 89:
                return context.getString(R.string.buenosaires);
            case 90:
                return context.getString(R.string.montevideo);
            case 91:
                return context.getString(R.string.saopaolo);
            case 92:
                return context.getString(R.string.stjohns);
            case 93:
                return context.getString(R.string.caracas);
            case 94:
                return context.getString(R.string.santiago);
            case 95:
                return context.getString(R.string.lapaz);
            case 96:
                return context.getString(R.string.manaus);
            case 97:
                return context.getString(R.string.halifax);
            case 98:
                return context.getString(R.string.santadomingo);
            case 99:
                return context.getString(R.string.newyork);
            case 100:
                return context.getString(R.string.lima);
            case 101:
                return context.getString(R.string.toronto);
            case 102:
                return context.getString(R.string.havana);
            case 103:
                return context.getString(R.string.kingston);
            case 104:
                return context.getString(R.string.chicago);
            case 105:
                return context.getString(R.string.winnipeg);
            case 106:
                return context.getString(R.string.guatemala);
            case 107:
                return context.getString(R.string.mexicocity);
            case 108:
                return context.getString(R.string.sanjose);
            case 109:
                return context.getString(R.string.phoenix);
            case 110:
                return context.getString(R.string.edmonton);
            case 111:
                return context.getString(R.string.hermosillo);
            case 112:
                return context.getString(R.string.losangeles);
            case 113:
                return context.getString(R.string.vancouver);
            case 114:
                return context.getString(R.string.tijuana);
            case 115:
                return context.getString(R.string.anchorage);
            case 116:
                return context.getString(R.string.papeete);
            case 117:
                return context.getString(R.string.honolulu);
            case 118:
                return context.getString(R.string.guam);
            case 119:
                return context.getString(R.string.auckland);
            case 120:
                return context.getString(R.string.chatham);


            case 121:
                // Positions 121 to 135 are labelled UTC +0 to UTC +14, and 136 to 147 UTC -1 to
                // UTC -12. These labels are literal strings, not resources, and they pair with
                // Etc/GMT ids whose sign is reversed, so 122 here matches Etc/GMT-1.
                return "UTC +0";
            case 122:
                return "UTC +1";
            case 123:
                return "UTC +2";
            case 124:
                return "UTC +3";
            case 125:
                return "UTC +4";
            case 126:
                return "UTC +5";
            case 127:
                return "UTC +6";
            case 128:
                return "UTC +7";
            case 129:
                return "UTC +8";
            case 130:
                return "UTC +9";
            case 131:
                return "UTC +10";
            case 132:
                return "UTC +11";
            case 133:
                return "UTC +12";
            case 134:
                return "UTC +13";
            case 135:
                return "UTC +14";


            case 136:
                return "UTC -1";
            case 137:
                return "UTC -2";
            case 138:
                return "UTC -3";
            case 139:
                return "UTC -4";
            case 140:
                return "UTC -5";
            case 141:
                return "UTC -6";
            case 142:
                return "UTC -7";
            case 143:
                return "UTC -8";
            case 144:
                return "UTC -9";
            case 145:
                return "UTC -10";
            case 146:
                return "UTC -11";
            case 147:
                return "UTC -12";

            // Position 0 and any unknown position, negatives included, return london. This matches
            // getZoneId's Europe/London default.
            case 0:
            default:
                return context.getString(R.string.london);
        }
    }


    /**
     * Static flag with no initializer, so it reads false until it is set.
     */
    public static boolean screenActive;

    /**
     * Formats the current instant with pattern ZZZZ, which prints only the zone offset field, in
     * the zone for a city position, so the result is offset text, not a clock time. Positions
     * match getZoneId, but here an unknown position keeps the device's zone, whereas getZoneId
     * falls back to Europe/London.
     */
    public static String formatTimeForZone(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        String america_sp = "America/Sao_Paulo";
        // Same Sao Paulo check as in describeOffset and getZoneId, made afresh on each call.
        if (getUtcOffsetHours("America/Sao_Paulo") == -2) {
            america_sp = "America/Argentina/Buenos_Aires";
        }

        // The cases are not in numeric order. A switch matches by value, so their order does not
        // matter.
        switch (position) {
            case 2: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Lisbon")); break;
            case 1: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Dublin")); break;
            case 0: sdf.setTimeZone(TimeZone.getTimeZone("Europe/London")); break;

            case 5: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Berlin")); break;
            case 6: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Paris")); break;
            case 7: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Rome")); break;

            case 8: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Amsterdam")); break;
            case 9: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Brussels")); break;
            case 10: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Madrid")); break;

            case 11: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Warsaw")); break;
            case 12: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Vienna")); break;
            case 13: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Zurich")); break;
            case 14: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Oslo")); break;
            case 15: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Stockholm")); break;
            case 16: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Copenhagen")); break;
            case 17: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Prague")); break;
            case 18: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Budapest")); break;
            case 19: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Belgrade")); break;

            case 3: sdf.setTimeZone(TimeZone.getTimeZone("Iceland")); break;
            case 4: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Casablanca")); break;
            case 20: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Lagos")); break;
            case 21: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Kinshasa")); break;

            case 22: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Athens")); break;
            case 23: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Bucharest")); break;
            case 24: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Zagreb")); break;
            case 25: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Helsinki")); break;
            case 26: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Tallinn")); break;
            case 27: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Vilnius")); break;
            case 28: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Riga")); break;

            case 29: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Jerusalem")); break;
            case 30: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Kiev")); break;
            case 31: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Cairo")); break;
            case 32: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg")); break;

            case 34: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Amman")); break;
            case 33: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Damascus")); break;

            // Position 35 uses the fixed offset id GMT+03, which has no daylight saving rules.
            case 35: sdf.setTimeZone(TimeZone.getTimeZone("GMT+03")); break;
            case 37: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Baghdad")); break;
            case 36: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Moscow")); break;
            case 38: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh")); break;
            case 39: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Minsk")); break;
            case 40: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Addis_Ababa")); break;
            case 41: sdf.setTimeZone(TimeZone.getTimeZone("Africa/Nairobi")); break;

            case 42: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tehran")); break;
            case 45: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Dubai")); break;
            case 44: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Baku")); break;
            case 43: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tbilisi")); break;

            case 46: sdf.setTimeZone(TimeZone.getTimeZone("Europe/Samara")); break;

            case 47: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kabul")); break;
            case 49: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Karachi")); break;
            // 48 and 49 use the same zone, so their offset text is always identical.
            case 48: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Karachi")); break;

            case 50: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tashkent")); break;
            case 51: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Ashgabat")); break;
            case 52: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Yekaterinburg")); break;

            case 57: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata")); break;
            case 55: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata")); break;
            case 54: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata")); break;
            case 56: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata")); break;
            case 53: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata")); break;

            case 58: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Almaty")); break;
            case 59: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Bishkek")); break;
            case 60: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Dhaka")); break;
            case 61: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Omsk")); break;

            case 62: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta")); break;
            case 63: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok")); break;
            case 64: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Krasnoyarsk")); break;
            case 65: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh")); break;

            case 67: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")); break;
            case 69: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")); break;
            case 74: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")); break;
            case 66: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")); break;
            case 73: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")); break;
            case 68: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Taipei")); break;
            case 70: sdf.setTimeZone(TimeZone.getTimeZone("Hongkong")); break;
            case 71: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Singapore")); break;
            case 72: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur")); break;

            case 75: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Perth")); break;
            case 76: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Manila")); break;
            case 77: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Makassar")); break;
            case 78: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Irkutsk")); break;

            case 79: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Eucla")); break;

            case 80: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo")); break;
            case 81: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul")); break;
            case 82: sdf.setTimeZone(TimeZone.getTimeZone("Asia/Yakutsk")); break;

            case 83: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Darwin")); break;

            case 84: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Brisbane")); break;
            case 85: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Adelaide")); break;

            case 86: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Sydney")); break;

            case 87: sdf.setTimeZone(TimeZone.getTimeZone("Australia/Melbourne")); break;

            case 88: sdf.setTimeZone(TimeZone.getTimeZone("Atlantic/Canary")); break;

            case 89: sdf.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires")); break;
            case 90: sdf.setTimeZone(TimeZone.getTimeZone("America/Montevideo")); break;
            // Position 91 uses the id chosen by the offset check above.
            case 91: sdf.setTimeZone(TimeZone.getTimeZone(america_sp)); break;
            case 92: sdf.setTimeZone(TimeZone.getTimeZone("America/St_Johns")); break;
            case 93: sdf.setTimeZone(TimeZone.getTimeZone("America/Caracas")); break;
            case 94: sdf.setTimeZone(TimeZone.getTimeZone("America/Santiago")); break;
            case 95: sdf.setTimeZone(TimeZone.getTimeZone("America/La_Paz")); break;
            case 96: sdf.setTimeZone(TimeZone.getTimeZone("America/Manaus")); break;
            case 97: sdf.setTimeZone(TimeZone.getTimeZone("America/Halifax")); break;
            case 98: sdf.setTimeZone(TimeZone.getTimeZone("America/Santo_Domingo")); break;
            case 99: sdf.setTimeZone(TimeZone.getTimeZone("America/New_York")); break;
            case 100: sdf.setTimeZone(TimeZone.getTimeZone("America/Lima")); break;
            case 101: sdf.setTimeZone(TimeZone.getTimeZone("America/Toronto")); break;
            case 102: sdf.setTimeZone(TimeZone.getTimeZone("America/Havana")); break;
            case 103: sdf.setTimeZone(TimeZone.getTimeZone("America/Jamaica")); break;
            case 104: sdf.setTimeZone(TimeZone.getTimeZone("America/Chicago")); break;
            case 105: sdf.setTimeZone(TimeZone.getTimeZone("America/Winnipeg")); break;
            case 106: sdf.setTimeZone(TimeZone.getTimeZone("America/Guatemala")); break;
            case 107: sdf.setTimeZone(TimeZone.getTimeZone("America/Mexico_City")); break;
            case 108: sdf.setTimeZone(TimeZone.getTimeZone("America/Costa_Rica")); break;
            case 109: sdf.setTimeZone(TimeZone.getTimeZone("America/Phoenix")); break;

            case 110: sdf.setTimeZone(TimeZone.getTimeZone("America/Edmonton")); break;
            case 111: sdf.setTimeZone(TimeZone.getTimeZone("America/Hermosillo")); break;
            case 112: sdf.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles")); break;
            case 113: sdf.setTimeZone(TimeZone.getTimeZone("America/Vancouver")); break;
            case 114: sdf.setTimeZone(TimeZone.getTimeZone("America/Tijuana")); break;
            case 115: sdf.setTimeZone(TimeZone.getTimeZone("America/Anchorage")); break;

            case 116: sdf.setTimeZone(TimeZone.getTimeZone("Pacific/Tahiti")); break;
            case 117: sdf.setTimeZone(TimeZone.getTimeZone("Pacific/Honolulu")); break;

            case 118: sdf.setTimeZone(TimeZone.getTimeZone("Pacific/Guam")); break;

            case 119: sdf.setTimeZone(TimeZone.getTimeZone("Pacific/Auckland")); break;

            case 120: sdf.setTimeZone(TimeZone.getTimeZone("Pacific/Chatham")); break;

            // Etc/GMT+N is N hours behind UTC, so 136 to 147 here are UTC -1 to -12, and 122 to
            // 135 below are UTC +1 to +14.
            case 121: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+0")); break;
            case 136: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+1")); break;
            case 137: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+2")); break;
            case 138: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+3")); break;
            case 139: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+4")); break;
            case 140: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+5")); break;
            case 141: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+6")); break;
            case 142: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+7")); break;
            case 143: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+8")); break;
            case 144: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+9")); break;
            case 145: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+10")); break;
            case 146: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+11")); break;
            case 147: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+12")); break;

            case 122: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-1")); break;
            case 123: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-2")); break;
            case 124: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-3")); break;
            case 125: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-4")); break;
            case 126: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-5")); break;
            case 127: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-6")); break;
            case 128: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-7")); break;
            case 129: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8")); break;
            case 130: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-9")); break;
            case 131: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-10")); break;
            case 132: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-11")); break;
            case 133: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-12")); break;
            case 134: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-13")); break;
            case 135: sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT-14")); break;

            default:
                // Unknown position: keep the device's default time zone
                break;
        }
        // new Date() is the moment of the call, so a zone with daylight saving shows the offset in
        // force now.
        return sdf.format(new Date());
    }

    /**
     * Formats the current offset of a zone id with the same ZZZZ pattern as formatTimeForZone.
     * America/Sao_Paulo is always swapped for Buenos Aires before use, and zoneId must be non-null
     * because equals is called on it.
     */
    public static String formatTimeForZoneId(String zoneId) {
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        // The swap reassigns the parameter, so the caller's string is not affected.
        if (zoneId.equals("America/Sao_Paulo")) {
            zoneId = "America/Argentina/Buenos_Aires";
        }
        sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
        return sdf.format(new Date());
    }

    /**
     * Returns the zone id for a city position, the same id the other city tables use for it. For
     * position 91, the current offset check chooses between America/Sao_Paulo and Buenos Aires.
     * Any position outside 0 to 147 falls back to Europe/London.
     */
    public static String getZoneId(int position) {
        String america_sp = "America/Sao_Paulo";
        if (getUtcOffsetHours("America/Sao_Paulo") == -2) {
            america_sp = "America/Argentina/Buenos_Aires";
        }

        switch (position) {
            case 2: return "Europe/Lisbon";
            case 1: return "Europe/Dublin";
            case 0: return "Europe/London";

            case 5: return "Europe/Berlin";
            case 6: return "Europe/Paris";
            case 7: return "Europe/Rome";

            case 8: return "Europe/Amsterdam";
            case 9: return "Europe/Brussels";
            case 10: return "Europe/Madrid";

            case 11: return "Europe/Warsaw";
            case 12: return "Europe/Vienna";
            case 13: return "Europe/Zurich";
            case 14: return "Europe/Oslo";
            case 15: return "Europe/Stockholm";
            case 16: return "Europe/Copenhagen";
            case 17: return "Europe/Prague";
            case 18: return "Europe/Budapest";
            case 19: return "Europe/Belgrade";

            case 3: return "Iceland";
            case 4: return "Africa/Casablanca";
            case 20: return "Africa/Lagos";
            case 21: return "Africa/Kinshasa";

            case 22: return "Europe/Athens";
            case 23: return "Europe/Bucharest";
            case 24: return "Europe/Zagreb";
            case 25: return "Europe/Helsinki";
            case 26: return "Europe/Tallinn";
            case 27: return "Europe/Vilnius";
            case 28: return "Europe/Riga";

            case 29: return "Asia/Jerusalem";
            case 30: return "Europe/Kiev";
            case 31: return "Africa/Cairo";
            case 32: return "Africa/Johannesburg";

            case 34: return "Asia/Amman";
            case 33: return "Asia/Damascus";

            case 35: return "GMT+03";
            case 37: return "Asia/Baghdad";
            case 36: return "Europe/Moscow";
            case 38: return "Asia/Riyadh";
            case 39: return "Europe/Minsk";
            case 40: return "Africa/Addis_Ababa";
            case 41: return "Africa/Nairobi";

            case 42: return "Asia/Tehran";
            case 45: return "Asia/Dubai";
            case 44: return "Asia/Baku";
            case 43: return "Asia/Tbilisi";

            case 46: return "Europe/Samara";

            case 47: return "Asia/Kabul";
            case 49: return "Asia/Karachi";
            case 48: return "Asia/Karachi";

            case 50: return "Asia/Tashkent";
            case 51: return "Asia/Ashgabat";
            case 52: return "Asia/Yekaterinburg";

            case 57: return "Asia/Kolkata";
            case 55: return "Asia/Kolkata";
            case 54: return "Asia/Kolkata";
            case 56: return "Asia/Kolkata";
            case 53: return "Asia/Kolkata";

            case 58: return "Asia/Almaty";
            case 59: return "Asia/Bishkek";
            case 60: return "Asia/Dhaka";
            case 61: return "Asia/Omsk";

            case 62: return "Asia/Jakarta";
            case 63: return "Asia/Bangkok";
            case 64: return "Asia/Krasnoyarsk";
            case 65: return "Asia/Ho_Chi_Minh";

            case 66: return "Asia/Shanghai";
            case 69: return "Asia/Shanghai";
            case 67: return "Asia/Shanghai";
            case 74: return "Asia/Shanghai";
            case 73: return "Asia/Shanghai";
            case 68: return "Asia/Taipei";
            case 70: return "Hongkong";
            case 71: return "Asia/Singapore";
            case 72: return "Asia/Kuala_Lumpur";

            case 75: return "Australia/Perth";
            case 76: return "Asia/Manila";
            case 77: return "Asia/Makassar";
            case 78: return "Asia/Irkutsk";

            case 79: return "Australia/Eucla";

            case 80: return "Asia/Tokyo";
            case 81: return "Asia/Seoul";
            case 82: return "Asia/Yakutsk";

            case 83: return "Australia/Darwin";

            case 84: return "Australia/Brisbane";

            case 85: return "Australia/Adelaide";

            case 86: return "Australia/Sydney";
            case 87: return "Australia/Melbourne";

            case 88: return "Atlantic/Canary";

            case 89: return "America/Argentina/Buenos_Aires";
            // Position 91 takes the Sao Paulo or Buenos Aires id chosen above.
            case 91: return america_sp;
            case 90: return "America/Montevideo";

            case 92: return "America/St_Johns";

            case 97: return "America/Halifax";
            case 93: return "America/Caracas";
            case 94: return "America/Santiago";
            case 96: return "America/Manaus";
            case 95: return "America/La_Paz";
            case 98: return "America/Santo_Domingo";
            case 99: return "America/New_York";
            case 101: return "America/Toronto";
            case 103: return "America/Jamaica";
            case 100: return "America/Lima";
            case 102: return "America/Havana";
            case 104: return "America/Chicago";
            case 105: return "America/Winnipeg";
            case 106: return "America/Guatemala";
            case 107: return "America/Mexico_City";
            case 108: return "America/Costa_Rica";
            case 109: return "America/Phoenix";
            case 111: return "America/Hermosillo";
            case 110: return "America/Edmonton";
            case 112: return "America/Los_Angeles";
            case 113: return "America/Vancouver";
            case 114: return "America/Tijuana";
            case 115: return "America/Anchorage";

            case 116: return "Pacific/Tahiti";
            case 117: return "Pacific/Honolulu";

            case 118: return "Pacific/Guam";

            case 119: return "Pacific/Auckland";
            case 120: return "Pacific/Chatham";
            case 121: return "Etc/GMT+0";
            case 136: return "Etc/GMT+1";
            case 137: return "Etc/GMT+2";
            case 138: return "Etc/GMT+3";
            case 139: return "Etc/GMT+4";
            case 140: return "Etc/GMT+5";
            case 141: return "Etc/GMT+6";
            case 142: return "Etc/GMT+7";
            case 143: return "Etc/GMT+8";
            case 144: return "Etc/GMT+9";
            case 145: return "Etc/GMT+10";
            case 146: return "Etc/GMT+11";
            case 147: return "Etc/GMT+12";

            case 122: return "Etc/GMT-1";
            case 123: return "Etc/GMT-2";
            case 124: return "Etc/GMT-3";
            case 125: return "Etc/GMT-4";
            case 126: return "Etc/GMT-5";
            case 127: return "Etc/GMT-6";
            case 128: return "Etc/GMT-7";
            case 129: return "Etc/GMT-8";
            case 130: return "Etc/GMT-9";
            case 131: return "Etc/GMT-10";
            case 132: return "Etc/GMT-11";
            case 133: return "Etc/GMT-12";
            case 134: return "Etc/GMT-13";
            case 135: return "Etc/GMT-14";

            // The fallback matches getCityName's default, so an unknown position is named london
            // and timed as Europe/London.
            default: return "Europe/London";
        }
    }

    /**
     * Runs the preset conversion only while launchCount is below 5 and isRestoreDone is false.
     * Once it runs, isRestoreDone is true, so later calls do nothing while that flag stays set.
     */
    public static void initSettings(Context ctx) {
        if (launchCount < 5 && !isRestoreDone) {
            // The flag is set before the switch, so an accentColorIndex outside 0 to 13, which
            // changes nothing, still marks the conversion as done.
            isRestoreDone = true;
            // The value of accentColorIndex on entry selects one of 14 presets. It is then
            // rewritten to 0 for inputs 0 to 9 and to 1 for inputs 10 to 13. For example, 7 gives
            // direction 0, accentColorIndex 0 and nightAccentIndex 2. direction is 1 for inputs 0
            // to 4 and 10 to 13, and 0 for 5 to 9. Any value outside 0 to 13 leaves all three
            // fields unchanged.
            switch (accentColorIndex) {
                case 0: direction = 1; accentColorIndex = 0; nightAccentIndex = 1; break;
                case 1: direction = 1; accentColorIndex = 0; nightAccentIndex = 0; break;
                case 2: direction = 1; accentColorIndex = 0; nightAccentIndex = 2; break;
                case 3: direction = 1; accentColorIndex = 0; nightAccentIndex = 3; break;
                case 4: direction = 1; accentColorIndex = 0; nightAccentIndex = 4; break;
                case 5: direction = 0; accentColorIndex = 0; nightAccentIndex = 1; break;
                case 6: direction = 0; accentColorIndex = 0; nightAccentIndex = 0; break;
                case 7: direction = 0; accentColorIndex = 0; nightAccentIndex = 2; break;
                case 8: direction = 0; accentColorIndex = 0; nightAccentIndex = 3; break;
                case 9: direction = 0; accentColorIndex = 0; nightAccentIndex = 4; break;
                case 10: direction = 1; accentColorIndex = 1; nightAccentIndex = 1; break;
                case 11: direction = 1; accentColorIndex = 1; nightAccentIndex = 0; break;
                case 12: direction = 1; accentColorIndex = 1; nightAccentIndex = 5; break;
                case 13: direction = 1; accentColorIndex = 1; nightAccentIndex = 6; break;
            }
            // SettingsStore.saveDream receives ctx on every pass through this block after the
            // fields are rewritten, including the out-of-range case where nothing changed.
            SettingsStore.saveDream(ctx);
        }
    }

    /**
     * Resets alarmCheckedFlags to a fixed state: slots 0 and 27 true, and slots 1, 2, 4, 5, 7, 13
     * to 21 and 24 to 26 false. These are exactly the slots mapThemeIndex can return, and 0 and 27
     * are the two that fillStoreLabels gives strFree. Slots not listed, such as 3, 6 and 8 to 12,
     * keep whatever they held. The array needs at least 28 entries.
     */
    public static void resetFlags() {
        alarmCheckedFlags[0] = true;
        alarmCheckedFlags[27] = true;
        alarmCheckedFlags[17] = false;
        alarmCheckedFlags[1] = false;
        alarmCheckedFlags[2] = false;
        alarmCheckedFlags[4] = false;
        alarmCheckedFlags[5] = false;
        alarmCheckedFlags[7] = false;
        alarmCheckedFlags[13] = false;
        alarmCheckedFlags[14] = false;
        alarmCheckedFlags[15] = false;
        alarmCheckedFlags[16] = false;
        alarmCheckedFlags[17] = false;
        alarmCheckedFlags[18] = false;
        alarmCheckedFlags[19] = false;
        alarmCheckedFlags[20] = false;
        alarmCheckedFlags[21] = false;
        alarmCheckedFlags[24] = false;
        alarmCheckedFlags[25] = false;
        alarmCheckedFlags[26] = false;
    }

    /**
     * Fills the night-theme tables with fixed values and loads the night-theme
     * accent colors, backgrounds, clock hands and clock faces from resources.
     */
    public static void loadNightThemes(Context context) {
        // Writes fixed values into twelve tables at slots 0 to 31 and then copies six resource
        // arrays into further tables. Every fixed table must hold at least 32 entries, and every
        // copy target at least as many as its resource array, or ArrayIndexOutOfBoundsException
        // stops the load partway. Run it before any type 3 call to resolveColor or
        // resolveTypeColor, which read colorPalette.
        gridCellColors[0] = 5;
        gridCellColors[1] = 0;
        gridCellColors[2] = 0;
        gridCellColors[3] = 0;
        gridCellColors[4] = 0;
        gridCellColors[5] = 0;
        gridCellColors[6] = 0;
        gridCellColors[7] = 0;
        gridCellColors[8] = 0;
        gridCellColors[9] = 0;
        gridCellColors[10] = 0;
        gridCellColors[11] = 0;
        gridCellColors[12] = 0;
        gridCellColors[13] = 0;
        gridCellColors[14] = 0;
        gridCellColors[15] = 0;
        // gridCellColors holds mostly 0, with 5 in slot 0 and values 1 to 6 in a few later slots.
        gridCellColors[16] = 2;
        gridCellColors[17] = 0;
        gridCellColors[18] = 0;
        gridCellColors[19] = 0;
        gridCellColors[20] = 2;
        gridCellColors[21] = 0;
        gridCellColors[22] = 3;
        gridCellColors[23] = 0;
        gridCellColors[24] = 0;
        gridCellColors[25] = 0;
        gridCellColors[26] = 4;
        gridCellColors[27] = 6;
        gridCellColors[28] = 1;
        gridCellColors[29] = 4;
        gridCellColors[30] = 0;
        gridCellColors[31] = 0;
        // gridCellBadges takes values from 0 to 9 in every slot.
        gridCellBadges[0] = 5;
        gridCellBadges[1] = 0;
        gridCellBadges[2] = 2;
        gridCellBadges[3] = 0;
        gridCellBadges[4] = 5;
        gridCellBadges[5] = 9;
        gridCellBadges[6] = 7;
        gridCellBadges[7] = 6;
        gridCellBadges[8] = 9;
        gridCellBadges[9] = 7;
        gridCellBadges[10] = 5;
        gridCellBadges[11] = 6;
        gridCellBadges[12] = 3;
        gridCellBadges[13] = 5;
        gridCellBadges[14] = 1;
        gridCellBadges[15] = 2;
        gridCellBadges[16] = 5;
        gridCellBadges[17] = 4;
        gridCellBadges[18] = 9;
        gridCellBadges[19] = 5;
        gridCellBadges[20] = 1;
        gridCellBadges[21] = 7;
        gridCellBadges[22] = 5;
        gridCellBadges[23] = 9;
        gridCellBadges[24] = 3;
        gridCellBadges[25] = 0;
        gridCellBadges[26] = 2;
        gridCellBadges[27] = 5;
        gridCellBadges[28] = 7;
        gridCellBadges[29] = 9;
        gridCellBadges[30] = 5;
        gridCellBadges[31] = 1;
        // Only slots 0 and 1 are locked, the same two slots that itemSelectedFlags marks true
        // below.
        gridCellLocked[0] = true;
        gridCellLocked[1] = true;
        gridCellLocked[2] = false;
        gridCellLocked[3] = false;
        gridCellLocked[4] = false;
        gridCellLocked[5] = false;
        gridCellLocked[6] = false;
        gridCellLocked[7] = false;
        gridCellLocked[8] = false;
        gridCellLocked[9] = false;
        gridCellLocked[10] = false;
        gridCellLocked[11] = false;
        gridCellLocked[12] = false;
        gridCellLocked[13] = false;
        gridCellLocked[14] = false;
        gridCellLocked[15] = false;
        gridCellLocked[16] = false;
        gridCellLocked[17] = false;
        gridCellLocked[18] = false;
        gridCellLocked[19] = false;
        gridCellLocked[20] = false;
        gridCellLocked[21] = false;
        gridCellLocked[22] = false;
        gridCellLocked[23] = false;
        gridCellLocked[24] = false;
        gridCellLocked[25] = false;
        gridCellLocked[26] = false;
        gridCellLocked[27] = false;
        gridCellLocked[28] = false;
        gridCellLocked[29] = false;
        gridCellLocked[30] = false;
        gridCellLocked[31] = false;
        // gridCellIcons gets 1 in slots 1 to 19 and 0 in slot 0 and slots 20 to 31.
        gridCellIcons[0] = 0;
        gridCellIcons[1] = 1;
        gridCellIcons[2] = 1;
        gridCellIcons[3] = 1;
        gridCellIcons[4] = 1;
        gridCellIcons[5] = 1;
        gridCellIcons[6] = 1;
        gridCellIcons[7] = 1;
        gridCellIcons[8] = 1;
        gridCellIcons[9] = 1;
        gridCellIcons[10] = 1;
        gridCellIcons[11] = 1;
        gridCellIcons[12] = 1;
        gridCellIcons[13] = 1;
        gridCellIcons[14] = 1;
        gridCellIcons[15] = 1;
        gridCellIcons[16] = 1;
        gridCellIcons[17] = 1;
        gridCellIcons[18] = 1;
        gridCellIcons[19] = 1;
        gridCellIcons[20] = 0;
        gridCellIcons[21] = 0;
        gridCellIcons[22] = 0;
        gridCellIcons[23] = 0;
        gridCellIcons[24] = 0;
        gridCellIcons[25] = 0;
        gridCellIcons[26] = 0;
        gridCellIcons[27] = 0;
        gridCellIcons[28] = 0;
        gridCellIcons[29] = 0;
        gridCellIcons[30] = 0;
        gridCellIcons[31] = 0;
        // Slots 2 to 19 rise by one from 4 to 21, and slots 20 to 31 take unordered values.
        gridColumnHeights[0] = 0;
        gridColumnHeights[1] = 0;
        gridColumnHeights[2] = 4;
        gridColumnHeights[3] = 5;
        gridColumnHeights[4] = 6;
        gridColumnHeights[5] = 7;
        gridColumnHeights[6] = 8;
        gridColumnHeights[7] = 9;
        gridColumnHeights[8] = 10;
        gridColumnHeights[9] = 11;
        gridColumnHeights[10] = 12;
        gridColumnHeights[11] = 13;
        gridColumnHeights[12] = 14;
        gridColumnHeights[13] = 15;
        gridColumnHeights[14] = 16;
        gridColumnHeights[15] = 17;
        gridColumnHeights[16] = 18;
        gridColumnHeights[17] = 19;
        gridColumnHeights[18] = 20;
        gridColumnHeights[19] = 21;
        gridColumnHeights[20] = 11;
        gridColumnHeights[21] = 8;
        gridColumnHeights[22] = 7;
        gridColumnHeights[23] = 20;
        gridColumnHeights[24] = 17;
        gridColumnHeights[25] = 14;
        gridColumnHeights[26] = 16;
        gridColumnHeights[27] = 6;
        gridColumnHeights[28] = 13;
        gridColumnHeights[29] = 5;
        gridColumnHeights[30] = 12;
        gridColumnHeights[31] = 10;
        // gridCellWidths is 0 only in slots 0 and 1; every other slot gets a value from 2 to 26.
        gridCellWidths[0] = 0;
        gridCellWidths[1] = 0;
        gridCellWidths[2] = 16;
        gridCellWidths[3] = 2;
        gridCellWidths[4] = 5;
        gridCellWidths[5] = 10;
        gridCellWidths[6] = 17;
        gridCellWidths[7] = 18;
        gridCellWidths[8] = 26;
        gridCellWidths[9] = 25;
        gridCellWidths[10] = 14;
        gridCellWidths[11] = 13;
        gridCellWidths[12] = 3;
        gridCellWidths[13] = 19;
        gridCellWidths[14] = 2;
        gridCellWidths[15] = 16;
        gridCellWidths[16] = 21;
        gridCellWidths[17] = 15;
        gridCellWidths[18] = 13;
        gridCellWidths[19] = 14;
        gridCellWidths[20] = 16;
        gridCellWidths[21] = 2;
        gridCellWidths[22] = 15;
        gridCellWidths[23] = 13;
        gridCellWidths[24] = 16;
        gridCellWidths[25] = 15;
        gridCellWidths[26] = 2;
        gridCellWidths[27] = 14;
        gridCellWidths[28] = 21;
        gridCellWidths[29] = 16;
        gridCellWidths[30] = 14;
        gridCellWidths[31] = 2;
        // gridCellTypes holds values from 0 to 11, with 0 only in slots 0 and 1.
        gridCellTypes[0] = 0;
        gridCellTypes[1] = 0;
        gridCellTypes[2] = 7;
        gridCellTypes[3] = 7;
        gridCellTypes[4] = 6;
        gridCellTypes[5] = 1;
        gridCellTypes[6] = 2;
        gridCellTypes[7] = 10;
        gridCellTypes[8] = 2;
        gridCellTypes[9] = 9;
        gridCellTypes[10] = 1;
        gridCellTypes[11] = 10;
        gridCellTypes[12] = 1;
        gridCellTypes[13] = 2;
        gridCellTypes[14] = 5;
        gridCellTypes[15] = 10;
        gridCellTypes[16] = 11;
        gridCellTypes[17] = 10;
        gridCellTypes[18] = 10;
        gridCellTypes[19] = 6;
        gridCellTypes[20] = 7;
        gridCellTypes[21] = 7;
        gridCellTypes[22] = 1;
        gridCellTypes[23] = 10;
        gridCellTypes[24] = 1;
        gridCellTypes[25] = 2;
        gridCellTypes[26] = 5;
        gridCellTypes[27] = 10;
        gridCellTypes[28] = 11;
        gridCellTypes[29] = 10;
        gridCellTypes[30] = 6;
        gridCellTypes[31] = 7;
        // gridCellX and gridCellY are 0 except in a few slots, such as 13 and 25 with 4 in
        // gridCellX and 28 with 2 in gridCellY.
        gridCellX[0] = 0;
        gridCellX[1] = 0;
        gridCellX[2] = 0;
        gridCellX[3] = 0;
        gridCellX[4] = 2;
        gridCellX[5] = 2;
        gridCellX[6] = 0;
        gridCellX[7] = 0;
        gridCellX[8] = 0;
        gridCellX[9] = 0;
        gridCellX[10] = 0;
        gridCellX[11] = 0;
        gridCellX[12] = 0;
        gridCellX[13] = 4;
        gridCellX[14] = 0;
        gridCellX[15] = 0;
        gridCellX[16] = 3;
        gridCellX[17] = 0;
        gridCellX[18] = 0;
        gridCellX[19] = 0;
        gridCellX[20] = 0;
        gridCellX[21] = 0;
        gridCellX[22] = 0;
        gridCellX[23] = 0;
        gridCellX[24] = 0;
        gridCellX[25] = 4;
        gridCellX[26] = 0;
        gridCellX[27] = 0;
        gridCellX[28] = 3;
        gridCellX[29] = 0;
        gridCellX[30] = 0;
        gridCellX[31] = 0;
        gridCellY[0] = 0;
        gridCellY[1] = 0;
        gridCellY[2] = 1;
        gridCellY[3] = 0;
        gridCellY[4] = 0;
        gridCellY[5] = 0;
        gridCellY[6] = 0;
        gridCellY[7] = 0;
        gridCellY[8] = 0;
        gridCellY[9] = 0;
        gridCellY[10] = 0;
        gridCellY[11] = 0;
        gridCellY[12] = 0;
        gridCellY[13] = 0;
        gridCellY[14] = 0;
        gridCellY[15] = 0;
        gridCellY[16] = 0;
        gridCellY[17] = 0;
        gridCellY[18] = 0;
        gridCellY[19] = 0;
        gridCellY[20] = 0;
        gridCellY[21] = 0;
        gridCellY[22] = 0;
        gridCellY[23] = 0;
        gridCellY[24] = 0;
        gridCellY[25] = 0;
        gridCellY[26] = 0;
        gridCellY[27] = 0;
        gridCellY[28] = 2;
        gridCellY[29] = 0;
        gridCellY[30] = 0;
        gridCellY[31] = 0;
        // Every slot of gridCellPadding and gridColumnOffsets is set to 0, which clears any value
        // written since the last load.
        gridCellPadding[0] = 0;
        gridCellPadding[1] = 0;
        gridCellPadding[2] = 0;
        gridCellPadding[3] = 0;
        gridCellPadding[4] = 0;
        gridCellPadding[5] = 0;
        gridCellPadding[6] = 0;
        gridCellPadding[7] = 0;
        gridCellPadding[8] = 0;
        gridCellPadding[9] = 0;
        gridCellPadding[10] = 0;
        gridCellPadding[11] = 0;
        gridCellPadding[12] = 0;
        gridCellPadding[13] = 0;
        gridCellPadding[14] = 0;
        gridCellPadding[15] = 0;
        gridCellPadding[16] = 0;
        gridCellPadding[17] = 0;
        gridCellPadding[18] = 0;
        gridCellPadding[19] = 0;
        gridCellPadding[20] = 0;
        gridCellPadding[21] = 0;
        gridCellPadding[22] = 0;
        gridCellPadding[23] = 0;
        gridCellPadding[24] = 0;
        gridCellPadding[25] = 0;
        gridCellPadding[26] = 0;
        gridCellPadding[27] = 0;
        gridCellPadding[28] = 0;
        gridCellPadding[29] = 0;
        gridCellPadding[30] = 0;
        gridCellPadding[31] = 0;
        gridColumnOffsets[0] = 0;
        gridColumnOffsets[1] = 0;
        gridColumnOffsets[2] = 0;
        gridColumnOffsets[3] = 0;
        gridColumnOffsets[4] = 0;
        gridColumnOffsets[5] = 0;
        gridColumnOffsets[6] = 0;
        gridColumnOffsets[7] = 0;
        gridColumnOffsets[8] = 0;
        gridColumnOffsets[9] = 0;
        gridColumnOffsets[10] = 0;
        gridColumnOffsets[11] = 0;
        gridColumnOffsets[12] = 0;
        gridColumnOffsets[13] = 0;
        gridColumnOffsets[14] = 0;
        gridColumnOffsets[15] = 0;
        gridColumnOffsets[16] = 0;
        gridColumnOffsets[17] = 0;
        gridColumnOffsets[18] = 0;
        gridColumnOffsets[19] = 0;
        gridColumnOffsets[20] = 0;
        gridColumnOffsets[21] = 0;
        gridColumnOffsets[22] = 0;
        gridColumnOffsets[23] = 0;
        gridColumnOffsets[24] = 0;
        gridColumnOffsets[25] = 0;
        gridColumnOffsets[26] = 0;
        gridColumnOffsets[27] = 0;
        gridColumnOffsets[28] = 0;
        gridColumnOffsets[29] = 0;
        gridColumnOffsets[30] = 0;
        gridColumnOffsets[31] = 0;
        // Slots 0 and 1 are selected, matching the locked slots above.
        itemSelectedFlags[0] = true;
        itemSelectedFlags[1] = true;
        itemSelectedFlags[2] = false;
        itemSelectedFlags[3] = false;
        itemSelectedFlags[4] = false;
        itemSelectedFlags[5] = false;
        itemSelectedFlags[6] = false;
        itemSelectedFlags[7] = false;
        itemSelectedFlags[8] = false;
        itemSelectedFlags[9] = false;
        itemSelectedFlags[10] = false;
        itemSelectedFlags[11] = false;
        itemSelectedFlags[12] = false;
        itemSelectedFlags[13] = false;
        itemSelectedFlags[14] = false;
        itemSelectedFlags[15] = false;
        itemSelectedFlags[16] = false;
        itemSelectedFlags[17] = false;
        itemSelectedFlags[18] = false;
        itemSelectedFlags[19] = false;
        itemSelectedFlags[20] = false;
        itemSelectedFlags[21] = false;
        itemSelectedFlags[22] = false;
        itemSelectedFlags[23] = false;
        itemSelectedFlags[24] = false;
        itemSelectedFlags[25] = false;
        itemSelectedFlags[26] = false;
        itemSelectedFlags[27] = false;
        itemSelectedFlags[28] = false;
        itemSelectedFlags[29] = false;
        itemSelectedFlags[30] = false;
        itemSelectedFlags[31] = false;
        // Each resource array is read through a TypedArray in index order, and the 0 passed as
        // default is used for entries that have no value.
        TypedArray accentColors = context.getResources().obtainTypedArray(R.array.nightThemeAccentColors);
        for (int i = 0; i < accentColors.length(); i++) {
            colorPalette[i] = accentColors.getColor(i, 0);
        }
        // recycle returns the TypedArray to the system for reuse, so it must not be read after
        // this line.
        accentColors.recycle();

        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.nightThemeBackgrounds);
        for (int i = 0; i < backgrounds.length(); i++) {
            // Background resource ids go into gridRowOffsets at the same index as in
            // R.array.nightThemeBackgrounds.
            gridRowOffsets[i] = backgrounds.getResourceId(i, 0);
        }
        backgrounds.recycle();

        TypedArray hourHands = context.getResources().obtainTypedArray(R.array.hourHands);
        for (int i = 0; i < hourHands.length(); i++) {
            // Hour hand ids go into gridCellStates, minute hand ids into gridCellSpans and second
            // hand ids into gridCellStyles, each at its resource index.
            gridCellStates[i] = hourHands.getResourceId(i, 0);
        }
        hourHands.recycle();

        TypedArray minuteHands = context.getResources().obtainTypedArray(R.array.minuteHands);
        for (int i = 0; i < minuteHands.length(); i++) {
            gridCellSpans[i] = minuteHands.getResourceId(i, 0);
        }
        minuteHands.recycle();

        TypedArray secondHands = context.getResources().obtainTypedArray(R.array.secondHands);
        for (int i = 0; i < secondHands.length(); i++) {
            gridCellStyles[i] = secondHands.getResourceId(i, 0);
        }
        secondHands.recycle();

        TypedArray clockFaces = context.getResources().obtainTypedArray(R.array.nightThemeClockFaces);
        for (int i = 0; i < clockFaces.length(); i++) {
            // Clock face ids go into gridCellHeights.
            gridCellHeights[i] = clockFaces.getResourceId(i, 0);
        }
        clockFaces.recycle();
    }

    /**
     * Fills the app-theme flag and key tables with fixed values and loads the
     * theme headers, dark backgrounds, accent colors and alarm text colors
     * from resources.
     */
    public static void loadThemeTables(Context context) {
        // Writes fixed values for positions 0 to 70 into darkThemeFlags, whiteThemeFlags,
        // menuItemAltSortKeys and itemPinnedFlags. It then copies four resource arrays: theme
        // header drawables into menuItemAltColumnIds, dark background colors into clockTypeColors,
        // app accent colors into appAccentColors and alarm text colors into alarmTextColors. Each
        // fixed table needs at least 71 entries. setCardColor, getClockColor and setThemeIcon read
        // these tables, so this method must run before them.
        int i;
        // darkThemeFlags is true for exactly the 17 themes that applyAppTheme sends to an
        // AppThemeDark style: 10 to 14, 18 to 20, 30, 31, 37, 39, 40, 59, 60, 61 and 63. Positions
        // 66 to 70 are false and have no style in applyAppTheme.
        darkThemeFlags[0] = false;
        darkThemeFlags[1] = false;
        darkThemeFlags[2] = false;
        darkThemeFlags[3] = false;
        darkThemeFlags[4] = false;
        darkThemeFlags[5] = false;
        darkThemeFlags[6] = false;
        darkThemeFlags[7] = false;
        darkThemeFlags[8] = false;
        darkThemeFlags[9] = false;
        darkThemeFlags[10] = true;
        darkThemeFlags[11] = true;
        darkThemeFlags[12] = true;
        darkThemeFlags[13] = true;
        darkThemeFlags[14] = true;
        darkThemeFlags[15] = false;
        darkThemeFlags[16] = false;
        darkThemeFlags[17] = false;
        darkThemeFlags[18] = true;
        darkThemeFlags[19] = true;
        darkThemeFlags[20] = true;
        darkThemeFlags[21] = false;
        darkThemeFlags[22] = false;
        darkThemeFlags[23] = false;
        darkThemeFlags[24] = false;
        darkThemeFlags[25] = false;
        darkThemeFlags[26] = false;
        darkThemeFlags[27] = false;
        darkThemeFlags[28] = false;
        darkThemeFlags[29] = false;
        darkThemeFlags[30] = true;
        darkThemeFlags[31] = true;
        darkThemeFlags[32] = false;
        darkThemeFlags[33] = false;
        darkThemeFlags[34] = false;
        darkThemeFlags[35] = false;
        darkThemeFlags[36] = false;
        darkThemeFlags[37] = true;
        darkThemeFlags[38] = false;
        darkThemeFlags[39] = true;
        darkThemeFlags[40] = true;
        darkThemeFlags[41] = false;
        darkThemeFlags[42] = false;
        darkThemeFlags[43] = false;
        darkThemeFlags[44] = false;
        darkThemeFlags[45] = false;
        darkThemeFlags[46] = false;
        darkThemeFlags[47] = false;
        darkThemeFlags[48] = false;
        darkThemeFlags[49] = false;
        darkThemeFlags[50] = false;
        darkThemeFlags[51] = false;
        darkThemeFlags[52] = false;
        darkThemeFlags[53] = false;
        darkThemeFlags[54] = false;
        darkThemeFlags[55] = false;
        darkThemeFlags[56] = false;
        darkThemeFlags[57] = false;
        darkThemeFlags[58] = false;
        darkThemeFlags[59] = true;
        darkThemeFlags[60] = true;
        darkThemeFlags[61] = true;
        darkThemeFlags[62] = false;
        darkThemeFlags[63] = true;
        darkThemeFlags[64] = false;
        darkThemeFlags[65] = false;
        darkThemeFlags[66] = false;
        darkThemeFlags[67] = false;
        darkThemeFlags[68] = false;
        darkThemeFlags[69] = false;
        darkThemeFlags[70] = false;
        // Archived positions are 0, 9, 21, 25, 32, 33, 38, 45, 57 and 64. Most of these are also
        // false in darkThemeFlags.
        whiteThemeFlags[0] = true;
        // The true entries of whiteThemeFlags are exactly the AppThemeWhite0 group in
        // applyAppTheme, and positions 65 to 70 are false.
        whiteThemeFlags[1] = false;
        whiteThemeFlags[2] = false;
        whiteThemeFlags[3] = false;
        whiteThemeFlags[4] = false;
        whiteThemeFlags[5] = false;
        whiteThemeFlags[6] = false;
        whiteThemeFlags[7] = false;
        whiteThemeFlags[8] = false;
        whiteThemeFlags[9] = true;
        whiteThemeFlags[10] = false;
        whiteThemeFlags[11] = false;
        whiteThemeFlags[12] = false;
        whiteThemeFlags[13] = false;
        whiteThemeFlags[14] = false;
        whiteThemeFlags[15] = false;
        whiteThemeFlags[16] = false;
        whiteThemeFlags[17] = false;
        whiteThemeFlags[18] = false;
        whiteThemeFlags[19] = false;
        whiteThemeFlags[20] = false;
        whiteThemeFlags[21] = true;
        whiteThemeFlags[22] = false;
        whiteThemeFlags[23] = false;
        whiteThemeFlags[24] = false;
        whiteThemeFlags[25] = true;
        whiteThemeFlags[26] = false;
        whiteThemeFlags[27] = false;
        whiteThemeFlags[28] = false;
        whiteThemeFlags[29] = false;
        whiteThemeFlags[30] = false;
        whiteThemeFlags[31] = false;
        whiteThemeFlags[32] = true;
        whiteThemeFlags[33] = true;
        whiteThemeFlags[34] = false;
        whiteThemeFlags[35] = false;
        whiteThemeFlags[36] = false;
        whiteThemeFlags[37] = false;
        whiteThemeFlags[38] = true;
        whiteThemeFlags[39] = false;
        whiteThemeFlags[40] = false;
        whiteThemeFlags[41] = false;
        whiteThemeFlags[42] = false;
        whiteThemeFlags[43] = false;
        whiteThemeFlags[44] = false;
        whiteThemeFlags[45] = true;
        whiteThemeFlags[46] = false;
        whiteThemeFlags[47] = false;
        whiteThemeFlags[48] = false;
        whiteThemeFlags[49] = false;
        whiteThemeFlags[50] = false;
        whiteThemeFlags[51] = false;
        whiteThemeFlags[52] = false;
        whiteThemeFlags[53] = false;
        whiteThemeFlags[54] = false;
        whiteThemeFlags[55] = false;
        whiteThemeFlags[56] = false;
        whiteThemeFlags[57] = true;
        whiteThemeFlags[58] = false;
        whiteThemeFlags[59] = false;
        whiteThemeFlags[60] = false;
        whiteThemeFlags[61] = false;
        whiteThemeFlags[62] = false;
        whiteThemeFlags[63] = false;
        whiteThemeFlags[64] = true;
        whiteThemeFlags[65] = false;
        whiteThemeFlags[66] = false;
        whiteThemeFlags[67] = false;
        whiteThemeFlags[68] = false;
        whiteThemeFlags[69] = false;
        whiteThemeFlags[70] = false;
        // Sort keys range from 0 to 6 for each theme position.
        menuItemAltSortKeys[0] = 1;
        menuItemAltSortKeys[1] = 0;
        menuItemAltSortKeys[2] = 1;
        menuItemAltSortKeys[3] = 0;
        menuItemAltSortKeys[4] = 3;
        menuItemAltSortKeys[5] = 4;
        menuItemAltSortKeys[6] = 5;
        menuItemAltSortKeys[7] = 0;
        menuItemAltSortKeys[8] = 6;
        menuItemAltSortKeys[9] = 2;
        menuItemAltSortKeys[10] = 0;
        menuItemAltSortKeys[11] = 0;
        menuItemAltSortKeys[12] = 0;
        menuItemAltSortKeys[13] = 3;
        menuItemAltSortKeys[14] = 4;
        menuItemAltSortKeys[15] = 2;
        menuItemAltSortKeys[16] = 0;
        menuItemAltSortKeys[17] = 0;
        menuItemAltSortKeys[18] = 6;
        menuItemAltSortKeys[19] = 1;
        menuItemAltSortKeys[20] = 0;
        menuItemAltSortKeys[21] = 1;
        menuItemAltSortKeys[22] = 5;
        menuItemAltSortKeys[23] = 0;
        menuItemAltSortKeys[24] = 2;
        menuItemAltSortKeys[25] = 1;
        menuItemAltSortKeys[26] = 5;
        menuItemAltSortKeys[27] = 3;
        menuItemAltSortKeys[28] = 3;
        menuItemAltSortKeys[29] = 0;
        menuItemAltSortKeys[30] = 6;
        menuItemAltSortKeys[31] = 1;
        menuItemAltSortKeys[32] = 1;
        menuItemAltSortKeys[33] = 5;
        menuItemAltSortKeys[34] = 0;
        menuItemAltSortKeys[35] = 0;
        menuItemAltSortKeys[36] = 0;
        menuItemAltSortKeys[37] = 0;
        menuItemAltSortKeys[38] = 5;
        menuItemAltSortKeys[39] = 0;
        menuItemAltSortKeys[40] = 4;
        menuItemAltSortKeys[41] = 4;
        menuItemAltSortKeys[42] = 6;
        menuItemAltSortKeys[43] = 3;
        menuItemAltSortKeys[44] = 0;
        menuItemAltSortKeys[45] = 2;
        menuItemAltSortKeys[46] = 2;
        menuItemAltSortKeys[47] = 5;
        menuItemAltSortKeys[48] = 0;
        menuItemAltSortKeys[49] = 1;
        menuItemAltSortKeys[50] = 0;
        menuItemAltSortKeys[51] = 0;
        menuItemAltSortKeys[52] = 0;
        menuItemAltSortKeys[53] = 0;
        menuItemAltSortKeys[54] = 0;
        menuItemAltSortKeys[55] = 0;
        menuItemAltSortKeys[56] = 0;
        menuItemAltSortKeys[57] = 1;
        menuItemAltSortKeys[58] = 5;
        menuItemAltSortKeys[59] = 0;
        menuItemAltSortKeys[60] = 1;
        menuItemAltSortKeys[61] = 3;
        menuItemAltSortKeys[62] = 0;
        menuItemAltSortKeys[63] = 0;
        menuItemAltSortKeys[64] = 5;
        menuItemAltSortKeys[65] = 5;
        menuItemAltSortKeys[66] = 2;
        menuItemAltSortKeys[67] = 5;
        menuItemAltSortKeys[68] = 0;
        menuItemAltSortKeys[69] = 1;
        menuItemAltSortKeys[70] = 0;
        // Positions 0 to 14 and 62 to 65 are pinned; every other position up to 70 is not.
        itemPinnedFlags[0] = true;
        itemPinnedFlags[1] = true;
        itemPinnedFlags[2] = true;
        itemPinnedFlags[3] = true;
        itemPinnedFlags[4] = true;
        itemPinnedFlags[5] = true;
        itemPinnedFlags[6] = true;
        itemPinnedFlags[7] = true;
        itemPinnedFlags[8] = true;
        itemPinnedFlags[9] = true;
        itemPinnedFlags[10] = true;
        itemPinnedFlags[11] = true;
        itemPinnedFlags[12] = true;
        itemPinnedFlags[13] = true;
        itemPinnedFlags[14] = true;
        itemPinnedFlags[15] = false;
        itemPinnedFlags[16] = false;
        itemPinnedFlags[17] = false;
        itemPinnedFlags[18] = false;
        itemPinnedFlags[19] = false;
        itemPinnedFlags[20] = false;
        itemPinnedFlags[21] = false;
        itemPinnedFlags[22] = false;
        itemPinnedFlags[23] = false;
        itemPinnedFlags[24] = false;
        itemPinnedFlags[25] = false;
        itemPinnedFlags[26] = false;
        itemPinnedFlags[27] = false;
        itemPinnedFlags[28] = false;
        itemPinnedFlags[29] = false;
        itemPinnedFlags[30] = false;
        itemPinnedFlags[31] = false;
        itemPinnedFlags[32] = false;
        itemPinnedFlags[33] = false;
        itemPinnedFlags[34] = false;
        itemPinnedFlags[35] = false;
        itemPinnedFlags[36] = false;
        itemPinnedFlags[37] = false;
        itemPinnedFlags[38] = false;
        itemPinnedFlags[39] = false;
        itemPinnedFlags[40] = false;
        itemPinnedFlags[41] = false;
        itemPinnedFlags[42] = false;
        itemPinnedFlags[43] = false;
        itemPinnedFlags[44] = false;
        itemPinnedFlags[45] = false;
        itemPinnedFlags[46] = false;
        itemPinnedFlags[47] = false;
        itemPinnedFlags[48] = false;
        itemPinnedFlags[49] = false;
        itemPinnedFlags[50] = false;
        itemPinnedFlags[51] = false;
        itemPinnedFlags[52] = false;
        itemPinnedFlags[53] = false;
        itemPinnedFlags[54] = false;
        itemPinnedFlags[55] = false;
        itemPinnedFlags[56] = false;
        itemPinnedFlags[57] = false;
        itemPinnedFlags[58] = false;
        itemPinnedFlags[59] = false;
        itemPinnedFlags[60] = false;
        itemPinnedFlags[61] = false;
        itemPinnedFlags[62] = true;
        itemPinnedFlags[63] = true;
        itemPinnedFlags[64] = true;
        itemPinnedFlags[65] = true;
        itemPinnedFlags[66] = false;
        itemPinnedFlags[67] = false;
        itemPinnedFlags[68] = false;
        itemPinnedFlags[69] = false;
        itemPinnedFlags[70] = false;

        // The header drawable for theme n lands in menuItemAltColumnIds[n], the slot setThemeIcon
        // reads when selectedTheme is n. The one-statement loop bodies below have no braces.
        TypedArray headers = context.getResources().obtainTypedArray(R.array.themeHeaders);
        for (i = 0; i < headers.length(); i++)
            menuItemAltColumnIds[i] = headers.getResourceId(i, 0);
        headers.recycle();

        // getClockColor reads only the first five entries of clockTypeColors, but every color in
        // the resource array is copied.
        TypedArray darkBackgrounds = context.getResources().obtainTypedArray(R.array.themeDarkBackgroundArray);
        for (i = 0; i < darkBackgrounds.length(); i++)
            clockTypeColors[i] = darkBackgrounds.getColor(i, 0);
        darkBackgrounds.recycle();

        // appAccentColors receives the app accent colors in resource order.
        TypedArray accentColors = context.getResources().obtainTypedArray(R.array.appThemeAccentColors);
        for (i = 0; i < accentColors.length(); i++)
            appAccentColors[i] = accentColors.getColor(i, 0);
        accentColors.recycle();

        // alarmTextColors receives the alarm text colors in resource order. The loop variable i is
        // shared by all four loops and reset by each for statement.
        TypedArray alarmTextColorsArray = context.getResources().obtainTypedArray(R.array.alarmBackgroundTextColors);
        for (i = 0; i < alarmTextColorsArray.length(); i++)
            alarmTextColors[i] = alarmTextColorsArray.getColor(i, 0);
        alarmTextColorsArray.recycle();
    }

    // Maps a theme position to its table index; unknown positions map to 1.
    public static int mapThemeIndex(int index) {

        // Positions 1 and 3 to 6 map to 0, 2, 4, 5 and 7; 7 to 15 map to 13 to 21; 16 to 18 map to
        // 24 to 26; and 0 maps to 27. Position 2 has no case and returns 1 like every value
        // outside 0 to 18, so slot 1 is reached both from position 2 and from any unknown input.
        return switch (index) {
            case 0 -> 27;
            case 1 -> 0;
            case 3 -> 2;
            case 4 -> 4;
            case 5 -> 5;
            case 6 -> 7;
            case 7 -> 13;
            case 8 -> 14;
            case 9 -> 15;
            case 10 -> 16;
            case 11 -> 17;
            case 12 -> 18;
            case 13 -> 19;
            case 14 -> 20;
            case 15 -> 21;
            case 16 -> 24;
            case 17 -> 25;
            case 18 -> 26;
            default -> 1;
        };
    }

    // Members the callers use that no part declared.
    // AlarmScheduler: bookings by request code (codes stay below 287) and its working values.
    public static Calendar[] scheduledTimes = new Calendar[287];
    /**
     * Both arrays have 287 slots. The Calendar array starts with every slot null and the long
     * array with every slot 0.
     */
    public static long[] scheduledMillis = new long[287];
    public static long[] sortKeys = new long[40];
    /**
     * Seven Calendar slots, each null until assigned.
     */
    public static Calendar[] weekdayCalendars = new Calendar[7];
    public static long nearestRepeatTime;
    /**
     * These flags are Boolean objects that start as Boolean.FALSE. If one is ever set to null,
     * code that unboxes it throws NullPointerException.
     */
    public static Boolean showTimeToast = Boolean.FALSE;
    public static Boolean singleAlarmScheduled = Boolean.FALSE;
    public static int toastAlarmIndex = 500;
    /**
     * targetYear through targetMinute start at 0 and are plain shared fields, so one writer's
     * values are visible to every reader.
     */
    public static int targetYear;
    public static int targetMonth;
    public static int targetDay;
    public static int targetHour;
    public static int targetMinute;
    public static int premiumLevel;
    // Premium loud tones: download URLs, one per tone.
    public static String[] premiumLoudtoneUrls = new String[7];
    public static int countdownValue;
    public static int defaultSound;
    public static int selectedSound;
    public static int appliedBackground;
    public static int lastEditedPosition;
    public static int selectedZone;
}
