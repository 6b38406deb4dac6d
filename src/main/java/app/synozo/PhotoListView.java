package app.synozo;

import app.account.FileEntity;
import app.mediaselect.MediaItemView;

/**
 * View that shows the local photos.
 */
public interface PhotoListView extends MediaItemView<FileEntity> {

}
