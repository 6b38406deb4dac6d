/*
 * Supplies the current list of media folders; MediasCache both implements and wraps it.
 */
package app.activity;

import app.account.MediaFolder;

import java.util.List;

public interface MediasDataSource {
   List<MediaFolder> getMedias();
}
