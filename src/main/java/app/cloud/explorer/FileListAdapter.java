/*
 * Binds cloud FileItems into rows for both the linear and the grid layout of the media list. Each
 * row shows the name and a check mark driven by the fragment's selection state. It also shows
 * either a type icon or, for files when the fragment allows selection, a thumbnail loaded through
 * the fragment's image loader. Thumbnail requests started in bindItem are cleared in
 * onViewRecycled so reused rows don't keep loading old images.
 */
package app.cloud.explorer;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.account.LayoutManagerType;
import app.activity2.ModifiedAtDatesKt;
import app.cloud.storage.FileItem;
import app.mediaselect.MediaItemAdapter;
import kotlin.jvm.internal.Intrinsics;
import io.zalmedor.pipphotos.R;
import ui.pagers.adapter.holder.ViewHolder;

/**
 * List adapter for the files and folders of a cloud folder.
 *
 * @property fragment file list fragment
 */
@SuppressWarnings("Deprecation")
public final class FileListAdapter extends MediaItemAdapter<FileItem> {
    public final CloudFilesFragment fragment;
    public final Drawable checkIcon;
    public final Drawable folderIcon;
    public final Drawable fileIcon;

    /**
     * Instantiates a new file list adapter.
     *
     * @param fragment file list fragment
     */
    public FileListAdapter(CloudFilesFragment fragment) {
        super(fragment, R.layout.recycler_item_linear_three_lines, R.layout.recycler_item_grid_two_lines);

        Intrinsics.checkNotNullParameter(fragment, "fragment");

        this.fragment = fragment;
        // Icons are read from the theme once here and shared by every bound row.
        this.checkIcon = this.fragment.getThemeHelper().checkCircleDrawable();
        this.folderIcon = this.fragment.getThemeHelper().folderDrawable();
        this.fileIcon = this.fragment.getThemeHelper().photoDrawable();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        super.onViewRecycled(holder);
        
        // Clearing the image view's request here stops a recycled holder from later showing the
        // thumbnail of the item it held before.
        fragment.getImageLoader().clear((ImageView) holder.getView(R.id.iv_item_image), fragment.getOptions());
    }

    @Override
    public void bindItem(ViewHolder holder, FileItem t, LayoutManagerType layoutManagerType) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(layoutManagerType, "layoutManagerType");

        holder.setText(R.id.tv_item_title, t.getName());
        final boolean checked = fragment.isItemChecked(t);
        holder.setVisible(R.id.iv_item_checkbox, checked);
        // Only the layout-specific parts differ: linear rows hide the third text line, and grid
        // cells also cover the item with a mask while it is checked.
        switch (layoutManagerType) {
            case LINEAR_LAYOUT_MANAGER: {
                holder.setVisible(R.id.tv_item_head3, false);
                break;
            }
            case GRID_LAYOUT_MANAGER: {
                holder.setVisible(R.id.view_item_mask, checked);
                break;
            }
        }

        final Drawable icon;
        if (t.isFolder()) {
            holder.setText(R.id.tv_item_subtitle, ModifiedAtDatesKt.getLongReadableDate(t));
            holder.setVisible(R.id.iv_item_type, true);
            holder.setVisible(R.id.iv_item_image, false);

            icon = folderIcon;
        } else {
            String modifiedAt = ModifiedAtDatesKt.getLongReadableDate(t);
            // File subtitles join the modified date and the size with four spaces, and the size
            // text comes from Android's Formatter for the fragment's context. Folders get only the
            // date, so a folder never shows a size.
            holder.setText(R.id.tv_item_subtitle, modifiedAt + "    " + Formatter.formatFileSize(fragment.getContext(), t.getSize()));

            final boolean imageModeEnabled = fragment.isSelectionAllowed();
            if (!imageModeEnabled) {
                holder.setVisible(R.id.iv_item_type, true);
                holder.setVisible(R.id.iv_item_image, false);
                icon = fileIcon;
            } else {
                holder.setVisible(R.id.iv_item_type, false);
                holder.setVisible(R.id.iv_item_image, true);
                fragment.getImageLoader().load(t, (ImageView) holder.getView(R.id.iv_item_image), fragment.getOptions());
                // The early return skips the shared icon step below, because the type icon is
                // hidden and the thumbnail takes its place.
                return;
            }
        }

        holder.setImageDrawable(R.id.iv_item_type, icon);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        final ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ((ImageView) holder.getView(R.id.iv_item_checkbox)).setImageDrawable(checkIcon);
        holder.setVisible(R.id.tv_item_subtitle, true);
        return holder;
    }
}
