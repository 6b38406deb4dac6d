/*
 * Contract the presenter drives: loading state, empty notice and album list.
 */
package app.folder.select;

import app.account.Album;
import app.base.MvpView;

import java.util.List;

public interface FolderView extends MvpView {
  void setLoading(boolean loading);

  void showEmpty();

  void showFolders(List<Album> items);
}
