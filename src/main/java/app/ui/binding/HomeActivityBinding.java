/*
 * Declares the typed view fields and the bindable view model for the home screen's data-bound
 * layout. A concrete subclass supplies the view lookup and implements setViewModel. The
 * constructor receives every view of the layout in a fixed positional order. It stores the
 * buttons, text views, root layout and toolbar as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.operation.ImmersionViewModel;
import io.zalmedor.pipphotos.widget.HackyViewPager;

public abstract class HomeActivityBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final Toolbar toolbar;

    @Bindable
    public ImmersionViewModel mViewModel;

    public HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button cancelButton, TextView titleText, HackyViewPager pictureViewPager,
        Button confirmButton, TextView imageNo, ConstraintLayout root,
        LinearLayout lowPanelLayout, Guideline guideline1, Guideline guideline2,
        Guideline guideline3, Guideline guideline4, Button saveButton, TextView footerText,
        RecyclerView thumbnailRecycler, Toolbar toolbar, TextView toolbarUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        // The view passed as imageNo is the one stored under the name subtitleText.
        this.subtitleText = imageNo;
        this.root = root;
        this.saveButton = saveButton;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    /**
     * The annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable ImmersionViewModel viewModel);
}
