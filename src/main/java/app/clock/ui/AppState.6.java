package app.clock.ui;
import android.content.Context;
import android.content.res.TypedArray;

import com.valrorix.clock.timer.theme.R;

/**
 * Shared static tables read and written across the app. Each table is indexed by the same
 * position, so entry i of one table goes with entry i of the others that are filled alongside it.
 * Only the three alarm tables below are allocated here. Every other array starts out null, and the
 * load methods need it assigned first, or they throw NullPointerException.
 */
public class AppState {

    /**
     * Fixed at 40 entries, so alarm positions run from 0 to 39. Nothing in this class resizes
     * these three tables.
     */
    public static boolean[] alarmVibrateFlags = new boolean[40];

    public static int[] alarmFadeSeconds = new int[40];

    public static int[] alarmDurations = new int[40];

    /**
     * Filled from the alarmBackgroundTextColors resource by loadThemeTables. It must hold at least
     * as many entries as that resource has.
     */
    public static int[] alarmTextColors;

    public static int[] appAccentColors;

    public static boolean[] itemSelectedFlags;

    public static boolean[] cardEnabled;

    public static boolean[] itemPinnedFlags;

    public static boolean[] itemArchivedFlags;

    /**
     * The grid and night-theme tables from here to gridCellStyles are filled by loadNightThemes.
     * Its fixed writes reach index 31, so each of these arrays needs at least 32 entries.
     */
    public static int[] gridCellX;

    public static int[] gridCellY;

    public static int[] colorPalette;

    public static int[] gridColumnHeights;

    public static int[] gridRowOffsets;

    public static int[] gridColumnOffsets;

    public static int[] gridCellWidths;

    public static int[] gridCellHeights;

    public static int[] gridCellPadding;

    public static int[] gridCellTypes;

    public static int[] gridCellStates;

    public static boolean[] gridCellLocked;

    public static int[] gridCellSpans;

    public static int[] gridCellColors;

    public static int[] gridCellIcons;

    public static int[] gridCellBadges;

    public static int[] gridCellStyles;

    public static int counter;

    public static int[] clockTypeColors;

    public static int[] menuItemAltColumnIds;

    public static int[] menuItemAltSortKeys;

    /**
     * Fills the night-theme tables with fixed values and loads the night-theme
     * accent colors, backgrounds, clock hands and clock faces from resources.
     */
    public static void loadNightThemes(Context context) {
        // Each table is written in full for positions 0 to 31, so running the method again resets
        // any runtime change to these entries. Position 0 starts at 5 here, and only positions 16,
        // 20, 22 and 26 to 29 are nonzero after it.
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
        // Only positions 0 and 1 are locked. The same two positions are the only selected ones
        // further down, and the only ones with zero width and zero column height.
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
        // Positions 1 to 19 get 1 and all others get 0, so the table splits the 32 positions into
        // two runs.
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
        // Positions 2 to 19 rise by one from 4 to 21. After that the values are out of order.
        // Reorder the positions here and the other night tables must move with them.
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
        // gridCellX and gridCellY are zero almost everywhere. Position 28 is the only one with
        // both set, at (3, 2).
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
        // Every padding entry is written as 0. The table still needs at least 32 entries or the
        // write throws.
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
        // Every column offset is likewise 0 here. Row offsets are not set in this block; they come
        // from the background resource below.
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
        // Resource loads run after the fixed tables. Each loop writes exactly as many entries as
        // the resource holds. A destination shorter than the resource throws
        // ArrayIndexOutOfBoundsException. A longer one keeps whatever its extra entries held
        // before.
        TypedArray accentColors = context.getResources().obtainTypedArray(R.array.nightThemeAccentColors);
        for (int i = 0; i < accentColors.length(); i++) {
            // An undefined entry stores 0. Readers cannot tell that apart from a real fully
            // transparent black.
            colorPalette[i] = accentColors.getColor(i, 0);
        }
        // A TypedArray should be recycled once read. If a loop above throws, this line is skipped
        // and the array is not recycled.
        accentColors.recycle();

        // gridRowOffsets receives background resource ids here, not pixel values. An entry with no
        // resource id stores 0.
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.nightThemeBackgrounds);
        for (int i = 0; i < backgrounds.length(); i++) {
            gridRowOffsets[i] = backgrounds.getResourceId(i, 0);
        }
        backgrounds.recycle();

        // The three hand tables are filled from separate resources: hour hands into
        // gridCellStates, minute hands into gridCellSpans and second hands into gridCellStyles. If
        // the three resources differ in length, positions past the shortest one hold ids from an
        // earlier load, or 0.
        TypedArray hourHands = context.getResources().obtainTypedArray(R.array.hourHands);
        for (int i = 0; i < hourHands.length(); i++) {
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

        // Clock face resource ids go into gridCellHeights.
        TypedArray clockFaces = context.getResources().obtainTypedArray(R.array.nightThemeClockFaces);
        for (int i = 0; i < clockFaces.length(); i++) {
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
        // The loops below share one counter, each resetting it to 0. The fixed writes before them
        // do not use it.
        int i;
        // The five tables filled here run from 0 to 70, so each needs at least 71 entries. That is
        // more than the 40 slots of the alarm tables, so an alarm position cannot be used directly
        // as an index in both. Writing all 71 entries resets any runtime change on each call.
        cardEnabled[0] = false;
        cardEnabled[1] = false;
        cardEnabled[2] = false;
        cardEnabled[3] = false;
        cardEnabled[4] = false;
        cardEnabled[5] = false;
        cardEnabled[6] = false;
        cardEnabled[7] = false;
        cardEnabled[8] = false;
        cardEnabled[9] = false;
        cardEnabled[10] = true;
        cardEnabled[11] = true;
        cardEnabled[12] = true;
        cardEnabled[13] = true;
        cardEnabled[14] = true;
        cardEnabled[15] = false;
        cardEnabled[16] = false;
        cardEnabled[17] = false;
        cardEnabled[18] = true;
        cardEnabled[19] = true;
        cardEnabled[20] = true;
        cardEnabled[21] = false;
        cardEnabled[22] = false;
        cardEnabled[23] = false;
        cardEnabled[24] = false;
        cardEnabled[25] = false;
        cardEnabled[26] = false;
        cardEnabled[27] = false;
        cardEnabled[28] = false;
        cardEnabled[29] = false;
        cardEnabled[30] = true;
        cardEnabled[31] = true;
        cardEnabled[32] = false;
        cardEnabled[33] = false;
        cardEnabled[34] = false;
        cardEnabled[35] = false;
        cardEnabled[36] = false;
        cardEnabled[37] = true;
        cardEnabled[38] = false;
        cardEnabled[39] = true;
        cardEnabled[40] = true;
        cardEnabled[41] = false;
        cardEnabled[42] = false;
        cardEnabled[43] = false;
        cardEnabled[44] = false;
        cardEnabled[45] = false;
        cardEnabled[46] = false;
        cardEnabled[47] = false;
        cardEnabled[48] = false;
        cardEnabled[49] = false;
        cardEnabled[50] = false;
        cardEnabled[51] = false;
        cardEnabled[52] = false;
        cardEnabled[53] = false;
        cardEnabled[54] = false;
        cardEnabled[55] = false;
        cardEnabled[56] = false;
        cardEnabled[57] = false;
        cardEnabled[58] = false;
        cardEnabled[59] = true;
        cardEnabled[60] = true;
        cardEnabled[61] = true;
        cardEnabled[62] = false;
        cardEnabled[63] = true;
        cardEnabled[64] = false;
        cardEnabled[65] = false;
        cardEnabled[66] = false;
        cardEnabled[67] = false;
        cardEnabled[68] = false;
        cardEnabled[69] = false;
        cardEnabled[70] = false;
        // Archived positions are 0, 9, 21, 25, 32, 33, 38, 45, 57 and 64. Most of these are also
        // false in cardEnabled.
        itemArchivedFlags[0] = true;
        itemArchivedFlags[1] = false;
        itemArchivedFlags[2] = false;
        itemArchivedFlags[3] = false;
        itemArchivedFlags[4] = false;
        itemArchivedFlags[5] = false;
        itemArchivedFlags[6] = false;
        itemArchivedFlags[7] = false;
        itemArchivedFlags[8] = false;
        itemArchivedFlags[9] = true;
        itemArchivedFlags[10] = false;
        itemArchivedFlags[11] = false;
        itemArchivedFlags[12] = false;
        itemArchivedFlags[13] = false;
        itemArchivedFlags[14] = false;
        itemArchivedFlags[15] = false;
        itemArchivedFlags[16] = false;
        itemArchivedFlags[17] = false;
        itemArchivedFlags[18] = false;
        itemArchivedFlags[19] = false;
        itemArchivedFlags[20] = false;
        itemArchivedFlags[21] = true;
        itemArchivedFlags[22] = false;
        itemArchivedFlags[23] = false;
        itemArchivedFlags[24] = false;
        itemArchivedFlags[25] = true;
        itemArchivedFlags[26] = false;
        itemArchivedFlags[27] = false;
        itemArchivedFlags[28] = false;
        itemArchivedFlags[29] = false;
        itemArchivedFlags[30] = false;
        itemArchivedFlags[31] = false;
        itemArchivedFlags[32] = true;
        itemArchivedFlags[33] = true;
        itemArchivedFlags[34] = false;
        itemArchivedFlags[35] = false;
        itemArchivedFlags[36] = false;
        itemArchivedFlags[37] = false;
        itemArchivedFlags[38] = true;
        itemArchivedFlags[39] = false;
        itemArchivedFlags[40] = false;
        itemArchivedFlags[41] = false;
        itemArchivedFlags[42] = false;
        itemArchivedFlags[43] = false;
        itemArchivedFlags[44] = false;
        itemArchivedFlags[45] = true;
        itemArchivedFlags[46] = false;
        itemArchivedFlags[47] = false;
        itemArchivedFlags[48] = false;
        itemArchivedFlags[49] = false;
        itemArchivedFlags[50] = false;
        itemArchivedFlags[51] = false;
        itemArchivedFlags[52] = false;
        itemArchivedFlags[53] = false;
        itemArchivedFlags[54] = false;
        itemArchivedFlags[55] = false;
        itemArchivedFlags[56] = false;
        itemArchivedFlags[57] = true;
        itemArchivedFlags[58] = false;
        itemArchivedFlags[59] = false;
        itemArchivedFlags[60] = false;
        itemArchivedFlags[61] = false;
        itemArchivedFlags[62] = false;
        itemArchivedFlags[63] = false;
        itemArchivedFlags[64] = true;
        itemArchivedFlags[65] = false;
        itemArchivedFlags[66] = false;
        itemArchivedFlags[67] = false;
        itemArchivedFlags[68] = false;
        itemArchivedFlags[69] = false;
        itemArchivedFlags[70] = false;
        // Sort keys run from 0 to 6. Many positions share a key, so ordering by key alone does not
        // give a unique order.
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
        // Pinned positions form two runs, 0 to 14 and 62 to 65. The other positions are all false.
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

        // menuItemAltColumnIds receives theme header resource ids. As with the night tables, the
        // destination must be at least as long as the resource.
        TypedArray headers = context.getResources().obtainTypedArray(R.array.themeHeaders);
        for (i = 0; i < headers.length(); i++)
            menuItemAltColumnIds[i] = headers.getResourceId(i, 0);
        headers.recycle();

        // Dark background colors go into clockTypeColors, one per resource entry. An undefined
        // entry stores 0.
        TypedArray darkBackgrounds = context.getResources().obtainTypedArray(R.array.themeDarkBackgroundArray);
        for (i = 0; i < darkBackgrounds.length(); i++)
            clockTypeColors[i] = darkBackgrounds.getColor(i, 0);
        darkBackgrounds.recycle();

        // This reads appThemeAccentColors into appAccentColors, separate from the night-theme
        // accent colors held in colorPalette.
        TypedArray accentColors = context.getResources().obtainTypedArray(R.array.appThemeAccentColors);
        for (i = 0; i < accentColors.length(); i++)
            appAccentColors[i] = accentColors.getColor(i, 0);
        accentColors.recycle();

        // Alarm text colors follow the resource length, not the 40-slot size of the alarm tables.
        // A resource longer than alarmTextColors throws.
        TypedArray alarmTextColorsArray = context.getResources().obtainTypedArray(R.array.alarmBackgroundTextColors);
        for (i = 0; i < alarmTextColorsArray.length(); i++)
            alarmTextColors[i] = alarmTextColorsArray.getColor(i, 0);
        alarmTextColorsArray.recycle();
    }

    // Maps a theme position to its table index; unknown positions map to 1.
    public static int mapThemeIndex(int index) {

        // Input 2 has no case, so it falls to the default and returns 1, the same as -1 or 19.
        // Input 1 returns 0, so inputs 1 and 2 do not map to the same index. Results range from 0
        // to 27. The values 3, 6, 8 to 12, 22 and 23 are never returned, so table entries at those
        // indexes cannot be reached through this mapping.
        return switch (index) {
            // Input 0 maps to 27, the largest result. The other inputs map to values that only
            // rise as the input grows.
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

}
