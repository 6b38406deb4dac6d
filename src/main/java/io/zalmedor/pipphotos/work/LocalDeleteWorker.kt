/*
 * Deletes photos in the background, one entry per line of a list file whose path and delete mode
 * arrive as WorkManager input data. doWork checks the list file, counts its lines, then passes
 * each line to the photos repository's deleteFile while notify posts a foreground progress
 * notification. Afterwards the list file is removed, pending-delete records keyed by its name are
 * cleaned, and the notification is dismissed.
 */
package io.zalmedor.pipphotos.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.media.AppContainer
import app.account.DeleteMode
import app.notification.NotificationHelper
import app.theme.FileSizeCalculator
import app.theme.LogUtils
import io.zalmedor.pipphotos.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Scanner

class LocalDeleteWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        private const val TAG = "LocalDeleteWorker"

        /**
         * The keys written here must match the ones doWork reads back.
         */
        fun createInputData(
            deleteStrategy: DeleteMode, filePath: String
        ): Data {
            return Data.Builder().putString("delete_strategy", deleteStrategy.name)
                .putString("file_path", filePath).build()
        }
    }

    private val notificationHelper = NotificationHelper(context)

    /**
     * The same id is used for every foreground update and for the final cancel, so both refer to
     * one notification.
     */
    private val notificationId = System.currentTimeMillis().toInt()

    override suspend fun doWork(): Result {
        // A missing key makes the !! throw, and an unknown mode name makes valueOf throw.
        val deleteStrategy = DeleteMode.valueOf(inputData.getString("delete_strategy")!!)
        val filePath = inputData.getString("file_path")!!
        LogUtils.logInfo(TAG, "doWork: deleteStrategy $deleteStrategy, filePath $filePath")
        val file = File(filePath)
        if (!file.exists()) {
            LogUtils.logDebug(TAG, "doWork: $filePath not found")
            return Result.failure()
        } else if (!file.isFile) {
            LogUtils.logDebug(TAG, "doWork: $filePath is not file")
            return Result.failure()
        }
        // The line count becomes the progress maximum; a count of zero or less returns failure
        // before any deletion.
        val lineNum = FileSizeCalculator.countLines(filePath)
        LogUtils.logInfo(TAG, "doWork: $filePath lineNum $lineNum")
        if (lineNum <= 0) {
            return Result.failure()
        }
        val result = withContext(Dispatchers.IO) {
            val repository = AppContainer.getPhotosRepository(applicationContext)
            try {
                var progress = 0
                Scanner(file).use { scanner ->
                    while (scanner.hasNextLine()) {
                        val line = scanner.nextLine()
                        // Progress is counted before the delete, so the third of five lines shows
                        // 3/5.
                        progress++
                        LogUtils.logInfo(TAG, "doWork: ready to delete $line, $progress/$lineNum")
                        notify(
                            applicationContext.getString(R.string.pp_common_deleting),
                            applicationContext.getString(
                                R.string.pp_common_deleting_progress, progress, lineNum
                            ),
                            lineNum,
                            progress
                        )
                        // A failure on one entry is only logged, so the remaining lines are still
                        // processed.
                        try {
                            repository.deleteFile(deleteStrategy, line)
                        } catch (e: Exception) {
                            LogUtils.logError(TAG, "doWork: failed to delete $line", e)
                        }
                        // The stop check runs after each entry, so the entry in progress is still
                        // finished before the loop exits.
                        if (isStopped) {
                            LogUtils.logWarning(TAG, "doWork: stop deleting")
                            break
                        }
                    }
                }
                // A count mismatch is only logged; the result is still success.
                if (!isStopped && progress != lineNum) {
                    LogUtils.logWarning(TAG, "lineNum should be $lineNum, not be $progress")
                }
                Result.success()
            } catch (e: Exception) {
                LogUtils.logError(TAG, "doWork: unknown exception", e)
                Result.failure()
            } finally {
                // The finally block runs after success, failure or a stop, so the list file is
                // removed in each of those cases.
                if (file.delete()) {
                    LogUtils.logWarning(TAG, "doWork: delete successfully $filePath")
                } else {
                    LogUtils.logWarning(TAG, "doWork: delete failed $filePath")
                }
                repository.cleanPendingDeleteFiles(file.name)
                // Dismiss the progress notification on the main thread
                withContext(Dispatchers.Main) {
                    notificationHelper.cancelNotification(notificationId)
                }
            }
        }
        return result
    }

    suspend fun notify(title: String, text: String, max: Int, progress: Int) {
        LogUtils.logInfo(TAG, "notify: $text, $progress")

        val builder = notificationHelper.createNotificationBuilder(title, text)
        builder.setProgress(max, progress, false)
        // On the last line progress equals max, so no cancel button is offered.
        if (progress < max) {
            // 任务中时，添加一个可以取消任务的操作按钮
            val cancelString = applicationContext.getString(R.string.pp_common_action_cancel)
            val intent =
                WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
            builder.addAction(R.drawable.ic_close_black_24dp, cancelString, intent)
        }
        // Each call replaces the foreground notification and keeps the worker running as a
        // foreground task.
        setForeground(ForegroundInfo(notificationId, builder.build()))
    }
}
