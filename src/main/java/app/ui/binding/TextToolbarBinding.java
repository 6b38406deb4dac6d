/*
 * Base binding for a layout with a toolbar and title and subtitle text views. A subclass finds the
 * views and passes them in title, subtitle, toolbar order, and this constructor stores each one as
 * a public field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TextToolbarBinding extends ViewDataBinding {
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;

    public TextToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView title, TextView subtitle, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
    }
}
