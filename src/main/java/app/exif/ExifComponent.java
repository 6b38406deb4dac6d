/*
 * Wires an ExifDialogFragment2 to shared dependencies from an AppComponent. A caller sets the
 * AppComponent on the Builder, calls build, and then calls inject. build fails with
 * IllegalStateException if no component was set, and the constructor copies the builder's
 * component into the field that inject reads. Injection pulls a theme styler, an event bus and a
 * properties repository from that component and hands each to FragmentInjector.
 */
package app.exif;

import app.account.PropertiesRepository;
import app.di.AppComponent;
import app.theme.ThemeStyler;
import dagger.internal.Preconditions;
import ui.pagers.FragmentInjector;

public final class ExifComponent implements ExifInjector {
    /**
     * Set once by init from the builder; every inject call reads its dependencies from here.
     */
    public AppComponent component;

    public final void init(ExifComponent.Builder builder) {
        this.component = ExifComponent.Builder.getComponent(builder);
    }

    @Override
    public void inject(ExifDialogFragment2 target) {
        this.injectFragment(target);
    }

    // Hands the app component's dependencies to the fragment.
    public final ExifDialogFragment2 injectFragment(ExifDialogFragment2 fragment) {
        // Each lookup is null-checked before it is handed over, so a null dependency fails here
        // with that message rather than reaching the fragment.
        ThemeStyler themeStyler = this.component.getThemeStyler();
        Preconditions.checkNotNull(themeStyler, "Cannot return null from a non-@Nullable component method");
        FragmentInjector.injectThemeHelper(fragment, themeStyler);
        org.greenrobot.eventbus.EventBus eventBus = this.component.getEventBus();
        Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
        FragmentInjector.injectEventBus(fragment, eventBus);
        PropertiesRepository appConfig = this.component.getPropertiesRepository();
        Preconditions.checkNotNull(appConfig, "Cannot return null from a non-@Nullable component method");
        FragmentInjector.injectPropertiesRepository(fragment, appConfig);
        return fragment;
    }

    public ExifComponent(ExifComponent.Builder builder) {
        this.init(builder);
    }

    public static ExifComponent.Builder builder() {
        return new ExifComponent.Builder();
    }

    public static final class Builder {
        public AppComponent component;

        /**
         * Rejects null at once, so build's unset check only catches a builder whose setter was
         * never called.
         */
        public final ExifComponent.Builder setComponent(AppComponent component) {
            Preconditions.checkNotNull(component);
            this.component = component;
            return this;
        }

        public final ExifInjector build() {
            if (this.component == null) {
                String componentName = AppComponent.class.getCanonicalName();
                throw new IllegalStateException(componentName + " must be set");
            } else {
                return new ExifComponent(this);
            }
        }

        public static AppComponent getComponent(ExifComponent.Builder builder) {
            return builder.component;
        }
    }
}
