/*
 * Shows one cloud folder as a selectable list and routes user actions either to the presenter or
 * to the explorer that hosts it. onAttach injects the image loader, account, view model, folder
 * path and a fresh presenter through CloudFilesComponentImpl. Reloading, renaming, creating
 * folders and sorting go to the presenter, whose results come back through FileListView callbacks
 * such as onItemsLoaded and setLoading. Uploads go to the activity-scoped view model instead, and
 * their work id is kept in the fragment's arguments. Options-menu calls are passed up to the
 * parent fragment.
 */
package app.cloud.explorer;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.account.CloudAccount;
import app.account.Filter;
import app.activity2.FragmentExtensionsKt;
import app.cloud.storage.FileItem;
import app.mediaselect.MultiSelectFragment;
import app.mediaselect.SelectionMode;
import app.sorting.ui.SortingDialogFragment;
import h.b.d.c0.image.ImageAdapter;
import ui.dialog.delete.DeleteCloudFilesDialog;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * The file list of one cloud folder, one instance per folder inside WebDavExplorerFragment. The
 * explorer owns the options menu; this fragment forwards the selection bar's menu to it.
 */
public final class CloudFilesFragment extends MultiSelectFragment<FileItem, FileListView, FileListPresenter> implements FileListView {

    /**
     * CloudFilesArgs.provideRootPath reads this key back with requireArguments(), which throws if
     * the fragment was built without create().
     */
    public static final String EXTRA_PARENT = "extra.PARENT";
    public static final String KEY_UPLOAD_WORK_ID = "key.UPLOAD_WORK_ID";
    public static final int REQUEST_PICK_IMAGES = 295;
    public static final int REQUEST_SORTING = 290;

    public static final Companion factory = new Companion();

    /**
     * CloudFilesComponentImpl.inject fills these four fields during onAttach; until then they are
     * null.
     */
    public ImageAdapter<FileItem> imageLoader;
    public CloudAccount cloudAccount;
    public CloudExplorerViewModel viewModel;
    public String parentPath;

    public final ImageAdapter<FileItem> getImageLoader() {
        ImageAdapter<FileItem> loader = this.imageLoader;
        // Read before injection, this throws Kotlin's UninitializedPropertyAccessException instead
        // of returning null.
        if (loader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageLoader");
        }

        return loader;
    }

    /**
     * Kept in the arguments, so the id of the upload started from this folder outlives recreation.
     */
    public final String getUploadWorkId() {
        Bundle args = this.getArguments();
        return args != null ? args.getString(KEY_UPLOAD_WORK_ID) : null;
    }

    public final void setUploadWorkId(String workId) {
        Bundle args = this.getArguments();
        // With no arguments Bundle the id is dropped without notice; fragments made by create() do
        // have one.
        if (args != null) {
            args.putString(KEY_UPLOAD_WORK_ID, workId);
        }
    }

    /**
     * Files show their thumbnails only when loading cloud photos is turned on, since that costs
     * traffic.
     */
    public final boolean isSelectionAllowed() {
        return this.getPropertiesRepository().getCloudFilesLoadPhotos();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Runs on every attach, so a re-attached fragment gets a new presenter and resolves its
        // explorer's storage client and loader again through CloudFilesArgs.
        CloudFilesComponentImpl.builder().setAppComponent(this.getAppComponent()).setFilesModule(new CloudFilesArgs(this)).build().inject(this);
    }

    @Override
    public Class<FileItem> getItemClass() {
        return FileItem.class;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        return new FileListAdapter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Layout and column count are shared by all cloud folders.
        this.setSpanCount(this.getPropertiesRepository().getCloudFilesSpanCount());
        this.applyLayoutManager(this.getPropertiesRepository().getCloudFilesLayoutManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not while selecting, so a reload cannot drop or shift the selection; a folder seen
        // before shows its cached items again.
        if (this.getChoiceModeValue() == SelectionMode.NONE) {
            // loadData and the empty-state action pass true instead.
            this.presenter.setForcedUpdate(false);
        }
    }

    @Override
    public void pauseLoading() {
        // Stores the current column count and layout type when loading pauses. onViewCreated reads
        // these back for every cloud folder.
        this.getPropertiesRepository().setCloudFilesSpanCount(this.getSpanCount());
        this.getPropertiesRepository().setCloudFilesLayoutManager(this.getCurrentLayoutManagerType());
    }

    @Override
    public void loadData() {
        this.presenter.setForcedUpdate(true);
    }

    @Override
    public void onEmptyAction(int state) {
        // Whatever the state value, the empty-state action just reloads.
        this.loadData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemsLoaded(List<? extends FileItem> items) {
        RecyclerView.Adapter<?> adapter = this.getAdapter();
        // The instanceof check skips the update unless the adapter is the FileListAdapter that
        // createAdapter made. notifyDataSetChanged then redraws every row without diffing.
        if (adapter instanceof FileListAdapter) {
            ((FileListAdapter) adapter).setItems((List<FileItem>) items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called with the items the user confirmed for deletion; the presenter deletes them and reloads
     * the folder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onDeleteConfirmed(List<? extends FileItem> items) {
        this.presenter.showItems((List<FileItem>) items);
    }

    @Override
    public void onSelectionEmpty() {
        // The explorer rebuilds its menu and title for the mode now in force.
        FragmentExtensionsKt.invalidateOptionsMenu(this);
    }

    /**
     * A tap outside selection mode goes to the explorer, which opens folders; a photo opens the
     * viewer at its place among the folder's photos.
     */
    @Override
    public void onItemClick(int position, FileItem item) {
        Fragment parent = this.getParentFragment();
        // A folder goes to the parent only if the parent implements FileClickListener. A file that
        // the path filter rejects does nothing.
        if (item.isFolder()) {
            if (parent instanceof FileClickListener) {
                ((FileClickListener) parent).onItemClick(item);
            }
        } else if (Filter.companion.getPathFilter().accept(item)) {
            // The viewer gets only the non-folder items that pass the same filter, so the index is
            // the item's place in that list. For example, if the filter accepts only the .jpg
            // files, items [folder A, p1.jpg, notes.txt, p2.jpg] give photos [p1.jpg, p2.jpg] and
            // index 1 for p2.jpg.
            List<FileItem> photos = new ArrayList<>();
            for (FileItem it : this.getItems()) {
                if (!it.isFolder() && Filter.companion.getPathFilter().accept(it)) {
                    photos.add(it);
                }
            }
            this.startActivity(CloudPhotoViewActivity.createIntent(this.requireActivity(), this.cloudAccount,
                    this.parentPath, photos.indexOf(item), this.getPropertiesRepository().getCloudFilesSort()));
        }
    }

    @Override
    public void showError(String itemName) {
        FragmentExtensionsKt.showToast(this, this.getString(R.string.pp_error_invalid_filename, itemName), Toast.LENGTH_SHORT);
    }

    @Override
    public void setLoading(boolean loading) {
        this.setRefreshing(loading);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The explorer builds the menu and this fragment only forwards to it, so with no parent
        // the menu gets nothing from here.
        Fragment parent = this.getParentFragment();
        if (parent != null) {
            parent.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Fragment parent = this.getParentFragment();
        if (parent != null) {
            parent.onPrepareOptionsMenu(menu);
        } else {
            super.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment parent = this.getParentFragment();
        // With no parent, the base class handles the item.
        return parent != null ? parent.onOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }

    public final void deleteSelected() {
        final List<FileItem> selected = this.getSelectedItems();
        // An empty selection gets a toast and no dialog.
        if (selected.isEmpty()) {
            FragmentExtensionsKt.showToast(this, R.string.pp_common_no_checked_items, Toast.LENGTH_SHORT);
            return;
        }

        // The callback captures the list as it was when this method ran, so items selected later
        // are not part of it.
        new DeleteCloudFilesDialog(this.requireActivity(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                CloudFilesFragment.this.onDeleteConfirmed(selected);
                return Unit.INSTANCE;
            }
        });
    }

    public final void renameSelected() {
        List<FileItem> selected = this.getSelectedItems();
        // Rename needs exactly one selected item; with zero or several it returns without
        // feedback.
        if (selected.size() != 1) {
            return;
        }

        final FileItem item = selected.get(0);
        // The dialog starts with the current name and puts the cursor at its end.
        this.showNameDialog(R.string.pp_common_action_rename, item.getName(), new NameListener() {
            @Override
            public void onName(String name) {
                CloudFilesFragment.this.presenter.renameItem(item, name);
            }
        });
    }

    public final void showCreateFolderDialog() {
        // showNameDialog trims the typed text before createFolder receives it.
        this.showNameDialog(R.string.pp_cloud_new_folder_title, "", new NameListener() {
            @Override
            public void onName(String name) {
                CloudFilesFragment.this.presenter.createFolder(name);
            }
        });
    }

    public final void showSortDialog() {
        // Offered: name, size and date modified.
        SortingDialogFragment dialog = SortingDialogFragment.Companion.newInstance(this.getPropertiesRepository().getCloudFilesSort(), new Integer[]{1, 4, 2});
        // The chosen sort comes back to onActivityResult under REQUEST_SORTING, in the
        // extra.CURR_SORTING extra.
        dialog.setTargetFragment(this, REQUEST_SORTING);
        dialog.show(this.getParentFragmentManager(), "cloudfiles.tag.SORTING");
    }

    public final void uploadPhotos() {
        // GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return several images. They arrive
        // in onActivityResult under REQUEST_PICK_IMAGES.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .setType("image/*");
        this.startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Super sees every result first. A cancelled pick or a result without data then ends here
        // for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_IMAGES: {
                List<String> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                // Several picks arrive in the clip data, a single one may come only as data.
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        Uri uri = clip.getItemAt(i).getUri();
                        if (uri != null) {
                            uris.add(uri.toString());
                        }
                    }
                } else if (data.getData() != null) {
                    // getDataString is the same URI as getData, in text form.
                    uris.add(data.getDataString());
                }

                // Nothing is uploaded when no usable URI came back. Otherwise the URIs go to the
                // view model as strings, together with the account key and this folder's path.
                if (!uris.isEmpty()) {
                    String workId = this.viewModel.uploadFiles(this.cloudAccount.getAccountKey(), this.parentPath, uris);
                    // The explorer reloads this folder when that work finishes.
                    if (workId != null) {
                        this.setUploadWorkId(workId);
                    }
                }
                break;
            }
            case REQUEST_SORTING: {
                // -1 means the result carried no sorting, and the presenter keeps its current sort
                // type.
                int sorting = data.getIntExtra("extra.CURR_SORTING", -1);
                if (sorting != -1) {
                    this.presenter.setSortType(sorting);
                }
                break;
            }
            default:
                break;
        }
    }

    public final void showNameDialog(int titleRes, String name, final NameListener listener) {
        final EditText input = new EditText(this.requireContext());
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(name);
        // Puts the cursor after the prefilled text, e.g. at 8 for "IMG_0001".
        input.setSelection(input.getText().length());
        FrameLayout container = new FrameLayout(this.requireContext());
        // 20dp converted to pixels and cast to int. It is used on both sides, half of it on top
        // and none at the bottom; at density 2.0 that gives 40px at the sides and 20px on top.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, this.getResources().getDisplayMetrics());
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(input);
        new MaterialAlertDialogBuilder(this.requireContext())
                .setTitle(titleRes)
                .setView(container)
                .setPositiveButton(R.string.pp_common_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button reports a name, with outer spaces trimmed. The
                        // negative button and cancelling call nothing.
                        listener.onName(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.pp_common_negative, null)
                .show();
    }

    public interface NameListener {
        void onName(String name);
    }

    public static final class Companion {
        /**
         * Stores the folder path under EXTRA_PARENT. The same Bundle later also holds the upload
         * work id.
         */
        public final CloudFilesFragment create(String parentPath) {
            CloudFilesFragment fragment = new CloudFilesFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_PARENT, parentPath);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
