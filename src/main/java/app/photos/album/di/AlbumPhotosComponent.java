/*
 * Fills a LocalPhotosFragment's fields from the app-wide AppComponent and an AlbumFragmentModule
 * bound to that fragment. Builder requires both sources before build returns the component.
 * Injection sets the theme styler and event bus, a new AlbumPhotosPresenter, the properties
 * repository, the album, the media cache and a content-view logger. The album is fetched through
 * AlbumProvider twice per injection, once for the presenter and once for the fragment field.
 */
package app.photos.album.di;

import app.base.BaseMvpFragmentFieldSetter;
import dagger.internal.Preconditions;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.mediaselect.PresenterInjector;

public final class AlbumPhotosComponent implements AlbumPhotosInjector {
  public AlbumFragmentModule module;

  public AppComponent appComponent;

  public AlbumPhotosComponent(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new presenter on each call with every argument null-checked; a fragment without an
   * album argument fails here, before the presenter exists.
   */
  public final AlbumPhotosPresenter providePresenter() {
    return new AlbumPhotosPresenter(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getPhotosRepository(), "Cannot return null from a non-@Nullable component method"),
        AlbumProvider.provideAlbum(this.module),
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Copies the two sources out of the builder; when reached from build, both are non-null.
   */
  public final void initialize(final Builder builder) {
    this.appComponent = Builder.getAppComponent(builder);
    this.module = Builder.getModule(builder);
  }

  @Override
  public void inject(LocalPhotosFragment fragment) {
    injectAlbumPhotos(fragment);
  }

  /**
   * The presenter is set before the album field, so a missing album fails inside providePresenter
   * and leaves the album, image loader and logger fields unset; a null app service likewise stops
   * at its own check.
   */
  public final LocalPhotosFragment injectAlbumPhotos(LocalPhotosFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    BaseMvpFragmentFieldSetter.setPresenter(instance, providePresenter());
    PresenterInjector.injectDependency(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    AlbumPhotosFieldInjector.setAlbumEntity(instance, AlbumProvider.provideAlbum(this.module));
    AlbumPhotosFieldInjector.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getMediaCache(), "Cannot return null from a non-@Nullable component method"));
    AlbumPhotosFieldInjector.setAnswers(instance, PhotoSourceProvider.provideSourceType(this.module));
    return instance;
  }

  public static final class Builder {
    public AlbumFragmentModule module;

    public AppComponent appComponent;

    public Builder() {
    }

    public static AppComponent getAppComponent(Builder builder) {
      return builder.appComponent;
    }

    public static AlbumFragmentModule getModule(Builder builder) {
      return builder.module;
    }

    /**
     * Throws IllegalStateException for the first unset source, module first; the setters already
     * refuse null arguments.
     */
    public AlbumPhotosInjector build() {
      if (module == null) {
        throw new IllegalStateException(AlbumFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlbumPhotosComponent(this);
    }

    public Builder module(AlbumFragmentModule albumFragmentModule) {
      this.module = Preconditions.checkNotNull(albumFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
