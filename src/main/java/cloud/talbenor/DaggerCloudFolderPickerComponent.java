/*
 * Builds everything a CloudFolderPickerDialog is injected with, from an AppComponent and the
 * dialog's CloudAccountArguments. The Builder takes both inputs and rejects null at once. build
 * refuses to create the component until both are set. inject fills the three base fields through
 * FragmentInjector, sets the root path from the arguments and gives the dialog a new presenter on
 * the account's storage.
 */
package cloud.talbenor;

import app.di.AppComponent;
import dagger.internal.Preconditions;
import ui.pagers.FragmentInjector;

/**
 * Injects a CloudFolderPickerDialog: the base dialog's fields from the app component, and the root
 * path and a presenter on the account's storage from the dialog's arguments.
 */
public final class DaggerCloudFolderPickerComponent {
  public final AppComponent appComponent;

  public final CloudAccountArguments cloudAccountArguments;

  public DaggerCloudFolderPickerComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.cloudAccountArguments = builder.cloudAccountArguments;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call creates a new presenter; checkNotNull throws NullPointerException with the given
   * message if the app component returns null.
   */
  public final CloudFolderPickerPresenterImpl createPresenter() {
    return new CloudFolderPickerPresenterImpl(
        Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"),
        cloudAccountArguments.getStorage());
  }

  public void inject(CloudFolderPickerDialog instance) {
    FragmentInjector.injectThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectPropertiesRepository(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    // Root path and storage both come from the same CloudAccountArguments, so the listed path and
    // the presenter's storage match.
    instance.setRootPath(cloudAccountArguments.getRemotePath());
    instance.presenter = createPresenter();
  }

  public static final class Builder {
    public AppComponent appComponent;

    public CloudAccountArguments cloudAccountArguments;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder cloudAccountArguments(CloudAccountArguments cloudAccountArguments) {
      this.cloudAccountArguments = Preconditions.checkNotNull(cloudAccountArguments);
      return this;
    }

    public DaggerCloudFolderPickerComponent build() {
      // Checked in reverse order of the setters, so when both inputs are missing the message names
      // CloudAccountArguments.
      if (cloudAccountArguments == null) {
        throw new IllegalStateException(CloudAccountArguments.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCloudFolderPickerComponent(this);
    }
  }
}
