/*
 * Wires dependencies into the album list fragment from the app-wide component. The Builder needs
 * only the app component; build creates a LocalAlbumsModule itself, since the Builder has no
 * setter for it. inject sets the theme helper, event bus, a new presenter, the properties
 * repository, the media cache and the result of LocalAlbumsFactory.proxyProvideLocalAlbums on the
 * module, in that order. Each value from the app component is null-checked, and a null fails with
 * NullPointerException during injection.
 */
package app.album.details;

import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.mediaselect.PresenterInjector;
import dagger.internal.Preconditions;

public final class AlbumListComponent implements ListInjector {
  private LocalAlbumsModule localAlbumsModule;

  private AppComponent appComponent;

  private AlbumListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.localAlbumsModule = builder.localAlbumsModule;
  }

  /**
   * Builds a new presenter on each inject call, so two fragments injected by this component never
   * share one; all four arguments come from the app component.
   */
  private AlbumListPresenter providePresenter() {
    return new AlbumListPresenter(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getPhotosRepository(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override public void inject(LocalAlbumsFragment instance) {
    injectFields(instance);
  }

  private LocalAlbumsFragment injectFields(LocalAlbumsFragment instance) {
    FragmentFieldSetters.setThemeHelper(
        instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    BaseMvpFragmentFieldSetter.setPresenter(
        instance, providePresenter());
    // The properties repository goes in through PresenterInjector after the presenter field has
    // been set.
    PresenterInjector.injectDependency(
        instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    AlbumMembersInjector.setAlbumProvider(
        instance, Preconditions.checkNotNull(appComponent.getMediaCache(), "Cannot return null from a non-@Nullable component method"));
    // The module created in build is shared by every inject call on this component.
    AlbumMembersInjector.setAnswers(
        instance, LocalAlbumsFactory.proxyProvideLocalAlbums(localAlbumsModule));
    return instance;
  }

  public static final class Builder {
    private LocalAlbumsModule localAlbumsModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ListInjector build() {
      // The module has no setter, so build always creates a fresh one here; only the app component
      // must be supplied.
      if (localAlbumsModule == null) {
        this.localAlbumsModule = new LocalAlbumsModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlbumListComponent(this);
    }
  }
}
