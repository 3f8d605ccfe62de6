/*
 * Wraps one no-argument call on the stored WorkInitializer as a SynchronizationGuard critical
 * section, so the guard can run it; execute returns null.
 */
package app.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class WorkInitializerSection implements SynchronizationGuard.CriticalSection {
    public final WorkInitializer workInitializer;

    public WorkInitializerSection(WorkInitializer workInitializer) {
        this.workInitializer = workInitializer;
    }

    @Override
    public final Object execute() {
        workInitializer.a();
        return null;
    }
}
