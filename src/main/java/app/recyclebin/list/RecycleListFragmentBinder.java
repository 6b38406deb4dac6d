/*
 * Writes the item-cache image loader straight into LocalRecycledPhotosFragment's imageLoader field
 * during RecycleListComponentImpl injection.
 */
package app.recyclebin.list;

import app.account.RecycledFileEntity;
import h.b.d.c0.image.ImageAdapter;

public final class RecycleListFragmentBinder {

    public static void setLoader(LocalRecycledPhotosFragment fragment, ImageAdapter<RecycledFileEntity> imageLoader) {
        fragment.imageLoader = imageLoader;
    }
}
