/*
 * Presenter base that keeps a nullable view reference: attach stores the view, detach clears it,
 * and showError forwards a throwable to the view only while one is attached.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter<V extends MvpView> implements ViewPresenter<V> {
  public V view;
  public final String presenterName;

  public BasePresenter() {
    presenterName = getClass().getSimpleName();
  }

  @Override
  public void attach(V view) {
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
  }

  public void showError(Throwable e) {
    Intrinsics.checkNotNullParameter(e, "e");
    V v = view;
    // A throwable reported after detach is dropped, not queued for the next view.
    if (v != null) {
      v.showUnknownError(e);
    }
  }

  @Override
  public void detach() {
    view = null;
  }

  public final V getView() {
    return view;
  }

  public final String getPresenterName() {
    return presenterName;
  }
}
