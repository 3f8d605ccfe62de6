/*
 * When run, shows a long good-night toast using the sheet's context.
 */
package app.bedtime.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class SleepToastRunnable implements Runnable {

    public final SwipeController sheet;

    @Override // java.lang.Runnable
    public final void run() {
        // The sheet is used as a Fragment; requireContext throws if it is no longer attached when
        // this runs.
        Fragment fragment = this.sheet;
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(fragment.requireContext(), "Lets focus on your sleep. Good night", 1).show();
    }

    public SleepToastRunnable(SwipeController sheet) {
        this.sheet = sheet;
    }
}
