/*
 * Shows the available tools as a two-column grid and opens the watermark screen with an image the
 * user picks. onCreateView inflates the binding, and onViewCreated builds the recycler with a
 * ToolAdapter over the static TOOLS list and a ToolClickListener. The listener's pick request
 * returns here through onActivityResult, which shows a toast when no image came back and otherwise
 * starts WatermarkActivity with the image URI. The binding exists only between onCreateView and
 * onDestroyView, and getBinding throws outside that window.
 */
package app.tools;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ToolsBinding;
import app.activity2.FragmentExtensionsKt;
import app.base.BaseFragment;
import app.theme.DimensionUtils;
import app.ui.grid.SpacingItemDecoration;

import io.zalmedor.pipphotos.R;
import io.zalmedor.watermark.WatermarkActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class ToolsFragment extends BaseFragment {
    /**
     * Set in onCreateView and reset to null in onDestroyView.
     */
    public ToolsBinding binding;
    /**
     * Fixed catalogue of tools that the adapter uses directly as its backing list;
     * ToolClickListener picks an action by each item's id.
     */
    public static final List<Item> TOOLS = CollectionsKt.listOf(
            new Item(R.drawable.ic_watermark_24,
                    R.string.pp_tools_watermark_title,
                    R.string.pp_tools_watermark_description,
                    R.color.green_A400,
                    1));
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ToolsBinding.inflate(inflater, container, false);
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be released while the fragment itself
        // lives on.
        binding = null;
        clearViewCache();
    }

    public final void setupRecycler() {
        final RecyclerView recycler = getBinding().recyclerView;
        // Two columns, laid out vertically.
        final int span = 2;
        recycler.setLayoutManager(
                new GridLayoutManager(requireContext(), span, RecyclerView.VERTICAL, false));
        recycler.addItemDecoration(new SpacingItemDecoration(
                DimensionUtils.INSTANCE.dpToPx(8.0F), DimensionUtils.INSTANCE.dpToPx(8.0F), true));
        ToolAdapter adapter = new ToolAdapter(
                requireContext(), R.layout.recycler_item_tool, TOOLS, this);
        // The listener needs the adapter to look up the tapped item by position, so the adapter is
        // built first.
        adapter.setItemClickListener(new ToolClickListener(adapter, this));
        recycler.setAdapter(adapter);
    }

    public final ToolsBinding getBinding() {
        // Throws a NullPointerException when called before onCreateView or after onDestroyView.
        if (binding == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return binding;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when picking an image for the watermark tool
        if (requestCode == 100) {
            // A cancelled or empty pick gives either null data or no URI, and both cases show the
            // no-image toast.
            if ((data != null ? data.getData() : null) == null) {
                FragmentExtensionsKt.showToast(this, R.string.tips_do_not_choose_image, 0);
            } else {
                Intent intent = new Intent();
                // An explicit component sends the intent straight to WatermarkActivity, with the
                // picked URI and image type as the intent's data.
                intent.setComponent(
                        new ComponentName(requireContext(), WatermarkActivity.class));
                intent.setDataAndType(data.getData(), "image/*");
                startActivity(intent);
            }
        }

    }

    /**
     * Immutable description of one tool. It holds resource ids for the icon, the two texts and the
     * card color, plus a numeric id that decides what a tap does.
     */
    public static final class Item {
        public final int iconRes;
        public final int titleRes;
        public final int subtitleRes;
        public final int backgroundRes;
        public final int id;

        public String toString() {
            return "Item(icon=" + this.iconRes + ", title=" + this.titleRes + ", subtitle=" + this.subtitleRes + ", background=" + this.backgroundRes + ", id=" + this.id + ")";
        }

        public int hashCode() {
            // Combines all five fields with the usual 31 multiplier, so items that are equal by
            // equals get the same hash.
            return ((((this.iconRes * 31 + this.titleRes) * 31 + this.subtitleRes) * 31 + this.backgroundRes) * 31) + this.id;
        }

        /**
         * True for the same instance, or for another Item whose five fields all match.
         */
        public boolean equals(Object object) {
            if (this != object) {
                if (object instanceof Item) {
                    Item other = (Item) object;
                    if (this.iconRes == other.iconRes && this.titleRes == other.titleRes && this.subtitleRes == other.subtitleRes && this.backgroundRes == other.backgroundRes && this.id == other.id) {
                        return true;
                    }

                    return false;
                }

                return false;
            } else {
                return true;
            }
        }

        public final int getId() {
            return this.id;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        public final int getBackgroundRes() {
            return this.backgroundRes;
        }

        public final int getSubtitleRes() {
            return this.subtitleRes;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }

        public Item(@DrawableRes int iconRes, @StringRes int titleRes, @StringRes int subtitleRes, @ColorRes int backgroundRes, int id) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
            this.backgroundRes = backgroundRes;
            this.id = id;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
