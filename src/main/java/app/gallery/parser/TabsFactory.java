/*
 * Dagger factory that supplies the ImageSource.Tabs taken from GalleryIntentArgs; get delegates to
 * provideTabs, which throws NullPointerException with the given message when getTabs returns null.
 */
package app.gallery.parser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class TabsFactory implements Factory<ImageSource.Tabs> {
  public final GalleryIntentArgs galleryIntentArgs;

  public TabsFactory(GalleryIntentArgs galleryIntentArgs) {
    this.galleryIntentArgs = galleryIntentArgs;
  }

  @Override
  public ImageSource.Tabs get() {
    return provideTabs(galleryIntentArgs);
  }

  public static ImageSource.Tabs provideTabs(GalleryIntentArgs galleryIntentArgs) {
    return Preconditions.checkNotNull(galleryIntentArgs.getTabs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
