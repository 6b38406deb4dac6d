package app.operation;

import app.base.MvpViewBase;

import java.util.List;

/**
 * View of a photo viewer: receives the loaded items, an empty result or a load error.
 */
public interface OperationResultView<T> extends MvpViewBase {
    void onLoadSuccess(List<T> items);

    /**
     * Receives the throwable that stopped loading, in place of any items.
     */
    void onLoadError(Throwable e);

    void onLoadStart();

    void onReady();
}
