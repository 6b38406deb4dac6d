package app.cloud.explorer;

import app.cloud.storage.FileItem;
import app.mediaselect.MediaPresenterView;

/**
 * Folder list presenter.
 */
public interface FileListPresenter extends MediaPresenterView<FileItem, FileListView> {

    /**
     * Sets sort type.
     *
     * @param sortType sort type
     */
    void setSortType(int sortType);

    /**
     * Rename selected item.
     *
     * @param item: item to rename.
     * @param newName: new name of the item.
     */
    void renameItem(FileItem item, String newName);

    /**
     * New folder in current path.
     *
     * @param name: the new folder name.
     */
    void createFolder(String name);
}
