/*
 * Fills a ParserFragment's dependencies from an AppComponent and a ParserModule. The Builder
 * requires the component and creates a default ParserModule when none is set, and the constructor
 * copies both into fields. bindParser then runs injectFragment, which writes the theme helper,
 * event bus, a new ParserPresenter, the properties repository, the string cache and the parser
 * into the fragment through static setters. Every component value is checked non-null before it is
 * written.
 */
package app.gallery.parser;

import app.di.AppComponent;
import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.mediaselect.PresenterInjector;
import dagger.internal.Preconditions;
import io.zalmedor.pipphotos.ui.parser.ParserFragment;

public final class ParserFragmentInjector implements ParserFragmentCallback {

    public AppComponent component;

    public ParserFragmentInjector(Builder builder) {
        bindComponent(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call constructs a fresh ParserPresenter, so every injected fragment gets its own
     * instance.
     */
    public final ParserPresenter createDetailComponent() {
        return new ParserPresenter(
                Preconditions.checkNotNull(component.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(component.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"));
    }
    /**
     * Holds the builder's ParserModule, which is never null after build because build supplies a
     * default.
     */
    public ParserModule pagerHelper;
    public final void bindComponent(final Builder builder) {
        component = builder.getComponent();
        pagerHelper = builder.getParserModule();
    }

    @Override
    public void bindParser(ParserFragment inputSource) {
        injectFragment(inputSource);
    }

    public final ParserFragment injectFragment(ParserFragment inputSource) {
        FragmentFieldSetters.setThemeHelper(inputSource, Preconditions.checkNotNull(component.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        FragmentFieldSetters.setEventBus(inputSource, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        BaseMvpFragmentFieldSetter.setPresenter(inputSource, createDetailComponent());
        PresenterInjector.injectDependency(inputSource, Preconditions.checkNotNull(component.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        // Both lines call setInputSource, and the static type of the second argument picks the
        // overload: the string cache here and the provided parser on the next line.
        ParserFragmentInjector2.setInputSource(inputSource, Preconditions.checkNotNull(component.getStringCache(), "Cannot return null from a non-@Nullable component method"));
        ParserFragmentInjector2.setInputSource(inputSource, ParserProvideFactory.provideParserChecked(pagerHelper));
        return inputSource;
    }

    public static final class Builder {
        public AppComponent component;

        public ParserModule parserModule;

        public Builder() {
        }

        public Builder setComponent(final AppComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        private AppComponent getComponent() {
            return component;
        }

        public ParserFragmentCallback build() {
            // The builder has no setter for parserModule, so unless the public field is assigned
            // directly a new ParserModule is created here.
            if (parserModule == null) {
                this.parserModule = new ParserModule();
            }
            // The component is the only required value; leaving it out throws
            // IllegalStateException naming AppComponent.
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ParserFragmentInjector(this);
        }

        private ParserModule getParserModule() {
            return parserModule;
        }
    }
}
