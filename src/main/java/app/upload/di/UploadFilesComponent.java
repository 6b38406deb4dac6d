/*
 * Injects an UploadFilesService. A Builder collects an UploadFilesModule and an AppComponent,
 * build() throws if either was never set, and inject() writes six fields through
 * UploadFilesFieldInjector. Five values come from AppComponent getters, each wrapped in the same
 * c.a call with a message before it is stored. The sixth, a NotificationHelper, is built from the
 * module around the service itself.
 */
package app.upload.di;

import app.di.AppComponent;

import g.a.c;

import io.zalmedor.pipphotos.service.uploadfiles2.UploadFilesService;

public final class UploadFilesComponent implements UploadFilesInjector {
  public AppComponent appComponent;

  public UploadFilesModule filesModule;

  public UploadFilesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies the builder's references as they are; build() has already checked that both were set.
   */
  public final void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.filesModule = builder.filesModule;
  }

  @Override
  public void inject(UploadFilesService service) {
    injectFields(service);
  }

  public final UploadFilesService injectFields(UploadFilesService instance) {
    // Getters and setters pair by these calls, not by their names: getMediaStore feeds
    // setFileStore, getRecordDao feeds setSettings, getScope feeds setSchedulerProvider, and
    // getPreferences feeds setFileStoreStrategy.
    UploadFilesFieldInjector.setFileStore(instance, c.a(appComponent.getMediaStore(), "Cannot return null from a non-@Nullable component method"));
    UploadFilesFieldInjector.setSettings(instance, c.a(appComponent.getRecordDao(), "Cannot return null from a non-@Nullable component method"));
    UploadFilesFieldInjector.setSchedulerProvider(instance, c.a(appComponent.getScope(), "Cannot return null from a non-@Nullable component method"));
    // A new NotificationHelper is made for each injection, and its constructor registers the
    // notification channels again on Android O and later.
    UploadFilesFieldInjector.setDatabase(instance, UploadNotificationHelperFactory.provideNotificationHelper(filesModule));
    UploadFilesFieldInjector.setFileStoreStrategy(instance, c.a(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method"));
    UploadFilesFieldInjector.setEventBus(instance, c.a(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    public AppComponent appComponent;

    public UploadFilesModule filesModule;

    public Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = c.a(appComponent);
      return this;
    }

    public Builder setFilesModule(UploadFilesModule filesModule) {
      this.filesModule = c.a(filesModule);
      return this;
    }

    /**
     * The module is checked before the AppComponent, so with neither set the exception names
     * UploadFilesModule.
     */
    public UploadFilesInjector build() {
      if (filesModule == null) {
        throw new IllegalStateException(UploadFilesModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new UploadFilesComponent(this);
    }
  }
}
