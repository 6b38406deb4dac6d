package io.zalmedor.pipphotos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text row of a settings-like list: at least 48dp high, vertically centred, and
 * showing the touch feedback of a list item.
 */
public class ItemTextView extends AppCompatTextView {

    public ItemTextView(Context context) {
        this(context, null);
    }

    public ItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 48dp in pixels. For example, density 2.0 gives 96px.
        setMinHeight((int) (48 * density));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // A background from the layout or style is kept. Only a missing one gets the theme's
        // selectable-item background.
        if (getBackground() == null) {
            TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setBackground(array.getDrawable(0));
            array.recycle();
        }
    }
}
