/*
 * Fills the app chooser dialog's fields from the app-wide component. The Builder takes only the
 * app component, and build refuses to run without it. inject then sets the theme helper, event bus
 * and properties repository through FragmentInjector. It sets the URI image cache, scheduler
 * provider, composite disposable and activity repository through ShareSetters. Each value is
 * null-checked, so a missing dependency throws NullPointerException at injection rather than when
 * the dialog uses it.
 */
package app.chooser;

import app.di.AppComponent;
import dagger.internal.Preconditions;
import ui.pagers.FragmentInjector;

public final class ShareComponent implements Injector {
  private AppComponent appComponent;

  private ShareComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.component;
  }

  @Override public void inject(AppChooserDialog instance) {
    injectFields(instance);
  }

  /**
   * Nothing is created per call; every field comes straight from the app component, so the dialog
   * gets whatever instances that component returns.
   */
  private AppChooserDialog injectFields(AppChooserDialog instance) {
    FragmentInjector.injectThemeHelper(
        instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectEventBus(
        instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectPropertiesRepository(
        instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    ShareSetters.setUriCache(
        instance, Preconditions.checkNotNull(appComponent.getUriCache(), "Cannot return null from a non-@Nullable component method"));
    ShareSetters.setSchedulerProvider(
        instance, Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    ShareSetters.setDisposable(
        instance, Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"));
    ShareSetters.setActivityEntitiesRepository(
        instance, Preconditions.checkNotNull(appComponent.getActivityRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public Builder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public Injector build() {
      // setComponent already rejects null, so this only catches a builder whose setter was never
      // called.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ShareComponent(this);
    }
  }
}
