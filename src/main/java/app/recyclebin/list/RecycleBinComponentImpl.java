/*
 * Injects a RecycleBinFragment with a theme helper and an event bus taken from an AppComponent.
 * The fragment creates one in onAttach through the nested builder, which must receive the
 * AppComponent before build, and then calls injectFragment.
 */
package app.recyclebin.list;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;

import dagger.internal.Preconditions;

public final class RecycleBinComponentImpl implements RecycleBinFragmentInjector {
  public AppComponent appComponent;

  public RecycleBinComponentImpl(RecycleBinComponentBuilder builder) {
    initialize(builder);
  }

  public static RecycleBinComponentBuilder builder() {
    return new RecycleBinComponentBuilder();
  }

  public final void initialize(final RecycleBinComponentBuilder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void injectFragment(RecycleBinFragment fragment) {
    injectRecycleBinFragment(fragment);
  }

  /**
   * A null theme styler or event bus from the component throws NullPointerException with the given
   * message. The theme helper is set first, so a failing event bus leaves it already set.
   */
  public final RecycleBinFragment injectRecycleBinFragment(RecycleBinFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class RecycleBinComponentBuilder {
    public AppComponent appComponent;

    public RecycleBinComponentBuilder() {
    }

    public RecycleBinComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException when setAppComponent was never called. A null argument to that
     * setter has already thrown NullPointerException.
     */
    public RecycleBinFragmentInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RecycleBinComponentImpl(this);
    }
  }
}
