package io.zalmedor.pipphotos.ui.preview;

import android.view.View;

/**
 * Local photo viewer screen: which items it can show, opening an item's folder, and its cached view
 * lookup.
 */
public interface LocalPhotoView {
    boolean isSupportedItem(Object item);

    void openParentFolderForObject(int position, Object item);

    /**
     * Returns the view for a resource id, reusing an earlier lookup of the same id.
     */
    View findViewCached(int id);
}
