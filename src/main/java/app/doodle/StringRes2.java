package app.doodle;

import io.zalmedor.pipphotos.R;

/**
 * String resource ids used by the doodle view.
 */
public final class StringRes2 {
    /**
     * Only a resource id; look the text up with getString before showing it.
     */
    public static final int drawer_default_text = R.string.drawer_default_text;
}
