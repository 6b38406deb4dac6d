/*
 * Abstracts which RxJava schedulers handle main-thread work and io work.
 */
package app.scheduling;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler mainThread();

    Scheduler io();
}
