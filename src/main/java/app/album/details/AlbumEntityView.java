package app.album.details;

import app.account.Album;
import app.account.FileEntity;
import app.mediaselect.MediaItemView;

import java.util.List;

/**
 * Album list view that can delete the photos of the chosen albums.
 */
public interface AlbumEntityView extends MediaItemView<Album> {
    void deletePhotos(List<FileEntity> photos);
}
