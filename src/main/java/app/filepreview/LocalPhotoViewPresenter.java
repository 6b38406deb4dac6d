package app.filepreview;

import app.account.Album;
import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.operation.OperationResultView;
import app.scheduling.SchedulerProvider;
import app.theme.LogUtils;
import j.u.d.k_2;

import java.util.List;

/**
 * Loads either one album's files or, with no album, all local photos sorted by date.
 */
public final class LocalPhotoViewPresenter  extends MvpPresenter<LocalPhotoOperationResultView> implements LocalPhotoOperationListView {

    public final SchedulerProvider schedulerProvider;
    public final h.a.w.a disposable;
    public final Album album;
    public final PhotosRepository photosRepository;
    public final PropertiesRepository propertiesRepository;

    @Override
    public void showItems(List<FileEntity> items) {
        k_2.d(items, "items");
        // Always throws; results go to the view through loadItems.
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadItems(boolean showLoading) {
        // The flag is passed to the repository as the force-update argument.
        LogUtils.INSTANCE.logInfo(this.getPresenterName(), "loadItems: " + showLoading);
        Album currentAlbum = album;
        // Without an album all local photos are listed
        h.a.w.b subscription = (currentAlbum==null?
                photosRepository.listFilesByDate(showLoading, propertiesRepository.getLocalAllPhotosSorting()):
                photosRepository.listAlbumFiles(currentAlbum, showLoading, propertiesRepository.getPathSortOrder(currentAlbum.getPath()))
        ).b(schedulerProvider.io()).a(schedulerProvider.mainThread()).a(new h.a.y.c<List<FileEntity>>() {
            public final void accept(List<FileEntity> it) {
                k_2.a(it, "it");
                // An empty result calls onLoadStart instead of a success with no items.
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
        });
        this.disposable.b(subscription);
    }

    /**
     * The album is the only argument allowed to be null.
     */
    public LocalPhotoViewPresenter(SchedulerProvider schedulerProvider, h.a.w.a disposable, Album album, PhotosRepository photosRepository, PropertiesRepository propertiesRepository) {
        k_2.d(schedulerProvider, "schedulerProvider");
        k_2.d(disposable, "disposable");
        k_2.d(photosRepository, "photosRepository");
        k_2.d(propertiesRepository, "propertiesRepository");
        this.schedulerProvider = schedulerProvider;
        this.disposable = disposable;
        this.album = album;
        this.photosRepository = photosRepository;
        this.propertiesRepository = propertiesRepository;
    }

    public static final LocalPhotoOperationResultView viewOf(LocalPhotoViewPresenter presenter) {
        return (LocalPhotoOperationResultView)presenter.getView();
    }

}
