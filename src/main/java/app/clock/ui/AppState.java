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

/**
 * Every field is static, so the whole process shares one copy across all screens. Nothing here
 * guards against access from more than one thread. The reference-typed fields without an
 * initializer stay null until they are assigned elsewhere.
 */
public class AppState {
    public static int delayMs = 500;
    public static int activeAlarmId;
    /**
     * Unlike the primitive arrays around it, this boxed array starts out full of nulls, and
     * unboxing an unset slot throws. Every per-alarm array has a fixed 40 slots, so slot indices
     * must stay within 0 to 39.
     */
    public static Boolean[] alarmIds = new Boolean[40];
    public static int[] alarmHours = new int[40];
    public static int[] alarmMinutes = new int[40];
    public static int[] alarmDurations = new int[40];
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
    public static String bagSymbol;
    public static String[] bagLabels;
    public static Boolean defaultPurchaseFlag;
    public static boolean[] cardEnabled;
    public static int overrideMinute;
    public static int gridSelectedCount;
    public static int[] colorPalette;
    public static int accentIndex;
    public static int menuPaddingTop;
    public static int counter;
    public static int[] clockTypeColors;
    public static int[] themeIcons;

    /**
     * colorPalette is read only for type 3, and idx is ignored for every other type. Any type
     * other than 2, 3 or 4 gives the same color as type 1.
     */
    public static int resolveColor(Context ctx, int type, int idx) {
        if (type == 1) {
            return ContextCompat.getColor(ctx, R.color.textFullBlack);
        } else if (type == 2) {
            return ContextCompat.getColor(ctx, R.color.acikgri);
        } else if (type == 3) {
            return colorPalette[idx];
        } else if (type == 4) {
            return ContextCompat.getColor(ctx, R.color.clockHandBrown);
        } else {
            return ContextCompat.getColor(ctx, R.color.textFullBlack);
        }
    }

    /**
     * For type 3, gridSelectedCount is used as the colorPalette index, so it must stay within the
     * bounds of the palette.
     */
    public static int resolveTypeColor(Context ctx, int type) {
        if (type == 1) {
            return ContextCompat.getColor(ctx, R.color.bedtimecolor);
        } else if (type == 2) {
            return ContextCompat.getColor(ctx, R.color.acikgri);
        } else if (type == 3) {
            return colorPalette[gridSelectedCount];
        } else if (type == 4) {
            return ContextCompat.getColor(ctx, R.color.googleblue);
        } else {
            return ContextCompat.getColor(ctx, R.color.textFullBlack);
        }
    }

    /**
     * Themes in the AppThemeDark11 to AppThemeDark14 groups of applyAppTheme pick clockTypeColors
     * 1 to 4 in the same order (for example 13, 30 and 61 pick index 3). Theme 29 also picks index
     * 1. Everything else falls to index 0, so clockTypeColors needs at least five entries.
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
            return clockTypeColors[0];
        }
    }

    /**
     * applyStyle with force set to true overrides attributes already in the theme. Any accentIndex
     * outside 0 to 6 leaves the theme unchanged. Only views inflated afterwards pick up the
     * change.
     */
    public static void applyAccentStyle(Context ctx) {
        final int i = accentIndex;
        if (i == 0) {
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

    public static void applyAppTheme(Context ctx) {
        final int t = menuPaddingTop;

        // menuPaddingTop holds the theme number here and in setCardColor and setThemeIcon. Any
        // value not listed in these groups, such as 66 or a negative, leaves the current theme as
        // it is. setTheme only affects views inflated after the call.
        if ( t == 0 || t == 9 || t == 21 || t == 25 || t == 32 || t == 33 || t == 38 || t == 45 || t == 57 || t == 64) {
            ctx.setTheme(R.style.AppThemeWhite0);
        } else if ( t == 10 || t == 18 || t == 37 || t == 60 || t == 63) {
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
            ctx.setTheme(R.style.AppThemeLight);
        }
    }


    public static void setCardColor(Context ctx, CardView cv) {
        // cardEnabled, like themeIcons in setThemeIcon, is indexed directly by the theme number.
        // It must be assigned and longer than the largest theme in use, which is 65 in
        // applyAppTheme.
        if (cardEnabled[menuPaddingTop]) {
            cv.setCardBackgroundColor(getClockColor(menuPaddingTop));
        } else {
            cv.setCardBackgroundColor(ctx.getResources()
                    .getColor(R.color.fullWhite));
        }
    }

    public static void fillStoreLabels(Context ctx) {

        bagSymbol = "\ud83d\udecd";

        // bagLabels must already be allocated, large enough for every index mapThemeIndex returns
        // for 0 to 18. Only the entries for 0 and 1 get the localized free label. Entries 2 to 18
        // get bagSymbol.
        bagLabels[mapThemeIndex(0)] = ctx.getString(R.string.strFree);

        bagLabels[mapThemeIndex(1)] = ctx.getString(R.string.strFree);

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

        bagLabels[mapThemeIndex(18)] =  bagSymbol;
    }


    public static void setThemeIcon(ImageView iv) {
        iv.setImageResource(themeIcons[menuPaddingTop]);
    }


    /**
     * Both branches store overrideMinute + 1. For example, 5 stores 6 and 2 stores 3. idx must be
     * a valid slot from 0 to 39.
     */
    public static void bumpState(int idx) {
        if (overrideMinute != 5) {
            stateCodes[idx] = overrideMinute + 1;
            return;
        }
        stateCodes[idx] = 6;
    }


    /**
     * "hello" becomes "Hello". An empty string throws, because substring(0, 1) needs at least one
     * character. Upper-casing follows the default locale's rules.
     */
    public static String capitalize(String text) {

        int strLen = text.length();
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) +
                text.substring(1, strLen);
    }



    /**
     * 7 gives "07" and 42 gives "42". Values of 100 or more are printed in full. A negative value
     * is below 10 and gets the 0 prefix too, so -3 gives "0-3". Digits come out in the default
     * locale's numbering.
     */
    public static String formatTwoDigits(int num) {
        Locale defLoc = Locale.getDefault();
        if (num < 10) {
            return String.format(defLoc, "%d", 0) + String.format(defLoc, "%d", num);
        } else {
            return String.format(defLoc, "%d", num);
        }
    }



    public static String formatNumber(int num) {

        return String.format(Locale.getDefault(), "%d", num);
    }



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
            // 0 is returned for any type outside 0 to 6. As an ARGB color, 0 is fully transparent
            // black.
            return 0;
        }
    }
    public static String getLocalizedDate() {
        String finalDate;
        Calendar cal = Calendar.getInstance();
        String locLang = Locale.getDefault().toString();
        // Only the first two characters of Locale.toString() are compared. A three-letter language
        // code takes whichever branch matches its first two letters, and a toString() shorter than
        // two characters throws.
        String loc = locLang.substring(0, 2);

        switch (loc){

            case "en":
                // With an English locale this gives, for example, "Tue, Mar 5". The default branch
                // below uses the same pattern for languages that are not listed.
                DateFormat enFormat = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
                finalDate = enFormat.format(cal.getTime());
                break;

            case"es":
                DateFormat esDayFormat = new SimpleDateFormat("EEEE,", Locale.getDefault());
                DateFormat esSdateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());

                String esDay = esDayFormat.format(cal.getTime());
                String esSdate = esSdateFormat.format(cal.getTime());
                finalDate = StringHelper.concat(esDay, " ", esSdate);
                break;

            case"fr":
                DateFormat frDayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                DateFormat frSdateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());

                String frDay = frDayFormat.format(cal.getTime());
                String frSdate = frSdateFormat.format(cal.getTime());
                // The weekday is passed to dropLast only when it ends with a period. The date part
                // is left as it is before the two are joined with a space.
                if (frDay.endsWith(".")){
                    frDay = StringHelper.dropLast(frDay, 1, 0);
                }

                finalDate = StringHelper.concat(frDay, " ", frSdate);
                break;

            case "de":
                DateFormat dday = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                finalDate = dday.format(cal.getTime());
                break;

            case "pt":
                DateFormat pday = new SimpleDateFormat("EEEE, d MMM", Locale.getDefault());
                finalDate = pday.format(cal.getTime());
                if (finalDate.endsWith(".")){
                    finalDate = StringHelper.dropLast(finalDate, 1, 0);
                }
                break;

            case "it":
                // The two spaces in this pattern are copied into the output as they are, for
                // example "martedì  5 mar". The nl branch does the same.
                DateFormat iday = new SimpleDateFormat("EEEE  d MMM", Locale.getDefault());
                finalDate = iday.format(cal.getTime());
                break;

            case "tr":
                DateFormat tday = new SimpleDateFormat("EEE, d MMMM", Locale.getDefault());
                finalDate = tday.format(cal.getTime());
                break;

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
                // ko, ja and zh use the FULL date style for a fixed language instead of a pattern,
                // so their output also includes the year. new Date() and cal both hold the current
                // time.
                DateFormat kday = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ko"));
                finalDate = kday.format(new Date());
                break;

            case "ja":
                DateFormat jday = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ja"));
                finalDate = jday.format(new Date());
                break;

            case "hr":
                DateFormat hday = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                finalDate = hday.format(cal.getTime());
                break;


            case "hu":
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
                SimpleDateFormat fidayFormat = new SimpleDateFormat("EEEE d. MMM", Locale.getDefault());
                finalDate = fidayFormat.format(cal.getTime());
                break;

            case "da":
            case "nb":
                SimpleDateFormat nidayFormat = new SimpleDateFormat("EEEE d. MMM", Locale.getDefault());
                finalDate = nidayFormat.format(cal.getTime());
                break;

            case "sv":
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
                // The month is shown as a number here, followed by a period, instead of a month
                // name.
                SimpleDateFormat ckdateFormat = new SimpleDateFormat("EEEE d. M.", Locale.getDefault());
                finalDate = ckdateFormat.format(cal.getTime());
                break;

            case "sr":
                SimpleDateFormat severydateFormat = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                finalDate = severydateFormat.format(cal.getTime());
                break;

            default:
                DateFormat mday = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
                finalDate = mday.format(cal.getTime());
                break;

        }

        return finalDate;

    }

//  MAP INDEX

    public static int mapIndex(int type) {
        // Every input from 0 to 147 has its own case except 108, and no case returns 0, so 0 means
        // the type was not listed (108, negatives, or anything above 147). From 121 upward each
        // value maps to itself. Keep the returned values distinct when adding cases.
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

        // defaultPurchaseFlag is a Boolean, so a null value throws when it is unboxed here. false
        // gives 24-hour time such as "Tue, 14:05", and true gives 12-hour time such as "Tue, 2:05
        // PM". The pattern uses the default locale.
        if (!defaultPurchaseFlag){
            sdf = new SimpleDateFormat("EEE, HH:mm");
        } else {
            sdf = new SimpleDateFormat("EEE, h:mm a");
        }
        // time is milliseconds since the epoch and is shown in the default time zone.
        Date resultdate = new Date(time);
        return sdf.format(resultdate);
    }


//   END OF TIME FORMAT


//   WEEK DAY

    public static String getShortWeekday(int num) {
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] weekDays = dfs.getShortWeekdays();
        // The short-weekday array is indexed by Calendar day constants, SUNDAY = 1 through
        // SATURDAY = 7. Index 0 holds no day name, and 8 or more throws.
        return weekDays[num];
    }


//   END OF WEEK DAY

//  LIST SOUND PAC NAME


    public static String getSoundName(Context ctx, int type) {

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

        // type must be in the range 0 to 13 to match the 14 entries above, otherwise this throws.
        // All 14 strings are resolved on every call.
        String v = soundVals[type];

        return v;
    }

//   END OF LIST SOUND PAC NAME

    public static String buildDayList(boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat, boolean sun) {
        String dayCodes = "";
        if (mon) {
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
        String joined = dayCodes;
        if (sun) {

            dayCodes = StringHelper.appendDay(SUNDAY, StringHelper.toText(joined), ", ");

            // The separator passed to appendDay is ", ", which is two characters long, and that
            // matches the count 2 given to dropLast. Days are added Monday first and Sunday last,
            // whatever the week start of the locale.
            return StringHelper.dropLast(dayCodes, 2, 0);
        }

        joined = dayCodes;
        return StringHelper.dropLast(joined, 2, 0);
    }

}
