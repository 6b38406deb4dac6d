package app.album.details;

import androidx.annotation.NonNull;

import app.account.Album;
import app.account.FileEntity;
import app.mediaselect.MediaPresenterView;

import java.util.List;

/**
 * Album list view that tracks a selection count and a per-album cover.
 */
public interface SelectableAlbumView extends MediaPresenterView<Album, AlbumEntityView> {


  /**
   * Number of albums currently selected.
   */
  int getSelectionCount();

  void setSelectionCount(int it);

  void selectAlbum(@NonNull Album albumEntity);

  void setAlbumCover(@NonNull FileEntity fileEntity);

  void toggleAlbum(@NonNull Album albumEntity);

  void showAlbums(List<Album> it);
}
