/*
 * Stores an image loader for recycled-file entities directly into the activity's imageLoader
 * field. LocalRecycledPhotoViewComponentImpl calls it during injection.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;
import h.b.d.c0.image.ImageAdapter;
import io.zalmedor.pipphotos.ui.localrecycledphotoview.LocalRecycledPhotoViewActivity;

public final class LocalRecycledPhotoViewBinder {
    public static void setImageLoader(LocalRecycledPhotoViewActivity activity, ImageAdapter<RecycledFileEntity> imageLoader) {
        activity.imageLoader = imageLoader;
    }
}
