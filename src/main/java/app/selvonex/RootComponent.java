/*
 * Builds an injector that fills a dialog with seven values from an AppComponent. The theme styler,
 * event bus and properties repository go through FragmentInjector. The Uri image adapter,
 * scheduler provider, composite disposable and activity repository go through RootFieldInjector.
 * The builder must receive the component through module() before build(). The resulting injector
 * keeps only that component and calls every getter again on each inject().
 */
package app.selvonex;

import app.di.AppComponent;
import ui.pagers.FragmentInjector;
import dagger.internal.Preconditions;

/** Fills the injected fields of an {@link SelvoNexDialog} from an {@link AppComponent}. */
public final class RootComponent implements RootInjector {
  private AppComponent module;

  private RootComponent(RootBuilder builder) {
    initialize(builder);
  }

  public static RootBuilder builder() {
    return new RootBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final RootBuilder builder) {
    this.module = builder.module;
  }

  @Override
  public void inject(SelvoNexDialog selvoNexDialog) {
    injectMembers(selvoNexDialog);
  }

  private SelvoNexDialog injectMembers(SelvoNexDialog selvoNexDialog) {
    // Assignments run in a fixed order, and each null getter result throws NullPointerException at
    // once. A failure partway therefore leaves the earlier fields set and the later ones
    // untouched; for example, a null scheduler provider leaves the four fields before it set.
    FragmentInjector.injectThemeHelper(
        selvoNexDialog,
        Preconditions.checkNotNull(
            module.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectEventBus(
        selvoNexDialog,
        Preconditions.checkNotNull(
            module.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    FragmentInjector.injectPropertiesRepository(
        selvoNexDialog,
        Preconditions.checkNotNull(
            module.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    RootFieldInjector.setUriSource(
        selvoNexDialog,
        Preconditions.checkNotNull(module.getUriCache(), "Cannot return null from a non-@Nullable component method"));
    RootFieldInjector.setSchedulerProvider(
        selvoNexDialog,
        Preconditions.checkNotNull(module.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    // The component's composite disposable is stored in the dialog's disposable field.
    RootFieldInjector.setErrorReporter(
        selvoNexDialog,
        Preconditions.checkNotNull(
            module.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"));
    RootFieldInjector.setRepository(
        selvoNexDialog,
        Preconditions.checkNotNull(
            module.getActivityRepository(), "Cannot return null from a non-@Nullable component method"));
    return selvoNexDialog;
  }

  public static final class RootBuilder {
    private AppComponent module;

    public RootBuilder module(AppComponent module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /** Builds the injector; the app component must have been set first. */
    public RootInjector build() {
      // Reached only when module() was never called.
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RootComponent(this);
    }
  }
}
