/*
 * Writes the row index tapped in a single-choice dialog to AppState.yearIndex on each tap and
 * ignores the activity given to its constructor.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class DifficultyChoiceListener implements DialogInterface.OnClickListener {

    public DifficultyChoiceListener(ActivitySubAlarm activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppState.yearIndex = which;
    }
}
