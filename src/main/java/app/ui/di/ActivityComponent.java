/*
 * Injects a FragmentActivity with a theme helper, a PropertiesRepository and an event bus, all
 * taken from the AppComponent that its Builder requires. build() throws if setAppComponent was
 * never called. Each getter result passes through Preconditions.checkNotNull, so a null dependency
 * fails at injection time with a NullPointerException. The three fields are written through
 * BaseFieldSetters in the order theme, properties, event bus.
 */
package app.ui.di;

import app.di.AppComponent;
import app.base.BaseFieldSetters;

import dagger.internal.Preconditions;

import io.zalmedor.pipphotos.ui.FragmentActivity;

public final class ActivityComponent implements ActivityInjector {
    public AppComponent appComponent;

    public ActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only the AppComponent is kept; activity injection needs no module.
     */
    public final void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(FragmentActivity app2Activity) {
        injectFields(app2Activity);
    }

    public final FragmentActivity injectFields(FragmentActivity instance) {
        // The result of getThemeStyler goes into the setter named setThemeHelper.
        BaseFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        BaseFieldSetters.setPropertiesRepository(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        BaseFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        public AppComponent appComponent;

        public Builder() {
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The setter already rejects null, so this check only fires when setAppComponent was
         * skipped.
         */
        public ActivityInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponent(this);
        }
    }
}
