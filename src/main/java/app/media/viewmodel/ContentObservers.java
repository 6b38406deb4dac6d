/*
 * Registers a content observer on a URI and all its descendants, and passes each change's
 * selfChange flag to a Kotlin callback. observe is an untyped alias for registerObserver.
 */
package app.media.viewmodel;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContentObservers {

    public static final ContentObserver registerObserver(
            ContentResolver resolver,
            Uri contentObserverUri,
            Function1<? super Boolean, Unit> observerResult) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a looper
        // thread, and the callback runs on that thread. The caller must unregister the returned
        // observer.
        ContentObserver contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                observerResult.invoke(selfChange);
            }
        };
        resolver.registerContentObserver(contentObserverUri, true, contentObserver);
        return contentObserver;
    }

    public static final ContentObserver observe(ContentResolver resolver, Uri uri, Function1 observerResult) {
        return registerObserver(resolver, uri, observerResult);
    }
}
