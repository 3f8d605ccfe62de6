package app.clock.ui;

import android.content.Context;

import com.valrorix.clock.timer.theme.R;

// Holds a country-name lookup that maps an index to a localized country string.
public class AlarmSlots {

    /**
     * Process-wide mutable static that starts at 0 on every process start. This class does not
     * persist it or guard it against concurrent updates.
     */
    public static int counter = 0;
    /**
     * Java initializes all 40 entries to false, and valid indices are 0 to 39. Any index of 40 or
     * more throws ArrayIndexOutOfBoundsException, even though getCountryName accepts slots up to
     * 147. Being static, the array is shared process-wide and returns to all false whenever the
     * process restarts.
     */
    public static boolean[] alarmSkipFlags = new boolean[40];

    /**
     * Maps a positional index to a localized country name through the given Context's resources,
     * so the result follows that Context's locale. The index is a slot position, not a country id.
     * Many slots share one name: for example, 53 to 57 all give india, and russia appears at 36,
     * 46, 52, 61, 64, 78 and 82. So a name cannot be mapped back to a unique index, and inserting,
     * removing or reordering a case shifts the name of every slot after it.
     */
    public static String getCountryName(Context ctx, int i) {
        switch (i) {
            // Context.getString throws Resources.NotFoundException if a referenced string resource
            // is absent, so every id used below must exist in the resources.
            case 0: return ctx.getString(R.string.uk);
            case 1: return ctx.getString(R.string.ireland);
            case 2: return ctx.getString(R.string.portugal);
            case 3: return ctx.getString(R.string.iceland);
            case 4: return ctx.getString(R.string.morocco);
            case 5: return ctx.getString(R.string.germany);
            case 6: return ctx.getString(R.string.france);
            case 7: return ctx.getString(R.string.italy);
            case 8: return ctx.getString(R.string.holland);
            case 9: return ctx.getString(R.string.belgium);
            case 10: return ctx.getString(R.string.spain);
            case 11: return ctx.getString(R.string.poland);
            case 12: return ctx.getString(R.string.austria);
            case 13: return ctx.getString(R.string.switzerland);
            case 14: return ctx.getString(R.string.norway);
            case 15: return ctx.getString(R.string.sweden);
            case 16: return ctx.getString(R.string.denmark);
            case 17: return ctx.getString(R.string.czech);
            case 18: return ctx.getString(R.string.hungary);
            case 19: return ctx.getString(R.string.serbia);

            case 20: return ctx.getString(R.string.nigeria);
            case 21: return ctx.getString(R.string.drc);

            case 22: return ctx.getString(R.string.greece);
            case 23: return ctx.getString(R.string.romania);
            case 24: return ctx.getString(R.string.croatia);

            case 25: return ctx.getString(R.string.finland);
            case 26: return ctx.getString(R.string.estonia);
            case 27: return ctx.getString(R.string.lithuania);
            case 28: return ctx.getString(R.string.latvia);

            case 29: return ctx.getString(R.string.israel);
            case 30: return ctx.getString(R.string.ukraine);

            case 31: return ctx.getString(R.string.egypt);
            case 32: return ctx.getString(R.string.south_africa);

            case 33: return ctx.getString(R.string.syria);
            case 34: return ctx.getString(R.string.jordan);
            case 35: return ctx.getString(R.string.turkey);
            case 36: return ctx.getString(R.string.russia);
            case 37: return ctx.getString(R.string.iraq);
            case 38: return ctx.getString(R.string.saudi_arabia);
            case 39: return ctx.getString(R.string.belarus);
            case 40: return ctx.getString(R.string.ethiopia);
            case 41: return ctx.getString(R.string.kenya);
            case 42: return ctx.getString(R.string.iran);
            case 43: return ctx.getString(R.string.georgia);
            case 44: return ctx.getString(R.string.azerbaijan);
            case 45: return ctx.getString(R.string.uae);
            case 46: return ctx.getString(R.string.russia);
            case 47: return ctx.getString(R.string.afghanistan);
            case 48: return ctx.getString(R.string.pakistan);

            case 49: return ctx.getString(R.string.pakistan);
            case 50: return ctx.getString(R.string.uzbekistan);
            case 51: return ctx.getString(R.string.turkmenistan);
            case 52: return ctx.getString(R.string.russia);
            case 53: return ctx.getString(R.string.india);
            case 54: return ctx.getString(R.string.india);
            case 55: return ctx.getString(R.string.india);

            case 56: return ctx.getString(R.string.india);
            case 57: return ctx.getString(R.string.india);
            case 58: return ctx.getString(R.string.kazakhstan);
            case 59: return ctx.getString(R.string.kyrgyzstan);
            case 60: return ctx.getString(R.string.bangladesh);
            case 61: return ctx.getString(R.string.russia);
            case 62: return ctx.getString(R.string.indonesia);
            case 63: return ctx.getString(R.string.tailand);
            case 64: return ctx.getString(R.string.russia);
            case 65: return ctx.getString(R.string.vietnam);
            case 66: return ctx.getString(R.string.china);
            case 67: return ctx.getString(R.string.china);
            case 68: return ctx.getString(R.string.taiwan);
            case 69: return ctx.getString(R.string.china);
            case 70: return ctx.getString(R.string.hongkong);

            case 71: return ctx.getString(R.string.singapore);
            case 72: return ctx.getString(R.string.malaysia);

            case 73: return ctx.getString(R.string.china);
            case 74: return ctx.getString(R.string.china);
            case 75: return ctx.getString(R.string.australia);

            case 76: return ctx.getString(R.string.phillipines);

            case 77: return ctx.getString(R.string.indonesia);
            case 78: return ctx.getString(R.string.russia);
            case 79: return ctx.getString(R.string.australia);

            case 80: return ctx.getString(R.string.japan);
            case 81: return ctx.getString(R.string.southkorea);
            case 82: return ctx.getString(R.string.russia);
            case 83: return ctx.getString(R.string.australia);
            case 84: return ctx.getString(R.string.australia);
            case 85: return ctx.getString(R.string.australia);
            case 86: return ctx.getString(R.string.australia);
            case 87: return ctx.getString(R.string.australia);
            case 88: return ctx.getString(R.string.canary_islands);

            case 89: return ctx.getString(R.string.argentina);

            case 90: return ctx.getString(R.string.uruguay);
            case 91: return ctx.getString(R.string.brazil);
            case 92: return ctx.getString(R.string.canada);
            case 93: return ctx.getString(R.string.venezuela);
            case 94: return ctx.getString(R.string.chile);
            case 95: return ctx.getString(R.string.bolivia);
            case 96: return ctx.getString(R.string.brazil);
            case 97: return ctx.getString(R.string.canada);
            case 98: return ctx.getString(R.string.dominic);

            case 99: return ctx.getString(R.string.usa);
            case 100: return ctx.getString(R.string.peru);
            case 101: return ctx.getString(R.string.canada);
            case 102: return ctx.getString(R.string.cuba);

            case 103: return ctx.getString(R.string.jamaica);
            case 104: return ctx.getString(R.string.usa);
            case 105: return ctx.getString(R.string.canada);

            case 106: return ctx.getString(R.string.guatemala);
            case 107: return ctx.getString(R.string.mexico);

            case 108: return ctx.getString(R.string.costarica);
            case 109: return ctx.getString(R.string.usa);
            case 110: return ctx.getString(R.string.canada);
            case 111: return ctx.getString(R.string.mexico);
            case 112: return ctx.getString(R.string.usa);
            case 113: return ctx.getString(R.string.canada);
            case 114: return ctx.getString(R.string.mexico);
            case 115: return ctx.getString(R.string.usa);

            case 116: return ctx.getString(R.string.tahiti);
            case 117: return ctx.getString(R.string.usa);
            case 118: return ctx.getString(R.string.usa);
            case 119: return ctx.getString(R.string.new_zealand);
            case 120: return ctx.getString(R.string.new_zealand);

            // Slots 121 to 147 are in range but have no name, and return an empty string rather
            // than the fallback. Callers that treat an empty string as missing must not confuse it
            // with the "Country" placeholder.
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
                return "";
            // Any index outside 0 to 147, including negative values, gets the literal "Country".
            // This string is not localized, because it does not go through ctx.getString.
            default: return "Country";
        }
    }
}
