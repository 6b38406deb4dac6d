package app.operation;

import android.view.View;

/**
 * Host of viewer pages; told of a tap on a page with its position in the tapped view.
 */
public interface OnItemDragListener {
    /**
     * Called with the view and two float offsets, dx and dy.
     */
    void onItemDrag(View view, float dx, float dy);
}
