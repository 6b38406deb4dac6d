/*
 * Builds an injector that fills a media files fragment with four values from an AppComponent. The
 * theme styler and event bus go through FragmentFieldSetters, then the album cache and properties
 * repository go through MediaFilesFieldInjector. The builder must be given the component through
 * module() before build() succeeds. Each inject() call reads every value from the component again.
 */
package app.photos.mediapicker;

import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import dagger.internal.Preconditions;

/** Fills the injected fields of a media files fragment from an {@link AppComponent}. */
public final class MediaFilesComponent implements MediaFilesInjector {
  private AppComponent module;

  private MediaFilesComponent(MediaFilesBuilder builder) {
    initialize(builder);
  }

  public static MediaFilesBuilder builder() {
    return new MediaFilesBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MediaFilesBuilder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment fragment) {
    injectMembers(fragment);
  }

  private io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment injectMembers(
      io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment fragment) {
    FragmentFieldSetters.setThemeHelper(
        fragment,
        Preconditions.checkNotNull(
            module.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        fragment,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // The album cache is stored as the fragment's MediaFile image adapter.
    MediaFilesFieldInjector.setMediaItems(
        fragment,
        Preconditions.checkNotNull(
            module.getAlbumCache(), "Cannot return null from a non-@Nullable component method"));
    // Values go in order, and a null getter result throws NullPointerException, so a failure here
    // leaves the three earlier fields already set.
    MediaFilesFieldInjector.setImageCache(
        fragment,
        Preconditions.checkNotNull(
            module.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  public static final class MediaFilesBuilder {
    private AppComponent module;

    public MediaFilesBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public MediaFilesInjector build() {
      // Only reached when module() was never called, since module() throws on null.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MediaFilesComponent(this);
    }
  }
}
