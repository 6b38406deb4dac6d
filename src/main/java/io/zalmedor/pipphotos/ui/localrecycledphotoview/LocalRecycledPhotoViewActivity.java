/*
 * The PhotoViewActivity base drives the pager, the toolbar and the operations menu, and this
 * subclass feeds it from MediaFilesViewModel. The constructor sets up a lazy view model lookup,
 * onCreate injects the image loader and shows any error message as a toast, and onPostCreate
 * starts observing the recycled list, which reaches the base through onLoadStart or onLoadSuccess.
 * Each page is a RecycledPhotoFragment made by a FragmentStatePagerAdapter. Restore and delete go
 * to the view model for the single file on the current page, delete only after a confirmation
 * dialog; its updated list then flows back through the same observer.
 */
package io.zalmedor.pipphotos.ui.localrecycledphotoview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager.widget.PagerAdapter;

import com.github.piasy.biv.BigImageViewer;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.account.RecycledFileEntity;
import app.activity2.ActivityExtensionsKt;
import app.activity2.ViewModelFactoryProvider;
import app.activity2.ViewModelStoreProvider;
import app.exif.RecycledPhotoDetails;
import app.media.viewmodel.MediaFilesViewModel;
import app.operation.OperationItem;
import app.operation.OperationListBuilder;
import app.operation.PhotoViewActivity;
import app.photos.ui.LocalRecycledPhotoViewComponentImpl;
import app.photos.ui.RecycledPhotoFragment;
import app.photos.ui.RecycledPhotoItemView;
import app.photos.ui.RecycledPhotoPresenterView;
import h.b.d.c0.image.ImageAdapter;
import h.b.d.c0.image.ImageOptions;

import io.zalmedor.pipphotos.R;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.List;

/**
 * Full-screen pager over the recycle bin (MediaFilesViewModel's recycled list, as in LocalRecycledPhotosFragment): restore, delete for good, details.
 */
public final class LocalRecycledPhotoViewActivity
        extends PhotoViewActivity<RecycledFileEntity, RecycledPhotoItemView, RecycledPhotoPresenterView>
        implements RecycledPhotoItemView {

    /**
     * Loads and clears page images for the base class through loadImage and clearImage.
     */
    public ImageAdapter<RecycledFileEntity> imageLoader;

    public final Lazy viewModelLazy;

    public LocalRecycledPhotoViewActivity() {
        super();
        // ViewModelLazy resolves the view model only on the first getValue call, so building it in
        // the constructor does not touch the view model store before the activity is created.
        this.viewModelLazy = (Lazy)(new ViewModelLazy(Reflection.getOrCreateKotlinClass(MediaFilesViewModel.class),
                new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this)));
    }

    /**
     * Each call returns the instance held by the lazy, so the observers and the operations all act
     * on the same view model.
     */
    public final MediaFilesViewModel getViewModel() {
        return (MediaFilesViewModel) this.viewModelLazy.getValue();
    }

    public static Intent createIntent(Context context, int position) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, LocalRecycledPhotoViewActivity.class);
        // Uses the base class's position key, so the base can read the start page without this
        // class handling it.
        intent.putExtra(PhotoViewActivity.EXTRA_POSITION, position);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalRecycledPhotoViewComponentImpl.builder()
                .setAppComponent(this.getAppComponent())
                .build()
                .injectActivity(this);
        // A null message is skipped, so clearing the error does not show an empty toast.
        this.getViewModel().getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if (message != null) {
                    ActivityExtensionsKt.showToast(LocalRecycledPhotoViewActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Observed in onPostCreate, after every onCreate step including the injection of
        // imageLoader has run.
        this.getViewModel().getRecycledItems().observe(this, new Observer<List<RecycledFileEntity>>() {
            @Override
            public void onChanged(List<RecycledFileEntity> items) {
                // A null or empty list goes to onLoadStart instead of onLoadSuccess, so the base
                // never builds a pager over zero items.
                if (items == null || items.isEmpty()) {
                    LocalRecycledPhotoViewActivity.this.onLoadStart();
                } else {
                    LocalRecycledPhotoViewActivity.this.onLoadSuccess(items);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every BigImageViewer load still pending, so no request outlives the activity.
        BigImageViewer.imageLoader().cancelAll();
    }

    @Override
    public void onLoadSuccess(List items) {
        // Only casts the raw list to the element type the base expects and forwards it.
        super.onLoadSuccess((List<? extends RecycledFileEntity>) items);
    }

    @Override
    public PagerAdapter createPagerAdapter(final List<? extends RecycledFileEntity> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the fragment on screen is resumed, the
        // neighbouring pages stop at started, and the state adapter keeps just the saved state of
        // pages that leave.
        return new FragmentStatePagerAdapter(this.getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets a new RecycledPhotoFragment built from its entity; getItem is
                // called only when the adapter has no fragment for that position.
                return RecycledPhotoFragment.companion.newInstance(items.get(position));
            }
        };
    }

    @Override
    public void onPageChanged(int index, RecycledFileEntity item) {
        // The title follows the page, showing the entity's display name.
        this.setToolbarTitle(item.getDisplayName());
    }

    @Override
    public void loadImage(RecycledFileEntity item, ImageView imageView, ImageOptions options) {
        this.imageLoader.load(item, imageView, options);
    }

    @Override
    public void clearImage(ImageView imageView, ImageOptions options) {
        this.imageLoader.clear(imageView, options);
    }

    @Override
    public boolean isVideo(RecycledFileEntity item) {
        return item.isSourceAvailable();
    }

    @Override
    public CharSequence getDetailsText(int position, RecycledFileEntity item) {
        // The source path, plus the restore path on a second line when there is one; for example,
        // a source "a/b.jpg" with restore path "c" gives "a/b.jpg\nc", and a null restore path
        // gives "a/b.jpg" alone.
        String remaining = item.getRestorePath();
        return remaining != null ? item.getSourcePath() + "\n" + remaining : item.getSourcePath();
    }

    @Override
    public void onDetailsClick(int position, RecycledFileEntity item) {
        new RecycledPhotoDetails(this, item, position).show();
    }

    @Override
    public void onBuildOperations(OperationListBuilder operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        operation.addItem(R.id.operation_restore, R.string.pp_local_recycle_bin_action_restore, R.drawable.ic_restore_black_24dp);
        operation.addItem(R.id.operation_delete, R.string.pp_local_recycle_bin_action_clean, R.drawable.ic_delete_black_24dp);
        operation.addItem(R.id.operation_info, R.string.pp_common_action_info, R.drawable.ic_info_black_24dp);
    }

    @Override
    public void onOperationSelected(OperationItem operationItem) {
        Intrinsics.checkNotNullParameter(operationItem, "operationItem");
        List<RecycledFileEntity> items = this.getItems();
        // Guards against an operation chosen before the first list arrived or after the recycle
        // bin emptied, when there is no current item.
        if (items == null || items.isEmpty()) {
            return;
        }
        final int position = this.getCurrentPosition();
        final RecycledFileEntity item = items.get(position);
        switch (operationItem.getId()) {
            case R.id.operation_restore:
                // A one-item list, since the view model's restore takes a list of files.
                this.getViewModel().restoreRecycledFiles(CollectionsKt.listOf(item));
                break;
            case R.id.operation_delete:
                // Deleting for good goes through a confirmation dialog first, while restore acts
                // at once.
                this.confirmClean(item);
                break;
            case R.id.operation_info:
                new RecycledPhotoDetails(this, item, position).show();
                break;
        }
    }

    /**
     * Only the positive button deletes the file, through cleanRecycledFiles; the negative button
     * has no listener and just closes the dialog.
     */
    public final void confirmClean(final RecycledFileEntity item) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.pp_local_recycle_bin_action_clean)
                .setMessage(R.string.pp_local_recycle_bin_dialog_message_clean)
                .setPositiveButton(R.string.pp_common_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalRecycledPhotoViewActivity.this.getViewModel().cleanRecycledFiles(CollectionsKt.listOf(item));
                    }
                })
                .setNegativeButton(R.string.pp_common_negative, null)
                .show();
    }
}
