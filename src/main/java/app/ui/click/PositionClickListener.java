/*
 * Passes a view click on to a callback together with the list position fixed at construction, so
 * one callback can serve many item views.
 */
package app.ui.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final OnItemClickCallback listener;
    public final int position;

    public PositionClickListener(OnItemClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }

    public interface OnItemClickCallback {
        void onItemClick(int position, View view);
    }
}
