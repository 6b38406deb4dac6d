/*
 * Static setter that stores an injected presenter into a BaseMvpFragment's public presenter field.
 */
package app.base;

// Member injection for BaseMvpFragment.
public final class BaseMvpFragmentFieldSetter {

  public static <V extends MvpViewBase, P extends Presenter<V>> void setPresenter(BaseMvpFragment<V, P> target, P source) {
    target.presenter = source;
  }
}
