/*
 * Injects a DownloadFilesService with its collaborators. A Builder collects a DownloadFilesModule
 * and an AppComponent, and build() rejects either one if it is missing. inject() then writes six
 * fields through DownloadFilesFieldInjector. Five of the values come from AppComponent getters;
 * the sixth, a NotificationHelper, is created from the module around the service itself. Every
 * getter result passes through Preconditions.checkNotNull, so a null from the AppComponent makes
 * injection fail with a NullPointerException instead of leaving a field empty.
 */
package app.download.di;

import app.di.AppComponent;

import dagger.internal.Preconditions;

import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

public final class DownloadFilesComponent implements DownloadFilesInjector {
  public AppComponent appComponent;

  public DownloadFilesModule filesModule;

  public DownloadFilesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies the builder's references as they are; build() has already refused to construct the
   * component if either one was unset.
   */
  public final void initialize(final Builder builder) {
    this.filesModule = builder.filesModule;
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(DownloadFilesService service) {
    injectFields(service);
  }

  public final DownloadFilesService injectFields(DownloadFilesService instance) {
    // A new NotificationHelper is made on each injection, with the module's service as its
    // Context, so its channel setup runs again each time.
    DownloadFilesFieldInjector.setDatabase(instance, NotificationHelperFactory.provideNotificationHelper(filesModule));
    DownloadFilesFieldInjector.setFileStore(instance, Preconditions.checkNotNull(appComponent.getAccountRepository(), "Cannot return null from a non-@Nullable component method"));
    DownloadFilesFieldInjector.setSettings(instance, Preconditions.checkNotNull(appComponent.getFileEntityRepository(), "Cannot return null from a non-@Nullable component method"));
    DownloadFilesFieldInjector.setSchedulerProvider(instance, Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    DownloadFilesFieldInjector.setFileStoreStrategy(instance, Preconditions.checkNotNull(appComponent.getCacheFileResolver(), "Cannot return null from a non-@Nullable component method"));
    DownloadFilesFieldInjector.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    public DownloadFilesModule filesModule;

    public AppComponent appComponent;

    public Builder() {
    }

    public Builder setFilesModule(DownloadFilesModule filesModule) {
      this.filesModule = Preconditions.checkNotNull(filesModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The setters already reject null arguments, so these checks only catch a setter that was
     * never called. The module is checked first: with both missing, the message names
     * DownloadFilesModule.
     */
    public DownloadFilesInjector build() {
      if (filesModule == null) {
        throw new IllegalStateException(DownloadFilesModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DownloadFilesComponent(this);
    }
  }
}
