package app.album.details;

import androidx.annotation.NonNull;

import app.account.Album;
import app.account.FileEntity;
import app.mediaselect.MediaPresenterView;

import java.util.List;

/**
 * Album list presenter that keeps the albums' sorting, top order, covers and exclusions.
 */
public interface SelectableAlbumView extends MediaPresenterView<Album, AlbumEntityView> {


  int getSorting();

  void setSorting(int it);

  void toggleTopOrder(@NonNull Album albumEntity);

  void setAlbumCover(@NonNull FileEntity fileEntity);

  void resetAlbumCover(@NonNull Album albumEntity);

  void excludeAlbums(List<Album> it);
}
