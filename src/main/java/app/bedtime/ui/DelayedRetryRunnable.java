/*
 * When run, reapplies the sheet's current brightnessStep through setScreenBrightness, but only
 * while the sheet's timerRunning flag is set.
 */
package app.bedtime.ui;

public final class DelayedRetryRunnable implements Runnable {

    public final SwipeController sheet;

    @Override // java.lang.Runnable
    public final void run() {
        SwipeController sheet = this.sheet;
        // The flag and the step are read when this runs, not when it was posted.
        if (sheet.timerRunning) {
            sheet.setScreenBrightness(sheet.brightnessStep);
        }
    }

    public DelayedRetryRunnable(SwipeController sheet) {
        this.sheet = sheet;
    }
}
