/*
 * Handles a timer broadcast by loading timer preferences, reading the int extra timerCode and,
 * unless AlarmSlots.menuItemAltChecks is set at that code, starting TimerFireActivity in a new
 * task with the code passed as timerPass.
 */
package com.valrorix.clock.timer.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;

public class timerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {


		Log.d("receiver", this.getClass().toString() + " onReceive");
		Intent timerIntent;

		intent.getBundleExtra("MyReminderBundle");

		SettingsStore.loadTimerPrefs(context);
        Bundle extras = intent.getExtras();
        // getInt returns 0 when timerCode is absent; the value must be a valid index into
        // menuItemAltChecks.
        int timerCode = extras.getInt("timerCode");

		if (!AlarmSlots.menuItemAltChecks[timerCode]) {
			timerIntent = new Intent();
			timerIntent.putExtra("timerPass", timerCode);
			timerIntent.setClassName("com.valrorix.clock.timer.theme", TimerFireActivity.class.getName());
			timerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(timerIntent);
		}
	}
}
