/*
 * A Dagger factory for ThreadModule's ContentViewLogger. get hands off to the static helper, which
 * StartupComponent also calls directly.
 */
package app.main;

import app.model.ContentViewLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadModuleFactory implements Factory<ContentViewLogger> {

        @Override
        public ContentViewLogger get() {
            return provideExecutionContext(instance);
        }

        public static ContentViewLogger provideExecutionContext(ThreadModule instance) {
            return Preconditions.checkNotNull(
                    instance.provideExecutionContext(),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        private final ThreadModule instance;

        public ThreadModuleFactory(ThreadModule instance) {
            this.instance = instance;
        }
    }
