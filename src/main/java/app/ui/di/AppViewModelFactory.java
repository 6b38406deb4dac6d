/*
 * Creates the app's ViewModels with their repositories and keeps one process-wide factory
 * instance. Companion.getInstance builds that instance once, using double-checked locking on the
 * volatile static field. It pulls each repository from AppContainer.instance with the application
 * context, and later calls return the stored factory. create() matches the requested class against
 * a fixed chain of ViewModel types and builds the first match with the dependencies that type
 * needs. Any other class gets an IllegalArgumentException. Field names do not describe their
 * types; for example, eventBus holds a CloudSyncRepository and database holds the geocoder. Follow
 * the types when wiring a new ViewModel.
 */
package app.ui.di;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.media.AppContainer;
import app.account.AccountRepository;
import app.account.CloudAccountsRepository;
import app.account.CloudSyncRepository;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.activity.MediasCache;
import app.map.BaiduGeocoder;
import app.map.PipPhotosRepository;
import app.media.viewmodel.MediaFilesViewModel;
import app.taldaren.TaldaRenViewModel;
import app.cloud.explorer.CloudExplorerViewModel;
import app.cloud.sync.CloudSyncListViewModel;
import app.cloud.sync.CloudSyncWizardViewModel;
import app.colorscheme.chooser.ColorSchemeChooserViewModel;
import app.exif.ImageExifViewModel;
import app.operation.ImmersionViewModel;
import app.imageviewer.ImageViewerViewModel;
import app.photos.mediapicker.MediaPickerViewModel;
import app.viewmodel.user.UserViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * App graph ViewModel Factory
 */
public final class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Being volatile, a factory stored by setInstance is fully visible to threads that read this
     * field without the lock in Companion.getInstance.
     */
    public static volatile AppViewModelFactory instance;

    /**
     * Static holder for the lazy creation logic; getInstance(Application) delegates to it.
     */
    public static final Companion Companion = new Companion();

    public final Application application;

    public final MediasCache cache;

    public final PropertiesRepository settings;

    public final PipPhotosRepository fileStore;

    public final CloudAccountsRepository taskQueue;

    public final CloudSyncRepository eventBus;

    public final PhotosRepository networkState;

    public final AccountRepository preferences;

    public final BaiduGeocoder database;

    public AppViewModelFactory(
            Application application,
            MediasCache cache,
            PropertiesRepository settings,
            PipPhotosRepository fileStore,
            CloudAccountsRepository taskQueue,
            CloudSyncRepository eventBus,
            PhotosRepository networkState,
            AccountRepository preferences,
            BaiduGeocoder database) {
        this.application = application;
        this.cache = cache;
        this.settings = settings;
        this.fileStore = fileStore;
        this.taskQueue = taskQueue;
        this.eventBus = eventBus;
        this.networkState = networkState;
        this.preferences = preferences;
        this.database = database;
    }

    /**
     * Returns the stored factory without creating one, so it is null until
     * getInstance(Application) or setInstance has run.
     */
    public static final AppViewModelFactory getInstance() {
        return instance;
    }

    public static final AppViewModelFactory getInstance(Application application) {
        return Companion.getInstance(application);
    }

    /**
     * Replaces the shared factory outright, with no locking; later getInstance calls return this
     * one and never build their own.
     */
    public static final void setInstance(AppViewModelFactory instance) {
        AppViewModelFactory.instance = instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // A null class fails here through the Kotlin runtime check, before any branch is tried.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        T viewModel;
        // isAssignableFrom holds when the requested class equals the listed ViewModel or is a
        // supertype of it. For example, asking for ViewModel itself matches this first branch and
        // yields a MediaPickerViewModel. The order of branches therefore decides which type is
        // built for a shared supertype.
        if (modelClass.isAssignableFrom(MediaPickerViewModel.class)) {
            viewModel = (T) new MediaPickerViewModel(application, cache);

        } else if (modelClass.isAssignableFrom(ImmersionViewModel.class)) {
            viewModel = (T) new ImmersionViewModel(application);

        } else if (modelClass.isAssignableFrom(ImageViewerViewModel.class)) {
            viewModel = (T) new ImageViewerViewModel(application);

        } else if (modelClass.isAssignableFrom(CloudSyncListViewModel.class)) {
            // Gets the most dependencies of any branch: settings, fileStore, taskQueue and
            // eventBus, plus the application.
            viewModel = (T) new CloudSyncListViewModel(application, settings, fileStore, taskQueue, eventBus);

        } else if (modelClass.isAssignableFrom(CloudSyncWizardViewModel.class)) {
            viewModel = (T) new CloudSyncWizardViewModel(application, taskQueue, eventBus);

        } else if (modelClass.isAssignableFrom(CloudExplorerViewModel.class)) {
            viewModel = (T) new CloudExplorerViewModel(application);

        } else if (modelClass.isAssignableFrom(UserViewModel.class)) {
            // The only branch that does not pass the Application.
            viewModel = (T) new UserViewModel(fileStore, settings, eventBus);

        } else if (modelClass.isAssignableFrom(MediaFilesViewModel.class)) {
            viewModel = (T) new MediaFilesViewModel(application, networkState);

        } else if (modelClass.isAssignableFrom(TaldaRenViewModel.class)) {
            viewModel = (T) new TaldaRenViewModel(application, fileStore, preferences);

        } else if (modelClass.isAssignableFrom(ImageExifViewModel.class)) {
            viewModel = (T) new ImageExifViewModel(application, database);

        } else if (modelClass.isAssignableFrom(ColorSchemeChooserViewModel.class)) {
            viewModel = (T) new ColorSchemeChooserViewModel(application, settings, fileStore);

        } else {
            // Reached for any class not listed, including subclasses of the listed ViewModels,
            // since those fail the isAssignableFrom test.
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }

        return viewModel;
    }

    public static final class Companion {
        public Companion() {
        }

        public final AppViewModelFactory getInstance(Application application) {
            Intrinsics.checkNotNullParameter(application, "application");

            // First read, without locking; once the factory exists, each later call returns here
            // without synchronizing.
            AppViewModelFactory inst = AppViewModelFactory.getInstance();
            if (inst == null) {
                synchronized (AppViewModelFactory.class) {
                    // Re-read under the lock, because another thread may have created and stored
                    // the factory between the first check and taking the lock. Skipping this would
                    // build a second factory.
                    inst = AppViewModelFactory.getInstance();
                    if (inst == null) {
                        // Every repository lookup uses the application context; only the geocoder
                        // lookup takes no context.
                        MediasCache cache = AppContainer.instance.getMediasCache(application.getApplicationContext());
                        PropertiesRepository settings = AppContainer.instance.getPropertiesRepository(application.getApplicationContext());
                        PipPhotosRepository fileStore = AppContainer.instance.getPipPhotosRepository(application.getApplicationContext());
                        CloudAccountsRepository taskQueue = AppContainer.instance.getCloudAccountsRepository(application.getApplicationContext());
                        CloudSyncRepository eventBus = AppContainer.instance.getCloudSyncRepository(application.getApplicationContext());
                        PhotosRepository networkState = AppContainer.instance.getPhotosRepository(application.getApplicationContext());
                        AccountRepository preferences = AppContainer.instance.getAccountRepository(application.getApplicationContext());
                        BaiduGeocoder database = AppContainer.instance.getBaiduGeocoder();
                        inst = new AppViewModelFactory(
                                application,
                                cache,
                                settings,
                                fileStore,
                                taskQueue,
                                eventBus,
                                networkState,
                                preferences,
                                database);
                        // The factory is stored only after construction finishes, so readers of
                        // the volatile field see a complete object.
                        AppViewModelFactory.setInstance(inst);
                    }
                }
            }

            return inst;
        }
    }
}
