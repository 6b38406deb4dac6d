/*
 * Loads the entries of one cloud folder that are not folders and that the path filter accepts,
 * sorts them by the saved cloud sort setting, and hands the list to the attached view. loadItems
 * builds the list on the io scheduler and delivers it on the main thread. The subscription is held
 * in the shared CompositeDisposable, so clearing that container drops any pending result.
 * showItems passes a ready-made list through without filtering or sorting it.
 */
package app.cloud.photoview;

import java.util.ArrayList;
import java.util.List;

import app.account.Filter;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.file.sort.FileSorter;
import app.operation.OperationListView;
import app.operation.OperationResultView;
import app.scheduling.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.collections.CollectionsKt;

/**
 * Loads the photos of one cloud folder, in the order the folder list shows them.
 */
public final class CloudPhotoViewPresenter extends MvpPresenter<OperationResultView<FileItem>>
        implements OperationListView<FileItem, OperationResultView<FileItem>> {
  public final SchedulerProvider schedulerProvider;
  public final CompositeDisposable disposables;
  public final PropertiesRepository propertiesRepository;
  public final CloudStorage cloudStorage;
  public final String path;

  public CloudPhotoViewPresenter(SchedulerProvider schedulerProvider, CompositeDisposable disposables,
                                 PropertiesRepository propertiesRepository, CloudStorage cloudStorage, String path) {
    this.schedulerProvider = schedulerProvider;
    this.disposables = disposables;
    this.propertiesRepository = propertiesRepository;
    this.cloudStorage = cloudStorage;
    this.path = path;
  }

  @Override
  public void showItems(List<FileItem> items) {
    OperationResultView<FileItem> view = getView();
    if (view != null) {
      view.onLoadSuccess(items);
    }
  }

  @Override
  public void loadItems(boolean forceUpdate) {
    // The whole listing runs inside the callable, so an exception from getChildren or the filter
    // reaches the error handler below instead of the caller.
    disposables.add(Single.fromCallable(() -> {
      List<FileItem> photos = new ArrayList<>();
      for (FileItem item : cloudStorage.getChildren(path)) {
        if (!item.isFolder() && Filter.companion.getPathFilter().accept(item)) {
          photos.add(item);
        }
      }
      // The sort setting is read each time a load runs, so a changed cloud sort order takes effect
      // on the next load. sortedWith returns a new list and leaves photos as it was.
      return CollectionsKt.sortedWith(photos, FileSorter.INSTANCE.getComparator(propertiesRepository.getCloudFilesSort()));
    }).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(items -> {
              OperationResultView<FileItem> view = getView();
              // The view may have detached while the load was running, and then the result is
              // dropped.
              if (view == null) {
                return;
              }
              // Nothing left to show closes the viewer.
              if (items.isEmpty()) {
                view.onLoadStart();
              } else {
                view.onLoadSuccess(items);
              }
            }, e -> {
              OperationResultView<FileItem> view = getView();
              if (view != null) {
                // Any failure while listing, filtering or sorting ends here, and the view gets no
                // list.
                view.onLoadError(e);
              }
            }));
  }
}
