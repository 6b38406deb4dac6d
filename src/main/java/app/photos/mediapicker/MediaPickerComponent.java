/*
 * Builds an injector that fills a MediaPickerActivity with a theme styler, a properties repository
 * and an event bus drawn from an AppComponent, using BaseFieldSetters for all three. Callers must
 * pass the component to the builder's module() before build(). Since the built injector keeps only
 * that component, it can then be used for any number of activities.
 */
package app.photos.mediapicker;

import app.di.AppComponent;
import app.base.BaseFieldSetters;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.local.mediapicker.MediaPickerActivity;

/** Fills the injected fields of a {@link MediaPickerActivity} from an {@link AppComponent}. */
public final class MediaPickerComponent implements MediaPickerInjector {
  private AppComponent module;

  private MediaPickerComponent(MediaPickerBuilder builder) {
    initialize(builder);
  }

  public static MediaPickerBuilder builder() {
    return new MediaPickerBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MediaPickerBuilder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(MediaPickerActivity mediaPickerActivity) {
    injectMembers(mediaPickerActivity);
  }

  private MediaPickerActivity injectMembers(MediaPickerActivity mediaPickerActivity) {
    // Each value is checked before it is assigned, and fields are set in this order. For example,
    // a null event bus throws after the theme helper and repository are already stored.
    BaseFieldSetters.setThemeHelper(
        mediaPickerActivity,
        Preconditions.checkNotNull(
            module.getThemeStyler(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setPropertiesRepository(
        mediaPickerActivity,
        Preconditions.checkNotNull(
            module.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setEventBus(
        mediaPickerActivity,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return mediaPickerActivity;
  }

  public static final class MediaPickerBuilder {
    private AppComponent module;

    public MediaPickerBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public MediaPickerInjector build() {
      // Only a builder whose module() was never called gets here, as module() rejects null.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MediaPickerComponent(this);
    }
  }
}
