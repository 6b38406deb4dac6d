/*
 * A hand-built injector for CloudFilesFragment. The builder collects the app component and a
 * CloudFilesArgs, build() checks that both were given, and inject() fills the fragment's fields.
 * App-wide services come from the app component. Folder values (storage client, root path, image
 * loader, account, view model) come from factory classes that receive the CloudFilesArgs. inject
 * must run once the fragment has its explorer parent, because CloudFilesArgs reaches the explorer
 * through requireParentFragment.
 */
package app.cloud.explorer;

import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.mediaselect.PresenterInjector;
import dagger.internal.Preconditions;

/**
 * Injects one CloudFilesFragment; each inject builds a new presenter for the fragment's folder.
 */
public final class CloudFilesComponentImpl implements FragmentInjector {
  public AppComponent appComponent;

  public CloudFilesArgs filesModule;

  public CloudFilesComponentImpl(Builder builder) {
    this.appComponent = builder.appComponent;
    this.filesModule = builder.filesModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on every call, with the storage client and root path the module
   * resolves at that moment. Preconditions.checkNotNull turns a null app-component service into a
   * NullPointerException carrying the given message.
   */
  public final FileListPresenterImpl createPresenter() {
    return new FileListPresenterImpl(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"),
        CloudStorageFactory2.provideCloudStorage(filesModule),
        RootPathFactory.provideRootPath(filesModule));
  }

  @Override
  public void inject(CloudFilesFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    BaseMvpFragmentFieldSetter.setPresenter(instance, createPresenter());
    PresenterInjector.injectDependency(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetter.setLoader(instance, ImageCacheFactory.provideImageCache(filesModule));
    FragmentFieldSetter.setSettings(instance, SettingsFactory.provideSettings(filesModule));
    FragmentFieldSetter.setConfig(instance, ConfigFactory.provideConfig(filesModule));
    // The root path is resolved from the fragment's arguments a second time here, after
    // createPresenter. Both the presenter and this field read the same EXTRA_PARENT value.
    FragmentFieldSetter.setRootPath(instance, RootPathFactory.provideRootPath(filesModule));
  }

  public static final class Builder {
    public AppComponent appComponent;

    public CloudFilesArgs filesModule;

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setFilesModule(CloudFilesArgs filesModule) {
      this.filesModule = Preconditions.checkNotNull(filesModule);
      return this;
    }

    /**
     * Both setters already reject null, so these checks catch a setter that was never called. For
     * example, build() after only setAppComponent throws, naming CloudFilesArgs.
     */
    public FragmentInjector build() {
      if (filesModule == null) {
        throw new IllegalStateException(CloudFilesArgs.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CloudFilesComponentImpl(this);
    }
  }
}
