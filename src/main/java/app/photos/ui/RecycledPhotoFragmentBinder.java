/*
 * Writes injected values straight into RecycledPhotoFragment's public fields.
 * RecycledPhotoFragmentComponentImpl calls both setters during onAttach injection, setting the
 * file before the loader.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;
import h.b.d.c0.image.ImageAdapter;

public final class RecycledPhotoFragmentBinder {
    public static void setImageLoader(RecycledPhotoFragment fragment, ImageAdapter<RecycledFileEntity> imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    public static void setRecycledFile(RecycledPhotoFragment fragment, RecycledFileEntity recycledFile) {
        fragment.recycledFile = recycledFile;
    }
}
