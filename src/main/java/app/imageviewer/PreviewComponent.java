/*
 * Builds an injector that fills an ImageViewerFragment with a theme styler, an event bus and a Uri
 * image adapter taken from an AppComponent. The builder must receive the component through
 * module() before build() will succeed. inject() then reads each value from the component. It
 * assigns the first two through FragmentFieldSetters and the adapter through PreviewFieldInjector.
 */
package app.imageviewer;

import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import dagger.internal.Preconditions;

/** Fills the injected fields of an {@link ImageViewerFragment} from an {@link AppComponent}. */
public final class PreviewComponent implements PreviewInjector {
  private AppComponent module;

  private PreviewComponent(PreviewBuilder builder) {
    initialize(builder);
  }

  public static PreviewBuilder builder() {
    return new PreviewBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PreviewBuilder builder) {
    this.module =
        builder.module;
  }

  @Override
  public void inject(
      ImageViewerFragment imageViewerFragment) {
    injectMembers(imageViewerFragment);
  }

  private ImageViewerFragment injectMembers(
      ImageViewerFragment imageViewerFragment) {
    FragmentFieldSetters.setThemeHelper(
        imageViewerFragment,
        Preconditions.checkNotNull(
            module.getThemeStyler(),
            "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        imageViewerFragment,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // The component's Uri cache becomes the fragment's image loader. It is assigned last, so a
    // null from an earlier getter leaves it unset.
    PreviewFieldInjector.setUriSource(
        imageViewerFragment,
        Preconditions.checkNotNull(module.getUriCache(), "Cannot return null from a non-@Nullable component method"));
    return imageViewerFragment;
  }

  public static final class PreviewBuilder {
    private AppComponent module;

    public PreviewBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public PreviewInjector build() {
      // module() already rejects null itself, so this check only trips when module() was never
      // called.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PreviewComponent(this);
    }
  }
}
