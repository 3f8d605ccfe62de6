/*
 * A job service that does no work. onStartJob reports the job already finished, and onStopJob
 * returns true, asking the system to reschedule the job if it is stopped.
 */
package com.valrorix.clock.timer.theme;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class BackgroundChecker extends JobService {
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters jp) {
        return true;
    }
}
