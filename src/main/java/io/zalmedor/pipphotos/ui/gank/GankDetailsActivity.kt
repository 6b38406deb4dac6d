/*
 * Shows a pager of Gank images and offers share and open operations, which first download the
 * current image through DownloadManager. The download id for each image URL is stored in
 * SharedPreferences, so repeat requests reuse an existing download instead of enqueuing a new one.
 * Ids enqueued in this activity instance are mapped to an action code in pendingDownloads.
 * DownloadCompleteReceiver later looks them up to share (0) or open (1) the finished file. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package io.zalmedor.pipphotos.ui.gank

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.viewpager.widget.PagerAdapter
import app.photos.core.tools.StorageUtils
import app.photos.core.tools.image.ImageLoader
import app.photos.core.ui.adapter.ItemPagerAdapter
import app.photos.core.ui.operation.OperationActivity
import app.photos.core.ui.operation.OperationItem
import app.photos.core.ui.operation.OperationMenu
import app.photos.core.ui.viewer.OperationProvider
import app.photos.core.ui.viewer.ViewerComponent
import app.photos.core.ui.viewer.ViewerModule
import app.photos.core.ui.viewer.ViewerScope
import app.photos.core.util.openUri
import app.photos.core.util.setActionBarTitle
import app.photos.core.util.shareUri
import app.photos.core.util.showToast
import com.github.chrisbanes.photoview.PhotoView
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.api.gank.Gank
import javax.inject.Inject

class GankDetailsActivity : OperationActivity<Gank>(), OperationProvider {

    @Inject
    lateinit var mImageLoader: ImageLoader<String>

    @Inject
    lateinit var component: ViewerScope
    /**
     * Maps an image URL to its DownloadManager id, and persists across activity instances, unlike
     * pendingDownloads.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private val downloadCompleteReceiver = DownloadCompleteReceiver()
    /**
     * Maps an enqueued download id to action code 0 (share) or 1 (open). It is in memory only, so
     * a download that completes after onDestroy triggers no action.
     */
    private val pendingDownloads = mutableMapOf<Long, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any page is bound, since bind reads mImageLoader.
        ViewerComponent.builder()
            .appComponent(appComponent())
            .viewerModule(ViewerModule(this))
            .build()
            .inject(this)

        // Receives every completion broadcast; onReceive ignores ids not in pendingDownloads.
        registerReceiver(
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        sharedPreferences =
            getSharedPreferences("io.example.pipphotos.ui.gank_preferences", MODE_PRIVATE)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray) {
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadCompleteReceiver)
    }

    override fun createPagerAdapter(items: List<Gank>): PagerAdapter {
        return PhotoPagerAdapter(this, items)
    }

    override fun showTitle(position: Int, item: Gank) {
        setActionBarTitle(this, getString(R.string.pp_server_gank_title))
    }

    class PhotoPagerAdapter(private val activity: GankDetailsActivity, private val items: List<Gank>) : ItemPagerAdapter<Gank>(activity, R.layout.view_pager_item_photo_view, items) {

        /**
         * Both the page container and the PhotoView toggle the controls when clicked.
         */
        override fun bind(holder: ItemPagerAdapter.ViewHolder, item: Gank, position: Int) {
            val photoView = holder.getView(R.id.photoView) as PhotoView
            val gank = items[position]
            activity.mImageLoader.load(gank.url, photoView)
            holder.itemView.setOnClickListener { activity.toggleControls() }
            photoView.setOnClickListener { activity.toggleControls() }
        }
    }

    override fun provideOperations(menu: OperationMenu) {
        menu.add(R.id.operation_share, R.string.pp_common_action_share, R.drawable.ic_share_black_24dp)
        menu.add(R.id.operation_open, R.string.pp_common_action_open, R.drawable.ic_open_in_new_black_24dp)
    }

    /**
     * Both operations download the current item first; the action code decides what happens once a
     * content URI exists.
     */
    override fun onOperationSelected(item: OperationItem) {
        when (item.id) {
            R.id.operation_share -> {
                downloadImage(0, currentItems()!![currentPosition()])
            }
            R.id.operation_open -> {
                downloadImage(1, currentItems()!![currentPosition()])
            }
        }
    }

    private fun downloadImage(action: Int, gank: Gank) {
        if (!StorageUtils.isExternalStorageWritable()) {
            showToast(this, R.string.pp_error_write_external_storage)
            return
        }

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Avoid duplicate download
        var id = getDownloadId(gank.url)
        // Long.MIN_VALUE is the default from getDownloadId and means no download was ever recorded
        // for this URL.
        if (id != Long.MIN_VALUE) {
            val query = DownloadManager
                .Query()
                .setFilterById(id)

            var cursor: Cursor? = null
            try {
                cursor = downloadManager.query(query)
                if (cursor != null && cursor.moveToFirst()) {
                    val title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    // Pending, running and paused downloads only show a toast and return. A
                    // successful one reuses its media provider URI at once. A failed one shows a
                    // toast and falls through to a fresh enqueue, as does a missing row.
                    when (status) {
                        DownloadManager.STATUS_PENDING -> {
                            showToast(this, title + ": " + getString(R.string.pp_download_file_status_pending))
                            return
                        }

                        DownloadManager.STATUS_RUNNING -> {
                            showToast(this, title + ": " + getString(R.string.pp_download_file_status_running))
                            return
                        }

                        DownloadManager.STATUS_PAUSED -> {
                            showToast(this, title + ": " + getString(R.string.pp_download_file_status_paused))
                            return
                        }

                        DownloadManager.STATUS_SUCCESSFUL -> {
                            val uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI)))
                            handleDownloadedUri(action, uri)
                            return
                        }

                        DownloadManager.STATUS_FAILED -> {
                            showToast(this, title + ": " + getString(R.string.pp_download_file_status_failed_reason_unknown))
                        }
                    }
                }
            } finally {
                cursor?.close()
            }
        }

        val downloadUri = Uri.parse(gank.url)
        // The last path segment, for example "abc.jpg" from ".../large/abc.jpg", becomes both the
        // notification title and the file name under Pictures.
        val fileName = downloadUri.pathSegments.last()
        showToast(this, fileName + ": " + getString(R.string.pp_download_file_status_pending))
        val destinationDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!destinationDirectory.exists() && !destinationDirectory.mkdirs()) {
            throw IllegalStateException("Failed to make directory: $destinationDirectory")
        }
        // The MIME type comes from the URL's file extension, so a URL without a known extension
        // passes null.
        val request = DownloadManager.Request(downloadUri)
            .setTitle(fileName)
            .setAllowedOverRoaming(false)
            .setVisibleInDownloadsUi(true)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName)
            .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(gank.url)))
        request.allowScanningByMediaScanner()
        // The new id replaces the stored one, so later requests for this URL check the latest
        // download.
        id = downloadManager.enqueue(request)
        pendingDownloads[id] = action
        saveDownloadId(gank.url, id)
    }

    private fun getDownloadId(url: String): Long {
        return sharedPreferences.getLong(url, Long.MIN_VALUE)
    }

    private fun saveDownloadId(url: String, id: Long) {
        sharedPreferences.edit().putLong(url, id).apply()
    }

    /**
     * Action 0 shares and 1 opens; any other value does nothing.
     */
    private fun handleDownloadedUri(action: Int, uri: Uri) {
        when (action) {
            0 -> {
                shareUri(this, uri)
            }
            1 -> {
                openUri(this, uri)
            }
        }
    }

    private inner class DownloadCompleteReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives -1, which matches no id this activity enqueued.
            val downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            if (pendingDownloads.containsKey(downloadedId)) {
                // DownloadManager returns null for a download that did not succeed, in which case
                // no action is taken.
                val uri: Uri? = downloadManager.getUriForDownloadedFile(downloadedId)
                if (uri != null) {
                    handleDownloadedUri(pendingDownloads.getValue(downloadedId), uri)
                }
            }
        }
    }
}
