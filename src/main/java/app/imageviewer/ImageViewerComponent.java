/*
 * Builds an injector that copies three dependencies from an AppComponent into an image viewer
 * activity. A caller gets a builder from builder(), passes the AppComponent to module(), then
 * calls build(). inject() then reads the theme styler, properties repository and event bus from
 * that component and stores each on the activity through BaseFieldSetters. The injector keeps only
 * the component, so one injector can fill any number of activities.
 */
package app.imageviewer;

import app.di.AppComponent;
import app.base.BaseFieldSetters;
import dagger.internal.Preconditions;

/** Fills the injected fields of an image viewer activity from an {@link AppComponent}. */
public final class ImageViewerComponent implements ImageViewerInjector {
  /**
   * Set once from the builder; build() refuses to construct the injector while it is null.
   */
  private AppComponent module;

  private ImageViewerComponent(ImageViewerBuilder builder) {
    initialize(builder);
  }

  public static ImageViewerBuilder builder() {
    return new ImageViewerBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ImageViewerBuilder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(io.zalmedor.pipphotos.ui.local.imageviewer.ImageViewerActivity activity) {
    injectMembers(activity);
  }

  private io.zalmedor.pipphotos.ui.local.imageviewer.ImageViewerActivity injectMembers(
      io.zalmedor.pipphotos.ui.local.imageviewer.ImageViewerActivity activity) {
    // Fields are assigned in this order, and a null getter result throws NullPointerException at
    // once, so a failure on a later value leaves the earlier fields already set.
    BaseFieldSetters.setThemeHelper(
        activity,
        Preconditions.checkNotNull(
            module.getThemeStyler(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setPropertiesRepository(
        activity,
        Preconditions.checkNotNull(
            module.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setEventBus(
        activity,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  public static final class ImageViewerBuilder {
    private AppComponent module;

    public ImageViewerBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public ImageViewerInjector build() {
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ImageViewerComponent(this);
    }
  }
}
