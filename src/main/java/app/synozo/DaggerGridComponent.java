/*
 * Builds and applies the dependency graph for SynoZoFragment. The builder must receive an
 * AppComponent before build, and the component keeps it together with a PhotosModule. Each inject
 * call takes the theme helper, event bus, properties repository and media cache from the
 * AppComponent, makes a fresh presenter and takes the content-view logger from the module. It
 * writes all of them into the fragment through static setter helpers. Every value read from the
 * AppComponent is null-checked, so a null from it fails with NullPointerException at injection
 * time.
 */
package app.synozo;

import app.account.FileEntity;
import app.account.PhotosRepository;
import app.account.PropertiesRepository;
import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import app.base.BaseMvpFragmentFieldSetter;
import app.mediaselect.PresenterInjector;
import app.theme.ThemeStyler;
import h.b.d.c0.image.ImageAdapter;
import app.scheduling.SchedulerProvider;

import dagger.internal.Preconditions;

/**
 * Dagger component that injects {@link SynoZoFragment}.
 */
public final class DaggerGridComponent implements GridInjector {
  public AppComponent appComponent;
  public PhotosModule photosModule;

  public DaggerGridComponent(GridComponentBuilder builder) {
    initialize(builder);
  }

  public static GridComponentBuilder builder() {
    return new GridComponentBuilder();
  }

  /**
   * Builds a new presenter on every call, so each injected fragment gets its own instance; the
   * four dependencies come from the AppComponent in constructor order.
   */
  public final PhotoGridPresenterImpl getPhotoGridPresenterImpl() {
    SchedulerProvider schedulerProvider = appComponent.getSchedulerProvider();
    Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable component method");
    io.reactivex.disposables.CompositeDisposable disposable = appComponent.getCompositeDisposable();
    Preconditions.checkNotNull(disposable, "Cannot return null from a non-@Nullable component method");
    PhotosRepository photosRepository = appComponent.getPhotosRepository();
    Preconditions.checkNotNull(photosRepository, "Cannot return null from a non-@Nullable component method");
    PropertiesRepository propertiesRepository = appComponent.getPropertiesRepository();
    Preconditions.checkNotNull(propertiesRepository, "Cannot return null from a non-@Nullable component method");
    return new PhotoGridPresenterImpl(schedulerProvider, disposable, photosRepository, propertiesRepository);
  }

  /**
   * Called once from the constructor; both fields are set here before any injection method reads
   * them.
   */
  public final void initialize(GridComponentBuilder builder) {
    appComponent = builder.dependencies;
    photosModule = builder.photosModule;
  }

  @Override
  public void inject(SynoZoFragment fragment) {
    injectSynoZoFragment(fragment);
  }

  /**
   * Sets fields in a fixed order: theme helper, event bus, presenter, properties repository, image
   * loader, logger. Returns the same fragment it was given.
   */
  public final SynoZoFragment injectSynoZoFragment(SynoZoFragment fragment) {
    ThemeStyler themeHelper = appComponent.getThemeStyler();
    Preconditions.checkNotNull(themeHelper, "Cannot return null from a non-@Nullable component method");
    FragmentFieldSetters.setThemeHelper(fragment, themeHelper);
    org.greenrobot.eventbus.EventBus eventBus = appComponent.getEventBus();
    Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
    FragmentFieldSetters.setEventBus(fragment, eventBus);
    BaseMvpFragmentFieldSetter.setPresenter(fragment, getPhotoGridPresenterImpl());
    PropertiesRepository propertiesRepository = appComponent.getPropertiesRepository();
    Preconditions.checkNotNull(propertiesRepository, "Cannot return null from a non-@Nullable component method");
    PresenterInjector.injectDependency(fragment, propertiesRepository);
    ImageAdapter<FileEntity> imageAdapter = appComponent.getMediaCache();
    Preconditions.checkNotNull(imageAdapter, "Cannot return null from a non-@Nullable component method");
    PhotoGridBinder.bindPhotoSource(fragment, imageAdapter);
    PhotoGridBinder.bindContentViewLogger(fragment, PhotosModuleFactory.providePhotoSource(photosModule));
    return fragment;
  }

  /**
   * Collects the inputs of the component; only the AppComponent is required.
   */
  public static final class GridComponentBuilder {
    public PhotosModule photosModule;
    public AppComponent dependencies;

    public GridComponentBuilder() {
    }

    public GridComponentBuilder setDependencies(AppComponent appComponent) {
      // Rejects null at once, so a missing graph is reported here rather than during injection.
      this.dependencies = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public GridInjector build() {
      // A module left unset is replaced by a default one.
      if (this.photosModule == null) {
        this.photosModule = new PhotosModule();
      }

      // Building without setDependencies throws IllegalStateException naming the AppComponent
      // class.
      if (this.dependencies == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      } else {
        return new DaggerGridComponent(this);
      }
    }
  }

}
