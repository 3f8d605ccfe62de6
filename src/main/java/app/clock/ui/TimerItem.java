package app.clock.ui;

/**
 * One timer row of the timer list, filled from the timer slots in AppState.
 */
public class TimerItem {

    public boolean active, enabled;
    public Boolean flagged, running;
    public int hours, minutes, seconds, totalHours, totalMinutes, totalSeconds, level, score, weight;
    public String label, name;
}
