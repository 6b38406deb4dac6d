package app.doodle;

import io.zalmedor.pipphotos.R;

/**
 * Drawable resource ids of the handles drawn at the corners of a selected shape.
 */
public final class Handle {
    /**
     * These are resource ids, not drawables; load them through a Context before drawing.
     */
    public static final int ic_drawer_delete = R.drawable.ic_drawer_delete;
    public static final int ic_drawer_scale = R.drawable.ic_drawer_scale;
    public static final int ic_drawer_rotate = R.drawable.ic_drawer_rotate;
}
