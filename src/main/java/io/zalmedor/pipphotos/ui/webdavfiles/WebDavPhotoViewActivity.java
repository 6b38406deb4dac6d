/*
 * Shows a swipeable pager of WebDAV files full-screen and offers share, info, delete, open and
 * set-wallpaper operations on the page currently displayed. Launcher builds the starting intent,
 * which carries the account, the parent file and a start position. onCreate builds a Dagger
 * component and injects this activity. Share, open and wallpaper use the file's local path when it
 * is set; otherwise they hand the file to DownloadFilesService, and onDownloadFileEvent finishes
 * the action when an event arrives. Delete asks for confirmation in a dialog, then passes the file
 * to the presenter.
 */
package io.zalmedor.pipphotos.ui.webdavfiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import app.photos.core.analytics.Action;
import app.photos.core.analytics.AnswersLogger;
import app.photos.core.event.DownloadFileEvent;
import app.photos.core.ext.ContextUtils;
import app.photos.core.model.AccountInfo;
import app.photos.core.model.WebDavFile;
import app.photos.core.ui.adapter.SimplePagerAdapter;
import app.photos.core.ui.info.InfoDialog;
import app.photos.core.ui.photoview.BasePhotoViewActivity;
import app.photos.core.ui.photoview.OperationItem;
import app.photos.core.ui.photoview.OperationMenu;
import app.photos.core.ui.webdavphoto.DaggerWebDavPhotoComponent;
import app.photos.core.ui.webdavphoto.WebDavPhotoModule;
import app.photos.core.ui.webdavphoto.WebDavPhotoPresenter;
import app.photos.core.ui.webdavphoto.WebDavPhotoView;
import app.photos.core.util.Logger;
import app.photos.core.util.image.ImageLoader;
import app.photos.core.util.image.ImageOptions;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.chrisbanes.photoview.PhotoView;

import h.k.g_2;
import h.k.h_2;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import n.a.a.m_2;

public final class WebDavPhotoViewActivity
        extends BasePhotoViewActivity
        implements WebDavPhotoView {

    /**
     * One shared Launcher instance; the constructor taking a DefaultConstructorMarker ignores its
     * argument and delegates to the no-argument one.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Must be set before any page binds, because bind reads it through getImageLoader, which
     * throws while it is still null.
     */
    public ImageLoader<WebDavFile> imageLoader;
    /**
     * Read directly by onOperationSelected for each of the five handled operations, so it must be
     * set before the user can pick one.
     */
    public AnswersLogger answers;

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Rejects a null activity, account or parent at once; position is not range-checked here,
         * so the caller must pass an index that is valid for the items the pager will show.
         */
        public final Intent createIntent(Activity activity, AccountInfo account, WebDavFile parent, int position) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(account, "accountInfo");
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Intent intent = new Intent(activity, WebDavPhotoViewActivity.class);
            intent.putExtra("extra.ACCOUNT", account);
            intent.putExtra("extra.PARENT", parent);
            intent.putExtra("extra.POSITION", position);
            return intent;
        }

        public /* synthetic */ Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

// ======================================================================
// Super's abstract functions..
// ======================================================================

    @Override
    public View findView(int id) {
        // The cache is created on first lookup and maps each boxed view id to the view found for
        // it.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored too, but get then returns null again, so a missing view is
        // searched for again on every call rather than cached as absent.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public PagerAdapter createAdapter(List items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        return new SimplePagerAdapter<WebDavFile>(
                this, R.layout.view_pager_item_photo_view, items) {

            @Override
            public void bind(SimplePagerAdapter.ViewHolder holder, WebDavFile item, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(item, "t");

                // Each page loads the item into its PhotoView with video enabled, thumbnail
                // disabled and both requested sizes set to Integer.MIN_VALUE.
                PhotoView photoView = (PhotoView) holder.getView(R.id.photoView);
                ImageLoader<WebDavFile> loader = getImageLoader();
                ImageOptions options = new ImageOptions();
                options.setReqWidth(Integer.MIN_VALUE);
                options.setReqHeight(Integer.MIN_VALUE);
                options.setVideo(true);
                options.setThumbnail(false);
                loader.load(item, photoView, options);
                // Both the page's root view and the PhotoView get the same toggle, so a tap on
                // either the photo or the area around it shows or hides the system UI.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        WebDavPhotoViewActivity.this.toggleSystemUi();
                    }
                });
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        WebDavPhotoViewActivity.this.toggleSystemUi();
                    }
                });
            }
        };
    }

    /**
     * Only the positive button reaches the presenter; no negative callback is set, so cancelling
     * deletes nothing.
     */
    public void confirmDelete(final WebDavFile item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
        dialog.title(R.string.pp_photo_view_delete_title);
        dialog.content(getString(R.string.pp_photo_view_delete_message, item.getName()));
        dialog.positiveText(R.string.pp_common_positive);
        dialog.positiveColor(getThemeColors().getAccentColor());
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog shown, DialogAction which) {
                Intrinsics.checkParameterIsNotNull(shown, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(which, "<anonymous parameter 1>");
                // The item is captured when the dialog opens, so the delete targets that file even
                // if the pager moves to another page before the user confirms.
                presenterOf(WebDavPhotoViewActivity.this).deleteFiles(g_2.a(item));
            }
        });
        dialog.negativeText(R.string.pp_common_negative);
        dialog.negativeColor(getThemeColors().getAccentColor());
        dialog.show();
    }

    @Override
    public boolean isPipEnabled() {
        // Always true; picture-in-picture is never turned off for this screen.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs after super.onCreate, so any code that the superclass's onCreate reaches
        // still sees imageLoader and answers unset.
        super.onCreate(savedInstanceState);

        DaggerWebDavPhotoComponent.Builder builder = DaggerWebDavPhotoComponent.builder();
        builder.appComponent(getAppComponent());
        builder.webDavPhotoModule(new WebDavPhotoModule(this));
        builder.build().inject(this);
    }

    @Override
    public void addOperations(OperationMenu operation) {
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        // Each id added here has a matching case in onOperationSelected; a new operation needs
        // both an entry here and a case there.
        operation.add(R.id.operation_share,
                R.string.pp_common_action_share, R.drawable.ic_share_black_24dp);
        operation.add(R.id.operation_info,
                R.string.pp_common_action_info, R.drawable.ic_info_black_24dp);
        operation.add(R.id.operation_delete,
                R.string.pp_common_delete, R.drawable.ic_delete_black_24dp);
        operation.add(R.id.operation_open,
                R.string.pp_common_action_open, R.drawable.ic_open_in_new_black_24dp);
        operation.add(R.id.operation_set_wallpaper,
                R.string.pp_common_action_set_wallpaper, R.drawable.ic_wallpaper_black_24dp);
    }

    @Override
    public void onOperationSelected(OperationItem operationItem) {
        Intrinsics.checkParameterIsNotNull(operationItem, "operationItem");

        // The item comes from the page shown at the moment of selection; get throws if the current
        // position is outside the item list.
        final int position = getCurrentPosition();
        final WebDavFile item = (WebDavFile) getItems().get(position);
        // An id with no case falls through silently, with no action and no analytics log.
        switch (operationItem.getId()) {
            case R.id.operation_info:
                answers.logAction(Action.Info);
                showExif(item, position);
                break;
            case R.id.operation_share:
                answers.logAction(Action.Share);
                shareItem(item);
                break;
            case R.id.operation_delete:
                answers.logAction(Action.Delete);
                confirmDelete(item);
                break;
            case R.id.operation_open:
                answers.logAction(Action.Open);
                openItem(item);
                break;
            case R.id.operation_set_wallpaper:
                answers.logAction(Action.SetWallpaper);
                setAsWallpaper(item);
                break;
        }
    }

    public void showTitle(int position, WebDavFile item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        ContextUtils.setToolbarTitle(this, (CharSequence) item.getName());
    }

    @Override
    public void showTitle(int position, Object item) {
        // Casts to WebDavFile, so any other item type fails here with ClassCastException.
        showTitle(position, (WebDavFile) item);
    }

    public void openItem(WebDavFile item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // Without a local copy the file is downloaded first, and the open completes later in the
        // case 1001 branch of onDownloadFileEvent.
        if (item.getLocalPath() == null) {
            DownloadFilesService.Companion.downloadToOpen(this, item);
        } else {
            openFile(item.getLocalPath());
        }
    }

    public void setAsWallpaper(WebDavFile item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // Same pattern as openItem; after a download, the case 1002 branch of onDownloadFileEvent
        // sets the wallpaper.
        if (item.getLocalPath() == null) {
            DownloadFilesService.Companion.downloadToSetWallpaper(this, item);
        } else {
            ContextUtils.setWallpaper(this, item.getLocalPath());
        }
    }

    public void showExif(WebDavFile item, int position) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // The dialog title is the 1-based position, for example "1" for position 0, followed by
        // the path and a readable size from Formatter.formatFileSize.
        InfoDialog.Companion.newInstance(
                String.valueOf(position + 1),
                h_2.a(
                        new Pair<Integer, String>(R.string.pp_file_path, item.getPath()),
                        new Pair<Integer, String>(
                                R.string.pp_file_length,
                                Formatter.formatFileSize(this, item.getLength()))))
                .show(getSupportFragmentManager(), "webdav.photoview.tag.EXIF");
    }

    public void shareItem(WebDavFile item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // Same pattern as openItem; after a download, the case 1000 branch of onDownloadFileEvent
        // shares the file.
        if (item.getLocalPath() == null) {
            DownloadFilesService.Companion.downloadToShare(this, item);
        } else {
            shareFile(item.getLocalPath());
        }
    }

    @m_2
    public final void onDownloadFileEvent(DownloadFileEvent event) {
        // Each branch acts only when the status is 1, and any other status or action code is only
        // logged. The path comes from the event's file, not the current page, so the action
        // applies to the file that was downloaded even after the user swipes.
        Intrinsics.checkParameterIsNotNull(event, "event");

        Logger.INSTANCE.debug(getLogTag(), "onDownloadFileEvent: " + event);
        switch (event.getAction()) {
            case 1000:/*share*/
                if (event.getStatus() == 1) {
                    Logger.INSTANCE.debug(getLogTag(), "share: " + event.getFile());
                    shareFile(event.getFile().getLocalPath());
                }
                break;
            case 1001:/*open*/
                if (event.getStatus() == 1) {
                    Logger.INSTANCE.debug(getLogTag(), "open: " + event.getFile());
                    openFile(event.getFile().getLocalPath());
                }
                break;
            case 1002:/*set wallpaper*/
                if (event.getStatus() == 1) {
                    Logger.INSTANCE.debug(getLogTag(), "set wallpaper: " + event.getFile());
                    ContextUtils.setWallpaper(this, event.getFile().getLocalPath());
                }
                break;
        }
    }

    public final void shareFile(String filePath) {
        Logger.INSTANCE.debug(getLogTag(), "share: filename " + filePath);

        // A null path shows an error toast instead of sharing; this can happen when shareItem or a
        // download event passes a file with no local path.
        if (filePath == null) {
            ContextUtils.showToast(this, R.string.pp_error_share_invalid_file);
        } else {
            ContextUtils.shareFile(this, filePath);
        }
    }

    public final void openFile(String filePath) {
        Logger.INSTANCE.debug(getLogTag(), "open: filename " + filePath);

        // Logs the path, then passes it straight to ContextUtils.openFile.
        ContextUtils.openFile(this, filePath);
    }

    public final ImageLoader<WebDavFile> getImageLoader() {
        ImageLoader<WebDavFile> loader = this.imageLoader;
        if (loader != null) {
            return loader;
        }
        // The Kotlin intrinsic always throws, naming imageLoader, so the next line is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("imageLoader");
        throw null;
    }

    public static final WebDavPhotoPresenter presenterOf(WebDavPhotoViewActivity activity) {
        // Casts the inherited presenter field; it is static so that the delete callback in
        // confirmDelete can reach it through the activity.
        return (WebDavPhotoPresenter) activity.presenter;
    }

    /**
     * Raw map from view id to view, created lazily by findView and holding a lookup result for
     * each id it has seen.
     */
    public HashMap viewCache;

}
