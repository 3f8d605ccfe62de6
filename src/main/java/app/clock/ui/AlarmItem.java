package app.clock.ui;

/**
 * One alarm row of the alarm lists; each adapter fills its own set of these fields from the alarm slots.
 */
public class AlarmItem {

    public boolean active, alarmEnabled, boolSlot, checked, enabled, enabledFlag, expanded, hasDuration,
            hasExtraValue, hasLap, hasMath, hasVibration, isEnabled, isPm, mathStop, paused, selected,
            timerPaused, vibrate;
    public boolean mon, tue, wed, thu, fri, sat, sun;
    public boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    public boolean isMon, isTue, isWed, isThu, isFri, isSat, isSun;
    public boolean dayFlagG, dayFlagH, dayFlagI, dayFlagJ, dayFlagK, dayFlagL, dayFlagM;
    public boolean d, h, i, j, k, l, m, n, p, q;
    public Boolean a, alarmId, alarmIdFlag, id;
    public int day, dayOfMonth, dayType, e, f, fontSize, g, month, o, priority, repeatCode, repeatType, s,
            snoozeMinutes, soundType, state, volume, year, lapSplits, lapSplitMillis;
    // drawable resource ids
    public int altIconResId, b, c, colorRes, deleteIconRes, iconRes, iconResId, listIconRes, placeholderIcon,
            secondIconResId, stateIconRes;
    public String label, name, r, ringtoneUri, t, time, timeText, title, uri;
}
