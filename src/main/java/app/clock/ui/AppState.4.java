package app.clock.ui;
import android.content.Context;
import com.valrorix.clock.timer.theme.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds process-wide static state and helpers that turn a time zone or a numeric city index into
 * values for display. The fields are static, so every caller shares one copy and they start again
 * at their defaults whenever the process restarts.
 */
public class AppState {

    public static boolean initialized2;
    public static int cityIndex;
    public static int counter;

    /** Returns the current UTC offset of the given time zone in whole hours. */
    public static int getUtcOffsetHours(String timezoneId) {

        SimpleDateFormat localFormat = new SimpleDateFormat("ZZZZ",  Locale.getDefault());
        SimpleDateFormat targetFormat = new SimpleDateFormat("ZZZZ", Locale.getDefault());
        // An ID that TimeZone does not recognise falls back to GMT, so a misspelt zone yields an
        // offset of 0 rather than an exception.
        targetFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));

        // Both offsets are read at this one instant, so they agree on whether daylight saving is
        // in effect.
        long now = System.currentTimeMillis();

        // getOffset(now) includes any daylight-saving shift active at this instant, so the same
        // zone can give a different result in another season.
        int targetOffset = targetFormat.getTimeZone().getOffset(now);
        localFormat.getTimeZone().getOffset(now);

        // Integer division truncates toward zero, which drops half-hour and quarter-hour parts.
        // For example, +5:30 is 19,800,000 ms and returns 5, and -3:30 is -12,600,000 ms and
        // returns -3. Callers get whole hours only.
        return targetOffset / (1000 * 60 * 60);
    }

    /** Maps a city index to its display name; indices 121 to 147 are plain UTC offsets. */
    public static String getCityName(Context context, int index) {
        // The index itself is the key, so renumbering or inserting a case changes which name every
        // later index returns. Named cities come from string resources and follow the device
        // language.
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


            // Positive offsets run in order, so index i from 121 to 135 means UTC +(i - 121). For
            // example, 129 gives +8.
            case 121:
                // The UTC labels are fixed literals and are not translated, unlike the city names
                // above.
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


            // Negative offsets continue after +14, so index i from 136 to 147 means UTC -(i -
            // 135). For example, 140 gives -5. No index produces a fractional offset.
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

            // Index 0 and every unmatched value, including negatives and anything above 147, fall
            // through to London, so this method never returns null for a valid Context.
            case 0:
            default:
                return context.getString(R.string.london);
        }
    }

}
