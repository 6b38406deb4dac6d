/*
 * Dagger factory that supplies the ImageSource held by ImageSourceArgs; get delegates to
 * provideImageSource, which throws NullPointerException with the given message when the source is
 * null.
 */
package app.gallery.parser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

public final class ImageSourceFactory implements Factory<ImageSource> {
  public final ImageSourceArgs imageSourceArgs;

  public ImageSourceFactory(ImageSourceArgs imageSourceArgs) {
    this.imageSourceArgs = imageSourceArgs;
  }

  @Override
  public ImageSource get() {
    return provideImageSource(imageSourceArgs);
  }

  public static ImageSource provideImageSource(ImageSourceArgs imageSourceArgs) {
    return Preconditions.checkNotNull(imageSourceArgs.getSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
