/*
 * Builds a component from an AppComponent and, on inject, fills a ZensaTiaFragment's theme helper,
 * event bus, presenter, properties repository and image loader, each taken from an AppComponent
 * getter and checked against null. A new AlbumOrderPresenter is created on every injection. The
 * Builder must be given an AppComponent before build.
 */
package app.zensatia;

import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.mediaselect.PresenterInjector;
import dagger.internal.Preconditions;

/**
 * Component that injects ZensaTiaFragment from AppComponent. Every dependency is fetched
 * when inject runs.
 */
public final class DaggerAlbumFragmentComponent implements AlbumFragmentComponent {
  /**
   * Source of every dependency; set once from the builder and read again on each injection.
   */
  public AppComponent appComponent;

  public DaggerAlbumFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public final void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(ZensaTiaFragment fragment) {
    injectAlbumFragment(fragment);
  }

  /**
   * Each of the four getters is checked, so a null result throws NullPointerException with the
   * message rather than reaching the presenter.
   */
  public final AlbumOrderPresenter createPresenter() {
    return new AlbumOrderPresenter(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getPhotosRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Fields are set in this fixed sequence; a null from any getter stops injection there and leaves
   * the later fields unset.
   */
  public final ZensaTiaFragment injectAlbumFragment(ZensaTiaFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance,
        Preconditions.checkNotNull(appComponent.getThemeStyler(),
            "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance,
        Preconditions.checkNotNull(appComponent.getEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    BaseMvpFragmentFieldSetter.setPresenter(
        instance, createPresenter());
    PresenterInjector.injectDependency(instance,
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    AlbumFragmentInjector.injectFileProvider(instance,
        Preconditions.checkNotNull(appComponent.getMediaCache(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    public AppComponent appComponent;

    public Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Passing null throws at once, so build's check catches a builder on which this method was
      // never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming AppComponent's canonical class name when no component
     * was supplied.
     */
    public AlbumFragmentComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerAlbumFragmentComponent(this);
    }
  }
}
