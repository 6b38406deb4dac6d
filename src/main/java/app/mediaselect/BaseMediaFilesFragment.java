/*
 * Base for media list fragments that share one MediaFilesViewModel and a delete-selected action on
 * top of MultiSelectFragment. The view model is created lazily on first use and scoped to this
 * fragment's ViewModelStore. onCreate registers its media observer, and onViewCreated forwards
 * each media-change Boolean to the presenter as a forced-update flag. deleteChecked confirms
 * through DeletePhotosDialog before handing the selected items to onDeleteConfirmed.
 */
package app.mediaselect;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import app.activity2.FragmentExtensionsKt;
import app.activity2.FragmentViewModelFactoryProvider;
import app.activity2.FragmentViewModelStoreProvider;
import app.media.viewmodel.MediaFilesViewModel;
import ui.dialog.delete.DeletePhotosDialog;

import io.zalmedor.pipphotos.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.List;

public abstract class BaseMediaFilesFragment<T extends Parcelable, V extends MediaItemView<T>,
        P extends MediaPresenterView<T, V>> extends MultiSelectFragment<T, V, P> {

    /**
     * ViewModelLazy builds the MediaFilesViewModel on the first getValue call and returns that
     * same instance afterwards.
     */
    public final Lazy viewModelLazy;
    public HashMap cachedViews;

    /**
     * Casts the presenter held by the superclass to MediaPresenterView so callbacks can reach
     * setForcedUpdate.
     */
    public static final MediaPresenterView presenterOf(BaseMediaFilesFragment fragment) {
        return (MediaPresenterView) fragment.presenter;
    }

    public BaseMediaFilesFragment() {
        super();
        FragmentViewModelFactoryProvider factoryProvider
                = new FragmentViewModelFactoryProvider(this);
        viewModelLazy = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(MediaFilesViewModel.class),
                new FragmentViewModelStoreProvider(this), factoryProvider);
    }

    public final MediaFilesViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty property = viewModelProperties[0];
        return (MediaFilesViewModel) lazy.getValue();
    }

    /**
     * Delete the checked items
     */
    public void deleteChecked() {
        // An empty selection shows a short toast and returns without opening the dialog.
        final List<T> selected = getSelectedItems();
        if (selected.isEmpty()) {
            FragmentExtensionsKt.showToast$default(this, R.string.pp_common_no_checked_items,
                    Toast.LENGTH_SHORT, 2, null);
            return;
        }

        FragmentActivity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        // onDeleteConfirmed runs only when the dialog invokes this callback, and it receives the
        // list obtained before the dialog opened.
        new DeletePhotosDialog(activity, new Function0() {

            @Override
            public Object invoke() {
                invokeDeleted();
                return Unit.INSTANCE;
            }

            public final void invokeDeleted() {
                onDeleteConfirmed(selected);
            }
        });
    }

    @Override
    public void clearViewCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate ties the observer to the fragment instance rather than to each
        // view it creates.
        getViewModel().registerMediaObserver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so the next onViewCreated adds a fresh one instead of a duplicate.
        this.getViewModel().getMediaChanges()
                .observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public final void onChanged(Boolean forcedUpdate) {
                        MediaPresenterView presenter = presenterOf(BaseMediaFilesFragment.this);
                        // Throws if a null Boolean is posted; otherwise the value is unboxed into
                        // setForcedUpdate.
                        Intrinsics.checkExpressionValueIsNotNull(forcedUpdate, "forcedUpdate");
                        presenter.setForcedUpdate(forcedUpdate);
                    }
                });
    }

    /**
     * Kotlin property metadata for the viewModel delegate, built once in the static block below.
     */
    public static final KProperty[] viewModelProperties;

    static {
        PropertyReference1Impl viewModelReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(BaseMediaFilesFragment.class),
                "viewModel", "getViewModel()Lio/example/pipphotos/v2" +
                "/viewmodel/MediaFilesViewModel;");
        Reflection.property1(viewModelReference);
        KProperty[] $$delegatedProperties = new KProperty[]{viewModelReference};
        viewModelProperties = $$delegatedProperties;
    }
}
