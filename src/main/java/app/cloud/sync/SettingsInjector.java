/*
 * Fills the theme styler, event bus and PropertiesRepository of a CloudSyncListFragment from an
 * AppComponent, through the MembersInjector interface. The Builder must receive an AppComponent
 * before build, which otherwise throws IllegalStateException. Each inject reads all three values
 * fresh from the component. A null from any getter fails with NullPointerException before later
 * fields are set.
 */
package app.cloud.sync;

import app.account.PropertiesRepository;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.theme.ThemeStyler;

import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

public final class SettingsInjector implements MembersInjector {
  public AppComponent appComponent;

  public SettingsInjector(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(CloudSyncListFragment fragment) {
    this.injectTarget(fragment);
  }

  public final void initialize(Builder builder) {
    this.appComponent = builder.appComponent;
  }

  /**
   * Order matters only for failure: if the properties getter returns null, the theme and event bus
   * are already set on the fragment. The repository goes through ResultSetter because it is a
   * field specific to this fragment.
   */
  public final CloudSyncListFragment injectTarget(CloudSyncListFragment instance) {
    ThemeStyler themeStyler = this.appComponent.getThemeStyler();
    Preconditions.checkNotNull(themeStyler, "Cannot return null from a non-@Nullable component method");
    FragmentFieldSetters.setThemeHelper(instance, (ThemeStyler)themeStyler);
    EventBus eventBus = this.appComponent.getEventBus();
    Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
    FragmentFieldSetters.setEventBus(instance, (EventBus)eventBus);
    PropertiesRepository propertiesRepository = this.appComponent.getPropertiesRepository();
    Preconditions.checkNotNull(propertiesRepository, "Cannot return null from a non-@Nullable component method");
    ResultSetter.setMetadata(instance, (PropertiesRepository)propertiesRepository);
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
     * Reached with a null component only when setAppComponent was never called, since that setter
     * rejects null.
     */
    public MembersInjector build() {
      if (this.appComponent != null) {
        return new SettingsInjector(this);
      } else {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
    }
  }
}
