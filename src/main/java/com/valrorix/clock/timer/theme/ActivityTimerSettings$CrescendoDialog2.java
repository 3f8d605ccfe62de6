/*
 * Opens a single-choice dialog of five crescendo durations with the stored index preselected. Taps
 * go to the choice listener, and OK writes the pending value back. Cancel has no listener, so it
 * only dismisses the dialog.
 */
package com.valrorix.clock.timer.theme;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clock.ui.AlarmSlots;
import app.common.text.util.StringHelper;

public class ActivityTimerSettings$CrescendoDialog2 implements View.OnClickListener {
	public final ActivityTimerSettings            settings;
	public final TextView label;

	public ActivityTimerSettings$CrescendoDialog2(ActivityTimerSettings settings, TextView label) {
		this.settings = settings;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder		= new AlertDialog.Builder(v.getContext());
		// Crescendo durations: none, 30 seconds, 1, 2 and 3 minutes
		CharSequence[]				choices		= new CharSequence[5];
		// The position of each entry is the stored value, so the order 0 to 4 must match what
		// getCrescendoLabel expects.
		choices[0] = settings.getString(R.string.strNone);
		StringBuilder thirtySeconds = new StringBuilder();
		StringHelper.appendRepeat(30, thirtySeconds, " ");
		// The builder filled just above is the argument passed with the plural-seconds string.
		choices[1] = StringHelper.resolveLabel(settings, R.string.seconds_plural_lower, thirtySeconds);
		StringBuilder oneMinute = new StringBuilder();
		StringHelper.appendRepeat(1, oneMinute, " ");
		choices[2] = StringHelper.resolveLabel(settings, R.string.minute_singular_lower, oneMinute);
		StringBuilder twoMinutes = new StringBuilder();
		StringHelper.appendRepeat(2, twoMinutes, " ");
		choices[3] = StringHelper.resolveLabel(settings, R.string.minutes_plural_lower, twoMinutes);
		StringBuilder threeMinutes = new StringBuilder();
		StringHelper.appendRepeat(3, threeMinutes, " ");
		choices[4] = StringHelper.resolveLabel(settings, R.string.minutes_plural_lower, threeMinutes);
		
		
		// Seeds the pending value with the stored index, so pressing OK without a tap writes back
		// the same value.
		settings.maxValue = AlarmSlots.menuItemAltTickIndex;
		// The stored index is also the checked item, so it must fall within the five entries for a
		// row to be shown checked.
		builder.setSingleChoiceItems(choices, AlarmSlots.menuItemAltTickIndex, new ActivityTimerSettings$CrescendoDialog2$CrescendoChoiceListener2(this));
		// The clicked view goes to the OK listener, which only needs its Context for saving.
		builder.setPositiveButton(settings.getString(R.string.strOK), new ActivityTimerSettings$CrescendoDialog2$CrescendoOkListener2(this, v));	
		// Cancel leaves maxValue pending but unsaved; the next open reseeds it at the line above.
		builder.setNegativeButton(settings.getString(R.string.strCancel), null);
		builder.setTitle(R.string.setVolumeCrescendo);
		builder.show();
	}
}
