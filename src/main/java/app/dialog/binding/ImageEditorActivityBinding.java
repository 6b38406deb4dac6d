/*
 * Binds the image_editor_activity layout, a ConstraintLayout root with toolbar, drawing view,
 * undo, redo, shape and crop controls, progress bar, error panel and permission-rationale panel.
 * inflate loads the layout and bind looks up seventeen child views by ViewIds constants in a fixed
 * order. A view found to be missing ends the search at once with a NullPointerException that names
 * its resource. When all seventeen are present, the root is cast to ConstraintLayout and the views
 * go to the constructor. The constructor keeps fourteen of them as public fields.
 */
package app.dialog.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.dialog.R;
import app.dialog.ViewIds;

import io.zalmedor.imageeditor.DoodleView;
import io.zalmedor.imageeditor.ui.widget.CircleView;

/**
 * Each public field is non-null once construction succeeds, because bind only reaches the
 * constructor after every lookup has returned a view.
 */
public final class ImageEditorActivityBinding implements ViewBinding {

    @NonNull
    public final CircleView circleView;

    @NonNull
    public final ImageView cropView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final DoodleView doodleView;

    @NonNull
    public final Button errorButton;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final LinearLayout errorView;

    @NonNull
    public final Button grantPermissionButton;

    @NonNull
    public final LinearLayout permissionRationaleView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView redoView;

    @NonNull
    public final ImageView shapeView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView undoView;

    /**
     * Receives eighteen views in the same order bind finds them. linearLayout, lockedIcon,
     * permissionRequiredText and topGuideline are accepted but not stored, so they cannot be
     * reached through the binding.
     */
    public ImageEditorActivityBinding(@NonNull final ConstraintLayout rootn, @NonNull final CircleView circleView,
                                       @NonNull final ImageView cropView, @NonNull final DoodleView doodleView,
                                       @NonNull final Button errorButton, @NonNull final TextView errorText, @NonNull final LinearLayout errorView,
                                       @NonNull final Button grantPermissionButton, @NonNull final LinearLayout linearLayout,
                                       @NonNull final ImageView lockedIcon,
                                       @NonNull final LinearLayout permissionRationaleView,
                                       @NonNull final TextView permissionRequiredText, @NonNull final ProgressBar progressBar,
                                       @NonNull final ImageView redoView, @NonNull final ImageView shapeView, @NonNull final Toolbar toolbar, @NonNull final Guideline topGuideline,
                                       @NonNull final ImageView undoView) {
        this.rootLayout = rootn;
        this.circleView = circleView;
        this.cropView = cropView;
        this.doodleView = doodleView;
        this.errorButton = errorButton;
        this.errorText = errorText;
        this.errorView = errorView;
        this.grantPermissionButton = grantPermissionButton;
        this.permissionRationaleView = permissionRationaleView;
        this.progressBar = progressBar;
        this.redoView = redoView;
        this.shapeView = shapeView;
        this.toolbar = toolbar;
        this.undoView = undoView;
    }

    @NonNull
    public static ImageEditorActivityBinding inflate(@NonNull final LayoutInflater inflater) {
        return ImageEditorActivityBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ImageEditorActivityBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.image_editor_activity, parent, false);
        if (attachToParent) parent.addView(root);
        return ImageEditorActivityBinding.bind(root);
    }

    @NonNull
    public static ImageEditorActivityBinding bind(@NonNull final View rootView) {

        // Lookups run in a fixed order, and id is overwritten before each one. If a view returns
        // null, id still names that view when control drops out of the nested checks.
        int id = ViewIds.circleView;
        CircleView circleView = (CircleView) rootView.findViewById(id);
        if (circleView != null) {
            id = ViewIds.crop;
            ImageView cropView = (ImageView) rootView.findViewById(id);
            if (cropView != null) {
                id = ViewIds.doodleView;
                DoodleView doodleView = (DoodleView) rootView.findViewById(id);
                if (doodleView != null) {
                    id = ViewIds.error_button;
                    Button errorButton = (Button) rootView.findViewById(id);
                    if (errorButton != null) {
                        id = ViewIds.error_text;
                        TextView errorText = (TextView) rootView.findViewById(id);
                        if (errorText != null) {
                            id = ViewIds.error_view;
                            LinearLayout errorView = (LinearLayout) rootView.findViewById(id);
                            if (errorView != null) {
                                id = ViewIds.grant_permission_button;
                                Button grantPermissionButton = (Button) rootView.findViewById(id);
                                if (grantPermissionButton != null) {
                                    // linearLayout, locked, permission_required_text and
                                    // top_guideline are required here just like the stored views.
                                    // A layout missing any of them fails to bind even though those
                                    // views are not kept as fields.
                                    id = ViewIds.linearLayout;
                                    LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
                                    if (linearLayout != null) {
                                        id = ViewIds.locked;
                                        ImageView lockedIcon = (ImageView) rootView.findViewById(id);
                                        if (lockedIcon != null) {
                                            id = ViewIds.permission_rationale_view;
                                            LinearLayout permissionRationaleView = (LinearLayout) rootView.findViewById(id);
                                            if (permissionRationaleView != null) {
                                                id = ViewIds.permission_required_text;
                                                TextView permissionRequiredText = (TextView) rootView.findViewById(id);
                                                if (permissionRequiredText != null) {
                                                    id = ViewIds.progressBar;
                                                    ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
                                                    if (progressBar != null) {
                                                        id = ViewIds.redo;
                                                        ImageView redoView = (ImageView) rootView.findViewById(id);
                                                        if (redoView != null) {
                                                            id = ViewIds.shape;
                                                            ImageView shapeView = (ImageView) rootView.findViewById(id);
                                                            if (shapeView != null) {
                                                                id = ViewIds.toolbar;
                                                                Toolbar toolbar = (Toolbar) rootView.findViewById(id);
                                                                if (toolbar != null) {
                                                                    id = ViewIds.top_guideline;
                                                                    // A Guideline is a View subclass, so it is found
                                                                    // through findViewById like the other children.
                                                                    Guideline topGuideline = (Guideline) rootView.findViewById(id);
                                                                    if (topGuideline != null) {
                                                                        id = ViewIds.undo;
                                                                        ImageView undoView = (ImageView) rootView.findViewById(id);
                                                                        if (undoView != null) {
                                                                            // The root is cast only after all seventeen children
                                                                            // were found. A root that is not a ConstraintLayout
                                                                            // throws ClassCastException here.
                                                                            ConstraintLayout rootn = (ConstraintLayout) rootView;

                                                                            return new ImageEditorActivityBinding(rootn, circleView, cropView, doodleView, errorButton, errorText, errorView,
                                                                                    grantPermissionButton, linearLayout, lockedIcon, permissionRationaleView,
                                                                                    permissionRequiredText, progressBar, redoView, shapeView, toolbar, topGuideline, undoView);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only the first missing view. For example, if the redo view is absent, id equals
        // ViewIds.redo and its resource name appears in the message, even if shape, toolbar or
        // undo are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

}
