/*
 * Presenter contract for loading albums; the flag picks which repository query runs.
 */
package app.folder.select;

import app.base.Presenter;

public interface FolderPresenter extends Presenter<FolderView> {
  void loadFolders(boolean force);
}
