/*
 * Wraps one uploader call as a SynchronizationGuard critical section, so the guard can run it. The
 * call takes a transport context and an attempt number fixed at construction. execute returns null
 * because the call yields no value.
 */
package app.transport.jobs;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadAttemptSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final int attempt;

    public UploadAttemptSection(Uploader uploader, TransportContext transportContext, int attempt) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        uploader.h(transportContext, attempt);
        return null;
    }
}
