/*
 * These setters write into a TabListFragment: setTitles writes mImageLoader and setTabs writes
 * tabs, with no null checks, and TabsActivityInjector.injectTabsFragment calls both.
 */
package app.gallery.parser;

import h.b.d.c0.image.ImageAdapter;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class GalleryActivityFieldSetter2 {
  public static void setTitles(final TabListFragment fragment, final ImageAdapter<String> imageLoader) {
    fragment.mImageLoader = imageLoader;
  }

  public static void setTabs(final TabListFragment fragment, final ImageSource.Tabs tabs) {
    fragment.tabs = tabs;
  }
}
