/*
 * When run, applies the sheet's brightnessStep through setScreenBrightness unless
 * brightnessRestored is already set.
 */
package app.bedtime.ui;

public final class DelayedStartRunnable implements Runnable {

    public final SwipeController sheet;

    @Override // java.lang.Runnable
    public final void run() {
        SwipeController sheet = this.sheet;
        // Checked at run time, so a restore made before this fires is left as is.
        if (!sheet.brightnessRestored) {
            sheet.setScreenBrightness(sheet.brightnessStep);
        }
    }

    public DelayedStartRunnable(SwipeController sheet) {
        this.sheet = sheet;
    }
}
