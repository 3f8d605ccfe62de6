/*
 * Switches one alarm on or off when its row's toggle is tapped, after checking storage permission
 * on API 23 and later. It flips the per-slot state in AlarmSlots and writes it to the AlarmPrefs
 * preferences under keys that end in the row position. It then reschedules every alarm and reloads
 * the adapter's items.
 */
package app.clock.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

public final class AlarmToggleListener2 implements View.OnClickListener {
   public final AlarmAdapterList.AlarmViewHolder holder;

   @Override
   public final void onClick(View view) {
      AlarmAdapterList.AlarmViewHolder alarmViewHolder = this.holder;
      // Without the permission, the tap only asks for it, and nothing is toggled until the user
      // taps again.
      if (Build.VERSION.SDK_INT >= 23 && !AppUtils.hasStoragePermission(alarmViewHolder.adapter.context)) {
         AppUtils.requestStoragePermission(alarmViewHolder.adapter.context);
      } else {
         int position = alarmViewHolder.getAdapterPosition();
         // A negative adapter position falls back to 0, so the array and list indexing below stays
         // in range and acts on slot 0.
         if (position < 0) {
            position = 0;
         }
         AlarmItem alarmItem = AlarmAdapterList.alarms.get(position);
         AlarmSlots.alarmEnabled[position] ^= true;
         AlarmSlots.alarmSkipNextFlags[position] = Boolean.FALSE;
         // checked is read before it is flipped, so this branch runs when the alarm is being
         // switched on.
         if (!alarmItem.checked) {
            AlarmSlots.isMenuHighlighted = Boolean.TRUE;
            AlarmSlots.delayMs = position;
         }
         alarmItem.checked = !alarmItem.checked;
         AlarmSlots.alarmSnoozedFlags[position] = false;
         AppState.bumpState(position);
         AlarmScheduler.updateNextDate(position);
         alarmItem.dayType = AlarmSlots.alarmDayTypes[position];
         SharedPreferences.Editor edit = alarmViewHolder.adapter.context.getSharedPreferences("AlarmPrefs", 0).edit();
         edit.putBoolean("AlarmActive_" + position, alarmItem.checked);
         edit.putBoolean("IsAlarmSnoozed_" + position, AlarmSlots.alarmSnoozedFlags[position]);
         edit.putInt("AlarmRemainingSnooze_" + position, AlarmSlots.stateCodes[position]);
         edit.apply();
         edit.commit();
         AlarmScheduler.scheduleAlarms(alarmViewHolder.adapter.context);
         alarmViewHolder.adapter.loadItems();
      }
   }

   public AlarmToggleListener2(AlarmAdapterList.AlarmViewHolder holder) {
      this.holder = holder;
   }
}
