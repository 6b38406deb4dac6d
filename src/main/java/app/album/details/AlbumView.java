/*
 * Callbacks the album presenter uses to show a loaded album or report it as empty.
 */
package app.album.details;

import app.account.FileEntity;
import app.base.MvpViewBase;

import java.util.List;

public interface AlbumView extends MvpViewBase {


  void showEmptyAlbum();

  void showPhotos(List<FileEntity> it);
}
