/*
 * Fills the theme styler and event bus of a SyncSettingsFragment from an AppComponent, through the
 * ViewInjector interface. The Builder needs an AppComponent, and build throws
 * IllegalStateException without one. inject then reads both values fresh from the component on
 * every call. It fails with NullPointerException if either getter returns null.
 */
package app.cloud.sync;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.theme.ThemeStyler;

import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class ListenerInjector implements ViewInjector {
  public AppComponent appComponent;

  public ListenerInjector(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SyncSettingsFragment fragment) {
    this.injectTarget(fragment);
  }

  public final void initialize(Builder builder) {
    this.appComponent = builder.appComponent;
  }

  /**
   * Sets the theme styler before the event bus and returns the same fragment it received. Nothing
   * here is cached between calls.
   */
  public final SyncSettingsFragment injectTarget(SyncSettingsFragment instance) {
    ThemeStyler themeStyler = this.appComponent.getThemeStyler();
    Preconditions.checkNotNull(themeStyler, "Cannot return null from a non-@Nullable component method");
    FragmentFieldSetters.setThemeHelper(instance, (ThemeStyler)themeStyler);
    EventBus eventBus = this.appComponent.getEventBus();
    Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
    FragmentFieldSetters.setEventBus(instance, (EventBus)eventBus);
    return instance;
  }

  public static final class Builder {
    public AppComponent appComponent;

    public Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = (AppComponent)Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * setAppComponent already throws on null, so this branch catches a builder whose component was
     * never set.
     */
    public ViewInjector build() {
      if (this.appComponent != null) {
        return new ListenerInjector(this);
      } else {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
    }
  }
}
