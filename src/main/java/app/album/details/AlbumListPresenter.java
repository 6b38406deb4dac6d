/*
 * Presenter for the local album list: it loads albums from the photos repository on the io
 * scheduler, pushes loading, empty, success and refresh states to the attached view on the main
 * thread, and keeps the last result in items. User actions such as pinning an album to the top
 * order, setting or resetting a cover, or excluding albums write to the properties repository and
 * then call setForcedUpdate(true), which reloads with the stored sorting. showItems gathers the
 * given albums' files and passes them to the view's deletePhotos. Every subscription goes into the
 * shared CompositeDisposable, which detach clears.
 */
package app.album.details;

import static app.theme.LogUtils.LOG;

import app.account.Album;
import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.common.UploadEvents;
import app.mediaselect.MediaItemView;
import app.mediaselect.PageState;
import app.mediaselect.SelectionMode;
import app.mediaselect.StatefulView;
import app.scheduling.SchedulerProvider;
import app.theme.FileSizeCalculator;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class AlbumListPresenter extends MvpPresenter<AlbumEntityView>
    implements SelectableAlbumView {
  /**
   * Last album list received from listAlbums; replaced on each successful load and used to decide
   * whether a non-forced load shows LOADING.
   */
  public final List<Album> items;
  public final SchedulerProvider schedulerProvider;
  public final CompositeDisposable disposable;
  public final PhotosRepository photosRepository;
  public final PropertiesRepository propertiesRepository;

  public AlbumListPresenter(SchedulerProvider schedulerProvider, CompositeDisposable disposable,
      PhotosRepository photosRepository, PropertiesRepository propertiesRepository) {

    super();

    this.schedulerProvider = schedulerProvider;
    this.disposable = disposable;
    this.photosRepository = photosRepository;
    this.propertiesRepository = propertiesRepository;
    items = new ArrayList<>();
  }

  @Override public int getSorting() {
    return propertiesRepository.getLocalAlbumsSorting();
  }

  /**
   * Changing the sorting reloads without forcing, so the view shows LOADING only when no albums
   * are held yet.
   */
  @Override public void setSorting(int sorting) {
    loadItemsPage(false, sorting);
  }

  /**
   * Selection mode is left before the path is pinned, then the list is reloaded with forceUpdate
   * set.
   */
  @Override public void toggleTopOrder(Album item) {
    AlbumEntityView view = getView();
    if (view != null) {
      view.setSelectionMode(SelectionMode.NONE);
    }

    propertiesRepository.toggleTopOrder(item.getPath());
    setForcedUpdate(true);
  }

  /**
   * The cover is recorded as the file's name under the parent path that FileSizeCalculator derives
   * from the file's path, then the list is reloaded.
   */
  @Override public void setAlbumCover(FileEntity fileEntity) {
    String path = fileEntity.getPath();
    String parentPath = FileSizeCalculator.INSTANCE.getParentPath(path);
    LOG.logInfo(getPresenterName(),
        "setAlbumCover: " + "parentPath: " + parentPath + " cover: " + fileEntity.getName());
    propertiesRepository.putLocalAlbumCover(parentPath, fileEntity.getName());
    setForcedUpdate(true);
  }

  public void showError(Throwable e) {
    AlbumEntityView view = getView();
    if (view != null) {
      view.showUnknownError(e);
    }
  }

  /**
   * Gathers the given albums' files and hands them to the view's deletePhotos; the subscription is
   * tracked so detach can cancel it.
   */
  @Override public void showItems(List<Album> items) {

    // Files are gathered on the io scheduler and delivered on the main thread. Errors go to
    // showError.
    Disposable show = Single.create(new AlbumFilesSource(items))
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(files -> {

          LOG.logInfo(getPresenterName(), "deleteItems: " + files.size());

          AlbumEntityView view = getView();
          if (view != null) {
            view.deletePhotos(files);
          }
        }, this::showError);

    disposable.add(show);
  }

  @Override public void setForcedUpdate(boolean forceUpdate) {
    loadItemsPage(forceUpdate, propertiesRepository.getLocalAlbumsSorting());
  }

  /**
   * A forced reload shows the refresh indicator, while a plain load shows LOADING only when items
   * is empty; the sorting is then stored if it changed and albums are requested with it.
   */
  public final void loadItemsPage(boolean forceUpdate, int sorting) {
    LOG.logInfo(getPresenterName(), "loadItems: " + forceUpdate);
    if (forceUpdate) {
      StatefulView view = getView();
      if (view != null) {
        view.setRefreshing(true);
      }
    } else if (items.isEmpty()) {
      StatefulView view = getView();
      if (view != null) {
        view.showState(PageState.LOADING);
      }
    }

    // Storing the sorting here lets later setForcedUpdate calls reuse it, since they read it back
    // from the repository.
    if (propertiesRepository.getLocalAlbumsSorting() != sorting) {
      propertiesRepository.setLocalAlbumsSorting(sorting);
    }

    Disposable show = photosRepository.listAlbums(forceUpdate, sorting)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(list -> {

          if (list.isEmpty()) {
            StatefulView view = getView();
            if (view != null) {
              view.showState(PageState.EMPTY);
            }
          } else {
            StatefulView view = getView();
            if (view != null) {
              view.showState(PageState.SUCCESS);
            }

            MediaItemView view2 = getView();
            if (view2 != null) {
              view2.setItems(list);
            }
          }

          // items is replaced on every successful emission, including an empty one, so after an
          // empty result the next non-forced load shows LOADING again.
          items.clear();
          items.addAll(list);
        }, e -> {
          showError(e);
          StatefulView view = getView();
          if (view != null) {
            view.showState(PageState.EMPTY);
            if (forceUpdate) {
              view.setRefreshing(false);
            }
          }
        }, () -> {
          // The refresh indicator is cleared on completion; the error path clears it as well.
          if (forceUpdate) {
            StatefulView view = getView();
            if (view != null) {
              view.setRefreshing(false);
            }
          }
        });

    disposable.add(show);
  }

  @Override public void resetAlbumCover(Album item) {
    propertiesRepository.removeLocalAlbumCover(item.getPath());
    setForcedUpdate(true);
  }

  /**
   * Paths are stored as a set, so duplicate albums count once; the view is refreshed, the list
   * reloaded with forceUpdate, and an UploadEvents posted on the default EventBus.
   */
  @Override public void excludeAlbums(List<Album> list) {
    LOG.logInfo(getPresenterName(), "excludeItems: ");
    propertiesRepository.addExcludedLocalAlbums(kotlin.collections.CollectionsKt.toSet(
        list.stream().map(input -> input.getPath()).collect(Collectors.toList())));

    MediaItemView view = getView();
    if (view != null) {
      view.refresh();
    }

    setForcedUpdate(true);

    EventBus.getDefault().post(new UploadEvents());
  }

  /**
   * Clearing disposes pending loads so their callbacks do not reach a detached view, and the
   * CompositeDisposable stays usable for a later attach.
   */
  @Override public void detach() {
    super.detach();
    disposable.clear();
  }
}
