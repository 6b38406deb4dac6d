/*
 * Injects a LocalRecycledPhotoViewActivity from an AppComponent. Callers get the nested builder,
 * set the AppComponent, call build, then pass the activity to injectActivity. That fills the theme
 * styler, properties repository, event bus, a fresh NoOpGridListener presenter and the item-cache
 * image loader, in that order.
 */
package app.photos.ui;

import app.base.MvpActivityFieldSetter;
import app.base.BaseFieldSetters;
import app.di.AppComponent;

import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.localrecycledphotoview.LocalRecycledPhotoViewActivity;

public final class LocalRecycledPhotoViewComponentImpl implements LocalRecycledPhotoViewInjector {
  public AppComponent appComponent;

  public LocalRecycledPhotoViewComponentImpl(LocalRecycledPhotoViewComponentBuilder builder) {
    initialize(builder);
  }

  public static LocalRecycledPhotoViewComponentBuilder builder() {
    return new LocalRecycledPhotoViewComponentBuilder();
  }

  /**
   * Copies the AppComponent reference. build has already rejected a missing one, so it is non-null
   * here.
   */
  public final void initialize(final LocalRecycledPhotoViewComponentBuilder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void injectActivity(LocalRecycledPhotoViewActivity activity) {
    injectLocalRecycledPhotoViewActivity(activity);
  }

  /**
   * Each dependency fetched from appComponent is null-checked, so a null from the component throws
   * NullPointerException with the given message and leaves the later fields unset. A new
   * NoOpGridListener is created on every call, so no presenter is shared between activities.
   */
  public final LocalRecycledPhotoViewActivity injectLocalRecycledPhotoViewActivity(
      LocalRecycledPhotoViewActivity instance) {
    BaseFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setPropertiesRepository(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityFieldSetter.setPresenter(instance, new NoOpGridListener());
    LocalRecycledPhotoViewBinder.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getItemCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class LocalRecycledPhotoViewComponentBuilder {
    public AppComponent appComponent;

    public LocalRecycledPhotoViewComponentBuilder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so build only has to detect a setter that
     * was never called.
     */
    public LocalRecycledPhotoViewComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public LocalRecycledPhotoViewInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LocalRecycledPhotoViewComponentImpl(this);
    }
  }
}
