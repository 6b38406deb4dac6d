package app.gallery.parser;

import g.a.Factory;
import g.a.Preconditions;

/**
 * Provides the intent's media item; getMedia already rejects null before this check runs.
 */
public final class MediaProvider implements Factory<MediaItem> {

    public static MediaItem provideMedia(GalleryIntentArgs intentArgs) {
        return Preconditions.checkNotNull(intentArgs.getMedia(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
