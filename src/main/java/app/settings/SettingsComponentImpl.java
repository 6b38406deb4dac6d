/*
 * Wires up the settings screen. A Builder collects an AppComponent, which is required, and a
 * SettingsModule, which is created when none was set; build() returns this class as a
 * SettingsInjector. Each inject call fills the target's fields from the AppComponent's getters.
 * Every getter result is checked with Dagger's Preconditions, so a null dependency fails at
 * injection time rather than later. The fragment also gets a newly built presenter and a
 * content-view logger from the module, while the activity gets theme, properties and event-bus
 * fields through BaseFieldSetters.
 */
package app.settings;

import app.base.BaseFieldSetters;
import app.di.AppComponent;

import dagger.internal.Preconditions;

import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

public final class SettingsComponentImpl implements SettingsInjector {
  /**
   * When the component is created through Builder.build(), this is never null, because build()
   * supplies a default module.
   */
  public SettingsModule settingsModule;

  public AppComponent appComponent;

  public SettingsComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies the builder's references rather than keeping the builder, so later changes to the
   * builder do not affect this component.
   */
  public final void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.settingsModule = builder.settingsModule;

  }


  @Override
  public void inject(SettingsFragment itemView) {
    injectSettingsFragment(itemView);
  }

  @Override
  public void inject(SettingsActivity itemView) {
    injectSettingsActivity(itemView);
  }

  /**
   * Builds a new presenter on every call, so each injected fragment gets its own instance. The six
   * dependencies are passed in constructor order, and any null one throws NullPointerException
   * with the given message.
   */
  public final SettingsPresenterImpl getSettingsPresenterImpl() {
    return new SettingsPresenterImpl(
        Preconditions.checkNotNull(
            appComponent.getSchedulerProvider(),
            "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                appComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    appComponent.getPropertiesRepository(),
                    "Cannot return null from a non-@Nullable component method"),
                    Preconditions.checkNotNull(
                        appComponent.getStartupPagesRepository(),
                        "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                            appComponent.getPipPhotosRepository(),
                            "Cannot return null from a non-@Nullable component method"),
                            Preconditions.checkNotNull(
                                appComponent.getActivityRepository(),
                                "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each setter only assigns a field, so the order here decides only which null check fails first.
   */
  public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFieldInjector.setThemeHelper(instance, Preconditions.checkNotNull(
        appComponent.getThemeStyler(),
        "Cannot return null from a non-@Nullable component method"));

    SettingsFieldInjector.setPropertiesRepository(instance, Preconditions.checkNotNull(
        appComponent.getPropertiesRepository(),
        "Cannot return null from a non-@Nullable component method"));

    SettingsFieldInjector.setPresenter(instance, getSettingsPresenterImpl());

    // The module creates a new logger per call, so each fragment gets its own ContentViewLogger.
    SettingsFieldInjector.setAnswers(instance, SettingsModuleFactory.provideContentViewLogger(settingsModule));

    return instance;
  }

  /**
   * The activity receives no presenter or logger here, only the three fields set through
   * BaseFieldSetters.
   */
  public final SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(
        appComponent.getThemeStyler(),
        "Cannot return null from a non-@Nullable component method"));

    BaseFieldSetters.setPropertiesRepository(instance, Preconditions.checkNotNull(
        appComponent.getPropertiesRepository(),
        "Cannot return null from a non-@Nullable component method"));

    BaseFieldSetters.setEventBus(instance, Preconditions.checkNotNull(
        appComponent.getEventBus(),
        "Cannot return null from a non-@Nullable component method"));

    return instance;
  }

  public static final class Builder {
    public AppComponent appComponent;

    public SettingsModule settingsModule;

    public Builder() {
    }

    /**
     * The default module is applied before the AppComponent check, but a missing AppComponent
     * still throws IllegalStateException, so setAppComponent must be called before build().
     */
    public SettingsInjector build() {
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SettingsComponentImpl(this);
    }

    /**
     * Rejects null at once, so a null AppComponent fails here rather than in build(). Returns the
     * builder for chaining.
     */
    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
