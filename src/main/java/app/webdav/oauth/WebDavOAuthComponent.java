/*
 * Builds and injects a WebDAV login fragment's dependencies from an AppComponent.
 * Builder.setDependencies must be called before build, which otherwise throws. The component keeps
 * only the AppComponent and pulls each dependency from it at injection time. Injection sets the
 * theme helper and event bus on the fragment, then creates a new OAuthPresenterImpl and sets it as
 * the presenter.
 */
package app.webdav.oauth;

import app.base.FragmentFieldSetters;
import app.base.BaseMvpFragmentFieldSetter;
import app.theme.ThemeStyler;
import app.account.AccountRepository;
import app.di.AppComponent;
import app.scheduling.SchedulerProvider;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import org.greenrobot.eventbus.EventBus;

public final class WebDavOAuthComponent implements WebDavOAuthInjector {
  private AppComponent dependencies;

  private WebDavOAuthComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on every call; nothing is cached in this component.
   */
  private OAuthPresenterImpl createPresenter() {
    // Each dependency is passed through Preconditions.checkNotNull with a message, so a null from the app component
    // fails here rather than later inside the presenter.
    return new OAuthPresenterImpl((SchedulerProvider) Preconditions.checkNotNull(dependencies.getSchedulerProvider(), "Cannot return null from a non-@Nullable component method"), (CompositeDisposable) Preconditions.checkNotNull(dependencies.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), (AccountRepository) Preconditions.checkNotNull(dependencies.getAccountRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    this.dependencies = builder.dependencies;
  }

  @Override
  public void inject(WebDavOAuthFragment webDavOAuthFragment) {
    injectFragment(webDavOAuthFragment);
  }

  /**
   * Fields are set in order: theme helper and event bus first, presenter last. A null from the app
   * component throws NullPointerException with the given message, stopping injection at that step.
   */
  private WebDavOAuthFragment injectFragment(WebDavOAuthFragment instance) {
    FragmentFieldSetters.setThemeHelper(instance, (ThemeStyler) Preconditions.checkNotNull(dependencies.getThemeStyler(), "Cannot return null from a non-@Nullable component method"));
    FragmentFieldSetters.setEventBus(instance, (EventBus) Preconditions.checkNotNull(dependencies.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    BaseMvpFragmentFieldSetter.setPresenter(instance, createPresenter());
    return instance;
  }

  public static final class Builder {
    private AppComponent dependencies;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException, so the check in build only catches a builder
     * where this was never called.
     */
    public Builder setDependencies(AppComponent dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }

    /**
     * Fails with IllegalStateException naming AppComponent if setDependencies was skipped.
     */
    public WebDavOAuthInjector build() {
      if (dependencies == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WebDavOAuthComponent(this);
    }
  }
}
