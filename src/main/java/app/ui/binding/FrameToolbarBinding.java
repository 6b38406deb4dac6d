/*
 * Base for bindings of a layout made of a content frame and a toolbar. Subclasses pass in the
 * views they look up, and this constructor keeps only the toolbar as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class FrameToolbarBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    public FrameToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout contentFrame, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
