/*
 * Static setter that stores an injected presenter into an MvpActivity's public presenter field.
 */
package app.base;

// Member injection for MvpActivity.
public final class MvpActivityFieldSetter {

  public static <V extends MvpViewBase, P extends Presenter<V>> void setPresenter(MvpActivity<V, P> target, P source) {
    target.presenter = source;
  }
}
