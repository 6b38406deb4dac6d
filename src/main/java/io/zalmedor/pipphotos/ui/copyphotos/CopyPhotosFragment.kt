/*
 * Copies, moves or renames photo files from a headless, retained fragment that shows a progress
 * dialog while CopyTask does the file work in the background, then has the media scanner index the
 * new files. The companion methods ask ConfirmActivity to confirm the storage root, build one
 * destination per source, and add the fragment; onCreate starts the task. onStart attaches the
 * fragment to the task and onStop detaches it, so the task keeps its result or error until a
 * fragment is attached to receive it. The fragment removes itself once every path is scanned, on
 * error, or when nothing was copied.
 */
package io.zalmedor.pipphotos.ui.copyphotos

import android.app.Activity
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.webkit.MimeTypeMap
import app.photos.core.data.PhotoRepository
import app.photos.core.event.ScanCompletedEvent
import app.photos.core.exception.WrongRootException
import app.photos.core.ext.BrowserHelper
import app.photos.core.ext.getMediaPath
import app.photos.core.ui.activity.ConfirmActivity
import app.photos.core.util.FolderPathHelper
import app.photos.core.util.Logger
import app.photos.core.util.PathUtils
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment
import io.zalmedor.pipphotos.ui.common.v4.ProgressDialog
import org.greenrobot.eventbus.EventBus
import storage.access.core.file.copy.FileCopier
import storage.access.core.root.RootChecker
import java.io.File
import java.io.FileNotFoundException

class CopyPhotosFragment : BaseFragment(), MediaScannerConnection.OnScanCompletedListener {

    private lateinit var sourcePaths: Array<String>
    private lateinit var destPaths: Array<String>
    private var title: String? = null
    private var subtitle: String? = null
    private var isCopy: Boolean = true
    private var progressDialog : ProgressDialog? = null

    /**
     * Created only in onCreate, and only when the paths were set, so the lifecycle methods test
     * isInitialized before using it.
     */
    private lateinit var task: CopyTask

    private lateinit var scanPaths: Array<String>
    private lateinit var mimeTypes: Array<String?>
    /**
     * Counts onScanCompleted callbacks; scanning is done when it equals scanPaths.size.
     */
    private var scanCount: Int = 0

    companion object {

        /**
         * 复制元素
         */
        fun startCopyMove(
                activity: Activity,
                isCopy: Boolean,
                sourcePaths: Array<String>,
                destParentPath: String,
                callback: () -> Unit
        ) {
            // Forces a trailing slash so each file name can be appended directly, e.g.
            // "/sdcard/DCIM" becomes "/sdcard/DCIM/".
            val parentPath = if (destParentPath.last() != '/') {
                "$destParentPath/"
            } else {
                destParentPath
            }

            // The root is confirmed for the sources' common parent, or for the destination folder
            // when commonParent returns null.
            val confirmPath = PathUtils.commonParent(sourcePaths) ?: parentPath
            (activity as ConfirmActivity).confirm(confirmPath) { grand ->
                if (grand) {
                    val fragment = CopyPhotosFragment()
                    fragment.isCopy = isCopy
                    fragment.sourcePaths = sourcePaths
                    // Each destination is the parent plus the text after the source's last '/',
                    // e.g. "/a/b/x.jpg" gives "/sdcard/DCIM/x.jpg"; with no '/', lastIndexOf is
                    // -1, so the whole path is used.
                    fragment.destPaths = Array(sourcePaths.size) {
                        "$parentPath${sourcePaths[it].substring(sourcePaths[it].lastIndexOf('/') + 1)}"
                    }
                    activity.supportFragmentManager
                            .beginTransaction()
                            .add(fragment, "copy_move")
                            .commit()
                    // Runs once the transaction is committed, not when copying ends; completion is
                    // signalled later by ScanCompletedEvent.
                    callback.invoke()
                } else {
                    // On refusal no fragment is added, so nothing is copied.
                    BrowserHelper.showToast(activity, R.string.wrong_root_selected)
                }
            }
        }

        /**
         * 重命名元素
         */
        fun startRename(
                activity: Activity,
                sourcePath: String,
                destPath: String,
                callback: () -> Unit
        ) {
            // Rename confirms the common parent of old and new paths, falling back to the source
            // path.
            val confirmPath = PathUtils.commonParent(arrayOf(sourcePath, destPath)) ?: sourcePath
            (activity as ConfirmActivity).confirm(confirmPath) { grand ->
                if (grand) {
                    val fragment = CopyPhotosFragment()
                    // A rename runs as a move, so the source entry is removed from the repository
                    // after copying; both labels become the rename text instead of copy/cut.
                    fragment.isCopy = false
                    fragment.sourcePaths = arrayOf(sourcePath)
                    fragment.destPaths = arrayOf(destPath)
                    fragment.title = activity.getString(R.string.pp_common_action_rename)
                    fragment.subtitle = activity.getString(R.string.pp_common_action_rename)
                    activity.supportFragmentManager
                            .beginTransaction()
                            .add(fragment, "rename")
                            .commit()
                    callback.invoke()
                } else {
                    BrowserHelper.showToast(activity, R.string.wrong_root_selected)
                }
            }
        }
    }

    private fun finish() {
        // dismissAllowingStateLoss lets finish run after the activity saved its state without
        // throwing.
        progressDialog?.dismissAllowingStateLoss() // fragment 级别
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    private fun scan(paths: List<String>) {
        // With nothing copied no scan callback would ever arrive, so the fragment finishes here.
        if (paths.isEmpty()) {
            finish()
            return
        }
        scanPaths = paths.toTypedArray()
        // MIME types come from the lowercased extension; an unknown extension leaves a null entry.
        mimeTypes = Array(scanPaths.size) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(scanPaths[it]).extension.lowercase())
        }
        // Reset before scanning because each scanFile callback increments it.
        scanCount = 0
        MediaScannerConnection.scanFile(PhotosApp.instance, scanPaths, mimeTypes, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retaining the instance keeps the fragment, its fields and its running task across
        // configuration changes.
        retainInstance = true

        // Recreated by the system after the process died: the paths are gone and the copy may
        // already have run, so there is nothing to resume.
        if (!::sourcePaths.isInitialized) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }

        task = CopyTask(isCopy, PhotosApp.instance.appComponent.photosRepository())
        // params[0] is the source array and params[1] the destination array, in the order
        // doInBackground reads them.
        task.execute(sourcePaths, destPaths)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        Logger.d(tag(), "onScanCompleted: $path $uri")

        check(::scanPaths.isInitialized && scanPaths.isNotEmpty()) { "执行扫描操作，paths 不能为空" }
        check(::mimeTypes.isInitialized && mimeTypes.isNotEmpty()) { "执行扫描操作，mimeTypes 不能为空" }

        // One callback per path, e.g. with 3 paths the third callback posts the event and
        // finishes.
        scanCount++

        if (scanCount == scanPaths.size) {
            Logger.d(tag(), "onScanCompleted: scan completed ")

            EventBus.getDefault().post(ScanCompletedEvent())

            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.d(tag(), "onStart: ")
        // Not initialized when onCreate removed a recreated fragment, so there is no task to
        // attach.
        if (!::task.isInitialized) return
        // Attaching can deliver an already finished result at once, starting the scan or showing
        // the error and finishing.
        task.setFragment(this)

        @Suppress("NAME_SHADOWING")
        val title = if (isCopy) {
            // A title set by startRename wins; otherwise the copy or cut label is chosen from
            // isCopy.
            title ?: getString(R.string.pp_common_copy)
        } else {
            title ?: getString(R.string.pp_common_cut)
        }

        @Suppress("NAME_SHADOWING")
        val subtitle = if (isCopy) {
            subtitle ?: getString(R.string.pp_common_copy)
        } else {
            subtitle ?: getString(R.string.pp_common_cut)
        }

        // A new dialog is created on every start because onStop dismisses the old one and clears
        // the reference.
        progressDialog = ProgressDialog.newInstance(title, subtitle)
        progressDialog!!.show(fragmentManager!!, "copyphotos.tag.PROGRESS")
    }

    override fun onStop() {
        super.onStop()
        Logger.d(tag(), "onStop: ")
        // Detaching stops the task from calling into a stopped fragment; its result stays stored
        // until the next onStart.
        if (::task.isInitialized) task.setFragment(null)

        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps its outcome in fields instead of returning it, so whichever of onPostExecute or
     * setFragment comes last can deliver it.
     */
    class CopyTask(private val isCopy: Boolean, private val photosRepository: PhotoRepository)
        : AsyncTask<Array<String>, Int, Void>() {

        private val tag: String = CopyTask::class.java.simpleName

        private var fragment: CopyPhotosFragment? = null

        /**
         * Set only after the whole loop succeeds; while either is null, setFragment treats the
         * task as unfinished.
         */
        private var copiedDestPaths: List<String>? = null
        private var copiedFilePaths: List<String>? = null

        private var error : Exception? = null

        /**
         * Guards against scanning twice when onPostExecute and a later onStart both call
         * setFragment after completion.
         */
        private var scanStarted = false

        /**
         * Attaches the fragment and delivers the result if the task has already finished.
         */
        fun setFragment(fragment: CopyPhotosFragment?) {
            Logger.d(tag, "setFragment: $fragment")
            this.fragment = fragment

            // 出现错误
            this.error ?.let {
                // An error takes precedence over results; with no fragment it is kept and reported
                // on the next attach.
                fragment ?.showError(it)
                fragment ?.finish()
                return
            }

            // 还没有到达最终状态，返回，等待触发最终状态
            if (copiedDestPaths == null || copiedFilePaths == null) {
                return
            }

            // 触发最终状态
            if (!scanStarted && fragment != null) {
                scanStarted = true
                // The scan uses the media-path list, not the destination paths.
                fragment.scan(copiedFilePaths!!)
            }
        }

        /**
         * Copies every source file to its destination; when the destination exists,
         * "-N" is appended to the base name until a free name is found.
         */
        override fun doInBackground(vararg params: Array<String>): Void? {
            Logger.d(tag, "doInBackground: copy photos START")

            try {
                val sourcePaths = params[0]
                val destPaths = params[1]

                // A failed check throws IllegalStateException, caught below and stored as the
                // error like any other failure.
                check(sourcePaths.isNotEmpty())
                check(sourcePaths.size == destPaths.size)

                Logger.d(tag, "doInBackground: source size ${sourcePaths.size}")

                val size = sourcePaths.size
                val destList = mutableListOf<String>()
                val filePaths = mutableListOf<String>()

                for (index in 0 until size) {
                    val sourcePath = sourcePaths[index]
                    var desPath = destPaths[index]

                    val destRoot = FolderPathHelper.rootOf(desPath)

                    // A compareRoot result of 0 aborts the whole batch through the catch block, so
                    // no result lists are stored and no scan runs.
                    if (RootChecker.compareRoot(destRoot, PhotosApp.instance) == 0) {
                        throw WrongRootException(PhotosApp.instance.getString(R.string.wrong_root_selected))
                    }

                    // Identical paths are skipped, not reported as an error.
                    if (sourcePath == desPath) {
                        Logger.d(tag, "doInBackground: copy failed sourcePath equals destPath")
                        continue
                    }

                    // 来源文件的判断
                    val sourceFile = File(sourcePath)
                    if (!sourceFile.exists()) {
                        Logger.d(tag, "doInBackground: copy failed index $index $sourceFile doesn't exist.")
                        continue
                    }
                    if (!sourceFile.isFile) {
                        Logger.d(tag, "doInBackground: copy failed index $index $sourceFile isn't file.")
                        continue
                    }

                    // 目标文件夹的判断
                    var desFile = File(desPath)
                    val parentFile = desFile.parentFile
                    if (parentFile == null) {
                        // Only a path with no parent component reaches this, and it aborts the
                        // batch.
                        throw FileNotFoundException("Not found the parent of '$desPath'")
                    }
                    if (!parentFile.exists()) {
                        Logger.d(tag, "doInBackground: copy failed dest parent ${parentFile.absolutePath} doesn't exist.")
                        if (!parentFile.mkdirs()) {
                            Logger.d(tag, "doInBackground: make dir failed dest parent ${parentFile.absolutePath}.")
                            // A folder that cannot be created skips just this file.
                            continue
                        }
                    }

                    // 目标文件的判断
                    val baseName = desFile.nameWithoutExtension
                    val suffix = desFile.extension
                    var desVersion = 1
                    // Appends a number to the original base name until a free name is found, e.g.
                    // with IMG.jpg and IMG-1.jpg present it tries IMG-1.jpg, then IMG-2.jpg.
                    while (desFile.exists()) {
                        desPath = "$baseName-$desVersion.$suffix"
                        desFile = File(parentFile, desPath)
                        desPath = desFile.absolutePath
                        desVersion++
                    }

                    Logger.d(tag, "doInBackground: copying index $index dest $desPath")

                    FileCopier(PhotosApp.instance).copy(sourceFile, desFile)

                    if (!isCopy) {
                        // For a move or rename the source entry is removed from the repository
                        // only after its copy succeeds.
                        photosRepository.removePhoto(sourcePath)
                    }

                    destList.add(desPath)
                    // The media-path form of each written file is what scan passes to the media
                    // scanner.
                    filePaths.add(desFile.getMediaPath())
                }

                copiedDestPaths = destList
                copiedFilePaths = filePaths

            } catch (e: Exception) {
                // Catches any exception, including WrongRootException, so the failure reaches the
                // fragment through showError instead of crashing the background thread.
                Logger.e(tag, "doInBackground: ", e)
                error = e
            }

            Logger.d(tag, "doInBackground: copy photos END")
            return null
        }

        override fun onPostExecute(result: Void?) {
            Logger.d(tag, "onPostExecute: ")
            // Runs on the main thread and delivers to the attached fragment; when it is null,
            // delivery waits for the next onStart.
            setFragment(fragment)
        }
    }
}
