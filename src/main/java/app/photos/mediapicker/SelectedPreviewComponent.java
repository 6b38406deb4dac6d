/*
 * Builds an injector that fills a SelectedMediaFilesPreviewFragment with a theme styler, an event
 * bus and an album cache from an AppComponent. After the builder receives the component through
 * module() and build() runs, each inject() call reads the three values. It throws
 * NullPointerException on a null one and assigns them through FragmentFieldSetters and
 * MediaFieldInjector. Passing the fragment to MediaFieldInjector requires it to be a
 * BaseMediaPreviewFragment.
 */
package app.photos.mediapicker;

import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.local.mediapicker.SelectedMediaFilesPreviewFragment;

/** Fills the injected fields of a {@link SelectedMediaFilesPreviewFragment} from an {@link AppComponent}. */
public final class SelectedPreviewComponent implements SelectedPreviewInjector {
  /**
   * Set once in initialize(); build() ensures it is non-null before construction.
   */
  private AppComponent module;

  private SelectedPreviewComponent(SelectedPreviewBuilder builder) {
    initialize(builder);
  }

  public static SelectedPreviewBuilder builder() {
    return new SelectedPreviewBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SelectedPreviewBuilder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(SelectedMediaFilesPreviewFragment selectedPreview) {
    injectMembers(selectedPreview);
  }

  private SelectedMediaFilesPreviewFragment injectMembers(
      SelectedMediaFilesPreviewFragment selectedPreview) {
    FragmentFieldSetters.setThemeHelper(
        selectedPreview,
        Preconditions.checkNotNull(
            module.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        selectedPreview,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // Assigned last, so it is left unset if an earlier getter returns null.
    MediaFieldInjector.setMediaItems(
        selectedPreview,
        Preconditions.checkNotNull(
            module.getAlbumCache(), "Cannot return null from a non-@Nullable component method"));
    return selectedPreview;
  }

  public static final class SelectedPreviewBuilder {
    private AppComponent module;

    public SelectedPreviewBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public SelectedPreviewInjector build() {
      // Trips only when module() was never called, since module() itself rejects null.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SelectedPreviewComponent(this);
    }
  }
}
