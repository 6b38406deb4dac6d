package app.photos.album.di;

import app.account.FileEntity;
import app.mediaselect.MediaPresenterView;

import java.util.List;

/**
 * Adds a stored per-album sorting to the media view.
 */
public interface PhotosView extends MediaPresenterView<FileEntity, AlbumPhotoView> {
  int getSorting();

  void setSorting(int sorting);

  void deleteItems(List<FileEntity> items);
}
