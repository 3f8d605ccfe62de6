/*
 * On a long press, opens a single-choice dialog offering nine snooze durations from 5 minutes to 3
 * hours, with 5 minutes preselected. Picking a row goes to ChoiceSelectListener, OK to
 * SnoozeDurationClickListener and Cancel to NoOpDialogListener, each built with the alarm
 * activity.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * Listener to show dialog to set snooze duration.
 */
public final class AlarmSnoozeLongClickListener implements View.OnLongClickListener {
    public final AlarmFireActivity1 alarmActivity;

    public AlarmSnoozeLongClickListener(AlarmFireActivity1 alarmActivity) {
        this.alarmActivity = alarmActivity;
    }

    // from class: android.view.View.OnLongClickListener
    @Override
    public final boolean onLongClick(View view) {
        AlarmFireActivity1 alarmActivity = this.alarmActivity;
        // Throws NullPointerException at click time if the listener was built with a null
        // activity.
        Objects.requireNonNull(alarmActivity);
        AlertDialog.Builder builder;
        // When the firing id at index adSessionCount is 6, the dialog uses the light alert theme;
        // otherwise it uses the view's own context theme. adSessionCount must be a valid index
        // into firingIds.
        if (AlarmSlots.firingIds[AlarmSlots.adSessionCount] == 6) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), R.style.AlertDialogThemeLight));
        } else {
            builder = new AlertDialog.Builder(view.getContext());
        }
        // Each label is a number followed by a localized unit, so "1" takes the singular hour
        // string and 2 and 3 take the plural. The 0 marks the first row, 5 minutes, as checked.
        builder.setSingleChoiceItems(new CharSequence[]{
            5 + " " + alarmActivity.getString(R.string.minutes_plural_lower),
            10 + " " + alarmActivity.getString(R.string.minutes_plural_lower),
            15 + " " + alarmActivity.getString(R.string.minutes_plural_lower),
            20 + " " + alarmActivity.getString(R.string.minutes_plural_lower),
            25 + " " + alarmActivity.getString(R.string.minutes_plural_lower),
            30 + " " + alarmActivity.getString(R.string.minutes_plural_lower),
            1 + " " + alarmActivity.getString(R.string.hour_singular_lower),
            2 + " " + alarmActivity.getString(R.string.hours_plural_lower),
            3 + " " + alarmActivity.getString(R.string.hours_plural_lower)}, 0, new ChoiceSelectListener(alarmActivity));
        builder.setPositiveButton(alarmActivity.getString(R.string.strOK), new SnoozeDurationClickListener(alarmActivity));
        builder.setNegativeButton(alarmActivity.getString(R.string.strCancel), NoOpDialogListener.INSTANCE);
        builder.setTitle(R.string.selectSnoozeDuration);
        builder.show();
        // Returning true consumes the long click, so the view does not also treat it as a
        // normal click.
        return true;
    }
}
