package app.cloud.explorer;

import app.cloud.storage.FileItem;
import app.mediaselect.MediaItemView;

/**
 * The interface Folder list view.
 */
public interface FileListView extends MediaItemView<FileItem> {
    /**
     * Show error.
     *
     * @param itemName item true name.
     */
    void showError(String itemName);

    /**
     * Sets loading.
     *
     * @param loading loading
     */
    void setLoading(boolean loading);
}
