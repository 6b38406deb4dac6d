/*
 * A Builder must receive an AppComponent before build, which otherwise throws
 * IllegalStateException. The constructor stores the component, and inject delegates to
 * injectFields. Each value is checked non-null before it is written, so a null log directory or
 * repository throws a NullPointerException.
 */
package app.ixnotro;

import app.di.AppComponent;
import dagger.internal.Preconditions;

/**
 * Per-screen injector: holds one AppComponent and copies its log directory and config into a
 * IxnoTroFragment on inject.
 */
public final class PreviewInjector implements PreviewInjectorTarget {

    public AppComponent appComponent;

    public PreviewInjector(Builder builder) {
        bindComponent(builder);
    }

    public static Builder builder() {
          return new Builder();
        }

    public final void bindComponent(final Builder builder) {
          appComponent = builder.getComponent();
        }

    @Override
    public void inject(IxnoTroFragment instance) {
        injectFields(instance);
    }

    public final IxnoTroFragment injectFields(IxnoTroFragment instance) {
        // The log directory is written before the properties repository, so a failure on the first
        // leaves both fields unset.
        PreviewFieldSetter.setFile(instance, Preconditions.checkNotNull(appComponent.getLogDirectory(), "Cannot return null from a non-@Nullable component method"));
        PreviewFieldSetter.setState(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        public AppComponent component;

        public Builder() {
        }

        public Builder setComponent(AppComponent component) {
          // Null is rejected at once with a NullPointerException, so build fails only when this
          // setter was never called.
          this.component = Preconditions.checkNotNull(component);
          return this;
        }

        private AppComponent getComponent() {
          return component;
        }

        public PreviewInjectorTarget build() {
          if (component == null) { throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set"); }
          return new PreviewInjector(this);
        }
    }
}
