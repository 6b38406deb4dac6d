/*
 * Shows a pager of local photos and videos, one FilePreviewFragment per item, and runs actions
 * such as share, delete, copy, move, rename, edit and wallpaper on the item at the current pager
 * position. onCreate injects the image loader and logger through a LocalPhotoViewComponent, then
 * subscribes to the shared MediaFilesViewModel so that media changes make the presenter reload
 * items. Each folder selector carries a request code that onFolderSelected reads back to choose
 * copy or move, and both paths end in transferFile. Deletion goes through a confirm dialog, then a
 * storage-access permission step, then the view model.
 */
package io.zalmedor.pipphotos.ui.localphotoview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager.widget.PagerAdapter;

import io.zalmedor.pipphotos.R;
import app.model.ContentAction;
import app.model.ContentViewLogger;
import app.activity2.ActivityExtensionsKt;
import app.activity2.DialogExtensionsKt;
import app.activity2.FileTypesKt;
import app.activity2.ModifiedDatesKt;
import app.activity2.ViewModelFactoryProvider;
import app.activity2.ViewModelStoreProvider;
import app.account.Album;
import app.account.FileEntity;
import app.copymove.CopyMoveFragment;
import ui.dialog.delete.DeletePhotosDialog;
import app.exif.FileDetailsDisplayer;
import app.folder.select.FolderFragment;
import app.selvonex.SelvoNexDialog.ResultListener;
import app.preview.di.ResolveUriFragment;
import app.operation.OperationItem;
import app.operation.OperationListBuilder;
import app.operation.OperationListView;
import app.operation.PhotoViewActivity;
import app.filepreview.FilePreviewFragment;
import app.photos.album.di.LocalPhotosFragment;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.preview.LocalPhotoView;
import app.filepreview.LocalPhotoViewComponent;
import app.filepreview.LocalPhotoViewModule;
import app.filepreview.LocalPhotoViewPresenter;
import app.files.rename.FileRenamer;
import app.theme.LogUtils;
import app.theme.StringUtils;
import h.b.d.c0.image.ImageAdapter;
import h.b.d.c0.image.ImageOptions;
import app.media.viewmodel.MediaFilesViewModel;

import com.github.piasy.biv.BigImageViewer;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class LocalPhotoViewActivity extends PhotoViewActivity
        implements LocalPhotoView, FolderFragment.FolderSelectListener, ResultListener {

    /**
     * One-element array of property metadata for the lazily created viewModel, filled in the
     * static initializer below.
     */
    public static final KProperty[] $$delegatedProperties;
    public static final Companion Companion = new Companion(null);
    /**
     * Delegate that builds MediaFilesViewModel on first access. It is set in the constructor, so
     * it exists before onCreate calls getViewModel.
     */
    public final Lazy viewModelLazy;

    /**
     * Set by the injection in onCreate. loadItemImage and clearImage throw
     * UninitializedPropertyAccessException if they are called before then.
     */
    @Inject
    public ImageAdapter<FileEntity> mImageLoader;
    /**
     * Analytics logger, also injected in onCreate. Every operation except rename logs through it
     * before acting, and each of those branches throws if it is still null.
     */
    @Inject
    public ContentViewLogger answers;
    /**
     * Map from view id to the View found for it, created on first use and read only by
     * findViewCached.
     */
    public HashMap viewCache;

    /**
     * Returns the same MediaFilesViewModel on every call, because the Lazy caches the value after
     * the first getValue.
     */
    public final MediaFilesViewModel getViewModel() {
        final KProperty property = $$delegatedProperties[0];

        final Lazy delegate = this.viewModelLazy;
        return (MediaFilesViewModel) delegate.getValue();
    }

    /**
     * The details affordance on a page and the Info operation both end in showDetails.
     */
    public void onItemInfoSelected(final int position, final FileEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.showDetails(item, position);
    }

    @Override
    public void onComponentChosen(final ComponentName componentName, final Uri contentUri) {
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        Intrinsics.checkNotNullParameter(contentUri, "contentUri");
        ActivityExtensionsKt.editUriIntent(this, componentName, contentUri);
    }

    @Override
    public void onSystemChooserSelected(final Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        ActivityExtensionsKt.editUriIntent((Activity)this, uri);
    }

    @Override
    public void onBuildOperations(final OperationListBuilder operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        operation.addItem(R.id.operation_share, R.string.pp_common_action_share, R.drawable.ic_share_black_24dp);
        operation.addItem(R.id.operation_info, R.string.pp_common_action_info, R.drawable.ic_info_black_24dp);
        operation.addItem(R.id.operation_delete, R.string.pp_common_action_delete, R.drawable.ic_delete_black_24dp);
        operation.addItem(R.id.operation_open, R.string.pp_common_action_open, R.drawable.ic_open_in_new_black_24dp);
        operation.addItem(R.id.operation_set_wallpaper, R.string.pp_common_action_set_wallpaper, R.drawable.ic_wallpaper_black_24dp);
        operation.addItem(R.id.operation_edit, R.string.pp_common_action_edit, R.drawable.ic_mode_edit_black_24dp);
        operation.addItem(R.id.operation_copy, R.string.pp_common_copy, R.drawable.ic_content_copy_black_24dp);
        operation.addItem(R.id.operation_cut, R.string.pp_common_cut, R.drawable.ic_content_cut_black_24dp);
        operation.addItem(R.id.operation_rename, R.string.pp_common_action_rename, R.drawable.ic_mode_edit_black_24dp);
    }

    @Override
    public void onOperationSelected(final OperationItem operationItem) {
        Intrinsics.checkNotNullParameter(operationItem, "operationItem");
        // The target item is read before the switch, so every operation acts on the page shown
        // when it was selected. The index must be valid in getItems(), even for an id no case
        // handles.
        final int position = this.getCurrentPosition();
        List items = this.getItems();
        final FileEntity item = (FileEntity)items.get(position);
        switch(operationItem.getId()) {
            // Copy and cut only open a folder selector here. The transfer itself happens later, in
            // onFolderSelected.
            case R.id.operation_copy:
                final ContentViewLogger copyLogger = this.answers;
                if (copyLogger != null) {
                    copyLogger.logContentView(ContentAction.Copy);
                    this.showCopyFolderSelector();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            case R.id.operation_cut:
                final ContentViewLogger cutLogger = this.answers;
                if (cutLogger != null) {
                    cutLogger.logContentView(ContentAction.Cut);
                    this.showCutFolderSelector();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            case R.id.operation_delete:
                final ContentViewLogger deleteLogger = this.answers;
                if (deleteLogger != null) {
                    deleteLogger.logContentView(ContentAction.Delete);
                    // Delete first asks for confirmation, and confirmDelete routes the actual
                    // removal through deleteFile.
                    this.confirmDelete(item);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            case R.id.operation_edit:
                final ContentViewLogger editLogger = this.answers;
                if (editLogger != null) {
                    editLogger.logContentView(ContentAction.Edit);
                    // Edit resolves which app handles ACTION_EDIT for the item Uri, inside a
                    // fragment added without a container under the tag resolve_uri.
                    ResolveUriFragment recoverableActionFragment = ResolveUriFragment.Factory.newInstance(Intent.ACTION_EDIT, item.getUri());
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    transaction.add((Fragment)recoverableActionFragment, "resolve_uri");
                    transaction.commit();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            case R.id.operation_info:
                final ContentViewLogger infoLogger = this.answers;
                if (infoLogger != null) {
                    infoLogger.logContentView(ContentAction.Info);
                    this.showDetails(item, position);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            case R.id.operation_open:
                final ContentViewLogger openLogger = this.answers;
                if (openLogger != null) {
                    openLogger.logContentView(ContentAction.Open);
                    ActivityExtensionsKt.openFile(this, item.getUri());
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            // Rename is the only operation here that is not logged.
            case R.id.operation_rename:
                this.renameItem(item);
                break;
            case R.id.operation_set_wallpaper:
                final ContentViewLogger wallpaperLogger = this.answers;
                if (wallpaperLogger != null) {
                    wallpaperLogger.logContentView(ContentAction.SetWallpaper);
                    ActivityExtensionsKt.setMyWallpaper(this, item.getUri());
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
            case R.id.operation_share:
                final ContentViewLogger shareLogger = this.answers;
                if (shareLogger != null) {
                    shareLogger.logContentView(ContentAction.Share);
                    this.shareItem(item);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("answers");
                    throw null;
                }
        }
    }

    @Override
    public void clearImage(final ImageView target, final ImageOptions options) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(options, "opt");
        final ImageAdapter<FileEntity> loader = this.mImageLoader;
        if (loader != null) {
            loader.clear(target, options);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mImageLoader");
            throw null;
        }
    }

    @Override
    public void loadImage(final Object item, final ImageView view, final ImageOptions options) {
        this.loadItemImage((FileEntity)item, view, options);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs right after super.onCreate, so mImageLoader and answers are set before
        // any page or operation uses them.
        super.onCreate(savedInstanceState);
        final LocalPhotoViewComponent.Builder builder = LocalPhotoViewComponent.builder();
        builder.appComponent(this.getAppComponent());
        builder.localPhotoViewModule(new LocalPhotoViewModule(this));
        builder.build().inject(this);
        // Registers for media changes. Each emitted Boolean is passed to the presenter's loadItems
        // as its forced flag.
        this.getViewModel().registerMediaObserver();
        this.getViewModel().getMediaChanges().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(final Boolean forcedUpdate) {
                final OperationListView presenter = LocalPhotoViewActivity.getPresenter(LocalPhotoViewActivity.this);
                Intrinsics.checkNotNullExpressionValue(forcedUpdate, "forcedUpdate");
                presenter.loadItems(forcedUpdate.booleanValue());
            }
        });
        // Without storage permission the activity shows a toast and finishes. The injection and
        // observer above have already run by then.
        if (!ActivityExtensionsKt.hasStoragePermissions(this)) {
            ActivityExtensionsKt.showToast(this, R.string.pp_empty_layout_text_read_local_photos_failed);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every pending BigImageViewer load, so none of them carries on after the activity
        // is gone.
        super.onDestroy();
        BigImageViewer.imageLoader().cancelAll();
    }

    @Override
    public void onDetailsClick(final int position, final Object item) {
        this.onItemInfoSelected(position, (FileEntity)item);
    }

    /**
     * Only images and videos count as supported, and isSupportedItem reports this answer to the
     * pager.
     */
    public boolean isSupported(final FileEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.isImage() || item.isVideo();
    }

    @Override
    public boolean isSupportedItem(final Object item) {
        return this.isSupported((FileEntity)item);
    }

    public void openParentFolder(final int position, final FileEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.openFolder(item.getParentPath());
    }

    /**
     * Opens the folder as an album in a FragmentActivity hosting LocalPhotosFragment. The album
     * title is the last path segment: for example, /storage/DCIM/Camera gives Camera.
     */
    public final void openFolder(final String path) {
        final Bundle args = new Bundle();
        args.putParcelable("extra.ALBUM", new Album(new File(path).getName(), path));
        this.startActivity(FragmentActivity.Companion.createIntent(this, true, LocalPhotosFragment.class, args));
    }

    @Override
    public void openParentFolderForObject(final int position, final Object item) {
        this.openParentFolder(position, (FileEntity)item);
    }

    public void showDetails(final FileEntity fileEntity, final int position) {
        Intrinsics.checkNotNullParameter(fileEntity, "fileEntity");
        new FileDetailsDisplayer(this, fileEntity, position).show();
    }

    /**
     * Casts the base class's presenter field. Callbacks use it when they need loadItems.
     */
    public static final LocalPhotoViewPresenter getPresenter(final LocalPhotoViewActivity activity) {
        return (LocalPhotoViewPresenter) activity.presenter;
    }

    /**
     * Static bridge that the confirm-delete callback uses to reach deleteFile.
     */
    public static final void deleteItemFromActivity(final LocalPhotoViewActivity activity, final FileEntity item) {
        activity.deleteFile(item);
    }

    /**
     * Wraps the one-item list in a storage-access permission check. The view model deletes the
     * file only from the callback passed to handleSAFPermission.
     */
    public final void deleteFile(FileEntity item) {
        final List items = CollectionsKt.listOf(item);
        ActivityExtensionsKt.handleSAFPermission(this, items, (Function0)(new Function0() {
            public Object invoke() {
                this.deleteFiles();
                return Unit.INSTANCE;
            }

            public final void deleteFiles() {
                LocalPhotoViewActivity.getViewModelFor(LocalPhotoViewActivity.this).deleteFiles(items);
            }
        }));
    }

    /**
     * The callback given to DeletePhotosDialog is the only path to deletion, so this method
     * deletes nothing itself.
     */
    public final void confirmDelete(final FileEntity item) {
        new DeletePhotosDialog(this, (Function0)(new Function0() {
            public Object invoke() {
                this.deleteItem();
                return Unit.INSTANCE;
            }

            public final void deleteItem() {
                LocalPhotoViewActivity.deleteItemFromActivity(LocalPhotoViewActivity.this, item);
            }
        }));
    }

    @Override
    public PagerAdapter createPagerAdapter(final List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Behavior flag 1 resumes only the current page's fragment. Each page gets a new
        // FilePreviewFragment built from the item at that index, and getCount follows the list
        // captured here.
        return (PagerAdapter)(new FragmentStatePagerAdapter(this.getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Fragment getItem(final int position) {
                return FilePreviewFragment.Factory.newInstance((FileEntity)items.get(position));
            }
        });
    }

    public void renameItem(final FileEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // After a successful rename, the presenter reloads with force set to true, so the items
        // reflect the new name.
        new FileRenamer(this, item, "localphotoview.tag.RENAME_PHOTO", this.getThemeHelper().getPrimaryColor()).showRenameDialog((Function0)(new Function0() {
            public Object invoke() {
                this.onRenamed();
                return Unit.INSTANCE;
            }

            public final void onRenamed() {
                LocalPhotoViewActivity.getPresenter(LocalPhotoViewActivity.this).loadItems(true);
            }
        }));
    }

    @Override
    public void onFolderSelected(final FolderFragment dialog, final String path) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // A non-null path came from the folder selector itself. The request code set in
        // showCopyFolderSelector (278) or showCutFolderSelector (279) chooses copy or move, and
        // any other code does nothing.
        if (path != null) {
            final int targetRequestCode = dialog.getTargetRequestCode();
            switch(targetRequestCode) {
                case 278:
                    this.copyTo(path);
                    break;
                case 279:
                    this.moveTo(path);
                    break;
            }
        } else {
            // A null path falls back to a system folder chooser. The chosen directory's absolute
            // path is then dispatched by the same request code.
            DialogExtensionsKt.folderChooser(this, (Function1) (new Function1() {
                public Object invoke(Object file) {
                    this.onFolderChosen((File)file);
                    return Unit.INSTANCE;
                }

                public final void onFolderChosen(File it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    int requestCode = dialog.getTargetRequestCode();
                    switch(requestCode) {
                        case 278:
                            LocalPhotoViewActivity.this.copyTo(it.getAbsolutePath());
                            break;
                        case 279:
                            LocalPhotoViewActivity.this.moveTo(it.getAbsolutePath());
                            break;
                    }
                }
            }));
        }
    }

    public void shareItem(final FileEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ActivityExtensionsKt.shareUriIntent(this, item.getUri());
    }

    /**
     * copyTo and moveTo differ only in the copy flag they pass to transferFile.
     */
    public void copyTo(final String parentPath) {
        Intrinsics.checkNotNullParameter(parentPath, "parentPath");
        this.transferFile(true, parentPath);
    }

    public void moveTo(final String parentPath) {
        Intrinsics.checkNotNullParameter(parentPath, "parentPath");
        this.transferFile(false, parentPath);
    }

    public static final MediaFilesViewModel getViewModelFor(final LocalPhotoViewActivity activity) {
        return activity.getViewModel();
    }

    public void showCopyFolderSelector() {
        FolderFragment.Factory factory = FolderFragment.FACTORY;
        String title = this.getString(R.string.pp_common_copy_to);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.pp_common_copy_to)");
        FolderFragment folder = factory.newInstance(title);
        // No target fragment is set. The request code alone tells onFolderSelected that this
        // selector was for copy.
        folder.setTargetFragment((Fragment)null, 278);
        folder.show(this.getSupportFragmentManager(), "localphotoview.tag.FOLDER_SELECTOR");
    }

    public void showCutFolderSelector() {
        FolderFragment.Factory factory = FolderFragment.FACTORY;
        String title = this.getString(R.string.pp_common_cut_to);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.pp_common_cut_to)");
        FolderFragment folder = factory.newInstance(title);
        // Uses the same selector and tag as copy, but 279 marks it as a move.
        folder.setTargetFragment((Fragment)null, 279);
        folder.show(this.getSupportFragmentManager(), "localphotoview.tag.FOLDER_SELECTOR");
    }

    public LocalPhotoViewActivity() {
        super();
        // The view model is not created here. ViewModelLazy builds it on the first getValue, using
        // the store and factory these providers supply from this activity.
        this.viewModelLazy = (Lazy)(new ViewModelLazy(Reflection.getOrCreateKotlinClass(MediaFilesViewModel.class),
                (Function0)(new ViewModelStoreProvider(this)),
                (Function0)(new ViewModelFactoryProvider(this))));
    }

    public final void transferFile(final boolean copy, final String destPath) {
        // Transfers the item on the page that is current when this runs, which may differ from the
        // page shown when copy or cut was picked. The completion callback is NoOp.
        final int position = this.getCurrentPosition();
        List items = this.getItems();
        final FileEntity item = (FileEntity)items.get(position);
        CopyMoveFragment.Companion.showCopyMove(this, copy, new String[]{item.getPath()}, destPath, (Function0)NoOp.INSTANCE);
    }

    public CharSequence getItemDetails(final int position, final FileEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Returns null for a missing or non-image file. Otherwise it builds up to three lines:
        // dimensions and size, the modified date, and camera settings when any of those EXIF
        // fields exists.
        File file = new File(item.getPath());
        if (file.exists() && FileTypesKt.isImage(file)) {
            String absolutePath = file.getAbsolutePath();
            ExifInterface exif;
            try {
                // A failure to open the EXIF data is rethrown as an unchecked RuntimeException
                // rather than becoming a null result.
                exif = new ExifInterface(absolutePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

            // When EXIF gives 0, the code falls back to decoding only the image bounds, which
            // reads the header without allocating pixels. outWidth and outHeight become -1 if that
            // decode fails.
            if (width == 0 || height == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(absolutePath, options);
                width = options.outWidth;
                height = options.outHeight;
            }
            StringBuilder details = new StringBuilder();
            // First line, for example 4000x3000 followed by four spaces and the formatted file
            // size.
            details.append(width + "x" + height + "    "
                    + Formatter.formatFileSize(this, file.length()));
            details.append("\n" + ModifiedDatesKt.getLongReadableDate(item));

            StringBuilder sb = new StringBuilder();
            {
                String fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
                if (fNumber != null) {
                    sb.append("F" + fNumber + "    ");
                }
                String focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                if (focalLength != null) {
                    // Focal length is stored as a rational: for example, 4300/1000 splits into two
                    // parts and appends 4.3mm. Any other part count appends nothing, and a parse
                    // error is only logged.
                    List<String> split = StringsKt.split(focalLength, new char[]{'/'}, false, 0);
                    try {
                        if (split.size() == 2) {
                            sb.append(Float.parseFloat(split.get(0)) / Float.parseFloat(split.get(1)));
                            sb.append("mm" + "    ");
                        }
                    } catch (Exception e) {
                        LogUtils.INSTANCE.logError(getLogTag(), "onItemDetailsSelected: focal length", e);
                    }

                }
                String exposureTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                if (exposureTime != null) {
                    // Exposure time is read as decimal seconds and shown as a reciprocal truncated
                    // to int: for example, 0.01 gives 1/100s and 0.5 gives 1/2s.
                    sb.append("1/" + (int) (1 / Double.parseDouble(exposureTime)) + "s    ");
                }

                String iso = exif.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY);
                if (iso != null) {
                    sb.append("ISO-" + iso + "    ");
                }
            }
            // The camera line is added only when at least one of the four EXIF values was present.
            if (StringUtils.INSTANCE.isNotEmpty(sb)) {
                details.append("\n" + sb);
            }
            return details;
        } else {
            return null;
        }
    }

    public void loadItemImage(FileEntity item, ImageView view, ImageOptions options) {
        final ImageAdapter<FileEntity> loader = this.mImageLoader;
        if (loader != null) {
            loader.load(item, view, options);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mImageLoader");
            throw null;
        }
    }

    @Override
    public View findViewCached(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onPageChanged(final int index, final Object item) {
        // The toolbar title follows the pager, showing the file name of the newly selected item.
        this.setToolbarTitle(((FileEntity)item).getName());
    }

    @Override
    public CharSequence getDetailsText(final int position, final Object item) {
        return this.getItemDetails(position, (FileEntity)item);
    }

    static {
        final KProperty[] properties = new KProperty[1];
        // Describes the viewModel property that getViewModel backs, stored at the index
        // getViewModel reads.
        final PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalPhotoViewActivity.class), "viewModel", "getViewModel()Lio/zalmedor/pipphotos/v2/viewmodel/MediaFilesViewModel;");
        properties[0] = (KProperty)Reflection.property1((PropertyReference1)reference);
        $$delegatedProperties = properties;
    }

    /**
     * Static entry point for Java callers that forwards to Companion.createIntent.
     */
    public static Intent createIntent(Context context, Album album, int position) {
        return Companion.createIntent(context, album, position);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Packs the album and start position as the extras extra.ALBUM and extra.POSITION. Only
         * context is checked for null, so a null album is passed through.
         */
        public final Intent createIntent(final Context context, final Album album, final int position) {
            Intrinsics.checkNotNullParameter(context, "context");

            Intent intent = new Intent(context, LocalPhotoViewActivity.class);
            intent.putExtra("extra.ALBUM", album);
            intent.putExtra("extra.POSITION", position);
            return intent;
        }
    }
}
