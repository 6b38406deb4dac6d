/*
 * Supplies values tied to one LocalPhotoViewActivity: the album from its launching intent and a
 * content-view logger tagged LOCAL_PHOTO_VIEW.
 */
package app.filepreview;

import app.account.Album;
import app.model.ContentType;
import app.model.ContentViewLogger;
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LocalPhotoViewModule {

    public final LocalPhotoViewActivity activity;

    public LocalPhotoViewModule(LocalPhotoViewActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    // Null when the activity was started without an album
    public final Album provideAlbum() {
        // Reads the intent on every call rather than caching the album; a value of another type
        // under "extra.ALBUM" fails at the cast.
        return this.activity.getIntent().hasExtra("extra.ALBUM") ? (Album)this.activity.getIntent().getParcelableExtra("extra.ALBUM") : null;
    }

    public final ContentViewLogger provideSourceType() {
        return new ContentViewLogger(ContentType.LOCAL_PHOTO_VIEW);
    }

}
