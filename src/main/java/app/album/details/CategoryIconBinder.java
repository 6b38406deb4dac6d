/*
 * Shows or hides a category icon in a list row: category 0 hides the view, and 1 shows it with the
 * publish drawable.
 */
package app.album.details;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import io.zalmedor.pipphotos.R;
import ui.pagers.adapter.holder.ViewHolder;

public final class CategoryIconBinder {

    /**
     * Delegates to applyCategory unchanged, so both entry points behave the same.
     */
    public static void bindCategory(@NonNull ViewHolder holder, int viewId, int category) {
        applyCategory(holder, viewId, category);
    }

    public static void applyCategory(@NonNull ViewHolder holder, int viewId, int category)
    {
        View view;
        String message;
        switch(category) {
            case 0:
                view = holder.getView(viewId);
                view.setVisibility(View.GONE);
                break;
            case 1:
                ImageView imageView = holder.getView(viewId);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_publish_24dp);
                break;
            // Any other value throws IllegalStateException; for example, 2 gives "Invalid
            // category: 2".
            default:
                message = "Invalid category: " + category;
                throw new IllegalStateException(message.toString());
        }
    }
}
