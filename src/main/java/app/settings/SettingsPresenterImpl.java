/*
 * Drives the settings screen. On attach it copies each stored preference from PropertiesRepository
 * into the view, then starts loading the current startup page and the remote config. Each setter
 * writes the new value to the repository first and, for some settings, echoes it to the view if
 * one is attached, so values are saved even when no view is present. Background work runs on the
 * io scheduler, results arrive on the main thread, and every subscription is kept in the
 * CompositeDisposable that detach() clears. Errors from that work are only logged under the
 * presenter's name.
 */
package app.settings;

import androidx.appcompat.app.AppCompatDelegate;

import app.account.PageEvent;
import app.account.PropertiesRepository;
import app.account.StartupPage;
import app.account.StartupPagesRepository;
import app.account.Theme;
import app.activity.ActivityRepository;
import app.base.MvpPresenter;
import app.map.PipPhotosRepository;
import app.scheduling.SchedulerProvider;
import app.theme.LogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.zalmedor.pipphotos.api.pipphotos.data.Config;
import io.zalmedor.pipphotos.api.pipphotos.data.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SettingsPresenterImpl extends MvpPresenter<SettingsView>
        implements SettingsPresenter {

    /**
     * Supplies the io and main-thread schedulers used by every background call in this class.
     */
    public final SchedulerProvider schedulerProvider;

    /**
     * Holds every subscription this presenter starts. detach() clears it, which disposes them but
     * leaves the container usable for new subscriptions.
     */
    public final CompositeDisposable disposable;

    public final PropertiesRepository propertiesRepository;

    public final StartupPagesRepository startupPagesRepository;

    public final PipPhotosRepository pipPhotosRepository;

    /**
     * Used only by clearDefaultApps().
     */
    public final ActivityRepository activityEntitiesRepository;


    public SettingsPresenterImpl(SchedulerProvider schedulerProvider,
                                 CompositeDisposable disposable,
                                 PropertiesRepository propertiesRepository,
                                 StartupPagesRepository startupPagesRepository,
                                 PipPhotosRepository pipPhotosRepository,
                                 ActivityRepository activityEntitiesRepository) {
        super();
        // Kotlin's Intrinsics throws on a null argument and names the parameter, and all checks
        // run before any field is assigned.
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(propertiesRepository, "propertiesRepository");
        Intrinsics.checkNotNullParameter(startupPagesRepository, "startupPagesRepository");
        Intrinsics.checkNotNullParameter(pipPhotosRepository, "pipPhotosRepository");
        Intrinsics.checkNotNullParameter(activityEntitiesRepository, "activityEntitiesRepository");
        this.schedulerProvider = schedulerProvider;
        this.disposable = disposable;
        this.propertiesRepository = propertiesRepository;
        this.startupPagesRepository = startupPagesRepository;
        this.pipPhotosRepository = pipPhotosRepository;
        this.activityEntitiesRepository = activityEntitiesRepository;
    }

    @Override
    public void attach(final SettingsView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base attach runs before the loads below are started, and their callbacks read the
        // view through getView().
        super.attach(view);
        // Pushes the stored settings to the view synchronously, so the controls show saved values
        // without waiting on any background work.
        view.setFollowNightMode(propertiesRepository.isFollowNightMode());
        view.setNightMode(propertiesRepository.getNightMode());
        view.setSwipeBack(propertiesRepository.getSwipeBack());
        view.setIncludeVideos(propertiesRepository.isIncludeVideos());
        view.setSmallFilesHidden(propertiesRepository.isSmallFilesHidden());
        view.setAutoRotation(propertiesRepository.isAutoRotation());
        view.setDetailsAtBottom(propertiesRepository.isDetailsAtBottom());
        view.setThumbnailBarAtBottom(propertiesRepository.isThumbnailBarAtBottom());
        view.setPhotoViewAutoHide(propertiesRepository.isPhotoViewAutoHide());
        view.setVelmeTec(propertiesRepository.isVelmeTec());
        view.setCenterCrop(propertiesRepository.isCenterCrop());
        view.setLocalPhotoName(propertiesRepository.isLocalPhotoName());
        view.setGlobalSort(propertiesRepository.isGlobalSort());
        view.setGlobalLayoutManager(propertiesRepository.isGlobalLayoutManager());
        view.setNavBarStrategy(propertiesRepository.getNavBarStrategy());
        view.setContentStrategy(propertiesRepository.getContentStrategy());
        // Passes false as mustExist. Both loads are asynchronous and finish after attach returns.
        loadCurrentStartupPage(false);
        loadConfig();
    }

    @Override
    public void setNavBarStrategy(Theme strategy) {
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        // The value is stored before the view check, so it is saved even when no view is attached;
        // only the UI echo is skipped.
        propertiesRepository.setNavBarStrategy(strategy);
        SettingsView view = getView();
        if (view != null) {
            view.setNavBarStrategy(strategy);
        }
    }

    @Override
    public void setStartupPage(StartupPage startupPage) {
        Intrinsics.checkNotNullParameter(startupPage, "startupPage");
        // Only the page id is stored, while the view receives the whole StartupPage.
        propertiesRepository.setStartupPage(startupPage.getPageId());
        SettingsView view = getView();
        if (view != null) {
            view.setStartupPage(startupPage);
        }
    }

    @Override
    public void setSwipeBack(PageEvent swipeBack) {
        Intrinsics.checkNotNullParameter(swipeBack, "swipeBack");
        // Follows the same order as setNavBarStrategy: store first, then echo to an attached view.
        propertiesRepository.setSwipeBack(swipeBack);
        SettingsView view = getView();
        if (view != null) {
            view.setSwipeBack(swipeBack);
        }
    }

    @Override
    public void setNightMode(int mode) {
        propertiesRepository.setNightMode(mode);
        SettingsView view = getView();
        if (view != null) {
            view.setNightMode(mode);
        }
        // Runs after the value is stored and the view is updated.
        // AppCompatDelegate.setDefaultNightMode changes the night mode for the whole app and takes
        // its MODE_NIGHT_* values.
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /**
     * Does I/O on the io scheduler and delivers on the main thread; failures are only logged.
     */
    @Override
    public void loadStartupPages(boolean mustExist) {
        // Each call adds a new subscription. If a call is made before an earlier one finishes,
        // both keep running and each one that succeeds shows its list.
        Disposable subscription = startupPagesRepository.listStartupPages(mustExist)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Consumer<List<StartupPage>>() {
                    @Override
                    public final void accept(List<StartupPage> it) {
                        // A null view drops the loaded list.
                        SettingsView view = getView();
                        if (view != null) {
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            view.showStartupPageList(it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // Uses the same listStartupPages tag as loadCurrentStartupPage, so
                        // failures from the two methods look alike in the log.
                        LogUtils.INSTANCE.logError(getPresenterName(), "listStartupPages: ", e);
                    }
                });
        // Kept so that detach() can dispose it; otherwise the callback could still run after
        // detach.
        disposable.add(subscription);
    }

    @Override
    public void setUseBottomAppBar(boolean checked) {
        propertiesRepository.setUseBottomAppBar(checked);
        SettingsView view = getView();
        if (view != null) {
            view.setUseBottomAppBar(checked);
        }
    }

    @Override
    public void setGlobalLayoutManager(boolean checked) {
        // Only stored; unlike setUseBottomAppBar, the view is not told.
        propertiesRepository.setGlobalLayoutManager(checked);
    }

    @Override
    public void detach() {
        super.detach();
        // Disposes every pending load or clear started here, so their callbacks no longer reach
        // the view. clear() rather than dispose() keeps the container open for later
        // subscriptions.
        disposable.clear();
    }

    @Override
    public void loadCurrentStartupPage(boolean mustExist) {
        // Uses the same listing as loadStartupPages, but the emitted list is not used. Once the
        // list arrives, the view is given the repository's selected startup page instead.
        Disposable subscription = startupPagesRepository.listStartupPages(mustExist)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Consumer<List<StartupPage>>() {
                    @Override
                    public final void accept(List<StartupPage> it) {
                        SettingsView view = getView();
                        if (view != null) {
                            view.setStartupPage(startupPagesRepository.getSelectedStartupPage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        LogUtils.INSTANCE.logError(getPresenterName(), "listStartupPages: ", e);
                    }
                });
        disposable.add(subscription);
    }

    // Clears the stored activity entities (the default apps), then tells the view.
    @Override
    public void clearDefaultApps() {
        // Completable.create defers clearAll() until subscription, so with subscribeOn the
        // clearing runs on the io scheduler instead of the caller's thread.
        Disposable subscription = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                activityEntitiesRepository.clearAll();
                // Reached only if clearAll() returns normally. If it throws, create routes the
                // exception to the error consumer below.
                emitter.onComplete();
            }
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).subscribe(new Action() {
                    @Override
                    public final void run() {
                        final SettingsView view = getView();
                        if (view != null) {
                            view.onDefaultAppsCleared();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        LogUtils.INSTANCE.logError(getPresenterName(), "clearAll: ", e);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscription, "Completable\n            \u2026ccess()\n                }");
        disposable.add(subscription);
    }

    @Override
    public void setPhotoViewAutoHide(boolean checked) {
        // Like most setters from here on, this only stores the value and does not call back into
        // the view.
        propertiesRepository.setPhotoViewAutoHide(checked);
    }

    @Override
    public void setVelmeTec(boolean checked) {
        propertiesRepository.setVelmeTec(checked);
    }

    @Override
    public void setSmallFilesHidden(boolean checked) {
        propertiesRepository.setSmallFilesHidden(checked);
    }

    // Fetches the "settings" config and shows it when it has data; failures are only logged.
    public void loadConfig() {
        Disposable subscription = pipPhotosRepository.getConfig("settings")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Consumer<Response<Config>>() {
                    @Override
                    public final void accept(Response<Config> response) {
                        // A response that arrives normally can still carry null data. In that case
                        // nothing is shown and nothing is logged.
                        final Config data = response.getData();
                        if (data != null) {
                            SettingsView view = getView();
                            if (view != null) {
                                view.showConfig(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        String presenterName = getPresenterName();
                        Intrinsics.checkNotNullExpressionValue((Object) e, "e");
                        LogUtils.INSTANCE.logError(presenterName, "getConfig: ", e);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(subscription, "pipPhotosRepository.getC\u2026      }\n                )");
        disposable.add(subscription);
    }

    @Override
    public void setDetailsAtBottom(boolean checked) {
        propertiesRepository.setDetailsAtBottom(checked);
    }

    @Override
    public void setIncludeVideos(boolean checked) {
        propertiesRepository.setIncludeVideos(checked);
    }

    @Override
    public void setAutoRotation(boolean checked) {
        propertiesRepository.setAutoRotation(checked);
    }

    @Override
    public void setGlobalSort(boolean checked) {
        propertiesRepository.setGlobalSort(checked);
    }

    /**
     * Saves the value and ticks its control; a missing view skips only the UI update.
     */
    @Override
    public void setFollowNightMode(boolean checked) {
        propertiesRepository.setFollowNightMode(checked);
        SettingsView view = getView();
        if (view != null) {
            view.setFollowNightMode(checked);
        }
    }

    @Override
    public void setThumbnailBarAtBottom(boolean checked) {
        propertiesRepository.setThumbnailBarAtBottom(checked);
    }

    /**
     * Saves center-crop and ticks its control.
     */
    @Override
    public void setCenterCrop(boolean checked) {
        propertiesRepository.setCenterCrop(checked);
        SettingsView view = getView();
        if (view != null) {
            view.setCenterCrop(checked);
        }
    }

    @Override
    public void setLocalPhotoName(boolean checked) {
        propertiesRepository.setLocalPhotoName(checked);
    }

}
