/*
 * Presenter contract limited to MvpView views, so presenters can rely on showUnknownError being
 * available.
 */
package app.base;

public interface ViewPresenter<T extends MvpView> extends Presenter<T> {
}
