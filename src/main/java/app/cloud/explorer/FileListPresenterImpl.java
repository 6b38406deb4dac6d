/*
 * Drives the cloud folder list. It reads the children of parentPath from CloudStorage on the io
 * scheduler and keeps the folders plus the files the media path filter accepts. It then sorts them
 * with the stored cloud sort setting and hands them to the view on the main thread, keeping a copy
 * in items. Rename, new folder and the delete run by showItems follow the same pattern: validate,
 * run the storage call off the main thread, then call setForcedUpdate(true) to reload. Every
 * subscription goes into the shared CompositeDisposable, which detach clears so pending results
 * stop reaching the view.
 */
package app.cloud.explorer;

import app.account.Filter;
import app.account.PropertiesRepository;
import app.base.MvpPresenter;
import app.base.MvpView;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.file.sort.FileSorter;
import app.mediaselect.PageState;
import app.mediaselect.SelectionMode;
import app.scheduling.SchedulerProvider;
import app.theme.LogUtils;
import app.theme.FileSizeCalculator;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The type Folder list presenter impl.
 *
 * @property schedulerProvider scheduler provider
 * @property disposable composite disposable
 * @property cloudStorage storage service
 * @property propertiesRepository: property repository.
 * @property parentPath: parent path.
 * @property items: list of items.
 */
public final class FileListPresenterImpl extends MvpPresenter<FileListView> implements FileListPresenter {
    public final SchedulerProvider schedulerProvider;
    public final CompositeDisposable disposable;
    public final PropertiesRepository propertiesRepository;
    public final CloudStorage cloudStorage;
    /**
     * Folder whose children are listed. It is fixed for the presenter's lifetime, so listing
     * another folder needs another presenter.
     */
    public final String parentPath;
    /**
     * Last list delivered by loadItemsNext, in load order. setForcedUpdate(false) reuses it
     * instead of calling storage while it is non-empty.
     */
    public final List<FileItem> items;

    /**
     * Instantiates a new Folder list presenter impl.
     *
     * @param schedulerProvider scheduler provider
     * @param disposable composite disposable
     * @param propertiesRepository: property repository
     * @param cloudStorage storage service
     * @param parentPath: parent path.
     */
    public FileListPresenterImpl(SchedulerProvider schedulerProvider, CompositeDisposable disposable, PropertiesRepository propertiesRepository, CloudStorage cloudStorage, String parentPath) {
        super();

        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(propertiesRepository, "propertiesRepository");
        Intrinsics.checkNotNullParameter(cloudStorage, "cloudStorage");
        Intrinsics.checkNotNullParameter(parentPath, "parentPath");

        this.schedulerProvider = schedulerProvider;
        this.disposable = disposable;
        this.propertiesRepository = propertiesRepository;
        this.cloudStorage = cloudStorage;
        this.parentPath = parentPath;
        this.items = new ArrayList<>();
    }

    @Override
    public void setSortType(int sortType) {
        propertiesRepository.setCloudFilesSort(sortType);
        // Passing false means a non-empty cached list is only re-sorted with the new setting, with
        // no storage call. A new fetch happens only when nothing is cached.
        setForcedUpdate(false);
    }

    @Override
    public void renameItem(final FileItem item, final String newName) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(newName, "newName");

        // Invalid names never reach storage: the view gets the rejected name through showError,
        // and nothing is subscribed.
        if (!FileSizeCalculator.INSTANCE.isValidFilename(newName)) {
            LogUtils.INSTANCE.logDebug(getPresenterName(), "rename: " + newName + " is invalid filename");
            FileListView view = getView();
            if (view != null) {
                view.showError(newName);
            }
            return;
        }

        Disposable subscribe = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");

                final FileSizeCalculator storageUtils = FileSizeCalculator.INSTANCE;
                final String path = item.getPath();
                Intrinsics.checkNotNullExpressionValue(path, "item.path");
                // The destination is the parent of the item's current path joined with newName,
                // which makes the rename a move call on storage.
                final String dest = storageUtils.joinPath(storageUtils.getParentPath(path), newName);

                // There is no try block here: an exception thrown by move is caught by
                // Completable.create and delivered to the error consumer below.
                cloudStorage.move(item.getPath(), dest);
                emitter.onComplete();
            }
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        final FileListView view = FileListPresenterImpl.this.getView();
                        if (view != null) {
                            // Selection mode is reset on success and on failure alike; only
                            // success also forces a reload.
                            view.setSelectionMode(SelectionMode.NONE);
                        }

                        FileListPresenterImpl.this.setForcedUpdate(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        final FileListView view = FileListPresenterImpl.this.getView();
                        if (view != null) {
                            view.setSelectionMode(SelectionMode.NONE);
                        }

                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        FileListPresenterImpl.this.handleError(it);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "Completable\n            \u2026      }\n                )");
        disposable.add(subscribe);

    }

    @Override
    public void createFolder(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");

        // This is the same filename check as in renameItem: an invalid name shows the error and
        // returns without touching storage.
        if (!FileSizeCalculator.INSTANCE.isValidFilename(name)) {
            LogUtils.INSTANCE.logDebug(getPresenterName(), "newFolder: " + name + " is invalid filename");
            FileListView view = getView();
            if (view != null) {
                view.showError(name);
            }
            return;
        }

        Disposable subscribe = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                try {
                    // The new folder is created directly under this presenter's parentPath, not
                    // under a selected item.
                    final String path = FileSizeCalculator.INSTANCE.joinPath(FileListPresenterImpl.this.parentPath, name);
                    FileListPresenterImpl.this.cloudStorage.createFolder(path);

                    // The isDisposed checks keep terminal events from being signalled after the
                    // subscription was disposed, for example after detach cleared it.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        // Unlike rename and delete, folder creation leaves selection mode
                        // unchanged on either outcome.
                        FileListPresenterImpl.this.setForcedUpdate(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        FileListPresenterImpl.this.handleError(it);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "Completable\n            \u2026                       })");
        disposable.add(subscribe);
    }

    /**
     * Handle error.
     *
     * @param e exception
     */
    public void handleError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");

        // Errors reach the view only while the composite is not disposed. detach uses clear(),
        // which disposes the current subscriptions but leaves the composite itself usable and not
        // disposed.
        if (!disposable.isDisposed()) {
            MvpView view = getView();
            if (view != null) {
                view.showUnknownError(e);
            }
        }
    }

    /**
     * Deletes each given item from storage, one path at a time, with the loading indicator shown
     * for the duration.
     */
    @Override
    public void showItems(final List<FileItem> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "items");

        final FileListView view = getView();
        if (view != null) {
            // Loading is turned on before subscribing, on the calling thread, so it shows even
            // while the io work is still queued.
            view.setLoading(true);
        }

        Disposable subscribe = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                try {
                    // Deletion stops at the first failing path. Items before it are already gone,
                    // the rest are not attempted, and the error path runs.
                    for (FileItem file : newItems) {
                        cloudStorage.delete(file.getPath());
                    }

                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        // Loading is turned off and selection cleared on both outcomes; only
                        // success reloads the list.
                        FileListView view = FileListPresenterImpl.this.getView();
                        if (view != null) {
                            view.setLoading(false);
                        }

                        final FileListView view2 = FileListPresenterImpl.this.getView();
                        if (view2 != null) {
                            view2.setSelectionMode(SelectionMode.NONE);
                        }

                        FileListPresenterImpl.this.setForcedUpdate(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        final FileListView view = FileListPresenterImpl.this.getView();
                        if (view != null) {
                            view.setLoading(false);
                        }

                        final FileListView view2 = FileListPresenterImpl.this.getView();
                        if (view2 != null) {
                            view2.setSelectionMode(SelectionMode.NONE);
                        }

                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        FileListPresenterImpl.this.handleError(it);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscribe, "Completable\n            \u2026                       })");
        disposable.add(subscribe);
    }

    @Override
    public void setForcedUpdate(final boolean forcedUpdate) {
        // There are three cases. A forced call shows the refresh indicator and fetches. A call
        // that is not forced, with an empty cache, shows the LOADING page and fetches. A call that
        // is not forced, with cached items, just re-sorts the cache by the current setting and
        // shows it, for example after setSortType.
        if (forcedUpdate || items.isEmpty()) {
            if (forcedUpdate) {
                final FileListView view = getView();
                if (view != null) {
                    view.setRefreshing(true);
                }
            } else {
                final FileListView view = getView();
                if (view != null) {
                    // LOADING is the full-page state for a first load; loadItemsNext replaces it
                    // with EMPTY or SUCCESS.
                    view.showState(PageState.LOADING);
                }
            }

            Disposable subscribe = Flowable.create(new FlowableOnSubscribe() {
                @Override
                public final void subscribe(FlowableEmitter emitter) {
                    Intrinsics.checkNotNullParameter(emitter, "emitter");
                    try {
                        final Iterable<FileItem> children = FileListPresenterImpl.this.cloudStorage.getChildren(FileListPresenterImpl.this.parentPath);
                        // A null children result makes this check throw, which the catch below
                        // turns into onError.
                        Intrinsics.checkNotNullExpressionValue(children, "cloudStorage\n           \u2026 .getChildren(parentPath)");

                        // keep folders and files accepted by the media filter
                        Collection destination = new ArrayList<>();
                        for (Object element : children) {
                            FileItem it = (FileItem) element;
                            boolean isFolder;
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            Boolean isFolderAnsw = it.isFolder();
                            Intrinsics.checkNotNullExpressionValue(isFolderAnsw, "it.folder");

                            // An item stays when it is a folder or, failing that, when the media
                            // path filter accepts it. Rejected files are dropped before sorting.
                            if (isFolderAnsw) {
                                isFolder = true;
                            } else {
                                boolean isMedia = Filter.companion.getPathFilter().accept(it);
                                isFolder = isMedia;
                            }

                            if (isFolder) {
                                destination.add(element);
                            }
                        }

                        if (!emitter.isCancelled()) {
                            // Sorting runs here on the io thread, so the view receives an already
                            // ordered list in a single onNext.
                            emitter.onNext(CollectionsKt.sortedWith((List) destination, FileSorter.INSTANCE.getComparator(propertiesRepository.getCloudFilesSort())));
                            emitter.onComplete();
                        }
                    } catch (Exception e) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(e);
                        } else {
                            // Once the subscriber has cancelled, errors are only logged, since
                            // there is no one left to deliver them to.
                            LogUtils.INSTANCE.logError(getPresenterName(), "loadItems: ", e);
                        }
                    }
                }
            }, BackpressureStrategy.LATEST)
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(new Consumer<List<? extends FileItem>>() {
                        @Override
                        public final void accept(List<? extends FileItem> it) {
                            LogUtils.INSTANCE.logInfo(getPresenterName(), "loadItems: onNext");
                            // subscribeOn puts the storage work on io regardless of its position
                            // after observeOn, while results and errors arrive on the main thread.
                            FileListPresenterImpl.this.loadItemsNext(it);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            LogUtils logUtils = LogUtils.INSTANCE;
                            String str = FileListPresenterImpl.this.getPresenterName();
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            logUtils.logError(str, "loadItems: onError", it);
                            FileListPresenterImpl.this.handleError(it);

                            // The refresh indicator is only started for forced loads, so only
                            // those stop it: on error here and on completion below.
                            if (forcedUpdate) {
                                FileListView fileListView = FileListPresenterImpl.this.getView();
                                if (fileListView != null) {
                                    fileListView.setRefreshing(false);
                                }
                            }
                        }
                    }, new Action() {
                        @Override
                        public final void run() {
                            if (forcedUpdate) {
                                FileListView fileListView = FileListPresenterImpl.this.getView();
                                if (fileListView != null) {
                                    fileListView.setRefreshing(false);
                                }
                            }
                        }
                    });
            // The subscription is added to the shared composite so detach can cancel a load still
            // in progress.
            disposable.add(subscribe);
        } else {
            final FileListView view = getView();
            if (view != null) {
                view.showState(PageState.SUCCESS);
            }

            final FileListView view2 = getView();
            if (view2 != null) {
                // The cache is sorted into a new list for the view; items itself keeps its earlier
                // order.
                view2.setItems(CollectionsKt.sortedWith((List) items, FileSorter.INSTANCE.getComparator(propertiesRepository.getCloudFilesSort())));
            }
        }
    }

    public final void loadItemsNext(List<? extends FileItem> newItems) {
        LogUtils.INSTANCE.logInfo(getPresenterName(), "loadItemsNext: " + newItems.size());

        // An empty result shows the EMPTY page. Because items is then empty too, the next
        // setForcedUpdate(false) fetches again instead of reusing the cache.
        if (newItems.isEmpty()) {
            final FileListView view = getView();
            if (view != null) {
                view.showState(PageState.EMPTY);
            }
        } else {
            final FileListView view = getView();
            if (view != null) {
                view.showState(PageState.SUCCESS);
            }

            final FileListView view2 = getView();
            if (view2 != null) {
                view2.setItems(newItems);
            }
        }

        // The cache is replaced only after the view is updated, with the same list the view
        // received.
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public void detach() {
        super.detach();
        // Calling clear() after super.detach cancels any rename, create, delete or load work still
        // running, so their callbacks don't reach a detached view. The composite stays usable for
        // a later attach.
        disposable.clear();
    }
}
