/*
 * Opens a single-choice dialog listing dayName(2) and then dayName(1). The second entry is
 * preselected when AppState.isRingtonePicked is true, and the first otherwise. Picks go to
 * TimerSettingsListener and OK goes to TimerSettingsConfirmListener. Cancel has no listener, so it
 * only closes the dialog.
 */
package app.clock.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

public final class FirstDayOfWeekListener implements View.OnClickListener {
    public final ActivityTimerSettings activity;

    public FirstDayOfWeekListener(ActivityTimerSettings activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityTimerSettings settings = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setSingleChoiceItems(new CharSequence[]{ActivityTimerSettings.dayName(2), ActivityTimerSettings.dayName(1)},
                AppState.isRingtonePicked ? 1 : 0, new TimerSettingsListener(settings));
        builder.setPositiveButton(settings.getString(R.string.strOK), new TimerSettingsConfirmListener(settings));
        builder.setNegativeButton(settings.getString(R.string.strCancel), null);
        builder.setTitle(R.string.first_day_of_week);
        builder.show();
    }
}
