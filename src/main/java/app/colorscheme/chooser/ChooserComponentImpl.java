/*
 * Builds a small injector that copies a theme styler, an event bus and a properties repository
 * from an AppComponent into a ColorSchemeChooserFragment. Callers create a Builder, give it the
 * AppComponent, call build, then call inject on the result. The implementation keeps only the
 * AppComponent and asks it for each dependency at the moment of injection.
 */
package app.colorscheme.chooser;

import app.account.PropertiesRepository;
import app.base.FragmentFieldSetters;
import app.theme.ThemeStyler;
import app.di.AppComponent;

import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class ChooserComponentImpl implements FragmentInjector {
    public AppComponent appComponent;

    public ChooserComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ColorSchemeChooserFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Called once from the constructor. After it runs, appComponent is non-null, because build
     * refuses to create an instance otherwise.
     */
    public final void initialize(Builder builder) {
        appComponent = Builder.getAppComponent(builder);
    }

    /**
     * Each dependency is fetched and checked for null before it is stored, so a missing binding
     * fails here with an exception instead of leaving a fragment field unset. The properties
     * repository is written last.
     */
    public final ColorSchemeChooserFragment injectFragment(ColorSchemeChooserFragment fragment) {
        ThemeStyler themeStyler = appComponent.getThemeStyler();
        Preconditions.checkNotNull(themeStyler, "Cannot return null from a non-@Nullable component method");
        FragmentFieldSetters.setThemeHelper(fragment, (ThemeStyler) themeStyler);
        EventBus eventBus = appComponent.getEventBus();
        Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
        FragmentFieldSetters.setEventBus(fragment, (EventBus) eventBus);
        PropertiesRepository propertiesRepository = appComponent.getPropertiesRepository();
        Preconditions.checkNotNull(propertiesRepository, "Cannot return null from a non-@Nullable component method");
        PropertiesInjector.injectPropertiesRepository(fragment, (PropertiesRepository) propertiesRepository);
        return fragment;
    }

    public static final class Builder {
        public AppComponent appComponent;

        public Builder() {}

        public static AppComponent getAppComponent(Builder builder) {
            return builder.appComponent;
        }

        /**
         * Throws IllegalStateException when appComponent was never given, so an injector never
         * exists without its source.
         */
        public FragmentInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ChooserComponentImpl(this);
        }

        /**
         * Rejects null immediately and returns the same builder so that calls can be chained.
         */
        public Builder appComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponent = (AppComponent) appComponent;
            return this;
        }
    }
}
