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
 * Component interface whose accessors are served by DaggerAppComponent from AppModule. Accessor
 * names do not always match the type returned, so go by the return type when wiring a caller.
 */
public interface AppComponent {

  /**
   * Fills the injected members of the application instance; call it once the component has been
   * built.
   */
  void inject(PhotosApp app);

  /**
   * Scoped in the generated component, so every call returns the same scheduler provider.
   */
  SchedulerProvider getScope();

  io.reactivex.disposables.CompositeDisposable getHttpClient();

  File getLogDirectory();

  ImageAdapter<Uri> getUriCache();

  ImageAdapter<MediaFile> getAlbumCache();

  ImageAdapter<FileEntity> getMediaCache();

  ImageAdapter<String> getStringCache();

  ImageAdapter<RecycledFileEntity> getItemCache();

  PipPhotosRepository getImageFilter();

  AccountRepository getMediaStore();

  ActivityRepository getRepository();

  FileEntityRepository getRecordDao();

  CloudAccountsRepository getQuery();

  CloudSyncRepository getPhotoStore();

  PhotosRepository getSettings();

  PropertiesRepository getAppConfig();

  CacheFileResolver getPreferences();

  StartupPagesRepository getActionRunner();

  ThemeStyler getSyncService();

  /**
   * Served unscoped; each call asks the module again.
   */
  org.greenrobot.eventbus.EventBus getEventBus();
}
