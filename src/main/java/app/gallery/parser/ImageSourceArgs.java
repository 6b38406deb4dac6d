/*
 * Reads the ImageSource stored under "EXTRA_IMAGE_SOURCE" in a TabsFragment's arguments; a missing
 * entry throws NullPointerException and an entry of another type throws ClassCastException.
 */
package app.gallery.parser;

import android.os.Parcelable;

import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class ImageSourceArgs {
  public final ImageSource source;

  public ImageSourceArgs(TabsFragment fragment) {
    Parcelable parcelable = fragment.requireArguments().getParcelable("EXTRA_IMAGE_SOURCE");
    if (parcelable == null) {
      throw new NullPointerException();
    } else {
      this.source = (ImageSource)parcelable;
    }
  }

  public final ImageSource getSource() {
    return this.source;
  }
}
