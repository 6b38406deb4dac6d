package app.gallery.parser;

import app.mediaselect.PresenterView;

/**
 * Presenter contract for TabsView with a call that loads the next page of items.
 */
public interface TabsPresenterContract extends PresenterView<TabsView> {

  void loadNextPage();
}
