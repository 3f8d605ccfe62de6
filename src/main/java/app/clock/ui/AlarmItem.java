/*
 * Plain data holder with public fields and no logic, so adapters read and write it directly. isPm
 * is a boxed Boolean and can be null, unlike the other flags.
 */
package app.clock.ui;

/**
 * One alarm row of the alarm lists (list, grid, default and the alarm widget's picker), filled from
 * the alarm slots: time, AM/PM, repeat days, on/off, label and the date of a one-time alarm.
 */
public class AlarmItem {

    public String time, label;
    public Boolean isPm;
    public boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    public boolean checked, vibrate, mathStop;
    public int dayType, year, month, day, soundType;
    // drawable resource ids
    public int iconRes, placeholderIcon;
}
