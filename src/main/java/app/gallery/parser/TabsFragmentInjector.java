/*
 * Injects a TabsFragment from an AppComponent and an ImageSourceArgs. The Builder requires both,
 * and the constructor copies them into fields. inject runs injectFragment, which writes the theme
 * helper and event bus from the component and an ImageSource that ImageSourceFactory produces from
 * the args. TabsFragment.onCreate drives this whole sequence.
 */
package app.gallery.parser;

import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import dagger.internal.Preconditions;

public final class TabsFragmentInjector implements TabsTarget {

    public AppComponent component;
    /**
     * Holds the ImageSourceArgs given to the builder, which is never null after build.
     */
    public ImageSourceArgs pagerAdapterFactory;

    public TabsFragmentInjector(Builder builder) {
        bindComponent(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public final void bindComponent(final Builder builder) {
        component = builder.getComponent();
        pagerAdapterFactory = builder.getImageSourceArgs();
    }

    @Override
    public void inject(TabsFragment instance) {
        injectFragment(instance);
    }

    public final TabsFragment injectFragment(TabsFragment instance) {
        // Component results are checked non-null, and a null return throws a NullPointerException
        // with the given message.
        FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(component.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        // No presenter is set for this fragment; the ImageSource is the only value added beyond
        // the theme helper and event bus.
        TabsFragmentFieldSetter.setImageSource(instance, ImageSourceFactory.provideImageSource(pagerAdapterFactory));
        return instance;
    }

    public static final class Builder {
        public AppComponent component;
        public ImageSourceArgs imageSourceArgs;

        public Builder() {
        }

        public TabsTarget build() {
            // imageSourceArgs is checked before component, so the first missing value named is
            // ImageSourceArgs.
            if (imageSourceArgs == null) {
                throw new IllegalStateException(ImageSourceArgs.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TabsFragmentInjector(this);
        }

        public Builder setImageSourceArgs(final ImageSourceArgs imageSourceArgs) {
            // Null is rejected here with a NullPointerException rather than left for build to
            // catch.
            this.imageSourceArgs = Preconditions.checkNotNull(imageSourceArgs);
            return this;
        }

        private ImageSourceArgs getImageSourceArgs() {
            return imageSourceArgs;
        }

        public Builder setComponent(final AppComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        private AppComponent getComponent() {
            return component;
        }
    }
}
