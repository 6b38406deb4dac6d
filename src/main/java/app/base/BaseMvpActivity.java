/*
 * Dialog-fragment base that binds its presenter to itself as the view. The presenter is attached
 * on each onResume and detached only in onDestroy, so it still holds the view while the fragment
 * is paused.
 */
package app.base;

import app.activity2.FragmentExtensionsKt;
import app.theme.LogUtils;

import ui.pagers.BaseDialogFragment;

public abstract class BaseMvpActivity<V extends MvpView, P extends Presenter<V>> extends BaseDialogFragment implements MvpView {

  public P presenter;

  @Override
  public void showUnknownError(Throwable e) {
    LogUtils.INSTANCE.logError(getLogTag(), "showUnknownError: ", e);
    FragmentExtensionsKt.showToast(this, e.getMessage(), 0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // presenter must have been set through BaseMvpActivityFieldSetter, otherwise this line and
    // attach throw NullPointerException.
    presenter.detach();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.attach((V) this);
  }
}
