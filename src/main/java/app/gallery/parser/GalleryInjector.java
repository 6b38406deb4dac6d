/*
 * Fills a GalleryActivity's dependencies from an AppComponent and the GalleryIntentArgs read from
 * its intent. A Builder collects both, build checks that both were set, and the constructor copies
 * them into fields. inject then calls injectActivity, which writes each value into the activity
 * through static field setters. Every value taken from the component is checked non-null, so a
 * null return throws a NullPointerException with the given message instead of leaving a field
 * empty.
 */
package app.gallery.parser;

import app.di.AppComponent;
import app.base.BaseFieldSetters;
import app.base.MvpActivityFieldSetter;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.parser.GalleryActivity;

public final class GalleryInjector implements GalleryActivityTarget {

    public AppComponent appComponent;
    public GalleryIntentArgs imageSource;

    public GalleryInjector(Builder builder) {
        bindComponent(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new DetailPresenter on each call from three component services plus the tabs and
     * media taken from imageSource; MediaProvider.provideMedia throws if the intent carried no
     * media, which stops injection here.
     */
    public final DetailPresenter createPagerComponent() {
        return new DetailPresenter(
                Preconditions.checkNotNull(appComponent.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(appComponent.getCacheFileResolver(), "Cannot return null from a non-@Nullable component method"),
                TabsFactory.provideTabs(imageSource),
                MediaProvider.provideMedia(imageSource));
    }

    public final void bindComponent(final Builder builder) {
        // The builder's getters are private but reachable from this outer class, and build has
        // already rejected null for both values.
        appComponent = builder.getComponent();
        imageSource = builder.getImageSource();
    }

    @Override
    public void inject(GalleryActivity instance) {
        injectActivity(instance);
    }

    public final GalleryActivity injectActivity(GalleryActivity instance) {
        BaseFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        BaseFieldSetters.setPropertiesRepository(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        BaseFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        // The presenter is created here, so each injected activity gets its own DetailPresenter.
        MvpActivityFieldSetter.setPresenter(instance, createPagerComponent());
        GalleryActivityFieldSetter.setTitles(instance, Preconditions.checkNotNull(appComponent.getStringCache(), "Cannot return null from a non-@Nullable component method"));
        // The tabs are obtained again from imageSource rather than reused from the presenter's
        // arguments.
        GalleryActivityFieldSetter.setTabs(instance, TabsFactory.provideTabs(imageSource));
        return instance;
    }

    public static final class Builder {

        public AppComponent component;
        public GalleryIntentArgs imageSource;

        public Builder() {
        }

        public Builder setImageSource(final GalleryIntentArgs imageSource) {
            // checkNotNull throws a NullPointerException on null, so a null argument fails here
            // rather than at build.
            this.imageSource = Preconditions.checkNotNull(imageSource);
            return this;
        }

        private GalleryIntentArgs getImageSource() {
            return imageSource;
        }

        public Builder setComponent(final AppComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        private AppComponent getComponent() {
            return component;
        }

        /**
         * imageSource is checked before component, so when neither was set the exception names
         * GalleryIntentArgs; for example, builder().setComponent(c).build() throws
         * IllegalStateException naming GalleryIntentArgs.
         */
        public GalleryActivityTarget build() {
            if (imageSource == null) {
                throw new IllegalStateException(GalleryIntentArgs.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new GalleryInjector(this);
        }
    }
}
