/*
 * Opens a single-choice dialog for the volume crescendo length. By index, the choices are none, 30
 * seconds, 1 minute, 2 minutes and 3 minutes. The checked choice starts at
 * AppState.menuItemAltMargin. Taps on a choice go to SubAlarmChoiceListener and OK goes to
 * SubAlarmDialogListener.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * Click listener for the volume crescendo duration dialog.
 */
public final class CrescendoDialogClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public CrescendoDialogClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm alarm = this.activity;
        Objects.requireNonNull(alarm);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        CharSequence[] items = new CharSequence[]{alarm.getString(R.string.strNone), StringHelper
                .appendNumberAndString(30, new StringBuilder(), " ", alarm, R.string.seconds_plural_lower), StringHelper
                .appendNumberAndString(1, new StringBuilder(), " ", alarm, R.string.minute_singular_lower),
                StringHelper.appendNumberAndString(2, new StringBuilder(), " ", alarm, R.string.minutes_plural_lower),
                StringHelper.appendNumberAndString(3, new StringBuilder(), " ", alarm, R.string.minutes_plural_lower)};
        // The listeners receive an index in the item order above, so changing the list order
        // changes what each index means.
        builder.setSingleChoiceItems(items, AppState.menuItemAltMargin, new SubAlarmChoiceListener(
                alarm));
        builder.setPositiveButton(alarm.getString(R.string.strOK), new SubAlarmDialogListener(alarm));
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(alarm.getString(R.string.strCancel), null);
        builder.setTitle(R.string.setVolumeCrescendo);
        builder.show();
    }
}
