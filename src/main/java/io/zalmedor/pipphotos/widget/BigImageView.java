package io.zalmedor.pipphotos.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's large-image view: BigImageViewer's view, usable by its class name in layouts and
 * bindings of this package.
 */
public class BigImageView extends com.github.piasy.biv.view.BigImageView {

    /**
     * Each constructor passes straight through; inflating from XML uses the two-argument one.
     */
    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
