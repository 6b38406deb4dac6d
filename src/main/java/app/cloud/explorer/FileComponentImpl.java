/*
 * Dagger component that fills a WebDavExplorerFragment's fields. The Builder collects an
 * AppComponent and a CloudAccountLoader, and build() refuses to proceed unless both were set.
 * inject() copies the theme and event-bus values from the AppComponent into the fragment through
 * static setters. It also copies the storage, thumbnail cache, title, account and answers values
 * from the loader. Each injection asks the loader and component again, so nothing is cached
 * between fragments.
 */
package app.cloud.explorer;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FileComponentImpl implements FileComponent {
  public AppComponent appComponent;

  public CloudAccountLoader fileModule;

  public FileComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public final void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.fileModule = builder.fileModule;
  }

  @Override
  public void inject(WebDavExplorerFragment fragment) {
    injectMembers(fragment);
  }

  // Returns the same fragment it was given so calls can chain. The title value comes from
  // ParentPathFactory, which reads the loader's getUsername().
  public final WebDavExplorerFragment injectMembers(WebDavExplorerFragment instance) {
    // Both app-level values must be non-null or injection throws.
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    WebDavExplorerInjector.setCloudStorage(instance, CloudStorageFactory.provideCloudStorage(fileModule));
    WebDavExplorerInjector.setImageLoader(instance, ThumbnailCacheFactory.provideThumbnailCache(fileModule));
    WebDavExplorerInjector.setTitle(instance, ParentPathFactory.provideParentPath(fileModule));
    WebDavExplorerInjector.setCloudAccount(instance, CloudAccountFactory.provideCloudAccount(fileModule));
    WebDavExplorerInjector.setAnswers(instance, AnswersFactory.provideAnswers(fileModule));
    return instance;
  }

  public static final class Builder {
    public AppComponent appComponent;

    public CloudAccountLoader fileModule;

    public Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Null is rejected here with NullPointerException, so build() only sees null when a setter
      // was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setFileModule(CloudAccountLoader fileModule) {
      this.fileModule = Preconditions.checkNotNull(fileModule);
      return this;
    }

    public FileComponent build() {
      // fileModule is checked before appComponent, so when both are missing the message names
      // CloudAccountLoader.
      if (fileModule == null) {
        throw new IllegalStateException(CloudAccountLoader.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FileComponentImpl(this);
    }
  }
}
