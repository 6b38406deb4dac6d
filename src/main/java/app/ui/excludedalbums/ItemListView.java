/*
 * View contract that adds showing a list of album names to the media list view.
 */
package app.ui.excludedalbums;

import app.mediaselect.MediaListView;

import java.util.List;

public interface ItemListView extends MediaListView {
    void showItems(List<String> list);
}
