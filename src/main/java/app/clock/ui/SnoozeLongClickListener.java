package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * Listener for long-click events on the snooze button within an alarm fire activity.
 * When triggered, it displays an alert dialog to select a snooze duration.
 * The duration is set based on the user's selection from a list of predefined intervals.
 */
public final class SnoozeLongClickListener implements View.OnLongClickListener {
    public final AlarmFireActivity1 activity;

    public SnoozeLongClickListener(AlarmFireActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // AppState.adSessionCount must be a valid index into firingIds. A value of 6 there selects
        // the light dialog theme.
        AlarmFireActivity1 activity = this.activity;

        // Ensure the activity instance is not null
        Objects.requireNonNull(activity);

        // Initialize the alert dialog builder based on the current theme
        AlertDialog.Builder builder = AppState.firingIds[AppState.adSessionCount] == 6
                ? new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), R.style.AlertDialogThemeLight))
                : new AlertDialog.Builder(view.getContext());

        // Set up the dialog with options for snooze durations in minutes and hours
        CharSequence[] snoozeOptions = new CharSequence[9];
        // The array position is the index AlarmDialogItemListener receives. Entries 0–5 are 5 to
        // 30 minutes in steps of 5, and 6–8 are 1 to 3 hours. The list opens with entry 0
        // preselected.
        snoozeOptions[0] = 5 + " " + activity.getString(R.string.minutes_plural_lower);
        snoozeOptions[1] = 10 + " " + activity.getString(R.string.minutes_plural_lower);
        snoozeOptions[2] = 15 + " " + activity.getString(R.string.minutes_plural_lower);
        snoozeOptions[3] = 20 + " " + activity.getString(R.string.minutes_plural_lower);
        snoozeOptions[4] = 25 + " " + activity.getString(R.string.minutes_plural_lower);
        snoozeOptions[5] = 30 + " " + activity.getString(R.string.minutes_plural_lower);
        snoozeOptions[6] = 1 + " " + activity.getString(R.string.hour_singular_lower);
        snoozeOptions[7] = 2 + " " + activity.getString(R.string.hours_plural_lower);
        snoozeOptions[8] = 3 + " " + activity.getString(R.string.hours_plural_lower);

        // Show the dialog with the custom snooze options
        builder.setSingleChoiceItems(snoozeOptions, 0, new AlarmDialogItemListener(activity));
        // OK hands the choice to AlarmFireSnoozeListener, and Cancel uses the shared
        // AlarmStopDialogListener.
        builder.setPositiveButton(activity.getString(R.string.strOK), new AlarmFireSnoozeListener(activity));
        builder.setNegativeButton(activity.getString(R.string.strCancel), AlarmStopDialogListener.INSTANCE);
        builder.setTitle(R.string.selectSnoozeDuration);
        builder.show();

        // Returning false leaves the long press unhandled, so the view's default long-press
        // handling can still run after the dialog is shown.
        return false;  // Do not consume the long-click event
    }
}
