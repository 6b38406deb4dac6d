/*
 * Gives the delete settings fragment its properties repository, taken from the application-wide
 * component. The builder must receive the app component before build, which otherwise throws
 * IllegalStateException. inject then writes the repository into the fragment's field through
 * FieldInjector.
 */
package app.ui.settings.delete;

import app.di.AppComponent;

import dagger.internal.Preconditions;

public final class BindingComponent implements Injector {
    private AppComponent appComponent;

    private BindingComponent(ComponentBuilder builder) {
        this.init(builder);
    }

    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    private void init(ComponentBuilder builder) {
        this.appComponent = ComponentBuilder.getAppComponent(builder);
    }

    @Override
    public void inject(DeleteSettingsFragment deleteSettingsFragment) {
        injectProperties(deleteSettingsFragment);
    }

    private DeleteSettingsFragment injectProperties(DeleteSettingsFragment deleteSettingsFragment) {
        // checkNotNull throws if the app component returns null, so this path never stores a null
        // repository in the fragment.
        FieldInjector.setProperties(
                deleteSettingsFragment,
                Preconditions.checkNotNull(
                        appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        return deleteSettingsFragment;
    }

    public static final class ComponentBuilder {
        private AppComponent appComponent;

        private ComponentBuilder() {
        }

        public static AppComponent getAppComponent(ComponentBuilder builder) {
            return builder.appComponent;
        }

        public ComponentBuilder setAppComponent(AppComponent component) {
            // Null is rejected here at once, so the check in build only fires when this setter was
            // never called.
            this.appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Injector build() {
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new BindingComponent(this);
            }
        }
    }
}
