/*
 * Loads the album list for the folder picker and reports it to an attached FolderView. Each
 * loadFolders call marks the view as loading, subscribes on the io scheduler and delivers on the
 * main thread. It adds the subscription to the CompositeDisposable that detach disposes. Every
 * callback checks getView() first, since the view may detach while the query runs.
 */
package app.folder.select;

import app.account.Album;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.scheduling.SchedulerProvider;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class FolderPresenterImpl extends MvpPresenter<FolderView>
    implements FolderPresenter {
  private final SchedulerProvider schedulerProvider;
  private final CompositeDisposable disposable;
  private final PhotosRepository photosRepository;
  private final PropertiesRepository propertiesRepository;

  public FolderPresenterImpl(
      SchedulerProvider schedulerProvider,
      CompositeDisposable disposable,
      PhotosRepository photosRepository,
      PropertiesRepository propertiesRepository) {
    this.schedulerProvider = schedulerProvider;
    this.disposable = disposable;
    this.photosRepository = photosRepository;
    this.propertiesRepository = propertiesRepository;
  }

  @Override public void loadFolders(boolean force) {
    FolderView view = getView();
    if (view != null) {
      view.setLoading(true);
    }
    Flowable<List<Album>> source;
    Consumer<List<Album>> consumer = new Consumer<List<Album>>() {
      // Runs for each list the Flowable emits. An empty list shows the empty notice instead of the
      // list, and in either case loading ends.
      @Override public void accept(List<Album> it) {
        if (it.isEmpty()) {
          FolderView view1 = getView();
          if (view1 != null) {
            view1.showEmpty();
          }
        } else {
          FolderView view2 = getView();
          if (view2 != null) {
            view2.showFolders(it);
          }
        }
        FolderView view3 = getView();
        if (view3 != null) {
          view3.setLoading(false);
        }
      }
    };

    // force true runs listAlbumsWithFiles, and false runs listAlbums with its first argument true;
    // both use the stored local album sorting.
    if (force) {
      source = photosRepository.listAlbumsWithFiles(propertiesRepository.getLocalAlbumsSorting())
          .subscribeOn(schedulerProvider.io())
          .observeOn(schedulerProvider.mainThread());
    } else {
      source = photosRepository.listAlbums(true, propertiesRepository.getLocalAlbumsSorting())
          .subscribeOn(schedulerProvider.io())
          .observeOn(schedulerProvider.mainThread());
    }
    // An error from the source clears the loading state.
    Disposable subscription = source.subscribe(consumer, new Consumer<Throwable>() {
      @Override public void accept(Throwable e) {
        FolderView view4 = getView();
        if (view4 != null) {
          view4.setLoading(false);
        }
      }
    });

    // Kept in the composite so detach cancels a query still in flight.
    disposable.add(subscription);
  }

  @Override public void detach() {
    super.detach();
    disposable.dispose();
  }
}
