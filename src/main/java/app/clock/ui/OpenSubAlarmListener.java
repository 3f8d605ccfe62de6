/*
 * Opens the alarm sub-screen activity when an alarm row is tapped. It stores the row's position in
 * AlarmSlots.mode and sets isMenuItemAltHidden to true.
 */
package app.clock.ui;

import android.content.Intent;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class OpenSubAlarmListener implements View.OnClickListener {
   public final AlarmAdapterList.AlarmViewHolder holder;

   @Override
   public final void onClick(View view) {
      AlarmAdapterList.AlarmViewHolder alarmViewHolder = this.holder;
      int position = alarmViewHolder.getAdapterPosition();
      // A negative adapter position, which a row without a bound position reports, falls back to
      // slot 0.
      if (position < 0) {
         position = 0;
      }
      alarmViewHolder.adapter.context.startActivity(new Intent(alarmViewHolder.adapter.context, ActivitySubAlarm.class));
      AlarmSlots.isMenuItemAltHidden = true;
      AlarmSlots.mode = position;
   }

   public OpenSubAlarmListener(AlarmAdapterList.AlarmViewHolder holder) {
      this.holder = holder;
   }
}
