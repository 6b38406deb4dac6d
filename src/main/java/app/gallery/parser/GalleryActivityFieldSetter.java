/*
 * Static setters that write values straight into a GalleryActivity's fields, with no checks;
 * GalleryInjector.injectActivity calls both, passing the string cache to setTitles and the tabs to
 * setTabs.
 */
package app.gallery.parser;

import h.b.d.c0.image.ImageAdapter;
import io.zalmedor.pipphotos.ui.parser.GalleryActivity;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class GalleryActivityFieldSetter {
  public static void setTitles(final GalleryActivity activity, final ImageAdapter<String> imageLoader) {
    activity.imageLoader = imageLoader;
  }

  public static void setTabs(final GalleryActivity activity, final ImageSource.Tabs tabs) {
    activity.tabs = tabs;
  }
}
