package app.cloud.explorer;

import app.cloud.storage.FileItem;

/**
 * Told when an entry of a cloud folder list is tapped outside selection mode; the host decides
 * what a tap on a folder or a file does.
 */
public interface FileClickListener {
    /**
     * CloudFilesFragment calls this only for folders, and only when its parent implements this.
     */
    void onItemClick(FileItem item);
}
