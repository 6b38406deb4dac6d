/*
 * Background worker that looks at the direct children of one directory. It asks the media scanner
 * to index the visible regular files that the media store has no row for yet. The directory path
 * arrives in the input data under the key that createInputData writes, so work requests should be
 * built with that helper. Each candidate file is looked up in the store by absolute path and given
 * a MIME type guessed from its extension. The collected paths and types then go to the scanner in
 * one batch.
 */
package io.zalmedor.pipphotos.work

import android.content.Context
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.theme.LogUtils
import app.media.MediaConstants
import java.io.File

class LocalScanWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val filePath = inputData.getString("file_path")!!
        LogUtils.logInfo("LocalScanWorker", "doWork: $filePath")
        try {
            val dir = File(filePath)
            // listFiles returns null when the path cannot be listed as a directory, and that is
            // the only case that reports failure.
            val children = dir.listFiles() ?: return Result.failure()
            val contentResolver = applicationContext.contentResolver
            val uri = MediaConstants.externalFilesUri
            val projectionId = arrayOf(MediaStore.Files.FileColumns._ID)
            val fileList = mutableListOf<String>()
            val mimeTypes = mutableListOf<String>()
            for (file in children) {
                if (!file.isFile || file.isHidden) {
                    // 过滤目录和隐藏文件
                    continue
                }
                // A row whose DATA column equals the file's absolute path means the file is
                // already indexed; only the ID column is requested because presence alone decides.
                contentResolver.query(
                    uri,
                    projectionId,
                    "${MediaStore.Files.FileColumns.DATA}=?",
                    arrayOf(file.absolutePath),
                    null,
                )?.use {
                    if (it.moveToFirst()) {
                        // 存在的话无需添加到通知的列表中
                        return@use
                    }
                    // Example: "clip.mp4" yields extension "mp4"; files with no mapped type are
                    // logged and skipped, so the two lists stay paired by index.
                    val extension = file.extension
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    if (!mimeType.isNullOrEmpty()) {
                        fileList.add(file.absolutePath)
                        mimeTypes.add(mimeType)
                    } else {
                        LogUtils.logWarning("LocalScanWorker", "doWork: not found mimeType by ${file.absolutePath}")
                    }
                }
            }
            if (fileList.isNotEmpty()) {
                LogUtils.logInfo("LocalScanWorker", "doWork: start to scan $filePath")
                // The arrays are parallel, so the i-th MIME type belongs to the i-th path; no
                // completion callback is given, so the worker does not wait for the scan.
                MediaScannerConnection.scanFile(
                    applicationContext,
                    fileList.toTypedArray(),
                    mimeTypes.toTypedArray(),
                    null
                )
            } else {
                LogUtils.logInfo("LocalScanWorker", "doWork: not need scan $filePath")
            }
        } catch (e: Exception) {
            LogUtils.logError("LocalScanWorker", "doWork: $filePath", e)
        }
        // This is also reached after a caught exception.
        return Result.success()
    }

    companion object {
        fun createInputData(filePath: String): Data {
            return workDataOf("file_path" to filePath)
        }
    }
}
