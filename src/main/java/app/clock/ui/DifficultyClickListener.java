/*
 * Opens a single-choice dialog titled solveMathtoStop that lists the None, Easy, Medium, Hard and
 * Very hard strings, with AppState.menuItemAltEnd as the row checked at the start.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

public final class DifficultyClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public DifficultyClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivitySubAlarm activity = this.activity;
        Objects.requireNonNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        // Rows are indexed 0 to 4 in this order. Each tap writes its index to AppState.yearIndex
        // at once, even if the dialog is later cancelled.
        builder.setSingleChoiceItems(new CharSequence[]{
                activity.getString(R.string.strNone),
                activity.getString(R.string.strEasy),
                activity.getString(R.string.strMedium),
                activity.getString(R.string.strHard),
                activity.getString(R.string.very_hard)
        }, AppState.menuItemAltEnd, new DifficultyChoiceListener(activity));
        builder.setPositiveButton(activity.getString(R.string.strOK),
                new DifficultyChoiceListener2(activity));
        // With a null listener, Cancel only dismisses the dialog, and yearIndex keeps the last
        // tapped value.
        builder.setNegativeButton(activity.getString(R.string.strCancel), null);
        builder.setTitle(R.string.solveMathtoStop);
        builder.show();
    }
}
