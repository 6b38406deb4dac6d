/*
 * Media list view that shows items, a loading state or an empty state.
 */
package app.gallery.parser;

import app.mediaselect.MediaListView;

import java.util.List;

public interface TabsView extends MediaListView {
    void showMediaList(List<? extends MediaItem> tabList);
    void showLoading();
    void showEmpty();
}
