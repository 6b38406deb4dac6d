/*
 * Copies or moves files on a background AsyncTask while a retained, view-less fragment shows a
 * progress dialog, then passes the written paths to the media scanner. The companion entry points
 * request storage access, fill the fragment's source and destination arrays, and add it; onCreate
 * then starts the task with those arrays. The task keeps its results or error and a fragment
 * reference that onStart sets and onStop clears, so results that arrive while stopped are
 * delivered on the next attach. onScanCompleted counts callbacks until every scanned path has
 * reported, then posts an Events instance and removes the fragment.
 */
package app.copymove

import android.annotation.SuppressLint
import android.app.Activity
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import app.account.PhotosRepository
import app.activity2.getMimeType
import app.activity2.showToast
import app.base.ActionModeHost
import app.base.BaseFragment
import app.common.Events
import h.b.d.exception.BaseException
import app.theme.StoragePathUtils as ExternalStorageUtils
import app.theme.LogUtils
import app.theme.StoragePathUtils
import app.ui.pagers.ProgressDialogFragment
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import org.greenrobot.eventbus.EventBus
import storage.common.files.copy.local.FileCopier
import storage.common.files.root.RootChecker
import java.io.File
import java.io.FileNotFoundException

@SuppressLint("ValidFragment")
class CopyMoveFragment : BaseFragment(), MediaScannerConnection.OnScanCompletedListener {
    /**
     * Parallel to destPaths: destPaths[i] is the intended target for sourcePaths[i], and the task
     * rejects a batch that is empty or whose two arrays differ in size.
     */
    private lateinit var sourcePaths: Array<String>
    private lateinit var destPaths: Array<String>
    private var title: String? = null
    private var subtitle: String? = null
    /**
     * When false, each source is deleted permanently after its copy is written, which turns the
     * copy into a move; rename uses false.
     */
    private var isCopy: Boolean = true

    private lateinit var task: CopyPhotosTask
    private var progressDialog: ProgressDialogFragment? = null

    private var scanPaths: Array<String>? = null
    private var mimeTypes: Array<String>? = null
    /**
     * Counts onScanCompleted callbacks and is compared with the size of scanPaths to detect the
     * last one.
     */
    private var scannedCount = 0

    private var cache: HashMap<Any, Any>? = null

    override fun clearViewCache() {
        cache?.clear()
    }

    private fun finish() {
        progressDialog?.dismissAllowingStateLoss()
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps this fragment and its task across configuration changes, so
        // the copy is not started a second time.
        retainInstance = true
        // Recreated by the system after the process died: the paths are gone and the copy may
        // already have run, so there is nothing to resume.
        if (!::sourcePaths.isInitialized) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        val appComponent = PhotosApp.instance.appComponent
        // The task reads sourcePaths as params[0] and destPaths as params[1].
        task = CopyPhotosTask(isCopy, appComponent.photosRepository)
        task.execute(sourcePaths, destPaths)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        LogUtils.logInfo(TAG, "onScanCompleted: $path $uri")
        // Both arrays are filled by attachFragment before the scan starts, so an empty value here
        // throws IllegalStateException.
        check(!scanPaths.isNullOrEmpty()) { "执行扫描操作，paths 不能为空" }
        check(!mimeTypes.isNullOrEmpty()) { "执行扫描操作，mimeTypes 不能为空" }

        scannedCount++
        if (scannedCount == scanPaths!!.size) {
            LogUtils.logInfo(TAG, "onScanCompleted: scan completed ")
            EventBus.getDefault().post(Events())
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        LogUtils.logInfo(TAG, "onStart: ")
        // The task is missing only when onCreate returned early after process death, and then
        // there is nothing to attach.
        if (!::task.isInitialized) return
        // If the task already finished while the fragment was stopped, this call delivers the
        // stored result or error at once.
        task.attachFragment(this)

        val tmpTitle = getString(if (isCopy) R.string.pp_common_copy else R.string.pp_common_cut)
        // showCopyMove sets no title or subtitle, so the copy or cut label fills both.
        progressDialog = ProgressDialogFragment.newInstance(title ?: tmpTitle, subtitle
                ?: tmpTitle).apply {
            show(this@CopyMoveFragment.fragmentManager!!, "copyphotos.tag.PROGRESS")
        }
    }

    override fun onStop() {
        super.onStop()

        LogUtils.logInfo(TAG, "onStop: ")
        // With the fragment detached, onPostExecute has nowhere to deliver, and the results stay
        // in the task until the next onStart.
        if (::task.isInitialized) task.attachFragment(null)

        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    private class CopyPhotosTask(private val copy: Boolean, private val photosRepository: PhotosRepository) : AsyncTask<Array<String>, Int, Void>() {
        private val tag = CopyPhotosTask::class.java.simpleName

        private var fragment: CopyMoveFragment? = null

        private var copiedPaths: List<String>? = null
        private var copiedUris: List<String>? = null
        private var error: Exception? = null

        override fun doInBackground(vararg params: Array<String>): Void? {
            LogUtils.logInfo(tag, "doInBackground: copy photos START")

            try {
                val sourcePaths = params[0]
                val destPaths = params[1]

                // A failed check throws IllegalStateException, which the catch below stores as
                // error.
                check(sourcePaths.isNotEmpty())
                check(sourcePaths.size == destPaths.size)

                LogUtils.logInfo(tag, "doInBackground: source size ${sourcePaths.size}")

                val size = sourcePaths.size
                val pathResult = ArrayList<String>()
                val uriResult = ArrayList<String>()

                for (i in 0 until size) {
                    val sourcePath = sourcePaths[i]
                    var destPath = destPaths[i]

                    val externalFolder = RootChecker.check(StoragePathUtils.getStorageId(destPath), PhotosApp.instance)
                    // A result of 0 for the destination's storage aborts the whole batch, and
                    // files copied in earlier iterations stay in place.
                    if (externalFolder == 0) {
                        throw BaseException(PhotosApp.instance.getString(R.string.wrong_root_selected))
                    }

                    // Such an entry is skipped and does not appear in the results, so nothing is
                    // deleted or scanned for it.
                    if (sourcePath == destPath) {
                        LogUtils.logInfo(tag, "doInBackground: copy failed sourcePath equals destPath")
                        continue
                    }
                    val sourceFile = File(sourcePath)
                    // Missing sources are skipped, and directories reach the final else branch and
                    // are skipped as well.
                    if (!sourceFile.exists()) {
                        LogUtils.logInfo(tag, "doInBackground: copy failed index " + i + " " + sourceFile + " doesn't exist.")
                    } else if (sourceFile.isFile) {
                        val destFile = File(destPath)
                        val destParent = destFile.parentFile
                                ?: throw FileNotFoundException("Not found the parent of '$destPath'")
                        if (!destParent.exists()) {
                            LogUtils.logInfo(tag, "doInBackground: copy failed dest parent " + destParent.absolutePath + " doesn't exist.")
                            // Create the necessary directories.
                            if (!destParent.mkdirs()) {
                                LogUtils.logInfo(tag, "doInBackground: make dir failed dest parent " + destParent.absolutePath + ".")
                                continue
                            }
                        }

                        val nameWithoutExtension = destFile.nameWithoutExtension
                        val extension = destFile.extension
                        var index = 1

                        // If the destination file exists, then find a new destination file.
                        var dest = destFile
                        // If photo.jpg exists, the loop tries photo-1.jpg, then photo-2.jpg, and
                        // so on until a free name is found; destPath follows so that the recorded
                        // path matches the file written.
                        while (dest.exists()) {
                            dest = File(destParent, "$nameWithoutExtension-$index.$extension")
                            destPath = dest.absolutePath
                            ++index
                        }
                        LogUtils.logInfo(tag, "doInBackground: copying index $i dest $destPath")

                        val path = sourcePath

                        // Do copy.
                        FileCopier(PhotosApp.instance).copyWithAttrs(sourceFile, dest)
                        // The source is deleted only after the copy returns, so if the copy
                        // throws, the source survives and the batch stops with an error.
                        if (!copy) {
                            photosRepository.deletePermanently(path)
                        }
                        pathResult.add(destPath)
                        // Despite its name, uriResult holds MIME types, one per path at the same
                        // index, because scanFile pairs the two arrays.
                        uriResult.add(dest.absolutePath.getMimeType())
                    } else {
                        LogUtils.logInfo(tag, "doInBackground: copy failed index " + i + " " + sourceFile + "")
                    }
                }
                // Results are published only after the loop ends, so attachFragment sees null
                // while the copy is still running, and an empty list when every entry was skipped.
                copiedPaths = pathResult
                copiedUris = uriResult
            } catch (e: Exception) {
                LogUtils.logError(tag, "doInBackground: ", e)
                // An error wins over any partial results in attachFragment, so the user sees the
                // error and no scan is run.
                error = e
            }
            LogUtils.logInfo(tag, "doInBackground: copy photos END")
            return null
        }

        fun attachFragment(newFragment: CopyMoveFragment?) {
            LogUtils.logInfo(tag, "setFragment: $newFragment")
            fragment = newFragment

            // Branch order: an error is shown first; null results mean the task is still running;
            // an empty list just finishes; otherwise the copied paths are scanned.
            val currentError = error
            if (currentError != null) {
                newFragment?.showUnknownError(currentError)
                newFragment?.finish()
            } else if (copiedPaths == null || copiedUris == null) {
                // Do nothing.
            } else if (copiedPaths!!.isEmpty()) {
                newFragment?.finish()
            } else if (newFragment != null) {
                // The scanner's callbacks post the refresh event and finish the fragment.
                newFragment.scanPaths = copiedPaths!!.toTypedArray()
                newFragment.mimeTypes = copiedUris!!.toTypedArray()
                MediaScannerConnection.scanFile(PhotosApp.instance, newFragment.scanPaths, newFragment.mimeTypes, newFragment)
            }
        }

        override fun onPostExecute(result: Void?) {
            LogUtils.logInfo(tag, "onPostExecute: ")
            // Delivers to whichever fragment is attached now; if onStop cleared it, nothing
            // happens until onStart attaches again.
            attachFragment(fragment)
        }
    }

    companion object {
        private val TAG = CopyMoveFragment::class.java.simpleName

        fun showRename(activity: Activity, sourcePath: String, destPath: String, callback: () -> Unit) {
            // Access is requested for whichever of the two paths findSdOtgPath picks, and the
            // source path is used when it returns null.
            val requestPath = ExternalStorageUtils.findSdOtgPath(arrayOf(sourcePath, destPath)) ?: sourcePath
            (activity as ActionModeHost).requestStorageAccess(requestPath) { granted ->
                if (granted) {
                    CopyMoveFragment().apply {
                        // Renaming runs as a single-file move, so the source is deleted after the
                        // copy, and an existing name at the target gets a numeric suffix.
                        isCopy = false
                        sourcePaths = arrayOf(sourcePath)
                        destPaths = arrayOf(destPath)
                        title = activity.getString(R.string.pp_common_action_rename)
                        subtitle = activity.getString(R.string.pp_common_action_rename)
                    }.apply {
                        activity as ActionModeHost
                        activity.supportFragmentManager.beginTransaction().add(this, "rename").commitAllowingStateLoss()
                    }
                    // The callback runs as soon as the fragment is added, before the file has been
                    // renamed.
                    callback()
                } else {
                    // When access is denied, no fragment is created and only the toast is shown.
                    activity.showToast(R.string.wrong_root_selected)
                }
            }
        }

        fun showCopyMove(activity: Activity, copy: Boolean, sourcePaths: Array<String>, destParentPath: String, callback: () -> Unit) {
            // destParentPath 是文件夹
            val chkDestPath = if (destParentPath.last() != '/') {
                "$destParentPath/"
            } else {
                // Ensures a trailing slash, e.g. /sdcard/DCIM becomes /sdcard/DCIM/; an empty
                // destParentPath makes last() throw NoSuchElementException.
                destParentPath
            }

            // Only the source paths are checked for an SD or OTG location, and the destination
            // folder is requested when none is found.
            val requestPath = ExternalStorageUtils.findSdOtgPath(sourcePaths) ?: chkDestPath
            (activity as ActionModeHost).requestStorageAccess(requestPath) { granted ->
                if (granted) {
                    CopyMoveFragment().apply {
                        isCopy = copy
                        this.sourcePaths = sourcePaths
                        destPaths = Array(sourcePaths.size) {
                            // Keeps each source's file name, e.g. /a/b/pic.jpg goes to
                            // /sdcard/DCIM/pic.jpg; a path without a slash gives lastIndexOf -1,
                            // so the whole string is used.
                            chkDestPath + sourcePaths[it].substring(sourcePaths[it].lastIndexOf('/') + 1)
                        }
                    }.apply {
                        activity as ActionModeHost
                        activity.supportFragmentManager.beginTransaction().add(this, "copy_move").commitAllowingStateLoss()
                    }
                    // As with rename, the callback runs before the copy or move has finished.
                    callback()
                } else {
                    activity.showToast(R.string.wrong_root_selected)
                }
            }
        }
    }
}
