/*
 * Drives the startup screen: it removes cloud accounts, loads the list of startup pages and tracks
 * which page is selected. The selection lives in an AtomicReference that MsalCallback also reads
 * and clears, so a OneDrive removal, which finishes in that callback, follows the same rules as
 * the local deletions. Background work runs on the io scheduler and results arrive on the main
 * thread, where the view is fetched again each time because it may have detached in between. Every
 * subscription is added to the shared CompositeDisposable, which detach clears.
 */
package app.main;

import app.account.AccountRepository;
import app.account.BaiduAccount;
import app.account.CloudAccount;
import app.account.CloudSyncRepository;
import app.account.OneDriveAccount;
import app.account.PropertiesRepository;
import app.account.StartupPage;
import app.account.StartupPagesRepository;
import app.account.WebDavAccount;
import h.b.d.c0.auth.AccountManager;
import app.base.MvpPresenter;
import app.scheduling.SchedulerProvider;
import app.theme.LogUtils;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class StartupPresenterImpl extends MvpPresenter<StartupView> implements StartupPresenter {
    public final SchedulerProvider schedulerProvider;

    public final CompositeDisposable disposable;

    public final AccountRepository accountsRepository;

    public final StartupPagesRepository startupPagesRepository;

    public final CloudSyncRepository cloudSyncEntitiesRepository;

    /**
     * The currently selected startup page, or null when none is chosen. A forced reload resets it
     * to null so that the repository's selected page is read again.
     */
    public final AtomicReference<StartupPage> startupPage;

    public StartupPresenterImpl(SchedulerProvider schedulerProvider,
                                CompositeDisposable disposable,
                                AccountRepository accountsRepository,
                                StartupPagesRepository startupPagesRepository,
                                PropertiesRepository propertiesRepository,
                                CloudSyncRepository cloudSyncEntitiesRepository) {
        this.schedulerProvider = schedulerProvider;
        this.disposable = disposable;
        this.accountsRepository = accountsRepository;
        this.startupPagesRepository = startupPagesRepository;
        this.cloudSyncEntitiesRepository = cloudSyncEntitiesRepository;
        startupPage = new AtomicReference<>();
    }

    // Lets the MSAL callback, which lives outside this class, reach the attached view.
    public StartupView attachedView() {
        return getView();
    }

    @Override
    public void handleAccount(CloudAccount account) {
        // Dispatches on the runtime type. OneDrive goes through MSAL, while WebDav and Baidu are
        // deleted locally. Any other account type, or null, is ignored.
        if (account instanceof OneDriveAccount) {
            removeOneDriveAccount((OneDriveAccount)account);
        } else if (account instanceof WebDavAccount) {
            deleteAccount((WebDavAccount)account);
        } else if (account instanceof BaiduAccount) {
            deleteAccount((BaiduAccount)account);
        }
    }

    public void removeOneDriveAccount(final OneDriveAccount account) {
        // The first callback receives the MSAL client application and removes the account. The
        // second passes any Exception it is given to showError, which does nothing when no view is
        // attached.
        AccountManager.INSTANCE.createApp(new MsalClientHandler(this, account), new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception it) {
                showError(it);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Deletes a Baidu account. It shows progress, then on io looks up the account's startup page,
     * stops its syncs and removes it. Finally it hides progress and forces a reload of the page
     * list.
     */
    public void deleteAccount(final BaiduAccount account) {
        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: start");
        StartupView view = getView();
        if(view != null) view.showProgress(true);
        Disposable subscription = Flowable.create(new FlowableOnSubscribe<StartupPage>() {
            @Override
            public final void subscribe(FlowableEmitter<StartupPage> emitter) {
                try {
                    // Exceptions from any repository call are caught and sent to onError, so the
                    // error consumer hides progress and the completion action does not run.
                    StartupPage startupPage = startupPagesRepository.getStartupPage(account);
                    LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: find startupPage " + startupPage);
                    // The page is emitted before syncs stop and before the account is removed, so
                    // the view drops it even if a later step fails and onError follows. At most
                    // one item is ever emitted.
                    if (startupPage != null) emitter.onNext(startupPage);
                    cloudSyncEntitiesRepository.stopAccountSyncs(account.getAccountKey());
                    accountsRepository.removeAccount(account);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Consumer<StartupPage>() {
                    @Override
                    public final void accept(StartupPage it) {
                        // Clears the selection only when it is the page being removed, compared
                        // with Kotlin's null-safe equality.
                        if(Intrinsics.areEqual(startupPage.get(), it)) {
                            LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: startupPage set null");
                            startupPage.set(null);
                        }
                        StartupView view = getView();
                        if (view != null) {
                            view.removeStartupPage(it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        // Progress is hidden, but the page list is not reloaded after a failure.
                        showError(it);
                        StartupView view = getView();
                        if(view != null) view.showProgress(false);
                        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: failed");
                    }
                }, new Action() {
                    @Override
                    public final void run() {
                        StartupView view = getView();
                        if(view != null) view.showProgress(false);
                        // The forced reload also resets the selection to null, then fills it from
                        // the repository's selected page.
                        loadStartupPages(true);
                        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: success");
                    }
                });
        // Registering the subscription lets detach cancel the deletion.
        disposable.add(subscription);
    }

    /**
     * The same flow as the Baidu overload, differing only in the account type passed to the
     * repositories.
     */
    public void deleteAccount(final WebDavAccount account) {
        LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: start");
        StartupView view = getView();
        if(view != null) view.showProgress(true);
        Disposable subscription = Flowable.create(new FlowableOnSubscribe<StartupPage>() {
            @Override
            public final void subscribe(FlowableEmitter<StartupPage> emitter) {
                try {
                    StartupPage startupPage = startupPagesRepository.getStartupPage(account);
                    LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: find startupPage " + startupPage);
                    if (startupPage != null) emitter.onNext(startupPage);
                    cloudSyncEntitiesRepository.stopAccountSyncs(account.getAccountKey());
                    accountsRepository.removeAccount(account);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(new Consumer<StartupPage>() {
            @Override
            public final void accept(StartupPage it) {
                if(Intrinsics.areEqual(startupPage.get(), it)) {
                    LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: startupPage set null");
                    startupPage.set(null);
                }
                StartupView view = getView();
                if (view != null) {
                    view.removeStartupPage(it);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                showError(it);
                StartupView view = getView();
                if(view != null) view.showProgress(false);
                LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: failed");
            }
        }, new Action() {
            @Override
            public final void run() {
                StartupView view = getView();
                if(view != null) view.showProgress(false);
                loadStartupPages(true);
                LogUtils.INSTANCE.logInfo(getPresenterName(), "deleteAccount: success");
            }
        });
        disposable.add(subscription);
    }

    /**
     * Stops syncs for the given account's key on io. Completion is ignored through NoOpAction. Any
     * exception thrown is routed to onError by Completable.create and then shown. MsalCallback
     * calls this after a OneDrive removal.
     */
    public void stopAccountSyncs(final CloudAccount account) {
        Disposable subscription = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter it) {
                cloudSyncEntitiesRepository.stopAccountSyncs(account.getAccountKey());
                it.onComplete();
            }
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(NoOpAction.INSTANCE, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        showError(it);
                    }
                });
        disposable.add(subscription);
    }

    /**
     * Sets the selection without updating the view. The next load keeps it unless forceReload is
     * true.
     */
    @Override
    public void setStartupPage(StartupPage page) {
        startupPage.set(page);
    }

    /**
     * Loads the page list and shows it, then shows the selection, filling it from the repository's
     * selected page when it is empty. For example, with forceReload true and page P selected, the
     * selection becomes null, the list is shown, and the repository's selected page Q becomes the
     * selection and is displayed. With forceReload false, P stays selected.
     */
    @Override
    public void loadStartupPages(boolean forceReload) {
        LogUtils.INSTANCE.logInfo(getPresenterName(), "loadStartupPages: " + forceReload);
        if(forceReload) startupPage.set(null);
        Disposable subscription = startupPagesRepository.listStartupPages(forceReload)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(new Consumer<List<StartupPage>>() {
            // Runs on the main thread for every list the repository emits. If the repository has
            // no selected page, the selection can still be null here, and showSelectedPage then
            // receives null.
            @Override
            public void accept(List<StartupPage> it) {
                // set list
                StartupView view = getView();
                if(view != null) view.showStartupPages(it);
                // set current selected item
                if (startupPage.get() == null) {
                    startupPage.set(startupPagesRepository.getSelectedStartupPage());
                }
                // update view selected item
                view = getView();
                if(view != null) view.showSelectedPage(startupPage.get());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) {
                showError(it);
            }
        });
        disposable.add(subscription);
    }

    @Override
    public StartupPage getStartupPage() {
        return startupPage.get();
    }

    /**
     * Looks the page up synchronously on the calling thread. An unknown id shows the empty state
     * and leaves the current selection unchanged.
     */
    @Override
    public void selectStartupPage(int id) {
        StartupPage page = startupPagesRepository.getStartupPageById(id);
        if (page == null) {
            StartupView view = getView();
            if(view != null) view.showEmpty();
        } else {
            startupPage.set(page);
            StartupView view = getView();
            if(view != null) view.showSelectedPage(page);
        }
    }

    /**
     * Every error path ends here, and with no attached view the error is dropped.
     */
    public void showError(Throwable e) {
        StartupView view = getView();
        if(view != null) view.showUnknownError(e);
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the shared CompositeDisposable cancels the running work but keeps it usable, as
        // MainActivity detaches on every pause and loads again on the next resume.
        disposable.clear();
    }
}
