/*
 * Starts cloud uploads as unique WorkManager work and exposes their state as LiveData. uploadFiles
 * first asks canStartUpload, which blocks while it reads the current work under the unique name.
 * If any of that work is unfinished, a message resource id is posted to the progress LiveData and
 * nothing is enqueued. Otherwise the request is enqueued and its id is returned. An enqueue
 * failure is logged and its message is posted to the error LiveData.
 */
package app.cloud.explorer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.common.OnceValue
import app.theme.LogUtils
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.work.CloudUploadWorker

class CloudExplorerViewModel(application: Application) : AndroidViewModel(application) {

    private val workManager = WorkManager.getInstance(application)
    private val workInfos = workManager.getWorkInfosForUniqueWorkLiveData(UPLOAD_WORK_NAME)
    private val mutableProgress = MutableLiveData<OnceValue<Int>>()
    private val progress: LiveData<OnceValue<Int>> = mutableProgress

    private val mutableErrorMessage = MutableLiveData<String>()
    private val errorMessage: LiveData<String> = mutableErrorMessage

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    /**
     * Returns the request's UUID as a string, or null when an upload is already unfinished or
     * enqueueing threw.
     */
    fun uploadFiles(unifiedAccountId: String, parentPath: String, uris: List<String>): String? {
        var id: String? = null
        if (canStartUpload()) {
            try {
                val uploadRequest = OneTimeWorkRequest.Builder(CloudUploadWorker::class.java)
                        .setInputData(CloudUploadWorker.createInputData(unifiedAccountId, parentPath, uris.toTypedArray()))
                        .build()
                // By this point canStartUpload has found no unfinished work, so REPLACE here only
                // displaces finished records under the same name.
                workManager.enqueueUniqueWork(UPLOAD_WORK_NAME, ExistingWorkPolicy.REPLACE, uploadRequest)
                id = uploadRequest.id.toString()
            } catch (e: Exception) {
                LogUtils.logError(TAG, "uploadFiles: ", e)
                mutableErrorMessage.value = e.message
            }
        }
        return id
    }

    fun getUploadProgress(): LiveData<OnceValue<Int>> {
        return progress
    }

    fun getWorkInfos(): LiveData<List<WorkInfo>> {
        return workInfos
    }

    // Only one upload may run at a time; reports an error if an unfinished one exists.
    fun canStartUpload(): Boolean {
        // get() blocks the calling thread until WorkManager returns the list.
        val workInfos = workManager
                .getWorkInfosForUniqueWork(UPLOAD_WORK_NAME)
                .get()
        val runningWork = workInfos
                .firstOrNull { workInfo -> !workInfo.state.isFinished }
        // An empty list, or one where every entry is finished, allows a new upload.
        runningWork ?: return true
        // LiveData's setValue must be called on the main thread, so this method must run there
        // despite the blocking get() above.
        mutableProgress.value = OnceValue(R.string.pp_cloud_upload_error_work_running)
        return false
    }

    companion object {
        private const val UPLOAD_WORK_NAME = "upload_work"
        private const val TAG = "CloudExplorerViewModel"
    }
}
