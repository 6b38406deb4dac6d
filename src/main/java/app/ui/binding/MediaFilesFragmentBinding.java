/*
 * Abstract data binding for the media files layout. It exposes a container, an empty-hint text, an
 * empty-state layout, a list view, and title and subtitle texts. The constructor takes the views
 * positionally and stores them. Both inflate overloads reach ViewDataBinding.inflateInternal with
 * fragment_media_files; the shorter one fills in DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.EmptyLayout;

public abstract class MediaFilesFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView emptyHint;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Parameter order differs from field order: callers pass emptyHint first and subtitleText
     * last.
     */
    public MediaFilesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView emptyHint, RelativeLayout mainLayout, EmptyLayout emptyLayout,
        RecyclerView recyclerView, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyHint = emptyHint;
        // The argument named mainLayout is the one stored as container.
        this.container = mainLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static MediaFilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MediaFilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go straight to the library, which does any attaching and picks the
        // concrete binding for this layout.
        return ViewDataBinding.<MediaFilesFragmentBinding>inflateInternal(inflater, R.layout.fragment_media_files, root, attachToRoot, component);
    }
}
