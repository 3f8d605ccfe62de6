/*
 * Reschedules alarms when the device's UTC offset differs from the one saved at the last check.
 * The zone id stored under TimeZoneChangePref is compared with the current default zone by their
 * offsets at this instant. On the first run nothing is stored, so the current id is saved and
 * alarms are rescheduled and saved unconditionally.
 */
package com.valrorix.clock.timer.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmScheduler;

import java.util.TimeZone;

public class TimeZoneChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        SettingsStore.loadTimerPrefs(context);
        SettingsStore.loadAlarms(context);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String strStoredzone = prefs.getString("TimeZoneChangePref", null);
        String strNewTimeZoneID = TimeZone.getDefault().getID();
        Log.d("timezone", "Time Zone Changed");

        Long currentTimeMillis = System.currentTimeMillis();
        TimeZone storedZone;
        TimeZone newZone;
        int storedZoneOffset;
        int newZoneOffset;
        // With no stored id, both offsets come from the same default zone, so only the null test
        // below forces the first save.
        if (strStoredzone == null) {
            storedZone = TimeZone.getDefault();
            storedZoneOffset = storedZone.getOffset(currentTimeMillis);
        } else {
            // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so such a
            // stored value compares as offset 0.
            storedZone = TimeZone.getTimeZone((strStoredzone));
            storedZoneOffset = storedZone.getOffset(currentTimeMillis);
        }


        newZone = TimeZone.getTimeZone((strNewTimeZoneID));
        newZoneOffset = newZone.getOffset(currentTimeMillis);


        // Comparing offsets rather than ids skips rescheduling when the zone name changes but the
        // offset does not, such as moving between two zones both at UTC+1.
        if (strStoredzone==null || storedZoneOffset!=newZoneOffset) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("TimeZoneChangePref", strNewTimeZoneID);
            editor.apply();
            editor.commit();
            AlarmScheduler.scheduleAlarms(context);
            SettingsStore.saveAlarms(context);
        }

    }
}
