/*
 * Fills a FilePreviewFragment's fields from two sources: app-wide services from an AppComponent
 * and the previewed file from a FileFragmentModule. A caller builds the component through Builder,
 * which insists both sources are set, then calls inject. Injection copies the theme styler, event
 * bus, file entity and media cache into the fragment through static setter helpers. Both sources
 * stay in the component, so repeated inject calls hand out the same module's file.
 */
package app.filepreview;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;

import dagger.internal.Preconditions;

public final class FileComponent implements FileFragmentInjector {
  public FileFragmentModule fileFragmentModule;

  public AppComponent appComponent;

  public FileComponent(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies both sources out of the builder; when reached through build, neither is null.
   */
  public final void initialize(final Builder builder) {
    this.appComponent = Builder.getAppComponent(builder);
    this.fileFragmentModule = Builder.getFileFragmentModule(builder);
  }

  @Override
  public void inject(FilePreviewFragment fragment) {
    injectFilePreview(fragment);
  }

  /**
   * Each app service passes through checkNotNull, so a null service throws NullPointerException
   * before the later fields are set, while fields written earlier stay set.
   */
  public final FilePreviewFragment injectFilePreview(FilePreviewFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    FileFieldInjector.setFileEntity(instance, FileProvider2.provideFileEntity(this.fileFragmentModule));
    FileFieldInjector.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getMediaCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    public FileFragmentModule fileFragmentModule;

    public AppComponent appComponent;

    public Builder() {
    }

    public static AppComponent getAppComponent(Builder builder) {
      return builder.appComponent;
    }

    public static FileFragmentModule getFileFragmentModule(Builder builder) {
      return builder.fileFragmentModule;
    }

    /**
     * Checks the module before the app component, so a builder missing both reports the module.
     */
    public FileFragmentInjector build() {
      if (fileFragmentModule == null) {
        throw new IllegalStateException(FileFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FileComponent(this);
    }

    /**
     * Both setters reject null at once with NullPointerException, so the checks in build only
     * catch a setter that was never called.
     */
    public Builder fileFragmentModule(FileFragmentModule fileFragmentModule) {
      this.fileFragmentModule = Preconditions.checkNotNull(fileFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
