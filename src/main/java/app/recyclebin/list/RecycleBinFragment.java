/*
 * Hosts the recycled-photo list as a child fragment and shows a tip about recycled-file expiry.
 * onAttach injects the theme helper and event bus, and onCreateView inflates the binding.
 * onViewCreated adds LocalRecycledPhotosFragment to the child container and sets the tip, and
 * onResumed recolours the tip from the theme. Back presses go to the child first.
 */
package app.recyclebin.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import app.BuildConfig;
import app.base.BaseFragment;
import app.ui.binding.LocalRecycledPhotosItemBinding;

import io.zalmedor.pipphotos.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class RecycleBinFragment extends BaseFragment {

    public LocalRecycledPhotosItemBinding binding;

    public HashMap cachedViews;

    @Override
    public void clearViewCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }

    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        RecycleBinComponentImpl.RecycleBinComponentBuilder components = RecycleBinComponentImpl.builder();
        components.setAppComponent(this.getAppComponent());
        components.build().injectFragment(this);
    }

    @Override
    public boolean onBackPressed() {
        // Lets the child in the fragment container handle back first and returns its answer, even
        // when that answer is false. This fragment's own handling runs only when the child is
        // absent or is not a BaseFragment.
        Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment)fragment).onBackPressed();
        }

        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = LocalRecycledPhotosItemBinding.inflate(inflater, container, false);
        LocalRecycledPhotosItemBinding inflated = this.binding;
        return inflated != null ? inflated.getRoot() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBinding throws from here until the next onCreateView.
        this.binding = (LocalRecycledPhotosItemBinding)null;
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Adds the list fragment only when the container is empty. After re-creation the child
        // fragment manager has already restored one, and replacing it would discard its state.
        if (this.getChildFragmentManager().findFragmentById(R.id.fragment) == null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, (Fragment)(new LocalRecycledPhotosFragment()));
            transaction.commit();
        }

        String tips = null;
        resolved: {
            unresolved: {
                // The labelled blocks act as a switch with a failure exit. DAYS, HOURS and MINUTES
                // each pick a plural resource and jump past the throw. A null unit or any other
                // TimeUnit leaves the inner block and throws IllegalStateException. Every branch
                // passes 30 both as the quantity that selects the plural form and as the format
                // argument, whatever the unit.
                TimeUnit expiredTimeUnit = BuildConfig.RECYCLED_FILE_EXPIRY_TIME_UNIT;
                if (expiredTimeUnit != null) {
                    switch(expiredTimeUnit) {
                        case DAYS:
                            tips = this.getResources().getQuantityString(R.plurals.pp_local_recycle_bin_label_tips_days, 30, 30);
                            break resolved;
                        case HOURS:
                            tips = this.getResources().getQuantityString(R.plurals.pp_local_recycle_bin_label_tips_hours, 30, 30);
                            break resolved;
                        case MINUTES:
                            tips = this.getResources().getQuantityString(R.plurals.pp_local_recycle_bin_label_tips_minutes, 30, 30);
                            break resolved;

                        default:
                            break unresolved;
                    }
                }
            }

            String expiredTime = "Invalid expired time unit: " + BuildConfig.RECYCLED_FILE_EXPIRY_TIME_UNIT;
            throw new IllegalStateException(expiredTime.toString());
        }

        Intrinsics.checkNotNullExpressionValue(tips, "when (BuildConfig.RECYCL\u2026ED_TIME_UNIT}\")\n        }");
        TextView textView = this.getBinding().textView;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.textView");
        textView.setText((CharSequence)tips);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Recolours the tip on every resume, using a state colour list that the theme helper
        // builds from the window background.
        this.getBinding().textView.setTextColor(this.getThemeHelper().createStateColorList(this.getThemeHelper().getWindowBackground()));
    }

    /**
     * Returns the live binding, or throws a NullPointerException before onCreateView or after
     * onDestroyView.
     */
    public final LocalRecycledPhotosItemBinding getBinding() {
        LocalRecycledPhotosItemBinding it = this.binding;
        if (it == null) {
            Intrinsics.throwNpe();
        }

        return it;
    }
}
