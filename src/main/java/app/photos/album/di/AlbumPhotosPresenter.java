/*
 * setSorting and setForcedUpdate both end in loadPhotos, which may persist the sorting, queries
 * PhotosRepository on the io scheduler, handles results on the main thread and adds the
 * subscription to the shared CompositeDisposable. Loaded files are written back into the album
 * object, so later non-forced loads skip the loading state. Each view call is skipped when no view
 * is attached.
 */
package app.photos.album.di;

import app.account.Album;
import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.mediaselect.MediaItemView;
import app.mediaselect.PageState;
import app.mediaselect.StatefulView;
import app.scheduling.SchedulerProvider;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Loads an album's files and stores each album's sorting under the album path.
 */
public final class AlbumPhotosPresenter  extends MvpPresenter<AlbumPhotoView> implements PhotosView {

    public final SchedulerProvider schedulerProvider;
    public final io.reactivex.disposables.CompositeDisposable disposable;
    public final Album albumEntity;
    public final PropertiesRepository propertiesRepository;
    public final PhotosRepository photosRepository;

    /**
     * Reads the stored order for the album path on each call, so it reflects the last value
     * loadPhotos wrote.
     */
    @Override
    public int getSorting() {
        return this.propertiesRepository.getPathSortOrder(albumEntity.getPath());
    }

    @Override
    public void setSorting(int sorting) {
        // A sorting change reloads without forcing an update.
        this.loadPhotos(false, sorting);
    }

    /**
     * Forwards any failure to showUnknownError; the error consumer in loadPhotos also sets the
     * EMPTY state after this.
     */
    public void showError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        AlbumPhotoView view = this.getView();
        if (view != null) {
            view.showUnknownError(e);
        }

    }

    @Override
    public void deleteItems(List<FileEntity> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        throw new UnsupportedOperationException("Not implemented: deleteItems");
    }

    /**
     * Pushes items to the view without changing page state or the album's stored files.
     */
    @Override
    public void showItems(List<FileEntity> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        AlbumPhotoView view = this.getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    @Override
    public void setForcedUpdate(boolean forceUpdate) {
        // Forced reload reuses the stored sorting for this album.
        this.loadPhotos(forceUpdate, this.propertiesRepository.getPathSortOrder(albumEntity.getPath()));
    }

    /**
     * Before the query, a forced load shows the refresh indicator. A plain load shows LOADING only
     * when the album holds no files yet, so reloading an already filled album does not switch to
     * LOADING. Example: stored order 2, setSorting(3) writes 3 under the path and queries with 3;
     * setSorting(2) skips the write.
     */
    public final void loadPhotos(final boolean forceUpdate, final int sorting) {
        if (forceUpdate) {
            StatefulView view = this.getView();
            if (view != null) {
                view.setRefreshing(true);
            }
        } else if (albumEntity.getFiles().isEmpty()) {
            StatefulView view = this.getView();
            if (view != null) {
                view.showState(PageState.LOADING);
            }
        }

        // Remember the value for this album when it changed
        if (this.propertiesRepository.getPathSortOrder(albumEntity.getPath()) != sorting) {
            // Only written when it differs, so repeated loads with the same sorting skip the write.
            this.propertiesRepository.setPathSort(albumEntity.getPath(),sorting);
        }

        // The query always uses the requested sorting. It runs on schedulerProvider.io(), and the
        // callbacks run on mainThread() so they can touch the view.
        io.reactivex.disposables.Disposable subscription = this.photosRepository.listAlbumFiles(albumEntity, forceUpdate, sorting).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<FileEntity>>() {
            public final void accept(List<FileEntity> items) {
                // An empty result shows EMPTY; otherwise SUCCESS and the items. Example: 12 files
                // give SUCCESS with 12 items, and 0 files give EMPTY.
                if (items.isEmpty()) {
                    StatefulView view = AlbumPhotosPresenter.this.getView();
                    if (view != null) {
                        view.showState(PageState.EMPTY);
                    }
                } else {
                    StatefulView view = AlbumPhotosPresenter.this.getView();
                    if (view != null) {
                        view.showState(PageState.SUCCESS);
                    }

                    MediaItemView mediaItemView = (MediaItemView)AlbumPhotosPresenter.this.getView();
                    if (mediaItemView != null) {
                        Intrinsics.checkExpressionValueIsNotNull(items, "it");
                        mediaItemView.setItems(items);
                    }
                }

                // Runs for empty results too, so an empty list is stored and the next plain load
                // shows LOADING again.
                Album album = AlbumPhotosPresenter.this.albumEntity;
                Intrinsics.checkExpressionValueIsNotNull(items, "it");
                album.setFiles(items);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // On failure the error is shown, the page falls back to EMPTY and the refresh
                // indicator of a forced load is cleared; the album keeps its previous files.
                AlbumPhotosPresenter presenter = AlbumPhotosPresenter.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                presenter.showError(it);
                StatefulView view = AlbumPhotosPresenter.this.getView();
                if (view != null) {
                    view.showState(PageState.EMPTY);
                    if (forceUpdate) {
                        view.setRefreshing(false);
                    }
                }

            }
        }, new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                // Clears the refresh indicator on completion; the error path clears it as well.
                if (forceUpdate) {
                    StatefulView view = AlbumPhotosPresenter.this.getView();
                    if (view != null) {
                        view.setRefreshing(false);
                    }
                }

            }
        });
        // Adding to the shared container lets disposing it cancel the load; overlapping loads each
        // add their own subscription, and a newer one does not cancel an older one.
        this.disposable.add(subscription);
    }

    /**
     * Every argument is required; a null one throws at its Intrinsics check.
     */
    public AlbumPhotosPresenter(SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable, PhotosRepository photosRepository, Album albumEntity, PropertiesRepository propertiesRepository) {
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        Intrinsics.checkParameterIsNotNull(photosRepository, "photosRepository");
        Intrinsics.checkParameterIsNotNull(albumEntity, "albumEntity");
        Intrinsics.checkParameterIsNotNull(propertiesRepository, "propertiesRepository");
        this.schedulerProvider = schedulerProvider;
        this.disposable = disposable;
        this.photosRepository = photosRepository;
        this.albumEntity = albumEntity;
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Static accessors for the album and the current view; viewOf returns null when getView
     * returns null.
     */
    public static final Album albumOf(AlbumPhotosPresenter presenter) {
        return presenter.albumEntity;
    }

    public static final AlbumPhotoView viewOf(AlbumPhotosPresenter presenter) {
        return (AlbumPhotoView)presenter.getView();
    }

}
