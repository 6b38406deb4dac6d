/*
 * View contract that adds a callback for reporting unexpected errors.
 */
package app.base;

public interface MvpView extends MvpViewBase {
  void showUnknownError(Throwable e);
}
