/*
 * Media item view for FileEntity items, serving as the album photos presenter's view.
 */
package app.photos.album.di;

import app.account.FileEntity;
import app.mediaselect.MediaItemView;

public interface AlbumPhotoView extends MediaItemView<FileEntity> {
}
