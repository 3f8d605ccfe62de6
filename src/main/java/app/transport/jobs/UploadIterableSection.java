/*
 * Wraps one uploader call, taking the stored iterable, as a SynchronizationGuard critical section;
 * execute returns null because the call gives no value back.
 */
package app.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadIterableSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final Iterable iterable;

    public UploadIterableSection(Uploader uploader, Iterable iterable) {
        this.uploader = uploader;
        this.iterable = iterable;
    }

    @Override
    public final Object execute() {
        uploader.d(iterable);
        return null;
    }
}
