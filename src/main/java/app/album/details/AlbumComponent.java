/*
 * Builds and wires the dependencies of the album detail dialog. A Builder collects the app-wide
 * component and the argument reader, build checks that both are set, and inject then fills the
 * fragment's theme helper, event bus, properties repository, presenter and image loader in that
 * order. Every value pulled from the app component goes through Dagger's null check, which throws
 * NullPointerException with a message. A missing dependency therefore fails at injection time
 * rather than later inside the fragment. The presenter is made fresh for each inject call, and it
 * reads the album from the fragment's arguments at that point.
 */
package app.album.details;

import app.di.AppComponent;
import dagger.internal.Preconditions;
import ui.pagers.FragmentInjector;

public final class AlbumComponent implements AlbumInjector {
  private AppComponent appComponent;

  private AlbumArgumentReader argumentReader;

  private AlbumComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.argumentReader = builder.argumentReader;
  }

  /**
   * Creates a new presenter on every call; the album is read from the fragment's arguments right
   * now, so those arguments must already be set when inject runs.
   */
  private AlbumPresenterImpl provideAlbumEntity() {
    return new AlbumPresenterImpl(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.getPhotosRepository(), "Cannot return null from a non-@Nullable component method"), 
        AlbumEntityProvider.proxyProvideAlbum(argumentReader), 
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override public void inject(AlbumFragment instance) {
    injectFields(instance);
  }

  private AlbumFragment injectFields(AlbumFragment instance) {
    FragmentInjector.injectThemeHelper(
        instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectEventBus(
        instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectPropertiesRepository(
        instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    AlbumFragmentSetters.setPresenter(
        instance, provideAlbumEntity());
    AlbumFragmentSetters.setImageLoader(
        instance, Preconditions.checkNotNull(appComponent.getMediaCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AlbumArgumentReader argumentReader;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setArgumentReader(AlbumArgumentReader argumentReader) {
      this.argumentReader = Preconditions.checkNotNull(argumentReader);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both setters reject null immediately, so these checks only catch a setter that was never
     * called.
     */
    public AlbumInjector build() {
      if (argumentReader == null) {
        throw new IllegalStateException(AlbumArgumentReader.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlbumComponent(this);
    }
  }
}
