package app.clock.ui;

import android.os.Vibrator;
import com.valrorix.clock.timer.theme.model.Sound;

import java.lang.reflect.Array;
import java.util.Calendar;

// Shared app state kept in static fields, with their starting values.
public class AlarmSlots {
    /**
     * Every field here is public, static and non-final. There is one copy per process, shared by
     * every class and kept until the class is unloaded or the process ends, with no locking around
     * reads or writes. Only a few fields get a start value. The rest start at the language
     * defaults: 0 for ints and longs, 0.0 for floats and doubles, false for booleans and null for
     * references. This one starts at 500.
     */
    public static int defaultInterval = 500;
    public static int optionIndex;
    /**
     * This is a boxed Boolean, so it starts as null rather than false. Unboxing it in a condition
     * before it is assigned throws NullPointerException. The same holds for vibrateEnabledFlag,
     * defaultSoundFlagBoxed, eventAllDayFlag and purchaseToken.
     */
    public static Boolean soundEnabledFlag;
    public static Boolean vibrateEnabledFlag;
    public static int snoozeMinutes;
    public static int volumeLevel;
    public static boolean isAlarmRinging;
    public static int hourOfDay;
    public static int alarmCount;
    public static int minuteOfHour;
    public static String ringtoneUri;
    public static String ringtoneTitle;
    public static boolean isPaused;
    public static int repeatMode;
    public static boolean isLoaded;
    public static String themeName;
    public static int dayOfWeekMask;
    public static int spinnerPosition;
    public static int fadeInSeconds;
    public static int timerDurationSeconds;
    public static int activeAlarmId;
    public static int stopwatchElapsed;
    public static int lapCount;
    public static boolean initialized;
    public static boolean isDarkTheme;
    public static boolean initialized2;
    public static int cityIndex;
    public static int launchCount;
    /**
     * This starts as null, so it needs a Sound assigned before any call on it.
     */
    public static Sound alarmSound;
    public static String alarmLabel;
    public static boolean isWakeLockHeld;
    public static boolean isPreviewing;
    /**
     * A Vibrator held in a static field stays reachable for the life of the process unless the
     * field is set back to null.
     */
    public static Vibrator alarmVibrator;
    public static String timeZoneId;
    public static int startHour;
    public static String dateFormatPattern;
    public static int startMinute;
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
     * unboxed. This applies equally to calendarFlags, menuItemChecked, menuItemAltFlags and
     * menuItemAltChecks.
     */
    public static Boolean[] alarmIds = new Boolean[40];
    /**
     * Most per-slot arrays here are sized 40, giving valid indexes 0 to 39. Others use 2, 3, 5, 7,
     * 10, 14, 20, 25, 30, 50, 100 or 200, so an index that is valid in one array can overflow
     * another.
     */
    public static boolean[] alarmEnabled = new boolean[40];
    public static int[] alarmTimesMillis = new int[40];
    public static String[] alarmTitles = new String[40];
    public static int[] alarmHours = new int[40];
    public static int[] alarmMinutes = new int[40];
    public static int[] alarmRepeatFlags = new int[40];
    public static boolean[] alarmSkipFlags = new boolean[40];
    public static int[] alarmSnoozeMinutes = new int[40];
    public static int[] alarmVolumes = new int[40];
    public static int[] alarmPriorities = new int[40];
    public static int[] alarmColorIndexes = new int[40];
    public static boolean[] alarmVibrateFlags = new boolean[40];
    public static int[] alarmFadeSeconds = new int[40];
    public static int[] alarmDurations = new int[40];
    public static String[] alarmLabels = new String[40];
    public static boolean[] alarmActiveFlags = new boolean[40];
    public static int[] alarmDayMasks = new int[40];
    public static int[] alarmSoundIndexes = new int[40];
    public static String[] alarmUris = new String[40];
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
    public static int[] layoutIds = new int[40];
    public static int[] lapTimesMillis = new int[40];
    public static int[] lapSplitsMillis = new int[40];
    public static int[] fontSizes = new int[40];
    public static int[] sortedOffsets = new int[40];
    public static int[] iconIds = new int[40];
    public static int[] lapWorstFlags = new int[40];
    /**
     * Unlike the boxed flags above, this starts as a non-null Boolean.FALSE, so this and
     * defaultVibrateFlag can be unboxed before anything assigns them.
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
    public static boolean[] activeFlags2 = new boolean[40];

    static {
        Boolean[][] boolMatrix = (Boolean[][]) Array.newInstance(Boolean.class, 40, 7);
    }

    public static boolean isAlarmScheduled;
    public static boolean isAlarmDirty;
    public static String[] weekdayNames = new String[3];
    public static int selectedAlarmIndex;
    /**
     * This array has 230 elements while the other event arrays have 30. An index from 30 to 229
     * fits here but throws ArrayIndexOutOfBoundsException on eventLabels, eventColors or
     * eventTitles.
     */
    public static int[] eventTimestamps = new int[230];
    public static String[] eventLabels = new String[30];
    public static int eventCount;
    public static int[] eventColors = new int[30];
    public static Boolean eventAllDayFlag;
    public static String[] eventTitles = new String[30];
    public static int eventStartIndex;
    public static int eventEndIndex;
    /**
     * This starts at 0.0, which is also a valid latitude. The value alone cannot tell an unset
     * position from one on the equator.
     */
    public static double gpsLatitude;
    public static String gpsProvider;
    public static long lastUpdateMillis;
    public static long lastSyncMillis;
    public static int syncIntervalIndex;
    public static int[] firingIds = new int[40];
    public static int cacheSlotIndex;
    public static String[] cacheKeys = new String[30];
    public static int[] cacheSizes = new int[30];
    /**
     * This has seven entries, as do appAccentColors, dateCalendars and several tick arrays, so
     * indexes run from 0 to 6.
     */
    public static int[] alarmTextColors = new int[7];
    public static long[] cacheStamps = new long[40];
    public static boolean[] cacheDirty = new boolean[40];
    public static long[] cacheExpiry = new long[40];
    public static String bagSymbol;
    public static String cacheRoot;
    /**
     * This starts at 0.0f, so any size multiplied by it before assignment comes out as 0.
     */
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
    public static Boolean[] calendarFlags = new Boolean[40];
    public static int calendarIndex;
    public static int calendarOffset;
    /**
     * These are 200 references, all null until filled, whereas calendarMillis beside it holds 200
     * zeros. A slot can therefore have a millisecond value of 0 with no Calendar behind it.
     */
    public static Calendar[] calendars = new Calendar[200];
    public static long[] calendarMillis = new long[200];
    public static int monthIndex;
    public static int yearIndex;
    public static int dayIndex;
    public static int hourIndex;
    /**
     * This starts at 0.0f, the same as an explicitly chosen zero level.
     */
    public static float brightnessLevel;
    public static String[] bagLabels = new String[40];
    public static int dateIndex;
    public static boolean isDateSelected;
    /**
     * These are seven null Calendar slots, and each needs a Calendar instance before any method is
     * called on it.
     */
    public static Calendar[] dateCalendars = new Calendar[7];
    public static int dateOffset;
    public static int dateStep;
    public static int dateCursor;
    public static int dateRangeStart;
    /**
     * This starts at 1 while dateRangeStart starts at 0, so the end is already above the start
     * before anything is assigned.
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
    /**
     * With five elements, valid indexes run from 0 to 4.
     */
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
    /**
     * This starts as Boolean.FALSE, so unlike purchaseToken it can be unboxed right away.
     */
    public static Boolean defaultPurchaseFlag = Boolean.FALSE;
    /**
     * This array and alarmExpandedFlags have 50 elements, ten more than the 40-slot alarm arrays.
     * Indexes 40 to 49 exist only here.
     */
    public static boolean[] alarmCheckedFlags = new boolean[50];
    public static boolean[] alarmExpandedFlags = new boolean[50];
    public static boolean isRingtonePicked;
    public static boolean isLocaleChanged;
    public static boolean isTimeFormatChanged;
    public static boolean isBackupDone;
    public static boolean isRestoreDone;
    /**
     * These item arrays hold 100 flags each, all false at start.
     */
    public static boolean[] itemSelectedFlags = new boolean[100];
    public static boolean[] itemVisibleFlags = new boolean[100];
    public static boolean isDragging;
    public static boolean isScrolling;
    public static boolean isFocused;
    public static boolean[] cardEnabled = new boolean[100];
    public static boolean[] itemPinnedFlags = new boolean[100];
    public static boolean[] itemHiddenFlags = new boolean[100];
    public static boolean[] itemArchivedFlags = new boolean[100];
    public static boolean isListEmpty;
    /**
     * This starts true, so a list that has never been touched counts as sorted, while isListEmpty
     * starts false.
     */
    public static boolean isListSorted = true;
    public static boolean[] alarmArmedFlags = new boolean[40];
    public static Boolean isAlarmOverride = Boolean.FALSE;
    public static int overrideHour;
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
    public static int[] gridCellX = new int[100];
    public static int[] gridCellY = new int[100];
    public static int gridSelectedCount;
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
    /**
     * With only three elements, indexes above 2 throw ArrayIndexOutOfBoundsException, whatever
     * gridRowCount holds.
     */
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
    public static int menuPaddingTop;
    public static int menuPaddingBottom;
    public static int menuMarginStart;
    public static int menuMarginEnd;
    public static int menuWidth;
    public static int menuHeight;
    public static boolean isMenuModal;
    public static int menuAnchorX;
    public static int menuAnchorY;
    public static boolean isMenuPinned;
    public static boolean isMenuScrollable;
    public static boolean isMenuTouchable;
    public static boolean isMenuFocusable;
    /**
     * With two elements, only indexes 0 and 1 exist.
     */
    public static boolean[] menuItemEnabled = new boolean[2];
    public static boolean isMenuAnimated;
    public static int[] menuItemOrder = new int[40];
    public static String menuItemLabelA;
    public static String menuItemLabelB;
    public static String menuItemLabelC;
    public static String menuItemLabelD;
    public static String menuItemLabelE;
    public static String menuItemLabelF;
    public static String menuItemLabelG;
    public static String menuItemLabelH;
    public static String menuItemLabelI;
    public static Boolean[] menuItemChecked = new Boolean[40];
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
    public static int[] menuItemAltOrder = new int[5];
    public static String menuItemAltLabel;
    public static String[] menuItemAltNames = new String[5];
    public static boolean isMenuItemAltDisabled;
    /**
     * This starts at 1 rather than 0.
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
    public static int menuItemAltMinWidth;
    public static int menuItemAltMaxWidth;
    public static int menuItemAltMinHeight;
    public static int menuItemAltMaxHeight;
    public static int menuItemAltPadding;
    public static int menuItemAltMargin;
    /**
     * This starts at 1, so a value multiplied by it before assignment stays unchanged; for
     * example, 24 times 1 is 24.
     */
    public static int menuItemAltScale = 1;
    /**
     * This starts at 12 rather than the default 0.
     */
    public static int menuItemAltFontSize = 12;
    public static int menuItemAltFontWeight;
    public static int counter;
    /**
     * This starts at 1 rather than 0.
     */
    public static int menuItemAltLineCount = 1;
    public static int menuItemAltLineSpacing;
    public static int menuItemAltLetterSpacing;
    /**
     * This starts at 2319, and like every field here, any class can overwrite it.
     */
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
     * This starts true, unlike the other tick flags, which start false.
     */
    public static boolean isMenuItemAltTickReady = true;
    public static boolean isMenuItemAltTickHidden;
    public static int menuItemAltTickRow;
    public static int menuItemAltTickColumn;
    public static boolean isMenuItemAltTickLocked;
    public static boolean isMenuItemAltTickDirty;
    public static int menuItemAltTickOffset;
    public static boolean isMenuItemAltTickSelected;
    public static boolean[] isMenuItemAltTickPinned = new boolean[14];
    public static String[] menuItemAltTickTitles = new String[14];
    public static boolean[] isMenuItemAltTickVisible = new boolean[14];
    public static int[] menuItemAltTickSizes = new int[14];
    /**
     * Unlike its neighbours, this array is never allocated here, so it stays null. Any index or
     * length read throws NullPointerException until some code assigns an array to it.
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
    /**
     * This one is also left null rather than allocated, so an array must be assigned before it is
     * indexed.
     */
    public static String[] menuItemAltTickIcon;
    public static int menuItemAltTickSlots;
    public static String[] menuItemAltTickNames = new String[14];
    public static String[] menuItemAltTickHeaders = new String[14];
    public static String[] menuItemAltTickAliases = new String[7];
    public static String[] menuItemAltTickCaptions = new String[7];
    public static String[] menuItemAltTickBadge = new String[7];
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
}
