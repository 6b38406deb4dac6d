/*
 * Presenter contract for listing album names and for removing or re-adding one album by name.
 */
package app.ui.excludedalbums;

import app.mediaselect.PresenterView;

public interface ItemListPresenter extends PresenterView<ItemListView> {
    void loadItems(boolean isRestore);

    void deleteItem(String str);

    void restoreItem(String str);
}
