/*
 * Turns an inflated view tree into the matching binding object for ten layouts, for the AndroidX
 * data binding runtime. getDataBinder converts a resource layout id into a small internal id
 * through INTERNAL_LAYOUT_ID_LOOKUP and checks the root view's layout tag. For most layouts it
 * then collects the views with ViewDataBinding.mapBindings, builds the binding, marks it fully
 * dirty, clears tags, attaches it to the root and asks for a rebind. getLayoutId and
 * convertBrIdToString answer lookups from tag to layout id and from numeric id to string through
 * the shared LayoutIdLookup and BrIdLookup tables, and collectDependencies adds the base adapters
 * mapper so the runtime can consult it as well.
 */
package io.zalmedor.pipphotos;

import bindinglookup.BrIdLookup;
import bindinglookup.LayoutIdLookup;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import databinding.ActivityImageViewerBindingImpl;
import databinding.ActivityMediaPickerBindingImpl;
import databinding.ActivityPhotoViewBindingImpl;
import databinding.ActivityPipphotosApiBindingImpl;
import databinding.DialogRenameBindingImpl;
import databinding.FragmentCloudSyncListBindingImpl;
import databinding.FragmentCloudSyncWizardBindingImpl;
import databinding.FragmentImageViewerBindingImpl;
import databinding.FragmentMediaFilesBindingImpl;
import databinding.FragmentMediaPreviewBindingImpl;

import io.zalmedor.pipphotos.widget.BigImageView;
import io.zalmedor.pipphotos.widget.EmptyLayout;
import io.zalmedor.pipphotos.widget.HackyViewPager;
import io.zalmedor.pipphotos.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
     * getDataBinder treats any value not above 0 as a layout this mapper does not handle; a new
     * layout needs the next free number plus a put in the static block and a case in the switch.
     */
    private static final int LAYOUT_ACTIVITYIMAGEVIEWER = 1;

    private static final int LAYOUT_ACTIVITYMEDIAPICKER = 2;

    private static final int LAYOUT_ACTIVITYPHOTOVIEW = 3;

    private static final int LAYOUT_ACTIVITYPIPPHOTOSAPI = 4;

    private static final int LAYOUT_DIALOGRENAME = 5;

    private static final int LAYOUT_FRAGMENTCLOUDSYNCLIST = 6;

    private static final int LAYOUT_FRAGMENTCLOUDSYNCWIZARD = 7;

    private static final int LAYOUT_FRAGMENTIMAGEVIEWER = 8;

    private static final int LAYOUT_FRAGMENTMEDIAFILES = 9;

    private static final int LAYOUT_FRAGMENTMEDIAPREVIEW = 10;

    /**
     * Keys are R.layout resource ids and values are the internal ids above; the capacity of 10
     * equals the number of puts below, and SparseIntArray grows on its own, so it is only a
     * starting size.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

    static {
        // Runs once when the class loads, so the table is filled before any method of this class
        // can read it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_viewer, LAYOUT_ACTIVITYIMAGEVIEWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media_picker, LAYOUT_ACTIVITYMEDIAPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_view, LAYOUT_ACTIVITYPHOTOVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pipphotos_api, LAYOUT_ACTIVITYPIPPHOTOSAPI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rename, LAYOUT_DIALOGRENAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_sync_list, LAYOUT_FRAGMENTCLOUDSYNCLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_sync_wizard, LAYOUT_FRAGMENTCLOUDSYNCWIZARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_viewer, LAYOUT_FRAGMENTIMAGEVIEWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_files, LAYOUT_FRAGMENTMEDIAFILES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_preview, LAYOUT_FRAGMENTMEDIAPREVIEW);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layoutId from another module is absent, get returns 0, the branch is
        // skipped and the method falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A data binding layout's root carries a "layout/<name>_0" tag; a root with no tag at
            // all is rejected with a RuntimeException rather than a null result, so a wrongly
            // inflated view is reported at once.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string for its layout; a root tagged with anything
            // else throws IllegalArgumentException naming the tag it received.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYIMAGEVIEWER: {
                    // The third argument to mapBindings sizes the returned array: slot 0 holds the
                    // root and the other slots hold views found through sViewsWithIds, so every
                    // index read below must stay under that count.
                    if("layout/activity_image_viewer_0".equals(tag)) {
                        // The casts check the type of each bound view
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, ActivityImageViewerBindingImpl.sViewsWithIds);
                        FrameLayout container = (FrameLayout) bindings[1];
                        Toolbar toolbar = (Toolbar) bindings[2];
                        ActivityImageViewerBindingImpl binding = new ActivityImageViewerBindingImpl(component, view, toolbar);
                        // -1L has all 64 bits set, marking every tracked expression as changed so
                        // that nothing is skipped on the first evaluation.
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        // Records the binding on the root view so the binding can later be found
                        // from that view alone.
                        binding.setRootTag(view);
                        // Asks the binding to rebind with every expression considered; the values
                        // reach the views through the binding's pending-bindings pass, as with any
                        // later change.
                        binding.invalidateAll();
                        return binding;
                    }
                    // Reached when the layout id matched but the root tag did not; the message
                    // carries the received tag, which shows which layout was actually inflated.
                    throw new IllegalArgumentException("The tag for activity_image_viewer is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMEDIAPICKER: {
                    if("layout/activity_media_picker_0".equals(tag)) {
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, ActivityMediaPickerBindingImpl.sViewsWithIds);
                        TextView primaryText = (TextView) bindings[1];
                        TextView secondaryText = (TextView) bindings[2];
                        Toolbar toolbar = (Toolbar) bindings[3];
                        ActivityMediaPickerBindingImpl binding = new ActivityMediaPickerBindingImpl(component, view, primaryText, secondaryText, toolbar);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        // The root and both text views have their tags cleared after mapping, so
                        // those tags no longer show through View.getTag in app code; the toolbar
                        // keeps its tag.
                        binding.primaryText.setTag(null);
                        binding.secondaryText.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for activity_media_picker is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPHOTOVIEW: {
                    if("layout/activity_photo_view_0".equals(tag)) {
                        // This binding is built from the view and the component alone, in that
                        // reversed argument order, with no mapBindings call or tag clearing in
                        // this method; fragment_cloud_sync_wizard is handled the same way.
                        return new ActivityPhotoViewBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for activity_photo_view is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPIPPHOTOSAPI: {
                    if("layout/activity_pipphotos_api_0".equals(tag)) {
                        // Fifteen slots: the root at 0 plus fourteen views, each cast below to its
                        // expected widget type; a view of another type at any index throws
                        // ClassCastException before the binding exists.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 15, null, ActivityPipphotosApiBindingImpl.sViewsWithIds);
                        Button buttonAt8 = (Button) bindings[8];
                        Barrier barrierAt1 = (Barrier) bindings[1];
                        EditText editTextAt7 = (EditText) bindings[7];
                        TextView textViewAt13 = (TextView) bindings[13];
                        TextView textViewAt14 = (TextView) bindings[14];
                        Guideline guidelineAt2 = (Guideline) bindings[2];
                        Guideline guidelineAt3 = (Guideline) bindings[3];
                        Guideline guidelineAt5 = (Guideline) bindings[5];
                        Guideline guidelineAt6 = (Guideline) bindings[6];
                        Guideline guidelineAt11 = (Guideline) bindings[11];
                        Guideline guidelineAt12 = (Guideline) bindings[12];
                        TextView textViewAt4 = (TextView) bindings[4];
                        TextView textViewAt9 = (TextView) bindings[9];
                        Button buttonAt10 = (Button) bindings[10];
                        ActivityPipphotosApiBindingImpl binding = new ActivityPipphotosApiBindingImpl(component, view, 0);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for activity_pipphotos_api is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGRENAME: {
                    if("layout/dialog_rename_0".equals(tag)) {
                        // Slot 2 is passed to the constructor before slot 1, following the
                        // constructor's parameter order rather than slot order.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, DialogRenameBindingImpl.sViewsWithIds);
                        TextInputEditText nameEditText = (TextInputEditText) bindings[2];
                        TextInputLayout nameInputLayout = (TextInputLayout) bindings[1];
                        DialogRenameBindingImpl binding = new DialogRenameBindingImpl(component, view, nameEditText, nameInputLayout);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCLOUDSYNCLIST: {
                    if("layout/fragment_cloud_sync_list_0".equals(tag)) {
                        // Thirteen slots, the root at 0 and twelve views at 1 to 12; each cast
                        // below fixes the widget type expected at its index.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 13, null, FragmentCloudSyncListBindingImpl.sViewsWithIds);
                        Button positiveButton = (Button) bindings[12];
                        LinearLayout actionsLayout = (LinearLayout) bindings[4];
                        Button negativeButton = (Button) bindings[11];
                        LinearLayout messageLayout = (LinearLayout) bindings[3];
                        RecyclerView recyclerView = (RecyclerView) bindings[6];
                        Button retryButton = (Button) bindings[9];
                        ItemTextView itemTextView = (ItemTextView) bindings[5];
                        FloatingActionButton actionButton = (FloatingActionButton) bindings[7];
                        LinearLayout loadingLayout = (LinearLayout) bindings[2];
                        ProgressBar progressBar = (ProgressBar) bindings[1];
                        TextView messageText = (TextView) bindings[10];
                        TextView emptyText = (TextView) bindings[8];
                        // Arguments follow the constructor's parameter order, not slot order:
                        // positiveButton comes from slot 12 yet is passed first, and actionsLayout
                        // from slot 4 comes second.
                        FragmentCloudSyncListBindingImpl binding = new FragmentCloudSyncListBindingImpl(component, view, positiveButton, actionsLayout,
                                negativeButton, messageLayout, recyclerView, retryButton, itemTextView, actionButton, loadingLayout, progressBar);
                        binding.mDirtyFlags = -1L;
                        // These seven views and the root have their tags cleared; the three
                        // buttons and the two text views keep theirs.
                        binding.actionsLayout.setTag(null);
                        binding.messageLayout.setTag(null);
                        binding.recyclerView.setTag(null);
                        binding.itemTextView.setTag(null);
                        binding.actionButton.setTag(null);
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.loadingLayout.setTag(null);
                        binding.progressBar.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_cloud_sync_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCLOUDSYNCWIZARD: {
                    if("layout/fragment_cloud_sync_wizard_0".equals(tag)) {
                        return new FragmentCloudSyncWizardBindingImpl(view, component);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cloud_sync_wizard is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTIMAGEVIEWER: {
                    if("layout/fragment_image_viewer_0".equals(tag)) {
                        // Here the root at slot 0 is itself an EmptyLayout, so it doubles as the
                        // emptyLayout field and its tag is cleared through binding.emptyLayout
                        // rather than through a ConstraintLayout cast.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, FragmentImageViewerBindingImpl.sViewsWithIds);
                        BigImageView bigImageView = (BigImageView) bindings[1];
                        EmptyLayout emptyLayout = (EmptyLayout) bindings[0];
                        PhotoView photoView = (PhotoView) bindings[2];
                        FragmentImageViewerBindingImpl binding = new FragmentImageViewerBindingImpl(component, view, bigImageView, emptyLayout, photoView);
                        binding.mDirtyFlags = -1L;
                        binding.emptyLayout.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_image_viewer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMEDIAFILES: {
                    if("layout/fragment_media_files_0".equals(tag)) {
                        // Six slots, with the root at slot 0 again being the EmptyLayout; the
                        // header layout and title and subtitle texts sit at 2 to 4 and the footer
                        // text at 5.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, FragmentMediaFilesBindingImpl.sViewsWithIds);
                        TextView footerText = (TextView) bindings[5];
                        RelativeLayout headerLayout = (RelativeLayout) bindings[2];
                        EmptyLayout emptyLayout = (EmptyLayout) bindings[0];
                        RecyclerView recyclerView = (RecyclerView) bindings[1];
                        TextView titleText = (TextView) bindings[3];
                        TextView subtitleText = (TextView) bindings[4];
                        FragmentMediaFilesBindingImpl binding = new FragmentMediaFilesBindingImpl(component, view, footerText, headerLayout, emptyLayout,
                                recyclerView, titleText, subtitleText);
                        binding.mDirtyFlags = -1L;
                        binding.emptyLayout.setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_media_files is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMEDIAPREVIEW: {
                    if("layout/fragment_media_preview_0".equals(tag)) {
                        // Five slots: root ConstraintLayout at 0, pager at 1, container at 2,
                        // title at 3 and index text at 4; the constructor takes them as index,
                        // container, title, pager.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null, FragmentMediaPreviewBindingImpl.sViewsWithIds);
                        TextView indexText = (TextView) bindings[4];
                        FrameLayout container = (FrameLayout) bindings[2];
                        TextView titleText = (TextView) bindings[3];
                        HackyViewPager viewPager = (HackyViewPager) bindings[1];
                        FragmentMediaPreviewBindingImpl binding = new FragmentMediaPreviewBindingImpl(component, view, indexText, container, titleText, viewPager);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_media_preview is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every known id
        // either returns a binding or throws above.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null; for a known layout id the first view must carry a tag
        // or a RuntimeException is thrown, and every path that does not throw returns null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag the lookup does not contain, so callers
        // read both as not found.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = (Integer) LayoutIdLookup.keys.get(tag);
        // The lookup value is cast to Integer and a null becomes 0 instead of being unboxed, which
        // would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // The value is returned as the lookup holds it, with no default applied here for an id it
        // lacks.
        String tmpVal = (String) BrIdLookup.keys.get(localId);
        return tmpVal;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A list of one: a new base adapters mapper instance is created on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
