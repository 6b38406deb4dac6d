/*
 * BaseFragment variant that attaches its presenter on each resume and detaches it in onDestroy;
 * the presenter must be set before onResume.
 */
package app.base;

public abstract class BaseMvpFragment<V extends MvpViewBase, P extends Presenter<V>> extends BaseFragment implements MvpViewBase {

  public P presenter;

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.detach();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.attach((V) this);
  }
}
