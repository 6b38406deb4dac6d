/*
 * Writes injected values straight into the fields of a CloudPhotoViewActivity, with one static
 * setter per field, so injection code can fill the activity without going through a constructor.
 * No setter checks its value or reads another field, so the order of calls makes no difference.
 */
package app.cloud.photoview;

import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.scheduling.SchedulerProvider;
import h.b.d.c0.image.ImageAdapter;
import io.reactivex.disposables.CompositeDisposable;
import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity;

/**
 * Plain field setters for the cloud photo viewer.
 */
public final class CloudPhotoViewFieldSetters {
  /**
   * The field gets a reference to the same adapter object, so later changes made through that
   * object are visible to the activity.
   */
  public static void setPhotos(CloudPhotoViewActivity instance, ImageAdapter<FileItem> photos) {
    instance.photos = photos;
  }

  public static void setCloudStorage(CloudPhotoViewActivity instance, CloudStorage cloudStorage) {
    instance.cloudStorage = cloudStorage;
  }

  public static void setPosition(CloudPhotoViewActivity instance, int position) {
    instance.position = position;
  }

  public static void setSorting(CloudPhotoViewActivity instance, int sorting) {
    instance.sorting = sorting;
  }

  public static void setSchedulerProvider(CloudPhotoViewActivity instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void setDisposables(CloudPhotoViewActivity instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
