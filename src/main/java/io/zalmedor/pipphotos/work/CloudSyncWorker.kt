/*
 * Uploads image files from a chosen local folder into a linked cloud storage folder as a
 * WorkManager coroutine job, posting notifications as it goes. doWork runs a fixed chain of gates:
 * the Wi-Fi-only setting, a stored auth token, the user's cloud-sync permission, and the sync
 * entry named by the input data. Only then does it compare local names with the cloud folder's
 * listing and upload the files missing there. Each outcome ends in a Result, and failures carry a
 * message under ERROR. Progress is reported both through setProgress and through a single
 * notification that is replaced on every update.
 */
package io.zalmedor.pipphotos.work

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.activity2.isImage
import app.cloud.storage.CloudStorage
import app.cloud.storage.FileItem
import app.main.MainActivity
import app.media.AppContainer
import app.notification.NotificationHelper
import app.theme.LogUtils
import app.theme.NetworkState
import app.theme.FileSizeCalculator as StorageUtils
import h.b.d.exception.DataException
import com.thegrizzlylabs.sardineandroid.impl.SardineException as b
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.api.pipphotos.data.User
import java.io.File
import java.io.FileFilter
import java.io.InputStream
import java.net.SocketTimeoutException
import java.util.Comparator
import javax.net.ssl.SSLHandshakeException

/**
 * Declared open, so the public helpers below can be overridden by a subclass.
 */
open class CloudSyncWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * All notifications go through this one helper, under NOTIFICATION_ID.
     */
    private val notifier = NotificationHelper(appContext)

    /**
     * The checks run in order and each returns early. The first failure decides both the
     * notification shown and the Result returned.
     */
    override suspend fun doWork(): Result {
        val propertiesRepository = AppContainer.propertiesRepository(applicationContext)
        // The network is checked only when the user turned on the Wi-Fi-only setting. Otherwise
        // any connection is allowed.
        if (propertiesRepository.isCloudSyncOnlyWifi) {
            // Check wifi connected
            if (!NetworkState.isWifiConnected()) {
                val content =
                    applicationContext.getString(R.string.pp_cloud_sync_noti_error_only_wifi)
                showNotification(content)
                return failure(content)
            }
        }

        val authToken = propertiesRepository.authToken
        if (authToken == null) {
            notifyResource(R.string.pp_cloud_sync_noti_error_not_login)
            return failure("Not login")
        }

        // Any exception in this block is caught below, including the null check on res.data. Each
        // becomes the "check user info" notice and a failure carrying the exception's message.
        val pipPhotosRepository = AppContainer.pipPhotosRepository(applicationContext)
        // Get user info
        try {
            val res = pipPhotosRepository.getUser(authToken)
            LogUtils.logInfo(TAG, "doWork: getUser response $res")
            val user: User = res.data!!
            if (!user.canCloudSync()) {
                notifyResource(R.string.pp_cloud_sync_noti_error_no_cloud_sync_permission)
                return failure("No cloud sync permission")
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "doWork: getUser error", e)
            notifyResource(R.string.pp_cloud_sync_noti_error_check_user_info)
            return failure(e.message)
        }

        // This outer try turns any uncaught exception into a failure with its message. That covers
        // a missing UNIQUE_WORK_NAME in the input data and the DataException from findAccount.
        try {
            val cloudSyncRepository = AppContainer.cloudSyncRepository(applicationContext)
            val inputData = inputData
            // The input must come from createInputData, or this null assertion throws and the
            // outer catch handles it.
            val uniqueWorkName = inputData.getString(UNIQUE_WORK_NAME)!!
            val cloudSync = cloudSyncRepository.getSync(uniqueWorkName)
            if (cloudSync == null) {
                notifyResource(R.string.pp_cloud_sync_noti_error_cloud_sync_entity_not_found)
                // Unlike the other failure paths, this one returns no ERROR data.
                return Result.failure()
            }

            // Get local files
            val localFolder = cloudSync.localFolder
            // Files are kept only if they pass UploadableFileFilter, then sorted smallest first.
            // If listFiles returns null, for example when the path is not a readable directory,
            // the list is empty and nothing is uploaded.
            val localFiles: List<File> = File(localFolder)
                .listFiles(UploadableFileFilter)?.toList()
                ?.sortedWith(FileSizeComparator) ?: listOf()
            LogUtils.logInfo(TAG, "doWork: From localFolder $localFolder size ${localFiles.size}")

            // Find cloud storage account
            val cloudStorage: CloudStorage = findAccount(unifiedAccountId = cloudSync.unifiedAccountId)

            // List children in the specified cloud folder
            val cloudFolder = cloudSync.cloudFolder
            // A listing failure is reported with its own notice rather than the generic one from
            // the outer catch.
            val cloudFiles: List<FileItem> = try {
                listChildren(cloudStorage, cloudFolder)
            } catch (e: Exception) {
                LogUtils.logError(TAG, "doWork: getChildren", e)
                notifyResource(R.string.pp_cloud_sync_noti_error_get_children_from_cloud)
                return failure(e.message)
            }
            LogUtils.logInfo(TAG, "doWork: From cloudFolder $cloudFolder size ${cloudFiles.size}")
            notifyResource(R.string.pp_cloud_sync_noti_get_children_ready_to_upload)

            val uploadList = arrayListOf<File>()
            // Filter the uploaded files
            for (localFile in localFiles) {
                // Matching is by file name only, so a cloud file with the same name but different
                // content or size still counts as uploaded. Each local file scans the whole cloud
                // list.
                val has = cloudFiles.any { cloudFile -> localFile.name == cloudFile.name }
                if (!has) {
                    uploadList.add(localFile)
                }
            }

            // When size is 0 the loop does nothing and the job goes straight to completion after
            // reporting 0 of 0.
            val size = uploadList.size
            setProgress(
                workDataOf(
                    OUTPUT_PROGRESS to 0
                )
            )
            showNotification(
                applicationContext.getString(R.string.pp_cloud_sync_noti_syncing, 0, size),
                progress = 0
            )
            LogUtils.logInfo(TAG, "doWork: Ready to upload local files $size")

            // Upload local files to cloud folder
            uploadList.forEachIndexed { i, waitUploadFile ->
                try {
                    LogUtils.logInfo(TAG, "doWork: index $i, ${waitUploadFile.name}")
                    // The stream is opened here and handed to upload together with the file's
                    // current length.
                    uploadFile(
                        cloudStorage = cloudStorage,
                        cloudFolder = cloudFolder,
                        fileName = waitUploadFile.name,
                        fileSize = waitUploadFile.length(),
                        inputStream = waitUploadFile.inputStream()
                    )
                    // Stopping is checked only after an upload finishes, so a file already being
                    // sent completes before the worker exits.
                    if (isStopped) {
                        notifyResource(R.string.pp_cloud_sync_noti_stop_manually)
                        return Result.failure()
                    }
                } catch (e: Exception) {
                    LogUtils.logError(TAG, "doWork: failed to upload index $i, ${waitUploadFile.absolutePath}", e)
                    // Only these three cases are logged and skipped. Any other exception ends the
                    // whole job, and files after it are not tried.
                    if (e is SocketTimeoutException ||
                        e is SSLHandshakeException ||
                        (e is b && e.statusCode == 423)
                    ) {
                        // Timeouts, handshake failures and locked files are skipped
                    } else {
                        notifyResource(R.string.pp_cloud_sync_noti_error_process_to_upload)
                        return failure(e.message)
                    }
                }
                // Progress counts attempted files, skipped ones included. For example, i = 2 and
                // size = 7 gives 3 / 7 × 100 = 42.857, truncated to 42.
                val progress = ((i + 1f) / size * 100).toInt()
                setProgress(
                    workDataOf(
                        OUTPUT_PROGRESS to progress
                    )
                )
                showNotification(
                    applicationContext.getString(R.string.pp_cloud_sync_noti_syncing, i + 1, size), progress
                )
            }

            notifyResource(R.string.pp_cloud_sync_noti_complete_sync)
            // A successful run still stores a value under the ERROR key.
            return Result.success(workDataOf(ERROR to "Success"))
        } catch (e: Exception) {
            LogUtils.logError(TAG, "doWork: ", e)
            return failure(e.message)
        }
    }

    /**
     * Wraps the message as ERROR output data. A null message is stored as it is.
     */
    private fun failure(message: String?): Result {
        return Result.failure(workDataOf(ERROR to message))
    }

    /**
     * Throws DataException with a localized message when no account matches the ID or no API
     * client is created.
     */
    fun findAccount(unifiedAccountId: String): CloudStorage {
        val cloudAccountsRepository = AppContainer.cloudAccountsRepository(applicationContext)
        val cloudStorage = cloudAccountsRepository.findAccount(unifiedAccountId)?.createApiClient()
        return cloudStorage ?: throw DataException(
            applicationContext.getString(R.string.pp_cloud_sync_noti_error_account_not_exists)
        )
    }

    fun listChildren(cloudStorage: CloudStorage, cloudFolder: String): List<FileItem> {
        return cloudStorage.getChildren(cloudFolder)
    }

    /**
     * The remote path is built by joining the cloud folder and the bare file name, so uploads land
     * directly in that folder.
     */
    fun uploadFile(cloudStorage: CloudStorage, cloudFolder: String, fileName: String, fileSize: Long, inputStream: InputStream) {
        val cloudPath = StorageUtils.joinPath(cloudFolder, fileName)
        // The final true argument is passed on to upload as given.
        cloudStorage.upload(cloudPath, inputStream, fileSize, true)
    }

    /**
     * Looks up a string resource and shows it as a plain notification with no progress bar.
     */
    fun notifyResource(@StringRes contentTextId: Int) {
        showNotification(applicationContext.getString(contentTextId))
    }

    /**
     * Every call reuses NOTIFICATION_ID, so each message replaces the one before it instead of
     * stacking.
     */
    fun showNotification(message: String, progress: Int? = null) {
        // Tapping the notification opens MainActivity. FLAG_ONE_SHOT lets this PendingIntent be
        // sent only once.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            PENDING_INTENT_REQUEST_CODE,
            Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_ONE_SHOT,
        )
        val builder = notifier.createNotificationBuilder(
            applicationContext.getString(R.string.pp_cloud_sync_title),
            message,
        )
        builder.setContentIntent(pendingIntent)
        // The bar is drawn only when progress is given, on a scale from 0 to 100.
        if (progress != null) {
            builder.setProgress(100, progress, false)
        }
        notifier.showNotification(NOTIFICATION_ID, builder)
    }

    /**
     * Accepts only non-hidden, existing, non-empty regular files for which isImage returns true.
     * Subfolders are never included.
     */
    object UploadableFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            if (!file.exists()) return false
            return !file.isHidden && file.isFile && file.length() > 0 && file.isImage()
        }

    }

    /**
     * Orders files by byte length, ascending. Equal sizes compare as 0, so their relative order
     * depends on the sort.
     */
    object FileSizeComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            val fileSize1 = file1.length()
            val fileSize2 = file2.length()
            return when {
                fileSize1 < fileSize2 -> -1
                fileSize1 == fileSize2 -> 0
                else -> 1
            }
        }
    }

    companion object {
        const val OUTPUT_PROGRESS = "progress"
        const val ERROR = "error"

        /**
         * Builds the input data that doWork reads back under UNIQUE_WORK_NAME to look up the sync
         * entry.
         */
        fun createInputData(uniqueWorkName: String): Data {
            return workDataOf(UNIQUE_WORK_NAME to uniqueWorkName)
        }
    }
}

/**
 * These names are file-private, so outside code must go through createInputData rather than
 * setting the key itself.
 */
private const val UNIQUE_WORK_NAME = "unique_work_name"
private const val TAG = "WebDavSyncWorker"
private const val PENDING_INTENT_REQUEST_CODE = -1
private const val NOTIFICATION_ID = 1300
