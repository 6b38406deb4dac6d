/*
 * Presenter for a media item view that pushes items to it and toggles forced updates.
 */
package app.mediaselect;

import java.util.List;

public interface MediaPresenterView<T, V extends MediaItemView<T>> extends PresenterView<V> {

    void showItems(List<T> items);

    void setForcedUpdate(boolean forcedUpdate);



}
