/*
 * View contract over ItemsListView that adds a refresh request.
 */
package app.gallery.parser;

import app.mediaselect.PresenterView;

public interface ItemsView extends PresenterView<ItemsListView> {
    void refresh();
}
