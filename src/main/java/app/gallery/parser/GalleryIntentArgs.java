/*
 * Captures the media item and tabs passed to a GalleryActivity as intent extras, reading both once
 * at construction.
 */
package app.gallery.parser;

import io.zalmedor.pipphotos.ui.parser.GalleryActivity;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryIntentArgs {

    public final MediaItem media;

    public final ImageSource.Tabs tabs;

    public GalleryIntentArgs(GalleryActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // A missing extra leaves the field null and is reported only by the getters; an extra of
        // another type fails the cast here with ClassCastException.
        media = (MediaItem) activity.getIntent().getParcelableExtra("EXTRA_MEDIA");
        tabs = (ImageSource.Tabs) activity.getIntent().getParcelableExtra("EXTRA_TABS");
    }

    public final MediaItem getMedia() {
        MediaItem mediaItem = this.media;
        Intrinsics.checkNotNullExpressionValue(mediaItem, "media");

        return mediaItem;
    }

    public final ImageSource.Tabs getTabs() {
        ImageSource.Tabs tabs = this.tabs;
        Intrinsics.checkNotNullExpressionValue(tabs, "tabs");

        return tabs;
    }
}
