/*
 * Opens the snooze-duration picker for the alarm being edited in ActivitySubAlarm. Each label is a
 * count, a space and a unit string, and the last is strNever alone. The list is preselected from
 * AlarmSlots.editedSnoozeIndex. Tapping a row calls AlarmChoiceListener and OK calls
 * ConfirmClickListener, both built with the same activity.
 */
package app.clock.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import app.util.StringHelper;

public final class SnoozeDialogListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm activity = this.activity;
        // The builder takes the clicked view's context, while labels, buttons and title read
        // strings from the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // The 20 items sit at fixed indexes: 0–11 are 1–12 minutes, 12–15 are 15/20/25/30 minutes,
        // 16–18 are 1–3 hours and 19 is Never. The preselected row is
        // AlarmSlots.editedSnoozeIndex, which is an index into this array, not a minute count.
        // For example, 12 means 15 minutes and 16 means 1 hour. Inserting or reordering items
        // changes what every stored index means. The singular unit strings are used only for a
        // count of 1.
        builder.setSingleChoiceItems(new CharSequence[]{StringHelper.appendCountWithString(1, new StringBuilder(), " ", activity, R.string.minute_singular_lower), StringHelper.appendCountWithString(2, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(3, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(4, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(5, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(6, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(7, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(8, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(9, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(10, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(11, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(12, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(15, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(20, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(25, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(30, new StringBuilder(), " ", activity, R.string.minutes_plural_lower), StringHelper.appendCountWithString(1, new StringBuilder(), " ", activity, R.string.hour_singular_lower), StringHelper.appendCountWithString(2, new StringBuilder(), " ", activity, R.string.hours_plural_lower), StringHelper.appendCountWithString(3, new StringBuilder(), " ", activity, R.string.hours_plural_lower), activity.getString(R.string.strNever)}, AlarmSlots.editedSnoozeIndex, new AlarmChoiceListener(activity));
        // Cancel has no listener, so it only closes the dialog. A new builder and label array are
        // made on every click, so nothing carries over between openings.
        builder.setPositiveButton(activity.getString(R.string.strOK), new ConfirmClickListener(activity));
        builder.setNegativeButton(activity.getString(R.string.strCancel), null);
        builder.setTitle(R.string.selectSnoozeDuration);
        builder.show();
    }

    public SnoozeDialogListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
