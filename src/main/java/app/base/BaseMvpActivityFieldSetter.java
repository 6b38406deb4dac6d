/*
 * Static setter that stores an injected presenter into a BaseMvpActivity's public presenter field.
 */
package app.base;

// Member injection for BaseMvpActivity.
public final class BaseMvpActivityFieldSetter {

  public static <V extends MvpView, P extends Presenter<V>> void setPresenter(BaseMvpActivity<V, P> target, P source) {
    target.presenter = source;
  }
}
