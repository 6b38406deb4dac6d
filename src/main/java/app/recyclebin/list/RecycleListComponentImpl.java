/*
 * Injects a LocalRecycledPhotosFragment from an AppComponent. It sets the theme helper, the event
 * bus, a fresh NoOpRecycleListView as presenter, the properties repository through
 * PresenterInjector, and the item-cache loader through RecycleListFragmentBinder. Callers set the
 * AppComponent on the nested builder, build, then call injectFragment.
 */
package app.recyclebin.list;

import app.base.BaseMvpFragmentFieldSetter;
import app.base.FragmentFieldSetters;
import app.di.AppComponent;

import dagger.internal.Preconditions;
import app.mediaselect.PresenterInjector;

public final class RecycleListComponentImpl implements RecycleListFragmentInjector {
  public AppComponent appComponent;

  public RecycleListComponentImpl(RecycleListComponentBuilder builder) {
    initialize(builder);
  }

  public static RecycleListComponentBuilder builder() {
    return new RecycleListComponentBuilder();
  }

  public final void initialize(final RecycleListComponentBuilder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void injectFragment(LocalRecycledPhotosFragment fragment) {
    injectLocalRecycledPhotosFragment(fragment);
  }

  /**
   * Dependencies are set in a fixed order, and each component value is null-checked as it is
   * fetched, so a null throws NullPointerException and leaves the later fields unset. The
   * presenter, whose methods do nothing, is created fresh for each fragment instead of being taken
   * from the component.
   */
  public final LocalRecycledPhotosFragment injectLocalRecycledPhotosFragment(
      LocalRecycledPhotosFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    BaseMvpFragmentFieldSetter.setPresenter(instance, new NoOpRecycleListView());
    PresenterInjector.injectDependency(instance, Preconditions.checkNotNull(appComponent.getPropertiesRepository(), "Cannot return null from a non-@Nullable component method"));
    RecycleListFragmentBinder.setLoader(instance, Preconditions.checkNotNull(appComponent.getItemCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class RecycleListComponentBuilder {
    public AppComponent appComponent;

    public RecycleListComponentBuilder() {
    }

    public RecycleListComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException when no AppComponent was set.
     */
    public RecycleListFragmentInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RecycleListComponentImpl(this);
    }
  }
}
