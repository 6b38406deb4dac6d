/*
 * Fills a TabListFragment's dependencies from an AppComponent and the FragmentTabsArgs read from
 * that fragment's arguments. The Builder must receive both before build, and the constructor
 * copies them into fields. inject runs injectTabsFragment, which sets the theme helper, event bus,
 * a new ItemsPresenter, the properties repository, the image loader and the tabs through static
 * setters. Component values are checked non-null, and the tabs come from TabsProvider.provideTabs.
 */
package app.gallery.parser;

import app.di.AppComponent;
import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.mediaselect.PresenterInjector;
import dagger.internal.Preconditions;

public final class TabsActivityInjector implements TabsFragmentTarget {

    public AppComponent component;
    public FragmentTabsArgs fragmentTabsArgs;

    public TabsActivityInjector(Builder builder) {
        bindComponent(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates a new ItemsPresenter on every call from the scheduler provider, the composite
     * disposable and the tabs in fragmentTabsArgs.
     */
    public final ItemsPresenter createItemsPresenter() {
        return new ItemsPresenter(
                Preconditions.checkNotNull(component.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(component.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"),
                TabsProvider.provideTabs(fragmentTabsArgs));
    }

    public final void bindComponent(final Builder builder) {
        component = builder.getComponent();
        // build verified both values as non-null before this constructor could run.
        fragmentTabsArgs = builder.getFragmentTabsArgs();
    }

    @Override
    public void inject(TabListFragment instance) {
        injectTabsFragment(instance);
    }

    public final TabListFragment injectTabsFragment(TabListFragment instance) {
        FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(component.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        BaseMvpFragmentFieldSetter.setPresenter(instance, createItemsPresenter());
        PresenterInjector.injectDependency(instance, Preconditions.checkNotNull(component.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        // setTitles writes the string cache into the fragment's mImageLoader field.
        GalleryActivityFieldSetter2.setTitles(instance, Preconditions.checkNotNull(component.getStringCache(), "Cannot return null from a non-@Nullable component method"));
        // The tabs are fetched again through TabsProvider, but FragmentTabsArgs holds a single
        // final reference, so the presenter and the field receive the same tabs object.
        GalleryActivityFieldSetter2.setTabs(instance, TabsProvider.provideTabs(fragmentTabsArgs));
        return instance;
    }

    public static final class Builder {
        public FragmentTabsArgs fragmentTabsArgs;
        public AppComponent component;

        public Builder() {
        }

        public Builder setFragmentTabsArgs(final FragmentTabsArgs fragmentTabsArgs) {
            // Null is rejected at once with a NullPointerException, so build fails only when this
            // setter was never called.
            this.fragmentTabsArgs = Preconditions.checkNotNull(fragmentTabsArgs);
            return this;
        }

        private FragmentTabsArgs getFragmentTabsArgs() {
            return fragmentTabsArgs;
        }

        public Builder setComponent(final AppComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        private AppComponent getComponent() {
            return component;
        }

        public TabsFragmentTarget build() {
            // fragmentTabsArgs is checked first, so with neither value set the exception names
            // FragmentTabsArgs.
            if (fragmentTabsArgs == null) {
                throw new IllegalStateException(FragmentTabsArgs.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TabsActivityInjector(this);
        }
    }
}
