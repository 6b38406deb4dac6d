/*
 * Injects the fragment that lists excluded or included local albums, using objects from the
 * application-wide component. A caller gets a builder, sets both the fragment arguments and the
 * app component, then calls build. Calling inject on the result sets the theme styler, the event
 * bus, a new presenter and the properties repository on the fragment. Every app-component getter
 * passes through checkNotNull, so a null result throws during injection and no null is stored.
 */
package app.ui.excludedalbums;

import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import app.mediaselect.PresenterInjector;

import dagger.internal.Preconditions;

public final class FileListComponent implements Injector {
    private AppComponent appComponent;
    private FragmentExtras fragmentArgs;

    private FileListComponent(FileListComponentBuilder builder) {
        init(builder);
    }

    public static FileListComponentBuilder builder() {
        return new FileListComponentBuilder();
    }

    @Override
    public void inject(ExcludedLocalAlbumsFragment excludedLocalAlbumsFragment) {
        injectFragment(excludedLocalAlbumsFragment);
    }

    /**
     * A new presenter is built on every injection. The mode flag is read from the fragment's
     * arguments at this moment, so those arguments must already be attached to the fragment.
     */
    private ItemListPresenterImpl createPresenter() {
        return new ItemListPresenterImpl(
                Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"),
                fragmentArgs.isExcludedMode());
    }

    private void init(FileListComponentBuilder builder) {
        this.appComponent = FileListComponentBuilder.getAppComponent(builder);
        this.fragmentArgs = FileListComponentBuilder.getFragmentArgs(builder);
    }

    private ExcludedLocalAlbumsFragment injectFragment(ExcludedLocalAlbumsFragment fragment) {
        FragmentFieldSetters.setThemeHelper(fragment, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        FragmentFieldSetters.setEventBus(fragment, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));

        BaseMvpFragmentFieldSetter.setPresenter(fragment, createPresenter());

        PresenterInjector.injectDependency(
                fragment,
                Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));

        return fragment;
    }

    public static final class FileListComponentBuilder {
        private AppComponent appComponent;
        private FragmentExtras fragmentArgs;

        private FileListComponentBuilder() {
        }

        /**
         * These static accessors let init read the builder's private fields when the component is
         * constructed.
         */
        public static AppComponent getAppComponent(FileListComponentBuilder builder) {
            return builder.appComponent;
        }

        public static FragmentExtras getFragmentArgs(FileListComponentBuilder builder) {
            return builder.fragmentArgs;
        }

        /**
         * Null is rejected here at once, so the check in build only fires when this setter was
         * never called.
         */
        public FileListComponentBuilder setFragmentArgs(FragmentExtras fragmentExtras) {
            this.fragmentArgs = Preconditions.checkNotNull(fragmentExtras);
            return this;
        }

        public FileListComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Injector build() {
            // The fragment arguments are checked first, so when both values are missing the
            // message names FragmentExtras.
            if (this.fragmentArgs == null) {
                throw new IllegalStateException(FragmentExtras.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new FileListComponent(this);
            }
        }
    }
}
