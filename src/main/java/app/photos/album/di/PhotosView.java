package app.photos.album.di;

import app.account.FileEntity;
import app.mediaselect.MediaPresenterView;

import java.util.List;

/**
 * Adds a stored per-album span count to the media view.
 */
public interface PhotosView extends MediaPresenterView<FileEntity, AlbumPhotoView> {
  int getSpanCount();

  void setSpanCount(int spanCount);

  void deleteItems(List<FileEntity> items);
}
