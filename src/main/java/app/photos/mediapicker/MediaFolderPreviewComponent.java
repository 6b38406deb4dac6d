/*
 * Builds an injector that fills a MediaFolderPreviewFragment with a theme styler, an event bus and
 * an album cache from an AppComponent. Callers obtain a builder, pass the component to module(),
 * and call build(). inject() then fetches each value, rejects a null with NullPointerException,
 * and assigns it through FragmentFieldSetters or MediaFieldInjector. Because MediaFieldInjector
 * takes a BaseMediaPreviewFragment, the fragment must be one for this call to compile.
 */
package app.photos.mediapicker;

import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.local.mediapicker.MediaFolderPreviewFragment;

/** Fills the injected fields of a {@link MediaFolderPreviewFragment} from an {@link AppComponent}. */
public final class MediaFolderPreviewComponent implements MediaFolderPreviewInjector {
  private AppComponent module;

  private MediaFolderPreviewComponent(MediaFolderPreviewBuilder builder) {
    initialize(builder);
  }

  public static MediaFolderPreviewBuilder builder() {
    return new MediaFolderPreviewBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MediaFolderPreviewBuilder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(MediaFolderPreviewFragment previewFragment) {
    injectMembers(previewFragment);
  }

  private MediaFolderPreviewFragment injectMembers(MediaFolderPreviewFragment previewFragment) {
    FragmentFieldSetters.setThemeHelper(
        previewFragment,
        Preconditions.checkNotNull(
            module.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        previewFragment,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // The album cache becomes the fragment's MediaFile image adapter. It is set last, so a null
    // from an earlier getter leaves it unassigned.
    MediaFieldInjector.setMediaItems(
        previewFragment,
        Preconditions.checkNotNull(
            module.getAlbumCache(), "Cannot return null from a non-@Nullable component method"));
    return previewFragment;
  }

  public static final class MediaFolderPreviewBuilder {
    private AppComponent module;

    public MediaFolderPreviewBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public MediaFolderPreviewInjector build() {
      // module() already throws on null, so this catches only a builder whose module() was never
      // called.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MediaFolderPreviewComponent(this);
    }
  }
}
