/*
 * Flattens the files of the given albums into one new list, in album order, and delivers it
 * through a Single emitter; an empty album list yields an empty list.
 */
package app.album.details;

import app.account.Album;
import app.account.FileEntity;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/** Emits the files of all given albums as one list. */
public final class AlbumFilesSource implements SingleOnSubscribe<List<FileEntity>> {

  private final List<Album> albums;

  public AlbumFilesSource(List<Album> albums) {
    this.albums = albums;
  }

  @Override public void subscribe(SingleEmitter<List<FileEntity>> emitter) {
    final List<FileEntity> list = new ArrayList<>();
    for (Album item : albums) {
      list.addAll(item.getFiles());
    }
    // The result is dropped when the subscriber has already disposed.
    if (!emitter.isDisposed()) {
      emitter.onSuccess(list);
    }
  }
}
