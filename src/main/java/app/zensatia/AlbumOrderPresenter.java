/*
 * Presenter for reordering albums: attaching a view loads the available albums once, caches them
 * in items and shows them, while saveOrder stores the given albums' paths as the top order in the
 * properties repository and notifies the view. Loading runs on the io scheduler and results arrive
 * on the main thread. Subscriptions sit in the shared CompositeDisposable that detach clears.
 */
package app.zensatia;

import static app.theme.LogUtils.LOG;

import app.account.Album;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.mediaselect.PageState;
import app.mediaselect.StatefulView;
import app.scheduling.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.stream.Collectors;

public final class AlbumOrderPresenter extends MvpPresenter<AlbumOrderView>
    implements AlbumOrderContract {
  public final SchedulerProvider schedulerProvider;
  public final CompositeDisposable disposable;
  public final PhotosRepository photosRepository;
  public final PropertiesRepository propertiesRepository;
  /**
   * Starts empty and is set only by a non-empty load result, so a later attach reuses it without
   * another request.
   */
  public List<Album> items;

  public AlbumOrderPresenter(SchedulerProvider schedulerProvider, CompositeDisposable disposable,
      PhotosRepository photosRepository, PropertiesRepository propertiesRepository) {

    super();

    this.schedulerProvider = schedulerProvider;
    this.disposable = disposable;
    this.photosRepository = photosRepository;
    this.propertiesRepository = propertiesRepository;
    items = CollectionsKt.emptyList();
  }

  @Override public void attach(AlbumOrderView view) {
    super.attach(view);
    loadItems();
  }

  public final void setError(Throwable e) {
    AlbumOrderView view = getView();
    if (view != null) {
      view.showUnknownError(e);
    }
  }

  /**
   * Paths are saved in the order of the given list, and the view is told right after the
   * synchronous repository call returns.
   */
  @Override public void saveOrder(List<Album> items) {
    LOG.logInfo(getPresenterName(), "saveOrder: START");
    propertiesRepository.setTopOrder(CollectionsKt.toList(
        items.stream().map(album -> album.getPath()).collect(Collectors.toList())));

    AlbumOrderView view = getView();
    if (view != null) {
      view.onOrderSaved();
    }
    LOG.logInfo(getPresenterName(), "saveOrder: END");
  }

  public void loadItems() {
    LOG.logInfo(getPresenterName(), "loadItems: ");
    // The cached list is handed over through view.showItems, and no repository request is made.
    if (!items.isEmpty()) {
      AlbumOrderView view = getView();
      if (view != null) {
        // The view receives a copy, so changes it makes to its list do not touch the cache.
        view.showItems(CollectionsKt.toList(items));
      }
      return;
    }
    Disposable show = photosRepository.listAvailableAlbums()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(list -> {

          // An empty result leaves items empty, so the next loadItems call asks the repository
          // again.
          if (list.isEmpty()) {
            StatefulView view = getView();
            if (view != null) {
              view.showState(PageState.EMPTY);
            }
          } else {
            items = list;
            AlbumOrderView view = getView();
            if (view != null) {
              view.showItems(list);
            }
          }
        }, this::setError);
    disposable.add(show);
  }

  @Override public void detach() {
    super.detach();
    disposable.clear();
  }
}
