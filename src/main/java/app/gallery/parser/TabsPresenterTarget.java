package app.gallery.parser;

import app.operation.OperationListView;

/**
 * Presenter of a gallery's pages: shares or saves a page and loads more pages.
 */
public interface TabsPresenterTarget extends OperationListView<Page, TabsPresenterView> {
    void sharePage(Page page);
    void loadMoreItems();
    void savePage(Page source);
}
