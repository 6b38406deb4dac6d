/*
 * ActionModeHost base that attaches its presenter in onResume and detaches it in onPause, so the
 * presenter holds the view only while the activity is in the foreground.
 */
package app.base;

public abstract class MvpActivity<V extends MvpViewBase, P extends Presenter<V>> extends ActionModeHost implements MvpViewBase {

  public P presenter;

  @Override
  public void onPause() {
    super.onPause();
    presenter.detach();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.attach((V) this);
  }
}
