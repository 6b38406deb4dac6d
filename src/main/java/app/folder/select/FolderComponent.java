/*
 * Takes the folder picker's dependencies from an AppComponent and writes them into a
 * FolderFragment. A Builder must receive the AppComponent before build(). inject then pulls each
 * dependency from it and rejects any null one with a NullPointerException. It sets the fragment's
 * theme helper, event bus, properties repository, a new presenter and the image loader.
 */
package app.folder.select;

import app.base.BaseMvpActivityFieldSetter;
import app.di.AppComponent;
import dagger.internal.Preconditions;
import ui.pagers.FragmentInjector;

public final class FolderComponent implements Injector {
  private AppComponent dependencies;

  private FolderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new FolderPresenterImpl from four AppComponent dependencies, so every
   * injection gets its own presenter.
   */
  private FolderPresenterImpl presenterInternal() {
    return new FolderPresenterImpl(
        Preconditions.checkNotNull(
            dependencies.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dependencies.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dependencies.getPhotosRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dependencies.getPropertiesRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    this.dependencies = builder.component;
  }

  @Override
  public void inject(FolderFragment fragment) {
    injectFolderFragment(fragment);
  }

  /**
   * Returns the same instance it filled; inject ignores the return value.
   */
  private FolderFragment injectFolderFragment(FolderFragment instance) {
    FragmentInjector.injectThemeHelper(
        instance,
        Preconditions.checkNotNull(
            dependencies.getThemeStyler(),
            "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectEventBus(
        instance,
        Preconditions.checkNotNull(
            dependencies.getEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectPropertiesRepository(
        instance,
        Preconditions.checkNotNull(
            dependencies.getPropertiesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    BaseMvpActivityFieldSetter.setPresenter(instance, presenterInternal());
    FolderFragmentInjector.setImageLoader(
        instance,
        Preconditions.checkNotNull(
            dependencies.getMediaCache(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent component) {
      // A null component is rejected here with a NullPointerException, so build() only sees null
      // when this setter was never called.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public Injector build() {
      // Guards against a builder whose setter was skipped; the message names the AppComponent
      // class.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FolderComponent(this);
    }
  }
}
