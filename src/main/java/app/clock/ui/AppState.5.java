package app.clock.ui;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds process-wide state in static fields that any class can read or write. Nothing here
 * synchronises access, and every value starts at the Java default (0, false or null) until
 * assigned.
 */
public class AppState {

    public static boolean screenActive;
    public static int launchCount;
    public static int counter;

    /**
     * These four arrays are indexed together and have a fixed length of 40, so valid indexes are 0
     * to 39. Index 40 or above throws ArrayIndexOutOfBoundsException, because nothing here resizes
     * the arrays.
     */
    public static int[] alarmSnoozeMinutes = new int[40];
    public static int[] alarmVolumes = new int[40];
    public static int[] alarmPriorities = new int[40];
    public static int[] alarmColorIndexes = new int[40];

    public static int accentColorIndex;
    /**
     * This field has no initializer and stays null until assigned.
     */
    public static long[] calendarMillis;
    public static boolean dirty;
    public static boolean[] alarmCheckedFlags;
    public static boolean isRestoreDone;
    public static int direction;
    public static int gridSelectedCount;
    public static int mode;

    /**
     * Returns only the current UTC offset text of the zone at this list position. The pattern
     * holds nothing but zone letters, so no clock time is included. The result is taken at the
     * moment of the call, so a daylight-saving change alters it between calls.
     */
    public static String formatTimeForZone(int position) {
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        String america_sp = "America/Sao_Paulo";
        // Position 91 depends on this check. When getUtcOffsetHours returns -2 for
        // America/Sao_Paulo, Buenos Aires is used for that position instead. The check runs on
        // every call, so the choice follows the current date. getZoneId repeats the same test so
        // both methods agree.
        if (getUtcOffsetHours("America/Sao_Paulo") == -2) {
            america_sp = "America/Argentina/Buenos_Aires";
        }

        // Labels are out of numeric order in places. Order has no effect in a switch, but each
        // label may appear only once or the class will not compile. Several positions deliberately
        // share a zone: 48 and 49 map to Karachi, 53 to 57 to Kolkata, and 66, 67, 69, 73 and 74
        // to Shanghai.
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

            // A custom ID of the form GMT+hh is parsed by TimeZone as a fixed offset of three
            // hours ahead of UTC, with no daylight saving.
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

            // Etc zones use the POSIX sign convention, which is inverted. Positions 136 to 147
            // (Etc/GMT+1 to +12) lie west of UTC, and positions 122 to 135 (Etc/GMT-1 to -14) lie
            // east. For example, position 140 maps to Etc/GMT+5, which is five hours behind UTC.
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
        // The offset is computed for this instant, not for any alarm or stored time.
        return sdf.format(new Date());
    }

    /**
     * Formats the current offset for an arbitrary zone ID. A null zoneId throws
     * NullPointerException at the equals check. TimeZone.getTimeZone returns GMT for an ID it does
     * not recognise, so a mistyped ID yields a zero offset rather than an error.
     */
    public static String formatTimeForZoneId(String zoneId) {
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        // America/Sao_Paulo is swapped for Buenos Aires here unconditionally, without the offset
        // check that formatTimeForZone and getZoneId make.
        if (zoneId.equals("America/Sao_Paulo")) {
            zoneId = "America/Argentina/Buenos_Aires";
        }
        // The formatter starts in the device's default zone; this call replaces it for the chosen
        // ID.
        sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
        return sdf.format(new Date());
    }

    /**
     * Returns the zone ID for a list position. This mapping must stay identical to the one in
     * formatTimeForZone, position by position, or the shown offset and the stored zone will
     * disagree. Valid positions run from 0 to 147.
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

            // An unknown or negative position falls back to Europe/London. formatTimeForZone
            // differs here: for such a position it keeps the device's default zone.
            default: return "Europe/London";
        }
    }

    /**
     * The body runs at most once per process, and only while launchCount is below 5. isRestoreDone
     * is set before anything else, so a later call in the same process skips the block even if the
     * save fails.
     */
    public static void initSettings(Context ctx) {
        if (launchCount < 5 && !isRestoreDone) {
            isRestoreDone = true;
            // The value of accentColorIndex on entry selects one of 14 presets. It is then
            // rewritten to 0 for inputs 0 to 9 and to 1 for inputs 10 to 13. For example, 7 gives
            // direction 0, accentColorIndex 0 and gridSelectedCount 2. direction is 1 for inputs 0
            // to 4 and 10 to 13, and 0 for 5 to 9. Any value outside 0 to 13 leaves all three
            // fields unchanged.
            switch (accentColorIndex) {
                case 0: direction = 1; accentColorIndex = 0; gridSelectedCount = 1; break;
                case 1: direction = 1; accentColorIndex = 0; gridSelectedCount = 0; break;
                case 2: direction = 1; accentColorIndex = 0; gridSelectedCount = 2; break;
                case 3: direction = 1; accentColorIndex = 0; gridSelectedCount = 3; break;
                case 4: direction = 1; accentColorIndex = 0; gridSelectedCount = 4; break;
                case 5: direction = 0; accentColorIndex = 0; gridSelectedCount = 1; break;
                case 6: direction = 0; accentColorIndex = 0; gridSelectedCount = 0; break;
                case 7: direction = 0; accentColorIndex = 0; gridSelectedCount = 2; break;
                case 8: direction = 0; accentColorIndex = 0; gridSelectedCount = 3; break;
                case 9: direction = 0; accentColorIndex = 0; gridSelectedCount = 4; break;
                case 10: direction = 1; accentColorIndex = 1; gridSelectedCount = 1; break;
                case 11: direction = 1; accentColorIndex = 1; gridSelectedCount = 0; break;
                case 12: direction = 1; accentColorIndex = 1; gridSelectedCount = 5; break;
                case 13: direction = 1; accentColorIndex = 1; gridSelectedCount = 6; break;
            }
            // This is reached whether or not a preset matched, so the current values are passed on
            // even for an out-of-range index.
            SettingsStore.saveDream(ctx);
        }
    }

    /**
     * alarmCheckedFlags has no initializer in this class. It must be assigned before this runs, or
     * a NullPointerException is thrown, and it must hold at least 28 entries or an
     * ArrayIndexOutOfBoundsException is thrown. Only the listed indexes change: 0 and 27 become
     * true, the rest false. Indexes 3, 6, 8 to 12, 22, 23 and anything above 27 keep their values.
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
}
