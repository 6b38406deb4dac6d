/*
 * Injects a ParserDisclaimerFragment using only an AppComponent. The Builder requires the
 * component and the constructor stores it. onAttachFragment runs injectTabs, which writes the
 * theme helper, event bus and properties repository into the fragment, checking each component
 * value non-null first.
 */
package app.gallery.parser;

import app.di.AppComponent;
import app.base.FragmentFieldSetters;
import dagger.internal.Preconditions;

public final class TabsInjector implements ParserAttachListener {

    public AppComponent component;

    public TabsInjector(Builder builder) {
        bindComponent(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public final void bindComponent(final Builder builder) {
        // build has already rejected a missing component, so this field is non-null.
        component = builder.getComponent();
    }

    @Override
    public void onAttachFragment(ParserDisclaimerFragment tabs) {
        injectTabs(tabs);
    }

    public final ParserDisclaimerFragment injectTabs(ParserDisclaimerFragment tabs) {
        FragmentFieldSetters.setThemeHelper(tabs, Preconditions.checkNotNull(component.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
        FragmentFieldSetters.setEventBus(tabs, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        // TabsFieldSetter.setState assigns the repository to the fragment's propertiesRepository
        // field.
        TabsFieldSetter.setState(tabs, Preconditions.checkNotNull(component.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
        return tabs;
    }

    public static final class Builder {
        public AppComponent component;

        public Builder() {
        }

        public Builder setComponent(final AppComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        private AppComponent getComponent() {
            return component;
        }

        public ParserAttachListener build() {
            // The component is the only dependency; without it build throws IllegalStateException
            // naming AppComponent.
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TabsInjector(this);
        }
    }
}
