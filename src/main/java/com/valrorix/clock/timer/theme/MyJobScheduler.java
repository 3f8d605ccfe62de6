/*
 * A JobService that redraws a fixed list of home-screen widget kinds on each run, by building each
 * provider and calling its onUpdate with all ids placed for it. All the work runs synchronously
 * inside onStartJob, which the system calls on the main thread, so the job is already finished
 * when that method returns. onStopJob asks for a reschedule if the system stops the job early. A
 * widget kind missing from this list is not refreshed by this job.
 */
package com.valrorix.clock.timer.theme;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

// update lại toàn bộ widget ngoài màn hình chính ...
public class MyJobScheduler extends JobService {

    /**
     * Each block fetches the AppWidgetManager and the ids placed for one provider class; if no
     * widget of that kind is placed, onUpdate gets an empty array. The blocks share no state here,
     * and a new widget kind needs its own block.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        new WidgetDigitalS9().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetDigitalS9.class)));
        new WidgetAnalogClockSmall().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetAnalogClockSmall.class)));
        new WidgetCalendar5().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetCalendar5.class)));
        new WidgetCalendar6().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetCalendar6.class)));
        new WidgetDigitalClock().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetDigitalClock.class)));
        new WidgetSingleWTAnalogLarge().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetSingleWTAnalogLarge.class)));
        new WidgetSingleWTDigital().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetSingleWTDigital.class)));
        new WidgetWorldTime8().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetWorldTime8.class)));
        new WidgetBigCalendar().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetBigCalendar.class)));
        // WidgetCombinedClock schedules this job too, as CustomReceiver's list has it.
        new WidgetCombinedClock().onUpdate(MyJobScheduler.this.getApplicationContext(),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()),
                AppWidgetManager.getInstance(MyJobScheduler.this.getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetCombinedClock.class)));

        // Returning false tells the scheduler that nothing is left running, so jobFinished need
        // not be called.
        return false;
    }

    /**
     * Called only if the system stops the job while it is still running; returning true asks for
     * it to run again under the job's back-off policy.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
