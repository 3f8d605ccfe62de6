/*
 * Opens the vibration picker. With a vibrator, it lists five options, preselects the stored index
 * and previews each tap. Without one, it offers only "none" and forces the pending value to 0. OK,
 * Cancel and dismissal by cancel all stop vibration, and only OK saves the choice.
 */
package com.valrorix.clock.timer.theme;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clock.ui.AlarmSlots;

public class ActivityTimerSettings$VibrationDialog2 implements View.OnClickListener {
	public final ActivityTimerSettings settings;
    public final TextView label;

	public ActivityTimerSettings$VibrationDialog2(ActivityTimerSettings settings, TextView label) {
		this.settings = settings;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		CharSequence[] options = new CharSequence[]{
				settings.getString(R.string.strNone),
				settings.getString(R.string.strAlarmOptionVibrateContinuous),
				settings.getString(R.string.strAlarmOptionVibrateShort),
				settings.getString(R.string.strAlarmOptionVibrateLong),
				settings.getString(R.string.strAlarmOptionVibratePattern)
		};
		CharSequence[] options2 = new CharSequence[]{
				settings.getString(R.string.strNone)
		};
		
		// The single Vibrator instance is also captured by the cancel listener below, which stops
		// whatever the preview started.
		Vibrator vibrator = (Vibrator)settings.getSystemService(Service.VIBRATOR_SERVICE);
        // Without a vibrator only "none" can be chosen
        if(vibrator.hasVibrator()) {
    		// Seeding the pending value means OK without a tap keeps the stored choice.
    		settings.minValue = AlarmSlots.menuItemAltTickCount;
    		builder.setSingleChoiceItems(options, AlarmSlots.menuItemAltTickCount, new ActivityTimerSettings$VibrationDialog2$VibrationPreviewListener2(this));
        } else {
    		// Without a vibrator, the pending value is reset to 0, so OK stores "none" even if
    		// another value was stored.
    		settings.minValue = 0;
    		builder.setSingleChoiceItems(options2, 0, new ActivityTimerSettings$VibrationDialog2$VibrationChoiceListener2(this));
        }
		
		builder.setPositiveButton(settings.getString(R.string.strOK), new ActivityTimerSettings$VibrationDialog2$VibrationOkListener2(this, v));
		
		builder.setNegativeButton(settings.getString(R.string.strCancel), new ActivityTimerSettings$VibrationDialog2$VibrationCancelListener2(this));
		// Covers dismissal by Back or an outside touch, which does not run the negative-button
		// listener.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				vibrator.cancel();
			}
		});
		
		builder.setTitle(R.string.selectVibration);
		builder.show();
	}
}
