/*
 * Reads the album a fragment was opened for from its arguments bundle under the key "extra.ALBUM".
 */
package app.album.details;

import android.os.Parcelable;
import app.account.Album;

public final class AlbumArgumentReader {
  private final AlbumFragment fragment;

  public AlbumArgumentReader(AlbumFragment fragment) {
    this.fragment = fragment;
  }

  public Album getAlbum() {
    Parcelable parcelable = fragment
        .requireArguments().getParcelable("extra.ALBUM");

    // A missing album fails here with NullPointerException, before any presenter is built from it.
    if (parcelable != null) {
      return (Album) parcelable;
    } else {
      throw new NullPointerException();
    }
  }
}
