/*
 * Keeps the app's shared state in public static fields that any class can read and write without
 * an instance, along with a few lookup helpers and one slot-removal method. Most arrays of length
 * 40 form a per-alarm table: entry i of each array belongs to alarm slot i, and savedAlarmCount
 * says how many leading slots are live. getCountryName, mapDayCode, mapLayout and mapPreset turn
 * small integer codes into a string resource or another code, while pickColor and pickTextColor
 * choose a color from resources or from colorPalette. removeAlarm deletes one non-repeating slot
 * in four steps: it snapshots the slot into the current* fields, shifts the later slots down,
 * renumbers the WidgetAlarm widget preferences, and lowers savedAlarmCount. No field is volatile
 * or guarded by a lock, so callers on different threads must order their access themselves.
 */
package app.clock.ui;

import android.os.Vibrator;
import com.valrorix.clock.timer.theme.model.Sound;

import java.lang.reflect.Array;
import java.util.Calendar;
import android.content.Context;
import com.valrorix.clock.timer.theme.R;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import androidx.core.content.ContextCompat;
import com.valrorix.clock.timer.theme.WidgetAlarm;

// Shared app state kept in static fields, with their starting values.
public class AlarmSlots {
    /**
     * Starts at 500. Every other int field here without an initializer starts at 0, and every such
     * boolean starts at false.
     */
    public static int delayMs = 500;
    public static int optionIndex;
    /**
     * This is a boxed Boolean with no initializer, so it is null until assigned, and unboxing it
     * in a condition or a boolean assignment before then throws NullPointerException.
     * vibrateEnabledFlag, defaultSoundFlagBoxed, eventAllDayFlag and purchaseToken start null the
     * same way, unlike the Boolean fields initialized to Boolean.FALSE.
     */
    public static Boolean soundEnabledFlag;
    public static Boolean vibrateEnabledFlag;
    public static int snoozeMinutes;
    public static int volumeLevel;
    public static boolean isAlarmRinging;
    public static int hourOfDay;
    public static int alarmCount;
    public static int minuteOfHour;
    /**
     * String fields without an initializer start as null, so code that calls a method on them or
     * stores them in preferences must handle null until the first assignment.
     */
    public static String ringtoneUri;
    public static String ringtoneTitle;
    public static int repeatMode;
    public static boolean isLoaded;
    public static String themeName;
    public static int dayOfWeekMask;
    public static int spinnerPosition;
    public static int fadeInSeconds;
    public static int timerDurationSeconds;
    /**
     * Number of live slots in the per-alarm arrays. removeAlarm shifts slots index to
     * savedAlarmCount - 1 and then lowers the count by one. The count must not exceed 40, the
     * length of those arrays, or the shift reads index 40 and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int savedAlarmCount;
    public static int stopwatchElapsed;
    public static int lapCount;
    public static boolean initialized;
    public static boolean isDarkTheme;
    public static boolean initialized2;
    public static int cityIndex;
    public static int launchCount;
    public static Sound alarmSound;
    public static String alarmLabel;
    public static boolean isWakeLockHeld;
    public static boolean isPreviewing;
    /**
     * Null until assigned. Because the field is static, whatever Vibrator is stored here stays
     * reachable until it is replaced or the process ends.
     */
    public static Vibrator alarmVibrator;
    public static String timeZoneId;
    public static int widgetBackgroundColor;
    public static String dateFormatPattern;
    public static int widgetTextColor;
    public static boolean isFadingOut;
    public static int endHour;
    public static int mode;
    public static boolean isTimerRunning;
    public static int timerRemainingSeconds;
    public static int endMinute;
    public static int lapIndex;
    public static int snoozeCount;
    public static int alarmHourOffset;
    public static int alarmMinuteOffset;
    public static int alertStyle;
    public static int weekdayStartIndex;
    public static int sortOrder;
    public static int colorIndex;
    public static boolean isEditing;
    /**
     * Elements of a Boolean array start as null, not false, so each slot must be set before it is
     * unboxed. This applies equally to alarmSkipNextFlags, menuItemAltFlags and
     * menuItemAltChecks.
     */
    public static Boolean[] alarmPmFlags = new Boolean[40];
    /**
     * Per-slot column: entry i belongs to alarm slot i, valid indexes run 0 to 39, and removeAlarm
     * moves it together with the other shifted columns, so a slot's values stay lined up across
     * arrays after a deletion.
     */
    public static boolean[] alarmEnabled = new boolean[40];
    /**
     * removeAlarm does not shift this array, nor alarmTitles, alarmActiveFlags or alarmArmedFlags.
     * Their entries stay at their old indexes when a slot is deleted, so code that treats them as
     * slot columns must realign them itself.
     */
    public static int[] alarmTimesMillis = new int[40];
    public static String[] alarmTitles = new String[40];
    public static int[] alarmExactDays = new int[40];
    public static int[] alarmExactMonths = new int[40];
    public static int[] alarmExactYears = new int[40];
    public static boolean[] alarmSkipFlags = new boolean[40];
    public static int[] alarmSnoozeMinutes = new int[40];
    public static int[] alarmVolumes = new int[40];
    public static int[] alarmPriorities = new int[40];
    public static int[] alarmTimeHours = new int[40];
    public static boolean[] alarmInSilentModeFlags = new boolean[40];
    public static int[] alarmFadeSeconds = new int[40];
    public static int[] alarmMathDifficulties = new int[40];
    public static String[] alarmMediaUris = new String[40];
    public static boolean[] alarmActiveFlags = new boolean[40];
    public static int[] alarmTimeMinutes = new int[40];
    public static int[] alarmSoundIndexes = new int[40];
    public static String[] alarmNames = new String[40];
    /**
     * removeAlarm shifts this array and copies the removed slot's entry into currentDateLabel,
     * while the entry of dateLabels goes into currentNote.
     */
    public static String[] labels = new String[40];
    public static String[] dateLabels = new String[40];
    public static int[] stateCodes = new int[40];
    /**
     * Together, the seven alarmRepeat*Flags arrays decide whether removeAlarm acts on a slot: it
     * deletes only a slot whose seven entries are all false. Each array starts all false, so a new
     * slot counts as non-repeating until some day is set.
     */
    public static boolean[] alarmRepeatFriFlags = new boolean[40];
    public static boolean[] alarmRepeatMonFlags = new boolean[40];
    public static boolean[] alarmRepeatSatFlags = new boolean[40];
    public static boolean[] alarmRepeatSunFlags = new boolean[40];
    public static boolean[] alarmRepeatThuFlags = new boolean[40];
    public static boolean[] alarmRepeatTueFlags = new boolean[40];
    public static boolean[] alarmRepeatWedFlags = new boolean[40];
    public static String[] alarmRingtones = new String[40];
    public static int[] alarmSnoozeIndexes = new int[40];
    public static int[] lapTimesMillis = new int[40];
    public static int[] alarmSoundTypes = new int[40];
    public static int[] alarmDayTypes = new int[40];
    public static int[] sortedOffsets = new int[40];
    public static int[] alarmVolumeLevels = new int[40];
    public static int[] alarmCrescendos = new int[40];
    /**
     * Initialized to Boolean.FALSE, so unlike the uninitialized Boolean fields it can be unboxed
     * from the start. defaultVibrateFlag, showAmPm, isAlarmOverride, isSnoozeOverride,
     * isMenuChecked, isMenuEnabled, isMenuHighlighted and isMenuItemAltTickOn start the same way.
     */
    public static Boolean defaultSoundFlag = Boolean.FALSE;
    public static Boolean defaultVibrateFlag = Boolean.FALSE;
    public static int defaultSnoozeMinutes;
    public static int defaultVolume;
    public static int defaultRepeatMode;
    public static Boolean defaultSoundFlagBoxed;
    public static int defaultFadeSeconds;
    public static String defaultRingtoneUri;
    public static String defaultRingtoneTitle;
    public static String defaultLabel;
    public static String defaultThemeName;
    /**
     * Shifted by removeAlarm as a slot column. Its removed entry is copied into currentActive, not
     * into currentSnoozed.
     */
    public static boolean[] alarmSnoozedFlags = new boolean[40];

    static {
        Boolean[][] boolMatrix = (Boolean[][]) Array.newInstance(Boolean.class, 40, 7);
    }

    public static boolean isAlarmScheduled;
    public static boolean isAlarmDirty;
    public static String[] weekdayNames = new String[3];
    public static int selectedAlarmIndex;
    // AlarmScheduler's bookings: request code -> alarm slot (SetAlarmListMap_) and their count
    // (SetAlarmCount). Codes stay below 287.
    public static int[] requestAlarmIndexes = new int[287];
    public static int scheduledCount;
    /**
     * The event arrays hold 30 entries, so valid indexes run 0 to 29. An index of 30 or more
     * throws ArrayIndexOutOfBoundsException even though the alarm arrays allow up to 39.
     */
    public static String[] eventLabels = new String[30];
    public static int eventCount;
    public static int[] eventColors = new int[30];
    public static Boolean eventAllDayFlag;
    public static String[] eventTitles = new String[30];
    public static int savedTimerCount;
    public static int eventEndIndex;
    public static double gpsLatitude;
    public static String gpsProvider;
    public static long lastUpdateMillis;
    public static long lastSyncMillis;
    public static int appStartCount;
    /**
     * Shifted by removeAlarm as a slot column, with the removed entry copied into currentFiringId
     * before the shift.
     */
    public static int[] firingIds = new int[40];
    public static int cacheSlotIndex;
    public static String[] cacheKeys = new String[30];
    public static int[] cacheSizes = new int[30];
    public static int[] alarmTextColors = new int[7];
    /**
     * cacheStamps, cacheDirty and cacheExpiry hold 40 entries while cacheKeys and cacheSizes hold
     * 30, so an index from 30 to 39 is valid for the first group but throws for the second.
     */
    public static long[] cacheStamps = new long[40];
    public static boolean[] cacheDirty = new boolean[40];
    public static long[] cacheExpiry = new long[40];
    public static String bagSymbol;
    public static String cacheRoot;
    public static float scaleFactor;
    public static int displayMode;
    public static int displayIndex;
    public static boolean isFullScreen;
    public static int viewportOffset;
    public static boolean isCompactView;
    public static boolean isShowSeconds;
    public static boolean isShowDate;
    public static boolean isShowWeekday;
    public static int[] appAccentColors = new int[7];
    public static int columnCount;
    public static boolean isGridEnabled;
    public static int gridSpacing;
    public static boolean isAnimated;
    public static boolean isTransparent;
    public static boolean isRounded;
    public static boolean isBordered;
    public static boolean isShadowed;
    public static boolean isBold;
    public static boolean isItalic;
    public static boolean isUnderlined;
    public static int fontSizeIndex;
    public static boolean isLightTheme;
    public static int accentColorIndex;
    public static int calendarIndex;
    public static int calendarOffset;
    /**
     * Holds 200 Calendar references, each null until assigned, so every entry must be filled
     * before a method is called on it. calendarMillis has the same length and its entries start at
     * 0.
     */
    public static Calendar[] calendars = new Calendar[200];
    public static long[] calendarMillis = new long[200];
    public static int monthIndex;
    public static int yearIndex;
    public static int dayIndex;
    public static int hourIndex;
    public static float brightnessLevel;
    public static String[] bagLabels = new String[40];
    public static int dateIndex;
    public static boolean isDateSelected;
    /**
     * Seven Calendar references, all null at first. Entries must be set before use, as with
     * calendars.
     */
    public static Calendar[] dateCalendars = new Calendar[7];
    public static int dateOffset;
    public static int dateStep;
    public static int dateCursor;
    public static int dateRangeStart;
    /**
     * Starts at 1 while dateRangeStart starts at 0, so until code assigns them the end sits one
     * above the start.
     */
    public static int dateRangeEnd = 1;
    public static int dateRangeCount;
    public static boolean isRangeSelected;
    public static int timeRangeStart;
    public static int timeRangeEnd;
    public static String timeRangeLabel;
    public static int timeRangeIndex;
    public static int timeRangeCount;
    public static String timeRangeTitle;
    public static String timeRangeSubtitle;
    public static String timeRangeDescription;
    public static boolean isSoundOn;
    public static boolean isVibrateOn;
    public static boolean isSnoozeOn;
    public static boolean isRepeatOn;
    public static boolean isLabelOn;
    public static boolean isDismissOn;
    public static boolean isFadeOn;
    public static String selectedThemeName;
    public static int themeIndex;
    public static int themeVariant;
    public static int themeStyle;
    public static int themeTint;
    public static int themeSize;
    public static boolean isThemeCustom;
    public static int themeAlpha;
    public static int[] themeRgb = new int[5];
    public static int themeBlend;
    public static int themeContrast;
    public static int themeSaturation;
    public static boolean isNightMode;
    public static int nightStartHour;
    public static int nightEndHour;
    public static boolean isNightDimmed;
    public static boolean isNightSilent;
    public static boolean isNightVibrate;
    public static boolean isNightShowClock;
    public static boolean isNightAutoBrightness;
    public static boolean dirty;
    public static int nightBrightness;
    public static String shareSubject;
    public static String shareBody;
    public static String shareUrl;
    public static String feedbackEmail;
    public static String feedbackSubject;
    public static String feedbackBody;
    public static String rateUrl;
    public static String storeUrl;
    public static String privacyUrl;
    public static boolean isAdsEnabled;
    public static int adShownCount;
    public static int adLoadedCount;
    public static int adClickCount;
    public static int adFailCount;
    public static int adRetryCount;
    public static int adTimeoutCount;
    public static int adRequestCount;
    public static int adSessionCount;
    public static int adInterval;
    public static boolean isPremium;
    public static boolean isTrialActive;
    public static boolean isRestorePending;
    public static boolean isBillingReady;
    public static Boolean purchaseToken;
    public static boolean isPurchaseVerified;
    public static boolean isRatingShown;
    public static boolean isOnboarded;
    public static boolean isTutorialShown;
    public static boolean isPermissionAsked;
    public static boolean isNotificationShown;
    public static boolean isWidgetPinned;
    public static boolean isFirstLaunch;
    public static Boolean showAmPm = Boolean.FALSE;
    /**
     * Sized 50, unlike the 40-entry alarm slot arrays, so a slot index is always in range here,
     * but indexes 40 to 49 have no matching alarm slot.
     */
    public static boolean[] alarmCheckedFlags = new boolean[50];
    public static boolean[] alarmExpandedFlags = new boolean[50];
    public static boolean isRingtonePicked;
    public static boolean isLocaleChanged;
    public static boolean isTimeFormatChanged;
    public static boolean isBackupDone;
    public static boolean isRestoreDone;
    public static boolean[] itemSelectedFlags = new boolean[100];
    public static boolean[] itemVisibleFlags = new boolean[100];
    public static boolean isDragging;
    public static boolean isScrolling;
    public static boolean isFocused;
    public static boolean[] darkThemeFlags = new boolean[100];
    public static boolean[] itemPinnedFlags = new boolean[100];
    public static boolean[] itemHiddenFlags = new boolean[100];
    public static boolean[] whiteThemeFlags = new boolean[100];
    public static boolean isListEmpty;
    /**
     * Starts true; the other list flags beside it start false.
     */
    public static boolean isListSorted = true;
    public static boolean[] alarmArmedFlags = new boolean[40];
    public static Boolean isAlarmOverride = Boolean.FALSE;
    public static int deletedAlarmIndex;
    public static Boolean isSnoozeOverride = Boolean.FALSE;
    public static int overrideMinute;
    public static String overrideLabel;
    public static long overrideMillis;
    public static int overrideCount;
    public static long overrideStamp;
    public static boolean isOverrideActive;
    public static boolean isOverrideLocked;
    public static String overrideTitle;
    public static int overrideIndex;
    public static int overrideSlot;
    public static long overrideDuration;
    public static String overrideNote;
    public static boolean isOverrideDirty;
    public static String overrideUri;
    public static int direction;
    /**
     * The grid arrays do not share one length. gridCellX, gridCellY and most others hold 100
     * entries, but gridRowOffsets, gridCellHeights, gridCellStates, gridCellSpans and
     * gridCellStyles hold 30 and gridCellCaptions holds 50, so one cell index is not valid in all
     * of them.
     */
    public static int[] gridCellX = new int[100];
    public static int[] gridCellY = new int[100];
    public static int nightAccentIndex;
    /**
     * pickColor and pickTextColor read this array when mode is 3. Its 30 entries are 0 until set,
     * so paletteIndex must lie in 0 to 29, and an entry never filled yields the color int 0.
     */
    public static int[] colorPalette = new int[30];
    public static int[] gridColumnHeights = new int[100];
    public static int[] gridRowOffsets = new int[30];
    public static int[] gridColumnOffsets = new int[100];
    public static int[] gridCellWidths = new int[100];
    public static int[] gridCellHeights = new int[30];
    public static int[] gridCellPadding = new int[100];
    public static int gridFocusIndex;
    public static int[] gridCellTypes = new int[100];
    public static int[] gridCellStates = new int[30];
    public static boolean[] gridCellLocked = new boolean[100];
    public static int[] gridCellSpans = new int[30];
    public static int[] gridCellColors = new int[100];
    public static int[] gridCellIcons = new int[100];
    public static int[] gridCellBadges = new int[100];
    public static String[] gridCellCaptions = new String[50];
    public static int[] gridCellStyles = new int[30];
    public static String gridHeaderTitle;
    public static boolean[] gridRowSelected = new boolean[3];
    public static int gridRowCount;
    public static long gridRowStamp;
    public static boolean isGridRefreshing;
    public static long gridLastRefresh;
    public static int gridScrollPosition;
    public static String gridFooterText;
    public static String gridEmptyText;
    public static int gridMinColumn;
    public static int gridMaxColumn;
    public static boolean isGridAutoFit;
    /**
     * The current* fields receive the snapshot of the slot that removeAlarm deletes and keep it
     * after that method returns, until other code overwrites them. Each field is filled by
     * position in the snapshot, not by what its name suggests.
     */
    public static boolean currentEnabled;
    public static boolean currentVibrate;
    public static int currentFiringId;
    public static int currentHours;
    public static int currentMinutes;
    public static int currentSeconds;
    public static boolean currentRepeat;
    public static int currentSnoozeMinutes;
    public static boolean currentSnoozed;
    public static int currentTone;
    public static int currentColorId;
    public static String currentTitle;
    public static int currentTag;
    public static int currentSortKey;
    public static String currentRingtoneUri;
    public static String currentDateLabel;
    public static String currentNote;
    public static int currentStateCode;
    public static boolean currentMonday;
    public static boolean currentTuesday;
    public static boolean currentWednesday;
    public static boolean currentThursday;
    public static boolean currentFriday;
    public static boolean currentSaturday;
    public static boolean currentSunday;
    public static String currentGroupName;
    public static int currentLayoutId;
    public static int currentOrderId;
    public static int currentPackId;
    public static int currentFontSize;
    public static int currentStyleId;
    public static int currentIconId;
    public static int currentThemeId;
    public static int currentTagId;
    public static int currentSlotId;
    public static int currentPosition;
    public static boolean currentActive;
    public static boolean currentFiring;
    public static long currentStamp;
    public static boolean isMenuAnimating;
    public static String menuTitle;
    public static int menuSelectedIndex;
    public static String[] menuItemTitles = new String[100];
    public static String[] menuItemIcons = new String[100];
    public static Boolean isMenuChecked = Boolean.FALSE;
    public static Boolean isMenuEnabled = Boolean.FALSE;
    public static boolean isMenuVisible;
    public static boolean isMenuDirty;
    public static String menuSubtitle;
    public static Boolean isMenuHighlighted = Boolean.FALSE;
    public static int menuItemCount;
    public static int accentIndex;
    public static int menuPaddingRight;
    public static int selectedTheme;
    public static int menuPaddingBottom;
    public static int menuMarginStart;
    public static int menuMarginEnd;
    public static int menuWidth;
    public static boolean isMenuModal;
    public static int menuAnchorX;
    public static int menuAnchorY;
    public static boolean isMenuPinned;
    public static boolean isMenuScrollable;
    public static boolean isMenuTouchable;
    public static boolean isMenuFocusable;
    public static boolean[] menuItemEnabled = new boolean[2];
    public static boolean isMenuAnimated;
    /**
     * Shifted by removeAlarm as a slot column; its removed entry goes into currentLayoutId.
     */
    public static int[] alarmSilenceAfter = new int[40];
    public static String menuItemLabelA;
    public static String menuItemLabelB;
    public static String menuItemLabelC;
    public static String menuItemLabelD;
    public static String menuItemLabelE;
    public static String menuItemLabelF;
    public static String menuItemLabelG;
    public static String menuItemLabelH;
    public static String menuItemLabelI;
    public static Boolean[] alarmSkipNextFlags = new Boolean[40];
    /**
     * removeAlarm treats this long array as a slot column: it shifts it with the alarm arrays and
     * copies the removed slot's id into currentStamp.
     */
    public static long[] menuItemIds = new long[40];
    public static int menuItemGroup;
    public static boolean isMenuItemHidden;
    public static boolean isMenuItemDisabled;
    public static String menuItemDescription;
    public static String[] menuItemKeys = new String[10];
    public static int menuItemCapacity;
    public static String[] menuItemValues = new String[10];
    public static String[] menuItemHints = new String[10];
    public static String[] menuItemTags = new String[10];
    public static String[] menuItemSlots = new String[20];
    public static int menuItemStep;
    public static String[] menuItemPrefixes = new String[20];
    public static String[] menuItemSuffixes = new String[20];
    public static String[] menuItemUris = new String[20];
    public static boolean isMenuItemBold;
    public static String menuItemSeparator;
    public static int menuItemIndex;
    public static String[] menuItemExtras = new String[20];
    public static String[] menuItemAltTitles = new String[20];
    public static String[] menuItemAltIcons = new String[20];
    public static String[] menuItemAltHints = new String[20];
    public static String[] menuItemAltTags = new String[10];
    public static int menuItemAltCount;
    public static String[] menuItemAltKeys = new String[10];
    public static String[] menuItemAltValues = new String[10];
    public static String[] menuItemAltSlots = new String[10];
    public static boolean isMenuItemAltBold;
    public static boolean isMenuItemAltHidden;
    public static long menuItemAltStamp;
    public static boolean isMenuItemAltChecked;
    public static int[] tabPageOrder = new int[5];
    public static String menuItemAltLabel;
    public static String[] menuItemAltNames = new String[5];
    public static boolean isMenuItemAltDisabled;
    /**
     * Fields given a starting value here and below (menuItemAltLevel 1, menuItemAltScale 1,
     * menuItemAltFontSize 12, menuItemAltLineCount 1, menuItemAltFormatVersion) keep it until code
     * assigns them. The other menuItemAlt ints start at 0.
     */
    public static int menuItemAltLevel = 1;
    public static String menuItemAltColor;
    public static boolean isMenuItemAltLocked;
    public static int menuItemAltRank;
    public static int menuItemAltWeight;
    public static int menuItemAltStep;
    public static int menuItemAltGroup;
    public static boolean isMenuItemAltVisible;
    public static int menuItemAltStart;
    public static int menuItemAltEnd;
    public static String menuItemAltCaption;
    public static int menuItemAltTop;
    public static int menuItemAltBottom;
    public static String menuItemAltHeader;
    public static String menuItemAltFooter;
    public static String menuItemAltBadge;
    public static boolean isMenuItemAltPinned;
    public static boolean isMenuItemAltSelected;
    public static boolean isMenuItemAltFocused;
    public static boolean isMenuItemAltExpanded;
    public static boolean isMenuItemAltArchived;
    public static boolean isMenuItemAltDirty;
    public static boolean isMenuItemAltTouched;
    public static String menuItemAltNote;
    public static boolean isMenuItemAltSticky;
    public static int editedSnoozeIndex;
    public static int menuItemAltMaxWidth;
    public static int editedSoundType;
    public static int menuItemAltMaxHeight;
    public static int menuItemAltPadding;
    public static int menuItemAltMargin;
    public static int menuItemAltScale = 1;
    public static int menuItemAltFontSize = 12;
    public static int chosenSnoozeIndex;
    public static int counter;
    public static int menuItemAltLineCount = 1;
    public static int menuItemAltLineSpacing;
    public static int menuItemAltLetterSpacing;
    public static int menuItemAltFormatVersion = 2319;
    public static int[] clockTypeColors = new int[100];
    public static int[] menuItemAltColumnIds = new int[100];
    public static int[] menuItemAltSortKeys = new int[100];
    public static String[] menuItemAltSortLabels = new String[100];
    public static long[] menuItemAltStamps = new long[40];
    public static int[] menuItemAltCounts = new int[40];
    public static Boolean[] menuItemAltFlags = new Boolean[40];
    public static int[] menuItemAltTotals = new int[40];
    public static String[] menuItemAltNamesList = new String[40];
    public static int[] menuItemAltSizes = new int[40];
    public static int[] menuItemAltOffsets = new int[40];
    public static int[] menuItemAltIndexes = new int[40];
    public static int[] menuItemAltCodes = new int[40];
    public static boolean[] menuItemAltEnabledFlags = new boolean[40];
    public static int[] menuItemAltRanks = new int[40];
    public static Boolean[] menuItemAltChecks = new Boolean[40];
    public static int[] menuItemAltScores = new int[40];
    public static int[] menuItemAltLevels = new int[40];
    public static int[] menuItemAltWeights = new int[40];
    public static int menuItemAltTickCount;
    public static int menuItemAltTickIndex;
    public static String[] menuItemAltTickLabels = new String[100];
    public static String[] menuItemAltTickHints = new String[100];
    public static Boolean isMenuItemAltTickOn = Boolean.FALSE;
    public static long menuItemAltTickStamp;
    /**
     * Starts true, unlike the other menuItemAltTick flags.
     */
    public static boolean isMenuItemAltTickReady = true;
    public static boolean isMenuItemAltTickHidden;
    public static int menuItemAltTickRow;
    public static int menuItemAltTickColumn;
    public static boolean isMenuItemAltTickLocked;
    public static boolean isMenuItemAltTickDirty;
    public static int editedSoundListItem;
    public static boolean isMenuItemAltTickSelected;
    public static boolean[] isMenuItemAltTickPinned = new boolean[14];
    public static String[] menuItemAltTickTitles = new String[14];
    public static boolean[] isMenuItemAltTickVisible = new boolean[14];
    public static int[] menuItemAltTickSizes = new int[14];
    /**
     * Declared with no array, so the field itself is null until an array is assigned, and indexing
     * it before then throws NullPointerException. menuItemAltTickIcon works the same way.
     */
    public static String[] menuItemAltTickSubtitle;
    public static String[] menuItemAltTickDescriptions = new String[25];
    public static boolean[] isMenuItemAltTickExpanded = new boolean[25];
    public static int menuItemAltTickLimit;
    public static boolean[] isMenuItemAltTickArchived = new boolean[25];
    public static String[] menuItemAltTickNotes = new String[25];
    public static String[] menuItemAltTickUris = new String[25];
    public static String[] menuItemAltTickKeys = new String[25];
    public static String[] menuItemAltTickValues = new String[25];
    public static String[] menuItemAltTickTags = new String[25];
    public static String[] menuItemAltTickIcon;
    public static int menuItemAltTickSlots;
    public static String[] menuItemAltTickNames = new String[14];
    public static String[] menuItemAltTickHeaders = new String[14];
    public static String[] menuItemAltTickAliases = new String[7];
    public static String[] menuItemAltTickCaptions = new String[7];
    // Count of free ringtones (FreeRingtonesCount); every user reads and writes it as an int.
    public static int menuItemAltTickBadge;
    public static boolean[] isMenuItemAltTickFlagged = new boolean[7];
    public static boolean[] isMenuItemAltTickMarked = new boolean[7];
    public static String[] menuItemAltTickLabelsShort = new String[25];
    public static String[] menuItemAltTickLabelsLong = new String[25];
    public static int menuItemAltTickCountLimit;
    public static String[] menuItemAltTickTexts = new String[25];
    public static int[] menuItemAltTickPositions = new int[7];
    public static int[] menuItemAltTickWeights = new int[25];
    public static boolean isMenuItemAltTickEnabled;
    public static int[] menuItemAltTickOrders = new int[40];
    public static int menuItemAltTickTotal;
    public static int menuItemAltTickMaxCount;
    public static boolean isMenuItemAltTickStale;


    /**
     * Returns a localized name from string resources for codes 0 to 120 using a plain switch. Many
     * names repeat (russia at 36, 46, 52, 61, 64, 78 and 82; india at 53 to 57; australia at 75,
     * 79 and 83 to 87), so a returned name does not identify one code. ctx is dereferenced only
     * for codes 0 to 120; every other code returns a constant without touching it.
     */
    public static String getCountryName(Context ctx, int i) {
        switch (i) {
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
            // Returns the same resource as code 36. The later russia cases also reuse that one
            // string.
            case 46: return ctx.getString(R.string.russia);
            case 47: return ctx.getString(R.string.afghanistan);
            case 48: return ctx.getString(R.string.pakistan);

            // Repeats the resource of code 48, so codes 48 and 49 give equal text.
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
            // The resource is named tailand, and this case uses that name as it stands.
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
            // Codes 91 and 96 share brazil, and canada appears at 92, 97, 101, 105, 110 and 113.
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

            // Codes 121 to 147 fall through to a single return of an empty string. A caller that
            // shows the result gets blank text, and one that tests for a real name must check for
            // empty as well as for "Country".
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
            // Any code outside 0 to 147, negatives included, returns the literal "Country". That
            // string does not come from resources, so it is not translated with the others.
            default: return "Country";
        }
    }

    /**
     * Declared here, away from the other slot columns, but still part of the per-slot table.
     * removeAlarm shifts it and copies the removed entry into currentStyleId. Static initializers
     * run in textual order during class initialization, so this array exists before any method can
     * be called.
     */
    public static int[] alarmVibrationModes = new int[40];

    /**
     * Maps a code to another small int through exact-match tests. Each test compares against a
     * different value, so the order of the ifs does not change the result. For example, 1 gives 5,
     * 7 and 21 give 11, 4, 18 and 20 give 2, and 25 gives 9. Any code not listed, such as 0, 3 or
     * -1, reaches the default and gives 10.
     */
    public static int mapDayCode(int code) {
        if (code == 1) {
            return 5;
        }
        if (code == 2) {
            return 7;
        }
        if (code == 4) {
            return 2;
        }
        if (code == 5) {
            return 3;
        }
        if (code == 7) {
            return 11;
        }
        if (code == 18) {
            return 2;
        }
        if (code == 25) {
            return 9;
        }
        if (code == 20) {
            return 2;
        }
        if (code == 21) {
            return 11;
        }
        // Only codes that failed every test above get here, and this switch matches just 13,
        // giving 2, and 14 or 15, giving 6.
        switch (code) {
            case 13:
                return 2;
            case 14:
            case 15:
                return 6;
            default:
                return 10;
        }
    }

    /**
     * Looks up a number from one of four tables: group 0 to 3 chooses the table and position
     * indexes it. Any other group, or a position the chosen table does not list, returns 0, and no
     * table lists 0 as a result, so 0 reliably signals no entry. Results repeat across and within
     * tables: 62 comes from group 0 position 0, group 1 position 15 and group 2 position 9, and
     * group 2 gives 58 for both positions 18 and 26, so a result cannot be traced back to one
     * pair.
     */
    public static int mapLayout(int group, int position) {
        if (group == 0) {
            switch (position) {
                case 0:
                    return 62;
                case 1:
                    return 19;
                case 2:
                    return 17;
                case 3:
                    return 16;
                case 4:
                    return 20;
                case 5:
                    return 21;
                case 6:
                    return 22;
                case 7:
                    return 23;
                case 8:
                    return 24;
                case 9:
                    return 25;
                case 10:
                    return 28;
                case 11:
                    return 29;
                case 12:
                    return 30;
                case 13:
                    return 31;
                case 14:
                    return 32;
                case 15:
                    return 39;
                case 16:
                    return 42;
                case 17:
                    return 43;
                case 18:
                    return 49;
                case 19:
                    return 50;
                case 20:
                    return 51;
                case 21:
                    return 52;
                case 22:
                    return 53;
                case 23:
                    return 55;
                case 24:
                    return 56;
                case 25:
                    return 64;
                case 26:
                    return 65;
                default:
                    return 0;
            }
        }
        if (group == 1) {
            // Group 1 has no case 0, so position 0 returns 0 like an unknown position; this
            // table's entries start at position 1.
            switch (position) {
                case 1:
                    return 1;
                case 2:
                    return 6;
                case 3:
                    return 5;
                case 4:
                    return 10;
                case 5:
                    return 11;
                case 6:
                    return 9;
                case 7:
                    return 7;
                case 8:
                    return 3;
                case 9:
                    return 4;
                case 10:
                    return 14;
                case 11:
                    return 13;
                case 12:
                    return 2;
                case 13:
                    return 12;
                case 14:
                    return 8;
                case 15:
                    return 62;
                case 16:
                    return 63;
                default:
                    return 0;
            }
        }
        if (group == 2) {
            switch (position) {
                case 0:
                    return 21;
                case 1:
                    return 22;
                case 2:
                    return 17;
                case 3:
                    return 23;
                case 4:
                    return 25;
                case 5:
                    return 16;
                case 6:
                    return 50;
                case 7:
                    return 51;
                case 8:
                    return 52;
                case 9:
                    return 62;
                case 10:
                    return 53;
                case 11:
                    return 46;
                case 12:
                    return 47;
                case 13:
                    return 48;
                case 14:
                    return 54;
                case 15:
                    return 49;
                case 16:
                    return 57;
                case 17:
                    return 55;
                case 18:
                    return 58;
                case 19:
                    return 29;
                case 20:
                    return 56;
                case 21:
                    return 45;
                case 22:
                    return 38;
                case 23:
                    return 33;
                case 24:
                    return 32;
                case 25:
                    return 24;
                case 26:
                    return 58;
                case 27:
                    return 28;
                case 28:
                    return 35;
                case 29:
                    return 42;
                case 30:
                    return 43;
                case 31:
                    return 44;
                case 32:
                    return 41;
                case 33:
                    return 26;
                case 34:
                    return 27;
                case 35:
                    return 15;
                case 36:
                    return 34;
                case 37:
                    return 36;
                case 38:
                    return 64;
                case 39:
                    return 65;
                default:
                    return 0;
            }
        }
        // Any group other than 0 to 3, negatives included, ends here with 0. Group 3 continues to
        // the switch below.
        if (group != 3) {
            return 0;
        }
        switch (position) {
            case 0:
                return 60;
            case 1:
                return 18;
            case 2:
                return 19;
            case 3:
                return 20;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 39;
            case 7:
                return 40;
            case 8:
                return 59;
            case 9:
                return 61;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 63;
            default:
                return 0;
        }
    }

    /**
     * Has the same four-group shape as mapLayout but its own tables, and an unknown group or
     * position again gives 0. Group 0 is an irregular table (3 gives 21, 13 gives 26). Group 2
     * returns position plus 19 for 1 to 12, so 5 gives 24. Group 3 returns position plus 2 for 0
     * to 17, so 10 gives 12, but returns 1 for position 18.
     */
    public static int mapPreset(int group, int position) {
        if (group == 0) {
            switch (position) {
                case 0:
                    return 3;
                case 1:
                    return 6;
                case 2:
                    return 11;
                case 3:
                    return 21;
                case 4:
                    return 12;
                case 5:
                    return 14;
                case 6:
                    return 15;
                case 7:
                    return 23;
                case 8:
                    return 16;
                case 9:
                    return 17;
                case 10:
                    return 28;
                case 11:
                    return 18;
                case 12:
                    return 19;
                case 13:
                    return 26;
                default:
                    return 0;
            }
        }
        if (group == 1) {
            // The tests are nested: position 1 returns 1 at the outermost level, 2, 3 and 4 return
            // themselves further in, and any other value, 0 included, reaches return 0.
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            return 0;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        if (group == 2) {
            // Like group 1, group 2 has no case 0, so position 0 gives 0, and positions 1 to 12
            // give 20 to 31.
            switch (position) {
                case 1:
                    return 20;
                case 2:
                    return 21;
                case 3:
                    return 22;
                case 4:
                    return 23;
                case 5:
                    return 24;
                case 6:
                    return 25;
                case 7:
                    return 26;
                case 8:
                    return 27;
                case 9:
                    return 28;
                case 10:
                    return 29;
                case 11:
                    return 30;
                case 12:
                    return 31;
                default:
                    return 0;
            }
        }
        if (group != 3) {
            return 0;
        }
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            case 9:
                return 11;
            case 10:
                return 12;
            case 11:
                return 13;
            case 12:
                return 14;
            case 13:
                return 15;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 18;
            case 17:
                return 19;
            // Position 18 departs from the plus-two pattern of positions 0 to 17 and returns 1.
            // Any position above 18 gives 0.
            case 18:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Chooses a color int by mode. Mode 2 gives the acikgri resource, 3 reads
     * colorPalette[paletteIndex], 4 gives darkClockGreen, and 1 or any other value gives
     * textFullBlack. paletteIndex is read only for mode 3, so other modes accept any value; for
     * mode 3 it must be 0 to 29. The resource modes pass context to ContextCompat.getColor, so
     * context must be non-null for every mode except 3.
     */
    public static int pickColor(Context context, int mode, int paletteIndex) {
        if (mode == 1) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        if (mode == 2) {
            return ContextCompat.getColor(context, R.color.acikgri);
        }
        if (mode == 3) {
            return colorPalette[paletteIndex];
        }
        // Any mode other than 1 to 4, such as 0 or 5, returns the same black as mode 1.
        if (mode != 4) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        return ContextCompat.getColor(context, R.color.darkClockGreen);
    }

    /**
     * Makes the same mode tests and returns the same results as pickColor, so the two methods give
     * equal values for equal arguments. The bodies are separate, so changing one leaves the other
     * as it was.
     */
    public static int pickTextColor(Context context, int mode, int paletteIndex) {
        if (mode == 1) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        if (mode == 2) {
            return ContextCompat.getColor(context, R.color.acikgri);
        }
        if (mode == 3) {
            // Reads the shared colorPalette, which neither color method writes. The result is
            // whatever another class last stored at that index, or 0 if nothing has been stored
            // there.
            return colorPalette[paletteIndex];
        }
        if (mode != 4) {
            return ContextCompat.getColor(context, R.color.textFullBlack);
        }
        return ContextCompat.getColor(context, R.color.darkClockGreen);
    }

    // Members the callers use that no part declared.
    // Usage and offer counters, persisted in UsageAndBuyPrefs by SettingsStore.saveUsageAndBuy.
    public static int usageDialogShown;
    public static int shareRuns;
    public static int shareDialogShown;
    public static int buyRuns;
    public static int buyDialogScreenShown;
    // First-run defaults and flags set by MainActivity.
    public static int alarmMode;
    public static int timerStyle;
    public static int snoozeRepeat;
    public static boolean[] defaultOptions = new boolean[40];
    public static boolean isNewMenuSeen;
    public static boolean isPermissionGranted;
    public static boolean showRemoveAdsItem;
    public static boolean skipFirstOffer;
    public static String[] themePriceTags = new String[100];
    public static String[] clockFacePriceTags = new String[100];
    public static String specialGoldMonthlyPrice;
    // Premium checks of StorageToggleListener; false/0 until something sets them.
    public static boolean isProUnlocked;
    public static boolean trialActive;
    public static int premiumState;
    // Persisted by SettingsStore (DreamPrefs, AlarmPrefs).
    public static boolean dreamSplashed;
    public static boolean timeZoneInitialSet;
    public static boolean clockList;
    public static boolean showAllWeeks;
    public static boolean isDreaming;
    // Hours of the timer being edited; minutes and seconds are volumeLevel and repeatMode.
    public static int selectedTabIndex;
    // Nap timer screen (WidgetNapTimerConfigureActivity): slot being edited and its edit copies.
    public static int currentSlot;
    public static boolean[] alarmTriggered = new boolean[40];
    public static int editSoundType;
    public static String editMusicUri;
    public static String editRingtoneUri;
    public static int editSnoozeIndex;
    public static int editVolume;
    public static int editCrescendo;
    public static int editVibration;
    public static boolean editAlarmInSilentMode;
    public static int editMathDifficulty;
    public static String editRadioName;
    public static String editRadioUrl;
    public static int editToneIndex;
    public static int editMusicBoxIndex;
    public static int editHour;
    public static int editMinute;
    public static boolean editRepeatMonday;
    public static boolean editRepeatTuesday;
    public static boolean editRepeatWednesday;
    public static boolean editRepeatThursday;
    public static boolean editRepeatFriday;
    public static boolean editRepeatSaturday;
    public static boolean editRepeatSunday;
    public static int pendingChoice;
    public static int pendingMathDifficulty;
    public static int pendingSoundType;
    public static int pendingToneIndex;
    public static int pendingVibration;
    public static int previousSoundType;
    public static String previousMusicUri;
    public static String previousRingtoneUri;
    public static boolean settingsChanged;
    public static boolean soundTypeChangePending;
    public static boolean silentChosen;

    // DayDreamService calls this once after loading the dream settings; the value is the field.
    public static boolean isMenuFocusable() {
        return isMenuFocusable;
    }

    // Unit word after a number in the nap timer labels, shown as given.
    public static String formatUnit(String unit) {
        return unit;
    }

    // Copies the slot into the current* fields, shifts the later slots down by one
    // and moves the widgets that pointed past the removed slot.
    public void removeAlarm(Context context, int index) {
        // The slot is removed only when all seven repeat flags are false. If any weekday is set,
        // the method changes nothing: no snapshot, no shift, no widget renumbering, and
        // savedAlarmCount stays the same. It returns nothing either way, so a caller that needs to
        // know must test the flags itself. index must be 0 to 39, or this first read throws
        // ArrayIndexOutOfBoundsException. The method touches only static state, but it is an
        // instance method, so a caller needs an AlarmSlots object to invoke it.
        if (!alarmRepeatMonFlags[index] && !alarmRepeatTueFlags[index] && !alarmRepeatWedFlags[index] && !alarmRepeatThuFlags[index] && !alarmRepeatFriFlags[index] && !alarmRepeatSatFlags[index] && !alarmRepeatSunFlags[index]) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            // Collects the ids of every placed WidgetAlarm widget before anything changes. An
            // empty array simply skips the renumbering loop below.
            int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, WidgetAlarm.class));
            // deletedAlarmIndex equals index from here on, and the reads below use it.
            deletedAlarmIndex = index;
            // The snapshot reads each column at the removed index before the shift overwrites it.
            // Targets follow position, not meaning: currentSnoozeMinutes takes the slot's hour and
            // currentTag its minute.
            currentRepeat = alarmSkipFlags[index];
            currentPosition = alarmPriorities[index];
            currentSlotId = alarmVolumes[index];
            currentTagId = alarmSnoozeMinutes[index];
            currentSnoozeMinutes = alarmTimeHours[index];
            currentTag = alarmTimeMinutes[index];
            // alarmPmFlags holds boxed Booleans, so a null entry at this slot throws
            // NullPointerException on unboxing. alarmSkipNextFlags below behaves the same way.
            currentEnabled = alarmPmFlags[index].booleanValue();
            currentRingtoneUri = alarmNames[deletedAlarmIndex];
            currentPackId = alarmSoundTypes[deletedAlarmIndex];
            currentGroupName = alarmRingtones[deletedAlarmIndex];
            currentTitle = alarmMediaUris[deletedAlarmIndex];
            currentOrderId = alarmSnoozeIndexes[deletedAlarmIndex];
            currentIconId = alarmVolumeLevels[deletedAlarmIndex];
            currentThemeId = alarmCrescendos[deletedAlarmIndex];
            currentStyleId = alarmVibrationModes[deletedAlarmIndex];
            // currentVibrate takes alarmEnabled, and currentColorId just below takes
            // alarmMathDifficulties.
            currentVibrate = alarmEnabled[deletedAlarmIndex];
            currentColorId = alarmMathDifficulties[deletedAlarmIndex];
            currentDateLabel = labels[deletedAlarmIndex];
            currentNote = dateLabels[deletedAlarmIndex];
            // The current fields are filled by position, not by name. For example, currentTuesday
            // gets alarmRepeatMonFlags and currentMonday gets alarmRepeatFriFlags.
            currentTuesday = alarmRepeatMonFlags[deletedAlarmIndex];
            currentSaturday = alarmRepeatTueFlags[deletedAlarmIndex];
            currentSunday = alarmRepeatWedFlags[deletedAlarmIndex];
            currentFriday = alarmRepeatThuFlags[deletedAlarmIndex];
            currentMonday = alarmRepeatFriFlags[deletedAlarmIndex];
            currentWednesday = alarmRepeatSatFlags[deletedAlarmIndex];
            currentThursday = alarmRepeatSunFlags[deletedAlarmIndex];
            currentFontSize = alarmDayTypes[deletedAlarmIndex];
            // The exact-date columns land in time-named fields: the year goes to currentSeconds,
            // the month to currentMinutes and the day to currentHours.
            currentSeconds = alarmExactYears[deletedAlarmIndex];
            currentMinutes = alarmExactMonths[deletedAlarmIndex];
            currentHours = alarmExactDays[deletedAlarmIndex];
            currentActive = alarmSnoozedFlags[deletedAlarmIndex];
            currentStamp = menuItemIds[deletedAlarmIndex];
            currentStateCode = stateCodes[deletedAlarmIndex];
            // currentSnoozed takes the silent-mode flag, and currentTone takes the fade seconds.
            currentSnoozed = alarmInSilentModeFlags[deletedAlarmIndex];
            currentTone = alarmFadeSeconds[deletedAlarmIndex];
            currentLayoutId = alarmSilenceAfter[deletedAlarmIndex];
            currentFiringId = firingIds[deletedAlarmIndex];
            currentFiring = alarmSkipNextFlags[deletedAlarmIndex].booleanValue();
            // lapTimesMillis is shifted below but has no snapshot field, so its entry for the
            // removed slot is gone once the loop runs.
            currentSortKey = alarmSoundIndexes[deletedAlarmIndex];

            // This must run after the snapshot above, because it overwrites the removed slot
            // first. Each later slot moves down one. The old last slot keeps its copy and falls
            // out of range when savedAlarmCount drops. Example: savedAlarmCount 5 and index 1 move slots 2, 3 and
            // 4 into 1, 2 and 3, leaving slot 4 as it was. If index is the last slot, the loop
            // does not run.
            for (int slot = index; slot < savedAlarmCount - 1; ++slot) {
                alarmSkipFlags[slot] = alarmSkipFlags[slot + 1];
                alarmPriorities[slot] = alarmPriorities[slot + 1];
                alarmVolumes[slot] = alarmVolumes[slot + 1];
                alarmSnoozeMinutes[slot] = alarmSnoozeMinutes[slot + 1];
                alarmTimeHours[slot] = alarmTimeHours[slot + 1];
                alarmTimeMinutes[slot] = alarmTimeMinutes[slot + 1];
                // These lines copy Boolean references, so a null entry moves down as null without
                // throwing. Only the unboxing in the snapshot above needs a non-null value.
                alarmPmFlags[slot] = alarmPmFlags[slot + 1];
                alarmNames[slot] = alarmNames[slot + 1];
                alarmSoundTypes[slot] = alarmSoundTypes[slot + 1];
                alarmRingtones[slot] = alarmRingtones[slot + 1];
                alarmMediaUris[slot] = alarmMediaUris[slot + 1];
                alarmSnoozeIndexes[slot] = alarmSnoozeIndexes[slot + 1];
                alarmVolumeLevels[slot] = alarmVolumeLevels[slot + 1];
                alarmCrescendos[slot] = alarmCrescendos[slot + 1];
                alarmVibrationModes[slot] = alarmVibrationModes[slot + 1];
                alarmEnabled[slot] = alarmEnabled[slot + 1];
                alarmMathDifficulties[slot] = alarmMathDifficulties[slot + 1];
                labels[slot] = labels[slot + 1];
                dateLabels[slot] = dateLabels[slot + 1];
                alarmRepeatMonFlags[slot] = alarmRepeatMonFlags[slot + 1];
                alarmRepeatTueFlags[slot] = alarmRepeatTueFlags[slot + 1];
                alarmRepeatWedFlags[slot] = alarmRepeatWedFlags[slot + 1];
                alarmRepeatThuFlags[slot] = alarmRepeatThuFlags[slot + 1];
                alarmRepeatFriFlags[slot] = alarmRepeatFriFlags[slot + 1];
                alarmRepeatSatFlags[slot] = alarmRepeatSatFlags[slot + 1];
                alarmRepeatSunFlags[slot] = alarmRepeatSunFlags[slot + 1];
                alarmDayTypes[slot] = alarmDayTypes[slot + 1];
                alarmExactYears[slot] = alarmExactYears[slot + 1];
                alarmExactMonths[slot] = alarmExactMonths[slot + 1];
                alarmExactDays[slot] = alarmExactDays[slot + 1];
                alarmSnoozedFlags[slot] = alarmSnoozedFlags[slot + 1];
                menuItemIds[slot] = menuItemIds[slot + 1];
                stateCodes[slot] = stateCodes[slot + 1];
                alarmInSilentModeFlags[slot] = alarmInSilentModeFlags[slot + 1];
                alarmFadeSeconds[slot] = alarmFadeSeconds[slot + 1];
                alarmSilenceAfter[slot] = alarmSilenceAfter[slot + 1];
                lapTimesMillis[slot] = lapTimesMillis[slot + 1];
                firingIds[slot] = firingIds[slot + 1];
                alarmSkipNextFlags[slot] = alarmSkipNextFlags[slot + 1];
                alarmSoundIndexes[slot] = alarmSoundIndexes[slot + 1];
            }

            // For each widget, its stored slot number is checked against the removed index and the
            // old count, and rewritten when the widget's alarm has moved.
            for (int appWidgetId : appWidgetIds) {
                // Each widget's saved slot comes from the WidgetAlarm preference file, under the
                // key appwidget_ plus its id, opened with mode 0 (MODE_PRIVATE). A widget with no
                // saved key reads as slot 0.
                int widgetSlot = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).getInt("appwidget_" + appWidgetId, 0);
                // Widgets that point above the removed slot follow their alarm down by one. For
                // example, with savedAlarmCount 5 and index 1, a widget on slot 3 becomes 2, one
                // on slot 0 stays 0, and one on slot 1 stays 1 and now shows the alarm that moved
                // into slot 1.
                if (index < widgetSlot) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                    editor.putInt("appwidget_" + appWidgetId, widgetSlot - 1);
                    // commit writes synchronously, so the new value is stored before the second
                    // test below runs for the same widget.
                    editor.commit();
                }

                // This test uses widgetSlot as read before the first write, and the count before
                // it is lowered, so it matches a widget on the old last slot. Both branches write
                // widgetSlot - 1, so a widget that meets both still moves down by one, not two:
                // with savedAlarmCount 5 and index 1, slot 4 becomes 3. When index is itself the
                // last slot, only this branch applies. With savedAlarmCount 1 and index 0, a
                // widget on slot 0 is written as -1.
                if (savedAlarmCount - 1 == widgetSlot) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                    editor.putInt("appwidget_" + appWidgetId, widgetSlot - 1);
                    editor.commit();
                }
            }

            // Lowered only after the shift loop and the widget loop, because both compare against
            // the old count. Doing it earlier would shorten the shift by one slot and change which
            // widget counts as being on the last slot.
            --savedAlarmCount;
            // At zero no live slot remains, so notification id 0 is cancelled; "notification" is
            // the value of Context.NOTIFICATION_SERVICE. Cancelling an id that has nothing posted
            // has no effect.
            if (savedAlarmCount == 0) {
                ((NotificationManager) context.getSystemService("notification")).cancel(0);
            }
        }
    }
}
