/*
 * View contract for the photo grid: besides item display, it offers copy, move, share, rename and
 * info actions on selected photos, plus a sort dialog.
 */
package app.synozo;

import app.account.FileEntity;
import app.mediaselect.MediaItemView;

/**
 * View that shows the local photos.
 */
public interface PhotoListView extends MediaItemView<FileEntity> {

  void copyToFolder(String parentPath);

  void moveToFolder(String parentPath);

  void copySelectedItems();

  void cutSelectedItems();

  void shareSelected();

  void showInfo();

  void renameSelected();

  void showSortingDialog(int currentSorting);
}
