/*
 * Builds and injects the dependencies of the cloud photo-view screen from two sources: an
 * AppComponent supplies app-wide objects, and a CloudPhotoState supplies the storage, path,
 * photos, position and sorting for the screen. The Builder must receive both, and build throws
 * IllegalStateException if either is missing; the constructor then copies them into fields through
 * initialize. inject fills the activity's fields in a fixed sequence and makes a fresh presenter
 * through getCloudPhotoViewPresenter. Each AppComponent getter result is checked, so a null fails
 * with NullPointerException during injection instead of later in the activity.
 */
package app.cloud.photoview;

import app.account.PropertiesRepository;
import app.base.BaseFieldSetters;
import app.base.MvpActivityFieldSetter;
import app.cloud.storage.CloudStorage;
import app.di.AppComponent;
import app.scheduling.SchedulerProvider;
import app.theme.ThemeStyler;

import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import org.greenrobot.eventbus.EventBus;

import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity;

public final class DaggerCloudPhotoViewComponent implements CloudPhotoViewComponent {
  public AppComponent appComponent;
  public CloudPhotoState cloudPhotoState;

  public DaggerCloudPhotoViewComponent(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call creates a new presenter. The scheduler, disposables and properties come from
   * appComponent, while storage and path are read from cloudPhotoState through its provider
   * factories. Storage is read again during activity injection, so whether the presenter and the
   * activity share one storage object depends on what CloudPhotoState returns on each call.
   */
  public final CloudPhotoViewPresenter getCloudPhotoViewPresenter() {
    SchedulerProvider schedulerProvider = this.appComponent.getSchedulerProvider();
    Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable component method");
    CompositeDisposable disposables = this.appComponent.getCompositeDisposable();
    Preconditions.checkNotNull(disposables, "Cannot return null from a non-@Nullable component method");
    PropertiesRepository propertiesRepository = this.appComponent.getPropertiesRepository();
    Preconditions.checkNotNull(propertiesRepository, "Cannot return null from a non-@Nullable component method");
    CloudStorage cloudStorage = CloudPhotoState_ProvideCloudStorageFactory.proxyProvideCloudStorage(this.cloudPhotoState);
    String path = CloudPhotoState_ProvidePathFactory.proxyProvidePath(this.cloudPhotoState);
    return new CloudPhotoViewPresenter(schedulerProvider, disposables, propertiesRepository, cloudStorage, path);
  }

  /**
   * Only copies references. Checking for null happens in Builder.build, so a Builder passed
   * straight to the constructor without build can leave null fields that fail on first use.
   */
  public final void initialize(Builder builder) {
    this.appComponent = builder.appComponent;
    this.cloudPhotoState = builder.cloudPhotoState;
  }

  @Override
  public void inject(CloudPhotoViewActivity activity) {
    this.injectCloudPhotoViewActivity(activity);
  }

  /**
   * Fills the base activity fields first (theme, properties, event bus), then the presenter, then
   * the photo-view fields. It returns the same activity it received.
   */
  public final CloudPhotoViewActivity injectCloudPhotoViewActivity(CloudPhotoViewActivity activity) {
    ThemeStyler themeStyler = this.appComponent.getThemeStyler();
    Preconditions.checkNotNull(themeStyler, "Cannot return null from a non-@Nullable component method");
    BaseFieldSetters.setThemeHelper(activity, themeStyler);
    PropertiesRepository propertiesRepository = this.appComponent.getPropertiesRepository();
    Preconditions.checkNotNull(propertiesRepository, "Cannot return null from a non-@Nullable component method");
    BaseFieldSetters.setPropertiesRepository(activity, propertiesRepository);
    EventBus eventBus = this.appComponent.getEventBus();
    Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
    BaseFieldSetters.setEventBus(activity, eventBus);
    // The presenter is built anew here, so injecting the same activity twice replaces its
    // presenter with a new one.
    MvpActivityFieldSetter.setPresenter(activity, this.getCloudPhotoViewPresenter());
    CloudPhotoViewFieldSetters.setPhotos(activity, CloudPhotoState_ProvidePhotosFactory.proxyProvidePhotos(this.cloudPhotoState));
    CloudPhotoViewFieldSetters.setCloudStorage(activity, CloudPhotoState_ProvideCloudStorageFactory.proxyProvideCloudStorage(this.cloudPhotoState));
    CloudPhotoViewFieldSetters.setPosition(activity, CloudPhotoState_ProvidePositionFactory.proxyProvidePosition(this.cloudPhotoState));
    CloudPhotoViewFieldSetters.setSorting(activity, CloudPhotoState_ProvideSortingFactory.proxyProvideSorting(this.cloudPhotoState));
    SchedulerProvider schedulerProvider = this.appComponent.getSchedulerProvider();
    Preconditions.checkNotNull(schedulerProvider, "Cannot return null from a non-@Nullable component method");
    CloudPhotoViewFieldSetters.setSchedulerProvider(activity, schedulerProvider);
    CompositeDisposable disposables = this.appComponent.getCompositeDisposable();
    Preconditions.checkNotNull(disposables, "Cannot return null from a non-@Nullable component method");
    CloudPhotoViewFieldSetters.setDisposables(activity, disposables);
    return activity;
  }

  public static final class Builder {
    public CloudPhotoState cloudPhotoState;
    public AppComponent appComponent;

    public Builder() {
    }

    /**
     * cloudPhotoState is checked first, so when both are missing the error names CloudPhotoState.
     */
    public CloudPhotoViewComponent build() {
      if (this.cloudPhotoState == null) {
        throw new IllegalStateException(CloudPhotoState.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCloudPhotoViewComponent(this);
    }

    /**
     * Takes the CloudPhotoState despite the method's name, and rejects null at once with
     * NullPointerException.
     */
    public Builder setViewModule(CloudPhotoState module) {
      this.cloudPhotoState = (CloudPhotoState)Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent component) {
      this.appComponent = (AppComponent)Preconditions.checkNotNull(component);
      return this;
    }
  }
}
