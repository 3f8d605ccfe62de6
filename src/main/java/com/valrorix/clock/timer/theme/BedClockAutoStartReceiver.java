/*
 * A broadcast receiver that only logs its class name for each broadcast it gets and takes no other
 * action.
 */
package com.valrorix.clock.timer.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BedClockAutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");
	}

}
