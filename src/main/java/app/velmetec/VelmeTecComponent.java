/*
 * An injector is created in three steps: builder(), then setAppComponent, then build(), which
 * hands the builder's component to a new VelmeTecComponent. inject then copies the theme styler
 * and event bus from that component into the fragment's fields.
 */
package app.velmetec;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;
import dagger.internal.Preconditions;

/**
 * Builds the injector for VelmeTecFragment from an AppComponent; each instance injects fields
 * from the component it was built with.
 */
public final class VelmeTecComponent implements VelmeTecInjector {
  public AppComponent component;

  /**
   * Copies the reference, so later calls on the builder don't change this instance.
   */
  public final void initComponent(ComponentBuilder builder) {
    component = builder.component;
  }

  public VelmeTecComponent(ComponentBuilder builder) {
    initComponent(builder);
  }
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  @Override
  public void inject(VelmeTecFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Each call queries the component again. A null from either getter throws NullPointerException
   * with the given message instead of being stored.
   */
  public final VelmeTecFragment injectFragment(VelmeTecFragment instance) {
    FragmentFieldSetters.setThemeHelper(
        instance,
        Preconditions.checkNotNull(
            component.getThemeStyler(),
            "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(
        instance,
        Preconditions.checkNotNull(
            component.getEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class ComponentBuilder {
    public AppComponent component;

    public ComponentBuilder() {
    }

    public ComponentBuilder setAppComponent(AppComponent component) {
      // Null is rejected here with NullPointerException; skipping this call entirely is caught in
      // build().
      this.component = Preconditions.checkNotNull((AppComponent) component);
      return this;
    }

    public VelmeTecInjector build() {
      // The message names the AppComponent type that was never set.
      if (component == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VelmeTecComponent(this);
    }
  }
}
