/*
 * Registers a ContentObserver on a Uri and forwards the selfChange flag of each change
 * notification to a Kotlin callback.
 */
package app.photos.mediapicker;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContentObserverKt {
  public static ContentObserver observeContent(ContentResolver receiver,
      Uri uri, final Function1<? super Boolean, Unit> onChange) {
    return createContentObserver(receiver, uri, onChange);
  }

  /**
   * Registers an observer for the uri and its descendants; onChange receives the selfChange flag
   * of every change.
   */
  public static ContentObserver createContentObserver(ContentResolver receiver,
      Uri uri, final Function1<? super Boolean, Unit> onChange) {
    // new Handler() binds to the calling thread's Looper, so the caller must be on a Looper
    // thread, and the callbacks run on that thread.
    ContentObserver observer = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {
        onChange.invoke(selfChange);
      }
    };
    receiver.registerContentObserver(uri, true, observer);
    // The caller owns the returned observer and must unregister it with the ContentResolver to
    // stop the callbacks.
    return observer;
  }

}
