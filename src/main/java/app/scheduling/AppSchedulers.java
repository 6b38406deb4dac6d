/*
 * Supplies the production RxJava schedulers: Android's main thread and RxJava's shared io pool.
 * Code that takes a SchedulerProvider can be given another implementation instead.
 * Companion.create returns a new instance on each call.
 */
package app.scheduling;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class AppSchedulers implements SchedulerProvider {
    public static final Companion Companion = new Companion();

    @Override
    public Scheduler mainThread() {
        Scheduler scheduler = AndroidSchedulers.mainThread();
        return scheduler;
    }

    @Override
    public Scheduler io() {
        Scheduler scheduler = Schedulers.io();
        return scheduler;
    }

    public AppSchedulers() {

    }

    public static final class Companion {
        public Companion() {
        }

        public final AppSchedulers create() {
            return new AppSchedulers();
        }

    }

}
