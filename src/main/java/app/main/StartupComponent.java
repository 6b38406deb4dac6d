/*
 * Wires a MainActivity's dependencies from a parent AppComponent and a ThreadModule. Builder
 * collects both, and build() checks them and constructs the component. injectMembers then sets the
 * theme helper, properties repository, event bus, a newly built presenter and a content-view
 * logger on the activity. Every value taken from the parent component is null-checked, so a null
 * return fails injection with a NullPointerException that carries the non-@Nullable message.
 */
package app.main;

import app.base.BaseFieldSetters;
import app.base.MvpActivityFieldSetter;
import app.di.AppComponent;
import dagger.internal.Preconditions;

public final class StartupComponent implements StartupInjector {
    public AppComponent parentComponent;

    public ThreadModule threadModule;

    @Override
    public void injectMembers(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    /**
     * Fields are set in a fixed order. The presenter is constructed here, so each injection gives
     * the activity its own StartupPresenterImpl, while the other objects are whatever the parent
     * component returns.
     */
    public final MainActivity injectMainActivity(MainActivity mainActivity) {
        BaseFieldSetters.setThemeHelper(mainActivity,
                Preconditions.checkNotNull(parentComponent.getThemeStyler(), 
                                "Cannot return null from a non-@Nullable component method"));
        BaseFieldSetters.setPropertiesRepository(mainActivity,
                Preconditions.checkNotNull(parentComponent.getPropertiesRepository(), 
                                "Cannot return null from a non-@Nullable component method"));
        BaseFieldSetters.setEventBus(mainActivity,
                Preconditions.checkNotNull(parentComponent.getEventBus(), 
                                "Cannot return null from a non-@Nullable component method"));
        MvpActivityFieldSetter.setPresenter(mainActivity, createPresenter());
        // The logger comes through the factory's static helper, which calls threadModule's
        // provider and null-checks the result, so threadModule must already have been set by
        // build().
        CacheInjector.injectAnalytics(mainActivity, ThreadModuleFactory.provideExecutionContext(
                        threadModule));
        return mainActivity;
    }

    public final StartupPresenterImpl createPresenter() {
        // The arguments follow the constructor order: scheduler provider, composite disposable,
        // account repository, startup pages repository, properties repository, cloud sync
        // repository.
        return new StartupPresenterImpl(Preconditions.checkNotNull(parentComponent.getSchedulerProvider(), 
                        "Cannot return null from a non-@Nullable component method"), Preconditions
                .checkNotNull(parentComponent.getCompositeDisposable(), 
                        "Cannot return null from a non-@Nullable component method"), Preconditions
                .checkNotNull(parentComponent.getAccountRepository(), 
                        "Cannot return null from a non-@Nullable component method"), Preconditions
                .checkNotNull(parentComponent.getStartupPagesRepository(), 
                        "Cannot return null from a non-@Nullable component method"), Preconditions
                .checkNotNull(parentComponent.getPropertiesRepository(), 
                        "Cannot return null from a non-@Nullable component method"), Preconditions
                .checkNotNull(parentComponent.getCloudSyncRepository(), 
                        "Cannot return null from a non-@Nullable component method"));
    }

    public StartupComponent(final Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public final void initialize(final Builder builder) {
        parentComponent = builder.parentComponent;
        threadModule = builder.threadModule;
    }

    public static final class Builder {
        public ThreadModule threadModule;

        public AppComponent parentComponent;

        public Builder() {
        }

        public StartupInjector build() {
            // Unless threadModule was assigned directly, a fresh ThreadModule is used. A missing
            // parent component is an error because nothing can stand in for it.
            if (threadModule == null) {
                threadModule = new ThreadModule();
            }
            if (parentComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() 
                    + " must be set");
            }
            return new StartupComponent(this);
        }

        public Builder setParentComponent(AppComponent parentComponent) {
            this.parentComponent = Preconditions.checkNotNull(parentComponent);
            return this;
        }
    }
}
