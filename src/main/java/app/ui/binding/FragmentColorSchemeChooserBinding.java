/*
 * Wraps the color scheme chooser layout, whose root is a ConstraintLayout holding a RecyclerView
 * with id list, with no data binding. inflate always inflates detached, optionally adds the root
 * to the parent, and then hands off to bind, which looks up the list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.zalmedor.pipphotos.R;

public final class FragmentColorSchemeChooserBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView list;

    public FragmentColorSchemeChooserBinding( @NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView list) {
        this.rootLayout = rootLayout;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentColorSchemeChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the view is inflated with attach false and added by hand, parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_color_scheme_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentColorSchemeChooserBinding bind(@NonNull View rootView) {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
        // A layout without the list view fails here with a message naming the missing id. The root
        // cast below also fails if the root is not a ConstraintLayout.
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("list"));
        }
        return new FragmentColorSchemeChooserBinding((ConstraintLayout) rootView, list);
    }
}
