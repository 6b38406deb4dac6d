/*
 * Loads the device photo list through the repository on the I/O scheduler and delivers it on the
 * main thread to the attached view. Along the way it switches the view between loading,
 * refreshing, empty, success and error states. The chosen sort order is saved in the properties
 * repository whenever a load asks for a different one. The last loaded list is kept so later loads
 * can tell whether anything is already on screen, and subscriptions go into a composite that
 * detach clears.
 */
package app.synozo;

import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.base.MvpView;
import app.mediaselect.MediaItemView;
import app.mediaselect.PageState;
import app.mediaselect.StatefulView;
import app.theme.LogUtils;
import app.scheduling.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the local photos and keeps their sort order in the properties repository.
 */
public final class PhotoGridPresenterImpl extends MvpPresenter<PhotoListView> implements PhotoGridPresenter {
  public final io.reactivex.disposables.CompositeDisposable disposables;
  public final SchedulerProvider schedulers;
  public final PhotosRepository photosRepository;
  public final PropertiesRepository propertiesRepository;
  /**
   * Last list delivered by a successful load; replaced wholesale each time.
   */
  public final List<FileEntity> photos;

  public int getSorting() {
    return this.propertiesRepository.getLocalAllPhotosSorting();
  }

  /**
   * A non-forced reload with the new order, which also persists it.
   */
  public void setSorting(int sorting) {
    this.loadPhotos(false, sorting);
  }

  public void showItems(List<FileEntity> items) {
    // Ignores the list beyond its null check; items reach the view through loadPhotos.
    Intrinsics.checkParameterIsNotNull(items, "items");
  }

  public void setForcedUpdate(boolean forced) {
    LogUtils.INSTANCE.logInfo(this.getPresenterName(), "loadItems: ");
    // Reuses the saved sort order, so a refresh never changes it.
    this.loadPhotos(forced, this.propertiesRepository.getLocalAllPhotosSorting());
  }

  public final void loadPhotos(boolean forceUpdate, int sortBy) {
    LogUtils.INSTANCE.logInfo(this.getPresenterName(), "loadItems: " + forceUpdate);
    // A forced load shows the refresh indicator; otherwise the full loading state appears only
    // while no photos are held, so reloading a filled grid keeps it visible.
    if (forceUpdate) {
      StatefulView view = (StatefulView) this.getView();
      if (view != null) {
        view.setRefreshing(true);
      }
    } else if (this.photos.isEmpty()) {
      StatefulView view = (StatefulView) this.getView();
      if (view != null) {
        view.showState(PageState.LOADING);
      }
    }

    // Written only when it differs from the stored value.
    if (this.propertiesRepository.getLocalAllPhotosSorting() != sortBy) {
      this.propertiesRepository.setLocalAllPhotosSorting(sortBy);
    }

    io.reactivex.disposables.Disposable disposable = this.photosRepository.listAllFiles(forceUpdate, sortBy).subscribeOn(this.schedulers.io()).observeOn(this.schedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) (new io.reactivex.functions.Consumer<List<FileEntity>>() {
      public final void accept(List<FileEntity> it) {
        MediaItemView itemView;
        // Every view access is null-checked because no view may be attached when results arrive.
        if (it.isEmpty()) {
          StatefulView emptyView = PhotoGridPresenterImpl.this.getView();
          if (emptyView != null) {
            emptyView.showState(PageState.EMPTY);
          }
        } else {
          StatefulView successView = PhotoGridPresenterImpl.this.getView();
          if (successView != null) {
            successView.showState(PageState.SUCCESS);
          }
          itemView = (MediaItemView) PhotoGridPresenterImpl.this.getView();
          if (itemView != null) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            itemView.setItems(it);
          }
        }

        // The held list is replaced even when empty, so the next non-forced load shows the loading
        // state again.
        PhotoGridPresenterImpl.this.photos.clear();
        List loadedPhotos = PhotoGridPresenterImpl.this.photos;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        loadedPhotos.addAll(it);
      }
    }), (io.reactivex.functions.Consumer) (new io.reactivex.functions.Consumer<Throwable>() {
      public final void accept(Throwable it) {
        MvpView errorView = (MvpView) PhotoGridPresenterImpl.this.getView();
        if(errorView != null) {
          Intrinsics.checkExpressionValueIsNotNull(it, "it");
          errorView.showUnknownError(it);
        }
      }
    }));
    this.disposables.add(disposable);
  }

  public void detach() {
    super.detach();
    // clear, unlike dispose, cancels pending loads yet leaves the composite usable for loads after
    // a later attach.
    this.disposables.clear();
  }


  public PhotoGridPresenterImpl(SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable, PhotosRepository photosRepository, PropertiesRepository propertiesRepository) {
    super();
    Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
    Intrinsics.checkParameterIsNotNull(disposable, "disposable");
    Intrinsics.checkParameterIsNotNull(photosRepository, "photosRepository");
    Intrinsics.checkParameterIsNotNull(propertiesRepository, "propertiesRepository");
    this.schedulers = schedulerProvider;
    this.disposables = disposable;
    this.photosRepository = photosRepository;
    this.propertiesRepository = propertiesRepository;
    this.photos = (List) (new ArrayList());
  }
}
