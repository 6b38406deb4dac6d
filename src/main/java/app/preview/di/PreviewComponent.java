/*
 * Fills the URI-resolving fragment's fields from the app-wide component. The Builder takes only
 * the app component, and build throws IllegalStateException if it was never set. inject then sets
 * the theme helper and event bus through FragmentFieldSetters, and the activity repository and
 * properties repository through PreviewSetters. Each value is null-checked first, so a null from
 * the app component fails at injection with NullPointerException.
 */
package app.preview.di;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import dagger.internal.Preconditions;

public final class PreviewComponent implements Injector {
  private AppComponent appComponent;

  private PreviewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.component;
  }

  @Override public void inject(ResolveUriFragment instance) {
    injectFields(instance);
  }

  private ResolveUriFragment injectFields(ResolveUriFragment instance) {
    FragmentFieldSetters.setThemeHelper(
        instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // setLocalStore receives the activity repository, and setPropertiesRepository below stores
    // into the field uriRepository; the setter names differ from the fields they fill.
    PreviewSetters.setLocalStore(
        instance, Preconditions.checkNotNull(appComponent.getActivityRepository(), "Cannot return null from a non-@Nullable component method"));
    PreviewSetters.setPropertiesRepository(
        instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public Builder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public Injector build() {
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PreviewComponent(this);
    }
  }
}
