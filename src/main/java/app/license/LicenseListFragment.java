/*
 * Shows a scrolling list of the open-source libraries from OpenSourceLibrary and opens a library's
 * web page when its row is tapped. onCreateView inflates a list layout. onViewCreated then finds
 * the refresh and content views, gives the RecyclerView a vertical LinearLayoutManager and
 * attaches a LicenseAdapter holding every enum constant. The click handler maps a row position
 * straight back to OpenSourceLibrary.values(), so the adapter's list and the enum must keep the
 * same order. onResume sets the screen title.
 */
package app.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity2.FragmentExtensionsKt;
import app.base.BaseFragment;

import app.base.recycler.ItemAdapter;
import app.base.recycler.ItemListAdapter;
import ui.pagers.adapter.holder.ViewHolder;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class LicenseListFragment extends BaseFragment {

    /**
     * Only emptied by clearViewCache in this class; a null map simply means there is nothing to
     * clear.
     */
    public HashMap cachedViews;

    public RecyclerView recyclerView;

    @Override
    public void clearViewCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Passing false for attachToRoot leaves attaching the returned view to the fragment
        // machinery, as onCreateView requires.
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so no cached view lookups outlive the view being torn down.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than once, so the title is applied again whenever the fragment
        // comes back to the front.
        FragmentExtensionsKt.setTitle(this, R.string.pp_licenses_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // throwNpe raises a NullPointerException here if the layout lacks either view, so the
        // layout must contain both ids.
        View indicatorView = FragmentExtensionsKt.findViewById(this, R.id.refreshIndicator);
        if (indicatorView == null) {
            Intrinsics.throwNpe();
        }

        indicatorView.setEnabled(false);
        indicatorView = FragmentExtensionsKt.findViewById(this, R.id.contentIndicator);
        if (indicatorView == null) {
            Intrinsics.throwNpe();
        }

        // The cast assumes the contentIndicator view is a RecyclerView; any other view type throws
        // ClassCastException.
        this.recyclerView = ((RecyclerView) indicatorView);
        if (recyclerView != null) {
            Context context = getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        if (recyclerView != null) {
            Context context = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            // The list keeps enum declaration order, so row i shows values()[i]; e.g. row 0 is
            // Glide.
            List libraries = kotlin.collections.ArraysKt.toList(OpenSourceLibrary.values());

            LicenseAdapter adapter = new LicenseAdapter(context, libraries);
            adapter.setItemClickListener(new ItemAdapter.OnItemClickListener() {

                @Override
                public boolean onItemLongClick(View view,
                                               RecyclerView.ViewHolder viewHolder, int position) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
                    // Returning false leaves long presses unhandled by this listener.
                    return false;
                }

                @Override
                public void onItemClick(View view,
                                        RecyclerView.ViewHolder viewHolder, int position) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    Intrinsics.checkParameterIsNotNull(viewHolder, "holder");

                    // A VIEW intent for the library URL; if no app can open it, startActivity
                    // throws and the catch shows a toast instead of crashing.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(OpenSourceLibrary.values()[position].getUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                        FragmentExtensionsKt.showToast$default(LicenseListFragment.this, R.string.pp_error_open_url_no_apps,
                                0, 2, null);
                    }

                }
            });

            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Binds each OpenSourceLibrary into one recycler_item_license row; the URL is not shown and is
     * used only by the fragment's click handler.
     */
    public static final class LicenseAdapter extends ItemListAdapter<OpenSourceLibrary> {

        public LicenseAdapter(Context context, List<? extends OpenSourceLibrary> items) {
            super(context, R.layout.recycler_item_license, (List<OpenSourceLibrary>) items);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(items, "items");
        }

        @Override
        public void bindItem(ViewHolder holder, OpenSourceLibrary t, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Intrinsics.checkParameterIsNotNull(t, "t");
            // Fills the row's three text views from the library's name, author and description.
            holder.setText(R.id.tv_license_library, t.getName());
            holder.setText(R.id.tv_license_author, t.getAuthor());
            holder.setText(R.id.tv_license_desc, t.getDescription());
        }
    }

}
