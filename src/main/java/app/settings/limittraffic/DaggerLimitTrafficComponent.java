/*
 * Builds this screen's injector from an AppComponent and gives LimitTrafficFragment the
 * component's properties repository. The Builder rejects a null component in appComponent and a
 * missing one in build. inject throws NullPointerException if the component returns null.
 */
package app.settings.limittraffic;

import app.di.AppComponent;

import dagger.internal.Preconditions;

/**
 * Per-screen injector for LimitTrafficFragment: copies the properties repository out of the app
 * component.
 */
public final class DaggerLimitTrafficComponent {
    public final AppComponent appComponent;

    public DaggerLimitTrafficComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Asks the component on each call, so the fragment receives whatever instance the component
     * provides.
     */
    public void inject(LimitTrafficFragment instance) {
        instance.setPropertiesRepository(Preconditions.checkNotNull(appComponent.getPropertiesRepository(),
                "Cannot return null from a non-@Nullable component method"));
    }

    public static final class Builder {
        public AppComponent appComponent;

        public Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerLimitTrafficComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLimitTrafficComponent(this);
        }
    }
}
