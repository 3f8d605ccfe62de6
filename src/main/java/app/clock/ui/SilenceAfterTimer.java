/*
 * Counts down a given time in ticks and, when the time ends, stops the alarm sound and vibration
 * through MainTimerService. It broadcasts finish_activity while AlarmSlots.isEditing is set, stops
 * TimerService only when no other timer still needs it, and cancels this timer's notification as
 * well as notification 1004. Each tick only advances the shared WidgetTimer.sequenceIndex counter.
 */
package app.clock.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.valrorix.clock.timer.theme.MainTimerService;
import com.valrorix.clock.timer.theme.TimerService;
import com.valrorix.clock.timer.theme.WidgetTimer;

public final class SilenceAfterTimer extends CountDownTimer {

   public final Context context;
   public final int notificationId;

   public SilenceAfterTimer(long timeoutMs, long intervalMs, Context context, int notificationId) {
      super(timeoutMs, intervalMs);
      this.context = context;
      this.notificationId = notificationId;
   }

   @Override
   public void onFinish() {
      Log.d("theclock", "Silence After Timer finished");
      MainTimerService timerService = new MainTimerService();
      timerService.stopAlarm(this.context);
      timerService.cancelVibration(this.context);

      if(AlarmSlots.isEditing) {
         try {
            Intent intentFinish = new Intent("finish_activity");
            // A failed broadcast is only logged, so the cleanup below still runs.
            context.sendBroadcast(intentFinish);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Stop the service only when no other timer still needs it
      if (!WidgetTimer.isOtherTimerRunning(this.context,this.notificationId) && WidgetTimer.isServiceRunning(TimerService.class, this.context)) {
         this.context.stopService(new Intent(this.context, TimerService.class));
      }

      // The shared music countdown is cancelled only if one exists.
      if (WidgetTimer.musicCountDown != null) {
         WidgetTimer.musicCountDown.cancel();
      }
      ((NotificationManager) this.context.getSystemService(
            "notification")).cancel(this.notificationId);
      ((NotificationManager) this.context.getSystemService(
            "notification")).cancel(1004);
   }

   @Override
   public void onTick(long timeLeftMs) {
      Log.d("theclock", "timer silence after tick: " + WidgetTimer.sequenceIndex);
      // Incremented after logging, so the log line shows the value from before this tick.
      WidgetTimer.sequenceIndex++;
   }
}
