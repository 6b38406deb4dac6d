/*
 * The activity gets its image loader and tabs source from GalleryInjector in onCreate and reads
 * the media item from the intent, while the presenter delivers pages in batches through
 * onLoadSuccess and the page total through showPageCount. totalPages and loadingMore are the
 * shared state that decides when loadMorePagesIfNeeded asks the presenter for the next batch: only
 * near the end of the loaded pages and while no request is running. Each page is a PhotoView
 * loaded from the page's image url with the tabs' request headers. Saving copies a file into the
 * public Pictures folder on a background thread.
 */
package io.zalmedor.pipphotos.ui.parser

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.activity2.sharePathIntent
import app.activity2.showToast
import app.gallery.parser.GalleryInjector
import app.gallery.parser.GalleryIntentArgs
import app.gallery.parser.MediaItem
import app.gallery.parser.Page
import app.gallery.parser.TabsPresenterTarget
import app.gallery.parser.TabsPresenterView
import app.operation.OperationItem
import app.operation.OperationListBuilder
import app.operation.PhotoViewActivity
import app.theme.LogUtils
import com.github.chrisbanes.photoview.PhotoView
import h.b.d.c0.image.ImageAdapter
import h.b.d.c0.image.ImageOptions
import io.zalmedor.pipphotos.R
import java.io.File
import javax.inject.Inject
import kotlin.concurrent.thread

// Pages of one parsed gallery item (DetailPresenter loads them page by page); the current page can be shared or saved.
class GalleryActivity : PhotoViewActivity<Page, TabsPresenterView, TabsPresenterTarget>(), TabsPresenterView {

    companion object {
        const val EXTRA_TABS = "EXTRA_TABS"
        const val EXTRA_MEDIA = "EXTRA_MEDIA"
        /**
         * Folder under the public Pictures directory that saveFile copies into.
         */
        const val SAVE_DIR = "PipPhotos"

        @JvmStatic
        fun createIntent(context: Context, tabs: ImageSource.Tabs, media: MediaItem): Intent {
            return Intent(context, GalleryActivity::class.java)
                    .putExtra(EXTRA_TABS, tabs)
                    .putExtra(EXTRA_MEDIA, media)
        }
    }

    @Inject
    lateinit var imageLoader: ImageAdapter<String>

    @Inject
    lateinit var tabs: ImageSource.Tabs

    lateinit var media: MediaItem

    /**
     * Stays -1 until showPageCount reports a total; as -1 it never equals a list size, so
     * hasMorePages then depends only on the next-page url.
     */
    var totalPages = -1

    /**
     * Set while a batch is awaited or delivered, so no second request starts; cleared by later
     * successes and by errors.
     */
    var loadingMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentArgs = GalleryIntentArgs(this)
        GalleryInjector.builder()
                .setComponent(appComponent)
                .setImageSource(intentArgs)
                .build()
                .inject(this)
        media = intentArgs.getMedia()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        media.imgName?.let { setToolbarTitle(it) }
    }

    override fun onBuildOperations(operation: OperationListBuilder) {
        operation.addItem(R.id.operation_share, R.string.pp_common_action_share, R.drawable.ic_share_black_24dp)
        operation.addItem(R.id.operation_save_as, R.string.pp_gallery_action_save, R.drawable.ic_save_black_24dp)
    }

    override fun onOperationSelected(operationItem: OperationItem) {
        // getOrNull gives null when no pages are loaded or the position is out of range, and then
        // nothing is done.
        val page = getItems()?.getOrNull(getCurrentPosition()) ?: return
        when (operationItem.id) {
            R.id.operation_share -> presenter.sharePage(page)
            R.id.operation_save_as -> presenter.savePage(page)
        }
    }

    override fun showPageCount(count: Int) {
        totalPages = count
        val title = media.imgName ?: return
        // For example, a title "cat" with a count of 3 uses the pages format string, while a count
        // of 0 or 1 shows just "cat".
        setToolbarTitle(if (count > 1) getString(R.string.pp_gallery_title_pages, title, count) else title)
    }

    override fun onLoadSuccess(items: List<Page>) {
        // Read before super stores the items, so it is true only for the first batch.
        val firstPage = getItems() == null
        // Held true while the base adds the pages, so a page change fired during that call starts
        // no request.
        loadingMore = true
        super.onLoadSuccess(ArrayList(items))
        // On the first batch with more pages behind it the flag stays set, so no request goes out
        // until a later success or error clears it; any other batch clears it.
        loadingMore = firstPage && hasMorePages(items)
        loadMorePagesIfNeeded()
    }

    override fun onLoadError(e: Throwable) {
        // Cleared so that reaching the last pages again can retry the request.
        loadingMore = false
        super.onLoadError(e)
    }

    override fun onPageChanged(index: Int, item: Page) {
        loadMorePagesIfNeeded()
    }

    fun hasMorePages(items: List<Page>): Boolean {
        // For example, with totalPages 5 and three pages whose last has a next-page url this is
        // true; at five pages, or when the last page has no next url, it is false.
        return items.isNotEmpty() && items.size != totalPages && !items.last().pageNextUrl.isNullOrEmpty()
    }

    fun loadMorePagesIfNeeded() {
        val items = getItems() ?: return
        // Fires on the last two loaded pages: with 10 pages, position 8 or 9 triggers a request
        // and position 7 does not.
        if (!loadingMore && getCurrentPosition() >= items.size - 2 && hasMorePages(items)) {
            loadingMore = true
            presenter.loadMoreItems()
        }
    }

    override fun createPagerAdapter(items: List<Page>): PagerAdapter {
        return object : PagerAdapter() {
            override fun getCount(): Int = items.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = PhotoView(container.context)
                // A tap on the image is forwarded to the base's onItemDrag handler.
                photoView.setOnViewTapListener { view, x, y -> onItemDrag(view, x, y) }
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                loadImage(items[position], photoView, ImageOptions().activity(this@GalleryActivity))
                return photoView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                val photoView = obj as PhotoView
                clearImage(photoView, null)
                container.removeView(photoView)
            }
        }
    }

    override fun loadImage(item: Page, imageView: ImageView, options: ImageOptions?) {
        val imageOptions = options ?: ImageOptions()
        // The tabs' header map, when there is one, goes with every image request.
        tabs.itemImgHeaderMap?.let { headers ->
            imageOptions.headers(headers)
        }
        imageLoader.load(item.pageImgUrl, imageView, imageOptions)
    }

    override fun clearImage(imageView: ImageView, options: ImageOptions?) {
        imageLoader.clear(imageView, options ?: ImageOptions())
    }

    override fun showFile(file: File) {
        sharePathIntent(file.absolutePath, packageName)
    }

    override fun saveFile(file: File) {
        thread {
            try {
                // On failure the catch logs the error and shows a toast with the exception
                // message, falling back to the exception's text when there is no message.
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_DIR)
                if (!dir.exists() && !dir.mkdirs()) {
                    throw IllegalStateException(dir.absolutePath)
                }
                val target = File(dir, file.name)
                // copyTo with overwrite true replaces a file of the same name already in the
                // folder.
                file.copyTo(target, true)
                // Registers the copy with the media scanner so that gallery apps can list it.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(target.absolutePath), null, null)
                showToast(getString(R.string.pp_gallery_saved, target.absolutePath))
            } catch (e: Exception) {
                LogUtils.logError(tag, "saveFile: ", e)
                showToast(getString(R.string.pp_gallery_save_failed, e.message ?: e.toString()))
            }
        }
    }
}
