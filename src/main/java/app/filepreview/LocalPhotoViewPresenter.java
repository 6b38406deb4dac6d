/*
 * Loads local photo files for a LocalPhotoViewActivity and reports the outcome to its attached
 * view. loadItems picks one repository query by whether an album was supplied. It runs the query
 * on the io scheduler, delivers results on the main thread and adds the subscription to the shared
 * CompositeDisposable. The album and repositories are fixed at construction; when no view is
 * attached, each callback drops its result.
 */
package app.filepreview;

import app.account.Album;
import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.operation.OperationResultView;
import app.scheduling.SchedulerProvider;
import app.theme.LogUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LocalPhotoViewPresenter  extends MvpPresenter<LocalPhotoOperationResultView> implements LocalPhotoOperationListView {

    public final SchedulerProvider schedulerProvider;
    public final CompositeDisposable disposable;
    public final Album album;
    public final PhotosRepository photosRepository;
    public final PropertiesRepository propertiesRepository;

    @Override
    public void showItems(List<FileEntity> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadItems(boolean forceUpdate) {
        LogUtils.INSTANCE.logInfo(this.getPresenterName(), "loadItems: " + forceUpdate);
        // The sort order follows the same choice: the all-photos sorting for the full list,
        // otherwise the order stored under the album's path.
        Album currentAlbum = album;
        // Without an album all local photos are listed
        Disposable subscription = (currentAlbum==null?
                photosRepository.listAllFiles(forceUpdate, propertiesRepository.getLocalAllPhotosSorting()):
                photosRepository.listAlbumFiles(currentAlbum, forceUpdate, propertiesRepository.getPathSortOrder(currentAlbum.getPath()))
        ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread()).subscribe(new Consumer<List<FileEntity>>() {
            // A non-empty list goes to onLoadSuccess; an empty list calls onLoadStart and no
            // success callback.
            public final void accept(List<FileEntity> it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (!it.isEmpty()) {
                    OperationResultView view = LocalPhotoViewPresenter.this.getView();
                    if (view != null) {

                        view.onLoadSuccess(it);
                    }
                } else {
                    OperationResultView view = LocalPhotoViewPresenter.this.getView();
                    if (view != null) {
                        view.onLoadStart();
                    }
                }

            }
        }, new Consumer<Throwable>() {
            // Errors from either query go to onLoadError; with no attached view the error is
            // dropped.
            public final void accept(Throwable e) {
                OperationResultView view = LocalPhotoViewPresenter.this.getView();
                if (view != null) {
                    view.onLoadError(e);
                }
            }
        });
        // Registered with the shared container so disposing it cancels a load still in flight;
        // each loadItems call adds another subscription.
        this.disposable.add(subscription);
    }

    /**
     * Album is the only argument without a null check; null selects the all-photos query in
     * loadItems.
     */
    public LocalPhotoViewPresenter(SchedulerProvider schedulerProvider, CompositeDisposable disposable, Album album, PhotosRepository photosRepository, PropertiesRepository propertiesRepository) {
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(photosRepository, "photosRepository");
        Intrinsics.checkNotNullParameter(propertiesRepository, "propertiesRepository");
        this.schedulerProvider = schedulerProvider;
        this.disposable = disposable;
        this.album = album;
        this.photosRepository = photosRepository;
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Static accessor that casts the current view; it returns null when getView returns null.
     */
    public static final LocalPhotoOperationResultView viewOf(LocalPhotoViewPresenter presenter) {
        return (LocalPhotoOperationResultView)presenter.getView();
    }

}
