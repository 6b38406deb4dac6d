package app.gallery.parser;

import app.operation.OperationListView;

/**
 * Presenter bound to a Page with its own attach, detach and load calls.
 */
public interface TabsPresenterTarget extends OperationListView<Page, TabsPresenterView> {
    void attach(Page page);
    void detach2();
    void load(Page source);
}
