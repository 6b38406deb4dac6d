package app.operation;

import app.base.Presenter;

import java.util.List;

/**
 * Presenter of a photo viewer: loads the items it shows into its OperationResultView.
 */
public interface OperationListView<T, V extends OperationResultView<T>> extends Presenter<V> {
    void showItems(List<T> items);

    /**
     * CloudPhotoViewPresenter ignores forceUpdate and always reloads.
     */
    void loadItems(boolean forceUpdate);
}
