/*
 * Resolves a data-binding layout resource and its root view to the binding class built for it, and
 * maps layout tags and binding ids back to names. getDataBinder turns a layout id into a case
 * number from 1 to 10 through INTERNAL_LAYOUT_ID_LOOKUP. Its switch then checks the view's tag
 * against the one tag string that layout must carry before it constructs the binding. getLayoutId
 * goes the other way, from tag string to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. The two tables and the switch must stay in step: each
 * of the ten layouts appears once in each, under the same tag.
 */
package app.media;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.ui.binding.CloudSyncStatusBinding;
import app.ui.binding.CloudSyncWizardBindingImpl;
import app.ui.binding.ContentFrameToolbarBinding;
import app.ui.binding.FilePickerBinding;
import app.ui.binding.GalleryBinding;
import app.ui.binding.ImageViewerFragmentBindingImpl;
import app.ui.binding.PhotoPreviewBinding;
import app.ui.binding.RenameDialogBindingImpl;
import app.ui.binding.TextToolbarBindingImpl;
import app.ui.binding.TokenVerifyBinding;

import io.zalmedor.pipphotos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Maps a layout resource id to the local case number used by the switch in getDataBinder; the
     * capacity of 10 matches the ten entries below. Numbers start at 1 because SparseIntArray.get
     * returns 0 for a missing key, so 0 can only mean a layout not in this table.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

    static {
        // The order here only sets the case numbers; a new layout needs a new number, a matching
        // case in the switch and a tag entry in InnerLayoutIdLookup.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_viewer, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media_picker, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_view, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pipphotos_api, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rename, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_sync_list, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_sync_wizard, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_viewer, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_files, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_preview, 10);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 for the single dependency, the base-adapters mapper, whose mappings the
        // data-binding framework consults alongside this one.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.dialog_rename gives 5, which selects RenameDialogBindingImpl
        // below; a layout not in the table gives 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read from the root view and must name the layout, and every accepted tag
            // ends in _0; a view without a tag cannot be checked, hence the RuntimeException.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its exact tag string; a view whose tag names another layout,
            // or has a different suffix, gets an IllegalArgumentException carrying the received
            // tag instead of a mismatched binding.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_image_viewer_0".equals(tag)) {
                        return new ContentFrameToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_image_viewer is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_media_picker_0".equals(tag)) {
                        return new TextToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_media_picker is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_photo_view_0".equals(tag)) {
                        return new PhotoPreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_photo_view is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_pipphotos_api_0".equals(tag)) {
                        return new TokenVerifyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pipphotos_api is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/dialog_rename_0".equals(tag)) {
                        return new RenameDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/fragment_cloud_sync_list_0".equals(tag)) {
                        return new CloudSyncStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cloud_sync_list is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_cloud_sync_wizard_0".equals(tag)) {
                        return new CloudSyncWizardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cloud_sync_wizard is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_image_viewer_0".equals(tag)) {
                        return new ImageViewerFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_image_viewer is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_media_files_0".equals(tag)) {
                        return new GalleryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_media_files is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/fragment_media_preview_0".equals(tag)) {
                        return new FilePickerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_media_preview is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP, since the table holds
        // only the values 1 to 10 and each of those cases either returns a binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null at once, which also keeps views[0] below from failing.
        if (views == null || views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and only for listed layouts; after that check the
        // method returns null whatever the layout id.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag absent from InnerLayoutIdLookup both give 0; the null check on
        // tmpVal keeps the unboxing from throwing.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id other than 0 and 1, so an unknown id gives null
        // rather than an exception.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    public static class InnerBrLookup {
        /**
         * Binding ids mapped to their names: 0 names _all and 1 names viewModel; the capacity of 2
         * matches the two entries.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Inverse of the tag checks in getDataBinder, from tag string to layout resource id, used
         * by getLayoutId; each string here must be identical to the one in the matching switch
         * case.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

        static {
            sKeys.put("layout/activity_image_viewer_0", R.layout.activity_image_viewer);
            sKeys.put("layout/activity_media_picker_0", R.layout.activity_media_picker);
            sKeys.put("layout/activity_photo_view_0", R.layout.activity_photo_view);
            sKeys.put("layout/activity_pipphotos_api_0", R.layout.activity_pipphotos_api);
            sKeys.put("layout/dialog_rename_0", R.layout.dialog_rename);
            sKeys.put("layout/fragment_cloud_sync_list_0", R.layout.fragment_cloud_sync_list);
            sKeys.put("layout/fragment_cloud_sync_wizard_0", R.layout.fragment_cloud_sync_wizard);
            sKeys.put("layout/fragment_image_viewer_0", R.layout.fragment_image_viewer);
            sKeys.put("layout/fragment_media_files_0", R.layout.fragment_media_files);
            sKeys.put("layout/fragment_media_preview_0", R.layout.fragment_media_preview);
        }
    }
}
