/*
 * Declares the object graph the application reads its services from: one injection method for
 * PhotosApp and one accessor per service, each backed by a matching provide method in AppModule.
 * Callers get an instance through DaggerAppComponent.builder(), which must receive an AppModule
 * before build.
 */
package app.di;

import android.net.Uri;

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

/**
 * Component interface whose accessors are served by DaggerAppComponent from AppModule.
 */
public interface AppComponent {

  /**
   * Sets the application's injectable members; the implementation passes the cached ThemeStyler
   * and PropertiesRepository, so PhotosApp shares them with later accessor calls.
   */
  void inject(PhotosApp app);

  SchedulerProvider getSchedulerProvider();

  io.reactivex.disposables.CompositeDisposable getCompositeDisposable();

  File getLogDirectory();

  /**
   * The image adapter accessors differ only in their type argument, so each item type maps to its
   * own provide method.
   */
  ImageAdapter<Uri> getUriCache();

  ImageAdapter<MediaFile> getAlbumCache();

  ImageAdapter<FileEntity> getMediaCache();

  ImageAdapter<String> getStringCache();

  ImageAdapter<RecycledFileEntity> getItemCache();

  PipPhotosRepository getPipPhotosRepository();

  AccountRepository getAccountRepository();

  ActivityRepository getActivityRepository();

  FileEntityRepository getFileEntityRepository();

  CloudAccountsRepository getCloudAccountsRepository();

  CloudSyncRepository getCloudSyncRepository();

  PhotosRepository getPhotosRepository();

  PropertiesRepository getPropertiesRepository();

  CacheFileResolver getCacheFileResolver();

  StartupPagesRepository getStartupPagesRepository();

  ThemeStyler getThemeStyler();

  org.greenrobot.eventbus.EventBus getEventBus();
}
