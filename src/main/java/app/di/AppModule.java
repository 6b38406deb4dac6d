/*
 * Builds each service of the application around the PhotosApp given to the constructor. Several
 * methods fetch a DAO from AppDatabase.getDatabase(app) or call a companion getter and wrap the
 * result. Methods with parameters take objects built by sibling methods: provideQuery needs
 * provideMediaStore's AccountRepository, which needs provideImageFilter's PipPhotos repository.
 * The only state kept here is mediaCache.
 */
package app.di;

import android.net.Uri;

import androidx.annotation.Nullable;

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
import h.b.d.c0.image.BackgroundImageAdapter;
import h.b.d.c0.image.CloudAlbumAdapter;
import h.b.d.c0.image.CloudIconAdapter;
import h.b.d.c0.image.GlideImageAdapter;
import h.b.d.c0.image.ImageAdapter;
import h.b.d.c0.image.UriImageAdapter;
import app.scheduling.AppSchedulers;
import app.scheduling.SchedulerProvider;
import app.map.ApiClients;
import app.map.PipPhotosRepository;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.data.AppDatabase;

import java.io.File;

import androidx.work.WorkManager;

public class AppModule {

  public PhotosApp app;

  public AppModule(PhotosApp app) {
    this.app = app;
  }

  /**
   * Static because it uses no module state, which lets ProvideScopeFactory call it without an
   * AppModule.
   */
  public static SchedulerProvider provideScope() {
    return AppSchedulers.Companion.create();
  }

  /**
   * Each call returns a new, empty CompositeDisposable, so disposing one caller's container leaves
   * the others untouched.
   */
  public io.reactivex.disposables.CompositeDisposable provideHttpClient() {
    return new io.reactivex.disposables.CompositeDisposable();
  }

  /**
   * Building the File does not create the log4j directory; if getExternalFilesDir returns null,
   * the result is the relative path log4j.
   */
  public File provideLogDirectory() {
    return new File(app.getExternalFilesDir(null), "log4j");
  }

  public ImageAdapter<Uri> provideUriCache() {
    return UriImageAdapter.Companion.getOrCreate(app.getApplicationContext());
  }

  /**
   * Null until provideMediaCache first runs; after that, the method returns this same adapter for
   * this module.
   */
  @Nullable
  public BackgroundImageAdapter mediaCache;

  /**
   * Lazy creation means a graph that never asks for the media cache never builds the adapter.
   */
  public ImageAdapter<FileEntity> provideMediaCache() {
    if (mediaCache == null) {
      mediaCache = new BackgroundImageAdapter(app);
    }
    return mediaCache;
  }

  public ImageAdapter<MediaFile> provideAlbumCache() {
    return CloudIconAdapter.Companion.getOrCreate(app.getApplicationContext());
  }

  public ImageAdapter<RecycledFileEntity> provideItemCache() {
    return CloudAlbumAdapter.Companion.getOrCreate(app.getApplicationContext());
  }

  /**
   * Built with new on every call, unlike the companion-backed adapters above.
   */
  public ImageAdapter<String> provideStringCache() {
    return new GlideImageAdapter();
  }

  /**
   * Takes PropertiesRepository straight from its companion, not through provideAppConfig, so it
   * bypasses the component's cached config provider.
   */
  public PipPhotosRepository provideImageFilter() {
    return PipPhotosRepository.Companion.obtain(
        ApiClients.Companion.getOrCreatePipPhotosApi(),
        PropertiesRepository.Companion.getInstance(app));
  }

  public AccountRepository provideMediaStore(PipPhotosRepository pipPhotosRepository) {
    return AccountRepository.Companion.getOrCreate(
        AppDatabase.Companion.getDatabase(app).accountDao(),
        AppDatabase.Companion.getDatabase(app).cloudFileDao(),
        pipPhotosRepository);
  }

  public PhotosRepository provideSettings(PropertiesRepository config) {
    return PhotosRepository.Companion.getOrCreate(app, config,
        AppDatabase.Companion.getDatabase(app).recycledFileDao());
  }

  public PropertiesRepository provideAppConfig() {
    return PropertiesRepository.Companion.getInstance(app);
  }

  public ActivityRepository provideRepository() {
    return ActivityRepository.Companion.obtain(AppDatabase.Companion.getDatabase(app).activityDao());
  }

  public ThemeStyler provideSyncService(PropertiesRepository config) {
    return new ThemeStyler(app, config);
  }

  public FileEntityRepository provideRecordDao() {
    return new FileEntityRepository(AppDatabase.Companion.getDatabase(app).cloudFileDao());
  }

  /**
   * Derives its own CloudAccountsRepository from the given account repository, the same way
   * provideQuery does, rather than receiving one as a parameter.
   */
  public CloudSyncRepository providePhotoStore(AccountRepository repository) {
    return CloudSyncRepository.companion.getOrCreate(
        WorkManager.getInstance(app),
        AppDatabase.Companion.getDatabase(app).cloudSyncDao(),
        CloudAccountsRepository.companion.getInstance(repository));
  }

  public CloudAccountsRepository provideQuery(AccountRepository repository) {
    return CloudAccountsRepository.companion.getInstance(repository);
  }

  public StartupPagesRepository provideAction(CloudAccountsRepository repository,
      PropertiesRepository config) {
    return new StartupPagesRepository(app, repository, config);
  }

  /**
   * Returns the library's default EventBus rather than creating a separate bus.
   */
  public org.greenrobot.eventbus.EventBus provideEventBus() {
    return org.greenrobot.eventbus.EventBus.getDefault();
  }

  public CacheFileResolver providePreferences() {
    return new CacheFileResolver(app);
  }
}
