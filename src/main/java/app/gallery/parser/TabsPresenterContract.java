package app.gallery.parser;

import app.mediaselect.PresenterView;

/**
 * Presenter contract for TabsView with an extra call to clear its views.
 */
public interface TabsPresenterContract extends PresenterView<TabsView> {

  void clearViews();
}
