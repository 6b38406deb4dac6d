/*
 * Built by createIntent with the account, parent path, start position and sorting as extras, the
 * activity injects its dependencies in onCreate and then leaves the pager to the PhotoViewActivity
 * base, which asks createPagerAdapter for pages and reports each page turn to onPageChanged. Every
 * page is a bare PhotoView that the injected ImageAdapter fills and releases. The account extra is
 * read again on each menu build and on each download, so a non-WebDAV account never gets an
 * operation, while a WebDAV one turns a choice into a DownloadFilesService request whose result
 * event comes back on the main thread.
 */
package io.zalmedor.pipphotos.ui.cloud.photoview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

import app.account.CloudAccount;
import app.account.CloudFileEntity;
import app.account.WebDavAccount;
import app.activity2.ActivityExtensionsKt;
import app.cloud.photoview.CloudPhotoState;
import app.cloud.photoview.DaggerCloudPhotoViewComponent;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.common.DownloadFileEvent;
import app.operation.OperationItem;
import app.operation.OperationListBuilder;
import app.operation.OperationResultView;
import app.operation.PhotoViewActivity;
import app.scheduling.SchedulerProvider;
import app.cloud.photoview.CloudPhotoViewPresenter;
import h.b.d.c0.image.ImageAdapter;
import h.b.d.c0.image.ImageOptions;
import io.reactivex.disposables.CompositeDisposable;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

/**
 * Pages through the photos of one cloud folder; for a WebDAV account, share, open and wallpaper
 * download the photo first through DownloadFilesService and finish when its event arrives.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CloudPhotoViewActivity extends PhotoViewActivity {

    // Fills and releases the PhotoView of each page through loadImage and clearImage.
    public ImageAdapter<FileItem> photos;
    public CloudStorage cloudStorage;
    public int position;
    public int sorting;
    public SchedulerProvider schedulerProvider;
    public CompositeDisposable disposables;

    // download and onBuildOperations read the account back with getSerializableExtra and the
    // parent path with getStringExtra, so these keys must match those reads.
    public static Intent createIntent(Activity activity, CloudAccount account, String parentPath, int position, int sorting) {
        return new Intent(activity, CloudPhotoViewActivity.class)
                .putExtra("extra.ACCOUNT", account)
                .putExtra("extra.PARENT", parentPath)
                .putExtra("extra.POSITION", position)
                .putExtra("extra.SORTING", sorting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter must be set before the base class uses it.
        DaggerCloudPhotoViewComponent.builder()
                .setAppComponent(io.zalmedor.pipphotos.PhotosApp.getInstance().getAppComponent())
                .setViewModule(new CloudPhotoState(this))
                .build()
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    // Opts in to the event bus; onDownloadFileEvent relies on it to receive the download results.
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected PagerAdapter createPagerAdapter(List items) {
        // Each page is its own PhotoView and the view itself is the page key, hence the identity
        // check in isViewFromObject.
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(container.getContext());
                // Null options make loadImage fall back to a fresh ImageOptions.
                loadImage((FileItem) items.get(index), photoView, null);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // The image is released before the view leaves the container, so a load still
                // running on a discarded page is cleared.
                clearImage((ImageView) object, null);
                container.removeView((View) object);
            }
        };
    }

    @Override
    protected void onPageChanged(int index, Object item) {
        // Called on each page turn, so the toolbar always names the photo shown.
        setToolbarTitle(((FileItem) item).getName());
    }

    @Override
    protected void loadImage(Object item, ImageView imageView, ImageOptions options) {
        photos.load((FileItem) item, imageView, options != null ? options : new ImageOptions());
    }

    @Override
    protected void clearImage(ImageView imageView, ImageOptions options) {
        photos.clear(imageView, options != null ? options : new ImageOptions());
    }

    @Override
    public void onBuildOperations(OperationListBuilder operation) {
        // Each operation downloads the photo through DownloadFilesService, which serves WebDAV accounts only.
        if (!(getIntent().getSerializableExtra("extra.ACCOUNT") instanceof WebDavAccount)) {
            return;
        }
        operation.addItem(R.id.operation_share, R.string.pp_common_action_share, R.drawable.ic_share_black_24dp);
        operation.addItem(R.id.operation_open, R.string.pp_common_action_open, R.drawable.ic_open_in_new_black_24dp);
        operation.addItem(R.id.operation_set_wallpaper, R.string.pp_common_action_set_wallpaper, R.drawable.ic_wallpaper_black_24dp);
    }

    @Override
    public void onOperationSelected(OperationItem operationItem) {
        // The FileItem on the page currently shown, taken from the base class's item list.
        FileItem item = (FileItem) getItems().get(getCurrentPosition());
        // An id other than the three added in onBuildOperations does nothing.
        switch (operationItem.getId()) {
            case R.id.operation_share:
                download("action.SHARE_FILE", item);
                break;
            case R.id.operation_open:
                download("action.DOWNLOAD_FILE", item);
                break;
            case R.id.operation_set_wallpaper:
                download("action.SET_WALLPAPER", item);
                break;
        }
    }

    // Wraps the FileItem in a CloudFileEntity with the parent path and account id and starts the
    // service with an action naming what to do once the copy is local; for example, choosing open
    // sends action.DOWNLOAD_FILE.
    private void download(String action, FileItem item) {
        // The cast holds because the operations that lead here are added only when the account
        // extra is a WebDavAccount.
        long accountId = ((WebDavAccount) getIntent().getSerializableExtra("extra.ACCOUNT")).getId();
        CloudFileEntity file = new CloudFileEntity(null, item.getName(), item.getPath(),
                getIntent().getStringExtra("extra.PARENT"), null, item.getSize(), false,
                item.getLastModified(), accountId, null);
        startService(new Intent(this, DownloadFilesService.class).setAction(action).putExtra("extra.FILE", file));
    }

    /** 1000 share, 1001 open, 1002 wallpaper; status 1 carries the downloaded copy. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFileEvent(DownloadFileEvent event) {
        // Any other status is ignored; only a finished download has a local copy to act on.
        if (event.status != 1) {
            return;
        }
        // A file uri for the local copy, handed to the share, view or wallpaper helper chosen by
        // the event's action code.
        Uri uri = Uri.fromFile(new File(event.source.getLocalPath()));
        switch (event.action) {
            case 1000:
                ActivityExtensionsKt.shareUriIntent(this, uri);
                break;
            case 1001:
                ActivityExtensionsKt.viewUriIntent(this, uri);
                break;
            case 1002:
                ActivityExtensionsKt.setMyWallpaper(this, uri);
                break;
        }
    }
}
