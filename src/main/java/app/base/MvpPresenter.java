/*
 * Presenter base for any MvpViewBase view. attach stores the view and detach sets it to null, so
 * getView returns null between a detach and the next attach; unlike BasePresenter it has no error
 * forwarding.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;

public abstract class MvpPresenter<V extends MvpViewBase> implements Presenter<V> {
  public V view;

  public final String presenterName;

  public MvpPresenter() {
    presenterName = getClass().getSimpleName();
  }

  @Override
  public void attach(V view) {
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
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
