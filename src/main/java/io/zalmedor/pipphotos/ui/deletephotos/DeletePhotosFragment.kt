/*
 * Runs a photo deletion in the background through a headless fragment that is kept across
 * configuration changes and hosts a progress dialog. The companion entry point first confirms the
 * storage root, then adds the fragment with the photos, and the fragment's onCreate starts
 * DeletePhotosTask. The task deletes photos in order, publishing a count after each one. onStart
 * and onStop attach and detach the fragment, so the dialog exists only while the fragment is
 * started. Once the task finishes, is cancelled or fails, attaching a fragment shows any error,
 * removes the fragment and posts DelOrCopyOrCutSuccessEvent.
 */
package io.zalmedor.pipphotos.ui.deletephotos

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import app.photos.core.data.Photo
import app.photos.core.data.PhotoRepository
import app.photos.core.event.DelOrCopyOrCutSuccessEvent
import app.photos.core.exception.WrongRootException
import app.photos.core.ext.showToast
import app.photos.core.ui.base.RootCheckActivity
import app.photos.core.util.FolderPathHelper
import app.photos.core.util.Logger
import app.photos.core.util.PathChecker
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment
import io.zalmedor.pipphotos.ui.common.v4.HorizontalProgressDialog
import org.greenrobot.eventbus.EventBus
import storage.access.root.util.RootChecker

class DeletePhotosFragment : BaseFragment() {

  /**
   * Set only by deletePhotos before the fragment is added.
   */
  private var photos: Array<Photo>? = null
  private lateinit var deletePhotosTask: DeletePhotosTask

  /**
   * Other request codes are ignored; the guard covers a result arriving after onCreate returned
   * early without creating a task.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      DLG_REQUEST_CODE -> if (::deletePhotosTask.isInitialized) deletePhotosTask.cancel(true)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this instance, and with it the running task, when the activity is recreated for a
    // configuration change.
    @Suppress("DEPRECATION")
    retainInstance = true
    val _photos = photos
    // When the fragment is recreated by the system, photos is null and there is nothing to resume.
    if (null == _photos) {
      fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
      return
    }
    // deletePhotos already turns away an empty array, so an empty array here breaks that entry
    // point's rule and throws.
    check(null != _photos && _photos.isNotEmpty())
    deletePhotosTask = DeletePhotosTask(_photos!!, PhotosApp.instance.appComponent.photosRepository())
    deletePhotosTask.execute()
  }

  override fun onStart() {
    super.onStart()
    if (::deletePhotosTask.isInitialized) deletePhotosTask.attachFragment(this)
  }

  override fun onStop() {
    super.onStop()
    if (::deletePhotosTask.isInitialized) deletePhotosTask.attachFragment(null)
  }

  companion object {
    // Request code the progress dialog reports back with when the user cancels it
    private const val DLG_REQUEST_CODE = 289
    private const val DLG_TAG = "deletephotos.tag.PROGRESS"
    private const val PP_TAG_DELETE = "delete"

    fun deletePhotos(activity: Activity, photos: Array<Photo>, onDeleted: (() -> Unit)? = null) {
      if (photos.isEmpty()) {
        showToast(activity, R.string.pp_common_no_checked_items)
        return
      }
      // Picks the first photo whose path PathChecker accepts, else the last one; for [a invalid, b
      // valid, c valid] it checks b, and if none is valid it checks c.
      val rootPathToCheck: Photo = photos.firstOrNull { PathChecker.isValid(it.path) } ?: photos.last()
      (activity as RootCheckActivity).checkRoot(rootPathToCheck.path) { rootOK ->
        if (rootOK) {
          val fragment = DeletePhotosFragment()
          fragment.photos = photos
          activity.supportFragmentManager.beginTransaction().run {
            add(fragment, PP_TAG_DELETE)
            commitAllowingStateLoss()
          }
          // Runs as soon as the fragment is added, before any photo has been deleted.
          onDeleted?.invoke()
        } else {
          showToast(activity, R.string.wrong_root_selected)
        }
      }
    }
  }


  class DeletePhotosTask(private val photoList: Array<Photo>, private val repository: PhotoRepository) : AsyncTask<Void, Int, Void?>() {

    private val tag: String = DeletePhotosTask::class.java.simpleName
    /**
     * Fixed at the array size and used as the dialog maximum.
     */
    private var total: Int = photoList.size
    /**
     * Count of deleted photos, kept so a dialog rebuilt after onStart starts at the right value.
     */
    private var progress: Int = 0
    private var error: Exception? = null
    /**
     * Set only when every photo was deleted without error or cancellation.
     */
    private var finished = false
    private var fragment: DeletePhotosFragment? = null
    private var progressDialog: HorizontalProgressDialog? = null

    override fun doInBackground(vararg params: Void?): Void? {
      Logger.log(tag, "doInBackground: deleting photos START")
      for (pos in 0 until total) {
        Logger.log(tag, "doInBackground: progress $pos max $total")
        val photo = photoList[pos]
        try {
          // A zero result from RootChecker stops the loop with WrongRootException, which is
          // recorded as the error like any failed delete; photos deleted before it stay deleted.
          if (RootChecker.check(FolderPathHelper.getRootPath(photo.path), PhotosApp.instance) != 0) {
            repository.delete(photo)
          } else {
            throw WrongRootException(PhotosApp.instance.getString(R.string.wrong_root_selected))
          }
        } catch (e: Exception) {
          Logger.log(tag, "doInBackground: deleting photo ${photo.path}", e)
          error = e
          return null
        }
        // Checked after each delete, so the photo being deleted when the cancel arrived is still
        // removed.
        if (isCancelled) {
          return null
        }
        // Reports the deleted count, e.g. 3 after the third photo.
        publishProgress(pos + 1)
      }
      finished = true
      Logger.log(tag, "doInBackground: deleting photos END")
      return null
    }

    override fun onCancelled() {
      super.onCancelled()
      Logger.log(tag, "onCancelled: ")
      // Reattaching the current fragment runs the completion branch of attachFragment; if the
      // fragment is stopped (null), that happens at its next onStart.
      attachFragment(fragment)
    }

    override fun onProgressUpdate(vararg values: Int?) {
      super.onProgressUpdate(*values)
      Logger.log(tag, "onProgressUpdate: ")
      progress = values[0]!!
      progressDialog?.setProgress(progress)
    }

    override fun onPostExecute(result: Void?) {
      super.onPostExecute(result)
      Logger.log(tag, "onPostExecute: ")
      attachFragment(fragment)
    }

    /**
     * Detaching with null dismisses the dialog. A new dialog is shown only while the task is still
     * running, and the completion branch runs whenever it has ended for any reason.
     */
    fun attachFragment(fragment: DeletePhotosFragment?) {
      if (null == fragment) progressDialog?.dismissAllowingStateLoss()
      this.fragment = fragment
      if (null != fragment && !finished && !this.isCancelled && null == error) {
        val title = fragment.getString(R.string.pp_common_delete)
        progressDialog = HorizontalProgressDialog.newInstance(title, progress, total)
        progressDialog!!.setTargetFragment(fragment, DLG_REQUEST_CODE)
        progressDialog!!.show(fragment.fragmentManager!!, DLG_TAG)
      }
      // The event is posted on error and cancellation as well as success.
      if (finished || this.isCancelled || null != error) {
        error?.apply { if (null != fragment) fragment.showToast(message) }
        progressDialog?.dismissAllowingStateLoss()
        fragment?.fragmentManager?.beginTransaction()?.run {
          remove(fragment)
          commit()
        }
        EventBus.getDefault().post(DelOrCopyOrCutSuccessEvent())
      }
    }
  }
}
