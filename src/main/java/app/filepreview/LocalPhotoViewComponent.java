/*
 * Fills a LocalPhotoViewActivity's fields from the app-wide AppComponent and a
 * LocalPhotoViewModule bound to that activity. Builder requires both sources before build returns
 * the component. Injection sets the theme styler, properties repository and event bus, creates a
 * new LocalPhotoViewPresenter, and then sets the media cache and a content-view logger. The
 * presenter and logger are new objects on each inject call, while the services are whatever the
 * app component returns.
 */
package app.filepreview;

import app.base.BaseFieldSetters;
import app.base.MvpActivityFieldSetter;
import app.di.AppComponent;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity;

public final class LocalPhotoViewComponent implements LocalPhotoViewInjector {
  public LocalPhotoViewModule localPhotoViewModule;

  public AppComponent appComponent;

  public LocalPhotoViewComponent(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter per call. Every app service is null-checked, but the album is passed
   * without a check, since the presenter accepts null and then switches to the all-photos query.
   */
  public final LocalPhotoViewPresenter providePresenter() {
    return new LocalPhotoViewPresenter(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"),
        localPhotoViewModule.provideAlbum(),
        Preconditions.checkNotNull(appComponent.getPhotosRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  public final void initialize(final Builder builder) {
    this.appComponent = Builder.getAppComponent(builder);
    this.localPhotoViewModule = Builder.getLocalPhotoViewModule(builder);
  }

  @Override
  public void inject(LocalPhotoViewActivity activity) {
    injectLocalPhotoViewActivity(activity);
  }

  /**
   * Order matters for failures: a null service throws at its checkNotNull and leaves the later
   * fields unset. The presenter is created here, so each inject call gives the activity a
   * different presenter instance.
   */
  public final LocalPhotoViewActivity injectLocalPhotoViewActivity(LocalPhotoViewActivity instance) {
    BaseFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setPropertiesRepository(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    BaseFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityFieldSetter.setPresenter(instance, providePresenter());
    LocalPhotoViewFieldInjector.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getMediaCache(), "Cannot return null from a non-@Nullable component method"));
    LocalPhotoViewFieldInjector.setAnswers(instance, LocalPhotoSourceProvider.provideSourceType(this.localPhotoViewModule));
    return instance;
  }

  public static final class Builder {
    public LocalPhotoViewModule localPhotoViewModule;

    public AppComponent appComponent;

    public Builder() {
    }

    public static AppComponent getAppComponent(Builder builder) {
      return builder.appComponent;
    }

    public static LocalPhotoViewModule getLocalPhotoViewModule(Builder builder) {
      return builder.localPhotoViewModule;
    }

    /**
     * Throws IllegalStateException naming the first unset source, module before app component; the
     * setters already reject null arguments, so only a setter that was never called reaches these
     * checks.
     */
    public LocalPhotoViewInjector build() {
      if (localPhotoViewModule == null) {
        throw new IllegalStateException(LocalPhotoViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LocalPhotoViewComponent(this);
    }

    public Builder localPhotoViewModule(LocalPhotoViewModule localPhotoViewModule) {
      this.localPhotoViewModule = Preconditions.checkNotNull(localPhotoViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
