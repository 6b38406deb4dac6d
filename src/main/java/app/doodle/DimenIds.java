package app.doodle;

import io.zalmedor.pipphotos.R;

/**
 * Dimension resource ids used by the doodle shapes.
 */
public final class DimenIds {
    /**
     * A resource id, not a pixel size; resolve it through Resources before use.
     */
    public static final int drawer_bounds_padding = R.dimen.drawer_bounds_padding;
}
