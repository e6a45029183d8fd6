/*
 * Keeps job entries in a list over a 16-slot array; cancel removes each entry's job from the
 * shared set and cancels it.
 */
package app.ui.composables;

import java.util.Set;

import app.compose.runtime.JobCallbacks;
import app.compose.runtime.JobEntry;
import app.jobs.JobList;

/**
 * Держит список записей; при cancel() убирает их задачи из общего набора
 * и отменяет каждую.
 */
public final class JobTracker implements JobCallbacks {
    public final Set<JobCallbacks> jobs;
    public final JobList pending;

    public JobTracker(Set<JobCallbacks> jobs) {
        this.jobs = jobs;
        this.pending = new JobList(new JobEntry[16]);
    }

    @Override
    public void attach() {}

    @Override
    public void abandon() {}

    @Override
    public void cancel() {
        JobList local = pending;
        Object[] items = local.items;
        // size is read once, so entries added during the loop are not visited; each job leaves the
        // set before its own cancel() runs.
        int count = local.size;
        for (int i = 0; i < count; i++) {
            JobCallbacks entry = ((JobEntry) items[i]).job;
            jobs.remove(entry);
            entry.cancel();
        }
    }
}
