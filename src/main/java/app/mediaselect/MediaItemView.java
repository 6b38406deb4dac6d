/*
 * View contract for a media list: refresh, handle item clicks, receive items and change selection
 * mode.
 */
package app.mediaselect;

import java.util.List;

public interface MediaItemView<T> extends MediaListView {

    void refresh();

    void onItemClick(int position, T item);

    void setItems(List<? extends T> items);

    void setSelectionMode(SelectionMode mode);
}
