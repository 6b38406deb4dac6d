/*
 * A Dagger Factory that yields the MediaItem held in a GalleryIntentArgs; get defers to the static
 * provideMedia, which GalleryInjector calls directly.
 */
package app.gallery.parser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaProvider implements Factory<MediaItem> {
    public final GalleryIntentArgs intentArgs;

    public MediaProvider(GalleryIntentArgs intentArgs) {
        this.intentArgs = intentArgs;
    }

    @Override
    public MediaItem get() {
        return provideMedia(intentArgs);
    }

    public static MediaItem provideMedia(GalleryIntentArgs intentArgs) {
        // getMedia already throws when media is null, so this check restates that guarantee.
        return Preconditions.checkNotNull(intentArgs.getMedia(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
