/*
 * A Dagger module that supplies a new ContentViewLogger for ContentType.MAIN on each provider
 * call.
 */
package app.main;

import app.model.ContentType;
import app.model.ContentViewLogger;
import dagger.Module;
import dagger.Provides;

@Module
public final class ThreadModule {

    @Provides
    public final ContentViewLogger provideExecutionContext() {
        return new ContentViewLogger(ContentType.MAIN);
    }
}
