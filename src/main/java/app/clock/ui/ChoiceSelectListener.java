/*
 * Dialog click listener that copies the clicked index into the alarm activity's unlockStage field.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public  class ChoiceSelectListener implements DialogInterface.OnClickListener {
	public final AlarmFireActivity1 activity;

	public ChoiceSelectListener(AlarmFireActivity1 activity) {
		this.activity = activity;
	}

	/**
	 * id is an item position for list clicks or a negative button constant for buttons.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		((AlarmFireActivity1) activity).unlockStage = id;
	}


}
