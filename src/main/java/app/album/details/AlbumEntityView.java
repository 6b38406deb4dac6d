package app.album.details;

import app.account.Album;
import app.account.FileEntity;
import app.mediaselect.MediaItemView;

import java.util.List;

/**
 * One album item that can show that album's photos.
 */
public interface AlbumEntityView extends MediaItemView<Album> {
    void showPhotos(List<FileEntity> photos);
}
