/*
 * Loads the files of one album off the main thread and hands them to the attached view. attach
 * starts the load, sorted by the order stored for the album's path. Results arrive on the main
 * thread and go to showPhotos, or to showEmptyAlbum when the list is empty or the load fails.
 * detach clears every pending load held in the composite disposable.
 */
package app.album.details;

import androidx.annotation.NonNull;

import app.account.Album;
import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.scheduling.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class AlbumPresenterImpl extends MvpPresenter<AlbumView>
    implements AlbumPresenter {
  private final SchedulerProvider schedulerProvider;
  private final CompositeDisposable disposable;
  private final PhotosRepository photosRepository;
  private final Album albumEntity;
  private final PropertiesRepository propertiesRepository;

  public AlbumPresenterImpl(SchedulerProvider schedulerProvider, CompositeDisposable disposable, PhotosRepository photosRepository, Album albumEntity, PropertiesRepository propertiesRepository)
  {
    this.schedulerProvider = schedulerProvider;
    this.disposable = disposable;
    this.photosRepository = photosRepository;
    this.albumEntity = albumEntity;
    this.propertiesRepository = propertiesRepository;
  }

  @Override public void attach(@NonNull AlbumView view) {
    super.attach(view);
    loadPhotos();
  }

  public void loadPhotos() {
    // The sort order is read now, on the calling thread, so a change made after attach only
    // applies to the next load.
    Disposable subscription = photosRepository.listAlbumFiles(this.albumEntity, false, propertiesRepository.getPathSortOrder(this.albumEntity.getPath())).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(new Consumer<List<FileEntity>>() {
      @Override
      public final void accept(List<FileEntity> it) {
        if (it.isEmpty()) {
          // getView may be null once the presenter is detached, so each callback checks before
          // using it.
          AlbumView view = (AlbumView) AlbumPresenterImpl.this.getView();
          if (view != null) {
            view.showEmptyAlbum();
          }
        } else {
          AlbumView view = (AlbumView)AlbumPresenterImpl.this.getView();
          if (view != null) {
            view.showPhotos(it);
          }
        }

      }
    }, new Consumer<Throwable>() {
      // Errors are shown as an empty album, which in AlbumFragment closes the dialog.
      @Override
      public final void accept(Throwable error) {
        AlbumView view = (AlbumView) AlbumPresenterImpl.this.getView();
        if (view != null) {
          view.showEmptyAlbum();
        }
      }
    });

    this.disposable.add(subscription);
  }

  @Override public void detach() {
    super.detach();
    // clear disposes the running loads but keeps the container usable, so a later attach can load
    // again.
    disposable.clear();
  }

}
