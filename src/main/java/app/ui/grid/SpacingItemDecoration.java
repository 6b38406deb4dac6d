/*
 * Adds spacing around each cell of a grid or staggered-grid RecyclerView. getItemOffsets finds the
 * cell's column from its position and the span count, then splits the horizontal spacing so every
 * gap, outer edges included, is spacing wide. It uses edgeSpacing above the first row and below
 * rows, and the helpers decide which cells sit in the first or last row. Only GridLayoutManager
 * and StaggeredGridLayoutManager are accepted.
 */
package app.ui.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int edgeSpacing;
    public final boolean includeEdge;

    public SpacingItemDecoration(int spacing, int edgeSpacing, boolean includeEdge) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }


    /**
     * Throws when no adapter is attached, so an adapter must be set before offsets are requested.
     */
    public final int getItemCount(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        throw new NullPointerException("Adapter is null");
    }


    public final boolean isLessThan(int x, int y) {
        return x < y;
    }

    /**
     * With itemCount 10 and spanCount 3, the remainder 1 makes only position 9 part of the last
     * row. With 9 items, positions 6 to 8 are.
     */
    public final boolean isInLastRow(int position, int spanCount, int itemCount) {
        int remainder = itemCount % spanCount;
        boolean lastRow = false;
        if (remainder == 0) {
            if (position >= itemCount - spanCount) {
                lastRow = true;
            }
        } else if (position >= itemCount - remainder) {
            lastRow = true;
        }
        return lastRow;
    }

    public final boolean isInLastSpan(RecyclerView recyclerView, int position, int spanCount, int itemCount) {
        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
        if (recyclerViewLayoutManager instanceof GridLayoutManager) {
            return isInLastRow(position, spanCount, itemCount);
        } else if (recyclerViewLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerViewLayoutManager;
            int orientation = layoutManager.getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(position, spanCount, itemCount);
            }
            // Horizontal: the last span is the last item of each column
            return (position + 1) % spanCount == 0;
        }
        // Other layout managers never count as last span, and getSpanCount rejects them before
        // getItemOffsets gets here.
        return false;
    }

    public final int getSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new NullPointerException();
        }
        int spanCount;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            throw new IllegalArgumentException("Invalid layout manager.");
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = getItemCount(parent);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        // A view with no layout position, such as one being removed, leaves outRect as it is.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // right simplifies to (column + 1) * spacing / spanCount. With spacing 12 and 3 spans,
        // column 0 gets 12 and 4, column 1 gets 8 and 8, and column 2 gets 4 and 12. Each gap
        // between columns is then 4 + 8 = 12, the same as the outer edges.
        int left = spacing - column * spacing / spanCount;
        int right = spacing - (spacing - (column + 1) * spacing / spanCount);
        int top;
        if (isLessThan(position, spanCount) && includeEdge) {
            top = edgeSpacing;
        } else {
            top = 0;
        }
        int bottom;
        // Bottoms are edgeSpacing except in the last span when includeEdge is false. That
        // edgeSpacing bottom is what forms the vertical gap between rows.
        if (isInLastSpan(parent, position, spanCount, itemCount) && !includeEdge) {
            bottom = 0;
        } else {
            bottom = edgeSpacing;
        }
        outRect.set(left, top, right, bottom);

    }


}
