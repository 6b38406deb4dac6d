/*
 * Injects a RecycledPhotoFragment from two inputs: the AppComponent for shared services and a
 * RecycledFileHolder carrying the fragment's own file. The fragment builds one in each onAttach
 * through the nested builder, sets both inputs, calls build and then injectFragment. The component
 * sets the theme helper, event bus, recycled file and item-cache loader, in that order.
 */
package app.photos.ui;

import app.base.FragmentFieldSetters;
import app.di.AppComponent;

import dagger.internal.Preconditions;

public final class RecycledPhotoFragmentComponentImpl implements RecycledPhotoFragmentInjector {
  public AppComponent appComponent;

  public RecycledFileHolder fragmentModule;

  public RecycledPhotoFragmentComponentImpl(RecycledPhotoFragmentComponentBuilder builder) {
    initialize(builder);
  }

  public static RecycledPhotoFragmentComponentBuilder builder() {
    return new RecycledPhotoFragmentComponentBuilder();
  }

  /**
   * Copies both inputs. build has checked that each is set, so neither is null here.
   */
  public final void initialize(final RecycledPhotoFragmentComponentBuilder builder) {
    this.appComponent = builder.appComponent;
    this.fragmentModule = builder.fragmentModule;
  }

  @Override
  public void injectFragment(RecycledPhotoFragment fragment) {
    injectRecycledPhotoFragment(fragment);
  }

  /**
   * Each value is null-checked as it is fetched, so a null theme styler, event bus, file or item
   * cache throws NullPointerException and leaves the remaining fields unset. The file comes from
   * the holder through RecycledFileFactory.provideFile, not from the AppComponent.
   */
  public final RecycledPhotoFragment injectRecycledPhotoFragment(RecycledPhotoFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, Preconditions.checkNotNull(appComponent.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    RecycledPhotoFragmentBinder.setRecycledFile(instance, RecycledFileFactory.provideFile(fragmentModule));
    RecycledPhotoFragmentBinder.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getItemCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class RecycledPhotoFragmentComponentBuilder {
    public RecycledFileHolder fragmentModule;

    public AppComponent appComponent;

    public RecycledPhotoFragmentComponentBuilder() {
    }

    public RecycledPhotoFragmentComponentBuilder setFragmentModule(
        RecycledFileHolder fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public RecycledPhotoFragmentComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks the holder before the AppComponent, so when both are missing the message names
     * RecycledFileHolder.
     */
    public RecycledPhotoFragmentInjector build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(RecycledFileHolder.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RecycledPhotoFragmentComponentImpl(this);
    }
  }
}
