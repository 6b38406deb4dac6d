/*
 * Implements AppComponent by running AppModule recipes, either through each factory's static proxy
 * method or through a memoizing provider. Four bindings are wrapped in DoubleCheck: schedulers,
 * config, PhotosRepository and ThemeStyler. Each of these yields one instance per component, while
 * every other accessor calls the module again on each request. Accessors with dependencies call
 * sibling accessors. For example, getStartupPagesRepository runs getCloudAccountsRepository, which
 * runs getAccountRepository and another provideImageFilter call, before adding the cached config.
 */
package app.di;

import android.net.Uri;

import app.media.PhotosAppInjector;
import app.account.AccountRepository;
import app.account.CloudAccountsRepository;
import app.account.CloudSyncRepository;
import app.account.FileEntity;
import app.account.FileEntityRepository;
import app.account.MediaFile;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.account.RecycledFileEntity;
import app.account.StartupPagesRepository;
import app.activity.ActivityRepository;
import app.files.cache.CacheFileResolver;
import app.theme.ThemeStyler;
import h.b.d.c0.image.ImageAdapter;
import app.scheduling.SchedulerProvider;
import app.map.PipPhotosRepository;

import io.zalmedor.pipphotos.PhotosApp;

import java.io.File;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  public Provider<SchedulerProvider> scopeProvider;

  /**
   * Module for the unmemoized accessors, copied from the builder in initialize.
   */
  public AppModule module;

  public Provider<PropertiesRepository> configProvider;

  public Provider<PhotosRepository> settingsProvider;

  public Provider<ThemeStyler> syncServiceProvider;

  public DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /** Creates a builder for the {@link DaggerAppComponent}.*/
  public static Builder builder() {
    return new Builder();
  }

  /**
   * configProvider is assigned before the settings and theme providers because their factories
   * store the provider reference they receive; reordering would give them null and fail on their
   * first get. DoubleCheck.provider builds each wrapped binding once and returns the cached object
   * afterwards, also across threads.
   */
  public final void initialize(final Builder builder) {
    this.scopeProvider =
        DoubleCheck.provider(ProvideScopeFactory.create());
    this.configProvider =
        DoubleCheck.provider(ProvideAppConfigFactory.create(builder.module));
    this.module = builder.module;
    this.settingsProvider =
        DoubleCheck.provider(
            ProvideSettingsFactory.create(
                builder.module, configProvider));
    this.syncServiceProvider =
        DoubleCheck.provider(
            ProvideSyncServiceFactory.create(
                builder.module, configProvider));
  }

  @Override
  public void inject(PhotosApp app) {
    injectMembers(app);
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return scopeProvider.get();
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getCompositeDisposable() {
    // Not memoized, so every call yields a separate container.
    return ProvideHttpClientFactory.proxyProvideHttpClient(module);
  }

  @Override
  public File getLogDirectory() {
    return ProvideLogDirectoryFactory.proxyProvideLogDirectory(module);
  }

  @Override
  public ImageAdapter<Uri> getUriCache() {
    return ProvideUriCacheFactory.proxyProvideUriCache(module);
  }

  @Override
  public ImageAdapter<MediaFile> getAlbumCache() {
    return ProvideAlbumCacheFactory.proxyProvideAlbumCache(module);
  }

  @Override
  public ImageAdapter<FileEntity> getMediaCache() {
    // Not memoized here, yet the module's mediaCache field still keeps one adapter per module.
    return ProvideMediaCacheFactory.proxyProvideMediaCache(module);
  }

  @Override
  public ImageAdapter<String> getStringCache() {
    return ProvideStringCacheFactory.proxyProvideStringCache(module);
  }

  @Override
  public ImageAdapter<RecycledFileEntity> getItemCache() {
    return ProvideItemCacheFactory.proxyProvideItemCache(module);
  }

  @Override
  public PipPhotosRepository getPipPhotosRepository() {
    return ProvideImageFilterFactory.proxyProvideImageFilter(module);
  }

  /**
   * Builds a new PipPhotos repository and account repository on every call, rather than sharing
   * the one from getPipPhotosRepository.
   */
  @Override
  public AccountRepository getAccountRepository() {
    return ProvideMediaStoreFactory.proxyProvideMediaStore(
        module, ProvideImageFilterFactory.proxyProvideImageFilter(module));
  }

  @Override
  public ActivityRepository getActivityRepository() {
    return ProvideRepositoryFactory.proxyProvideRepository(module);
  }

  @Override
  public FileEntityRepository getFileEntityRepository() {
    return ProvideRecordDaoFactory.proxyProvideRecordDao(module);
  }

  /**
   * Calls getAccountRepository, so each query gets its own new account repository chain.
   */
  @Override
  public CloudAccountsRepository getCloudAccountsRepository() {
    return ProvideQueryFactory.proxyProvideQuery(module, getAccountRepository());
  }

  @Override
  public CloudSyncRepository getCloudSyncRepository() {
    // Runs the account chain again through getAccountRepository; the module then derives its own
    // cloud accounts repository from that result.
    return ProvidePhotoStoreFactory.proxyProvidePhotoStore(
        module, getAccountRepository());
  }

  @Override
  public PhotosRepository getPhotosRepository() {
    // Uses configProvider's cached config, so PhotosRepository holds the same PropertiesRepository
    // object that getPropertiesRepository returns.
    return settingsProvider.get();
  }

  @Override
  public PropertiesRepository getPropertiesRepository() {
    return configProvider.get();
  }

  @Override
  public CacheFileResolver getCacheFileResolver() {
    return ProvidePreferencesFactory.proxyProvidePreferences(module);
  }

  @Override
  public StartupPagesRepository getStartupPagesRepository() {
    // Arguments are evaluated left to right: first a per-call cloud accounts chain, then the
    // single cached config.
    return ProvideActionFactory.proxyProvideAction(
        module, getCloudAccountsRepository(), configProvider.get());
  }

  @Override
  public ThemeStyler getThemeStyler() {
    return syncServiceProvider.get();
  }

  @Override
  public org.greenrobot.eventbus.EventBus getEventBus() {
    return ProvideEventBusFactory.proxyProvideEventBus(module);
  }

  /**
   * Passes the memoized ThemeStyler and PropertiesRepository to PhotosAppInjector, so the app
   * holds the same instances that getThemeStyler and getPropertiesRepository return.
   */
  public final PhotosApp injectMembers(PhotosApp instance) {
    PhotosAppInjector.injectRepository(instance, syncServiceProvider.get());
    PhotosAppInjector.injectSettings(instance, configProvider.get());
    return instance;
  }

  public static final class Builder {
    public AppModule module;

    public Builder() {}

    /**
     * Fails with IllegalStateException before any provider is wired when no module was given.
     */
    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder module(AppModule module) {
      // A null argument throws NullPointerException here, so build's check only covers a builder
      // whose module method was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
