/*
 * Takes an image URI from the launching intent, turns it into a local file path, and hands that
 * path to the local photo viewer. onCreate injects the repository, checks storage permission, then
 * calls checkIntent. checkIntent first tries a /storage/ path embedded in a content URI, which is
 * kept in an intent extra. Failing that, it branches on the URI scheme. Every branch either fails
 * with a toast and finish() or reaches openPhotoView, which also calls finish(), so the activity
 * never stays open.
 */
package io.zalmedor.pipphotos.ui.defaultgallery

import android.net.Uri
import android.os.Bundle
import app.photos.core.data.PhotosRepository
import app.photos.core.tools.Logger
import app.photos.core.ui.base.BaseActivity
import app.photos.core.ui.gallery.ActivityComponent
import app.photos.core.util.getContentFilePath
import app.photos.core.util.getFileName
import app.photos.core.util.getFilePath
import app.photos.core.util.hasStoragePermission
import app.photos.core.util.showToast
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity
import java.io.File
import java.io.IOException
import javax.inject.Inject

class DefaultGalleryActivity : BaseActivity() {

    @Inject
    lateinit var photosRepository: PhotosRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen before openPhotoView, which reads photosRepository.
        val component =
            ActivityComponent.builder()
                .appComponent(appComponent())
                .build()
        component.inject(this)
        setContentView(R.layout.activity_fragment)
        setSupportActionBar(findViewById(R.id.toolbar))

        Logger.d(TAG, "onCreate: ${intent}")

        // Without permission, checkIntent never runs and no path is read.
        if (hasStoragePermission(this)) {
            checkIntent()
        } else {
            showToast(this, R.string.pp_empty_layout_text_read_local_photos_failed)
            finish()
        }
    }

    private fun checkIntent() {
        var uri: Uri? = null

        intent.data?.let {
            uri = it.buildUpon()
                .encodedPath(it.path)
                .encodedAuthority(it.authority)
                .encodedFragment(it.fragment)
                .encodedQuery(it.query)
                .build()
        }

        if (uri == null) {
            Logger.w(TAG, "checkIntent: data is null")
            showToast(this, R.string.pp_error_open_invalid_file)
            finish()
            return
        }

        // Drops any value the caller put in this extra, so the check further down only sees a path
        // derived here.
        intent.removeExtra("real_file_path_2")

        // A content URI may embed a readable path under /storage/; remember it in the extras
        uri.toString().let { uriStr ->
            if (uriStr.startsWith("content:/") && uriStr.contains("/storage/")) {
                val subIndex = uriStr.indexOf("/storage/")
                val realPath = try {
                    File(uriStr.substring(subIndex)).canonicalPath
                } catch (e: IOException) {
                    null
                }

                if (realPath != null && realPath.startsWith("/storage/") && File(realPath).exists()) {
                    val bundle = intent.extras ?: Bundle()
                    bundle.putString("real_file_path_2", realPath)
                    intent.putExtras(bundle)
                }
            }
        }

        // filePath is only used for the "contains a dot" tests that stand in for having an
        // extension.
        val filePath = getFilePath(this, uri!!)

        intent.extras?.let { bundle ->
            if (bundle.containsKey("real_file_path_2")) {
                val contentPath = bundle.getString("real_file_path_2")
                // The stored path is accepted if either its file name or filePath contains a dot.
                if (contentPath != null && File(contentPath).exists() && (getFileName(contentPath).contains('.') || filePath.contains(
                        '.'
                    ))
                ) {
                    openPhotoView(contentPath)
                    return
                }
            }
        }

        var succeed = true

        if (uri!!.scheme == "file") {
            if (filePath.contains('.')) {
                openPhotoView(uri!!.path)
            } else {
                Logger.w(TAG, "checkIntent: file ${uri!!.path}")
                showToast(this, this.getString(R.string.pp_error_open_invalid_file))
                succeed = false
            }
        } else if (uri!!.scheme != "content") {
            Logger.w(TAG, "checkIntent: ${intent}")
            showToast(this, R.string.pp_error_open_invalid_file)
            succeed = false
        } else {
            // A null result becomes "", which then fails the length test below.
            val realFilePath = getContentFilePath(this, uri!!) ?: ""

            // Rejected when resolution returned the URI string itself, returned nothing, came from
            // the "mms" authority, or filePath has no dot.
            if (realFilePath != uri!!.toString()
                && realFilePath.length > 0
                && uri!!.authority != "mms"
                && filePath.contains('.')
            ) {
                openPhotoView(realFilePath)
            } else {
                Logger.w(TAG, "checkIntent: content $realFilePath")
                showToast(this, this.getString(R.string.pp_error_open_invalid_file))
                succeed = false
            }
        }

        // Successful branches have already finished inside openPhotoView.
        if (!succeed) finish()
    }

    private fun openPhotoView(path: String?) {
        if (path == null) {
            showToast(this, R.string.pp_error_open_invalid_file)
            finish()
            return
        }

        // A photo with no album or a negative position is only logged. In either case the activity
        // finishes.
        val photo = photosRepository.getPhoto(path)
        if (photo.album != null && photo.position >= 0) {
            val intent = LocalPhotoViewActivity.Contract.intent(this, photo)
            startActivity(intent)
        } else {
            Logger.w(TAG, "showPhotoView: album ${photo.album} position ${photo.position}")
        }
        finish()
    }
}
