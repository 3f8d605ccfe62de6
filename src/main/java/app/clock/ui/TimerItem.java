/*
 * Plain public-field holder with no logic; running is a boxed Boolean and may be null.
 */
package app.clock.ui;

/**
 * One timer row of the timer list, filled from the timer slots in AppState.
 */
public class TimerItem {

    public boolean enabled;
    public Boolean running;
    public int hours, minutes, seconds, totalHours, totalMinutes, totalSeconds;
    public String name;
}
