/*
 * View contract that shows a list of image sources and a title, on top of MediaListView.
 */
package app.gallery.parser;

import app.mediaselect.MediaListView;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

import java.util.List;

public interface ItemsListView extends MediaListView {
    /**
     * 显示所有类型
     */
    void showItems(List<? extends ImageSource> items);

    /**
     * 显示该类型的标题
     */
    void showTitle(String sort);

}
