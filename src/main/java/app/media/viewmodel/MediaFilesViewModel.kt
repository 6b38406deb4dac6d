/*
 * Drives the media screen's upkeep tasks: on creation it schedules a periodic recycle-bin cleanup
 * worker, it runs recycle-bin restore and delete calls on the IO dispatcher, and it hands file
 * scans and deletions to WorkManager workers. A deletion writes the chosen paths to a uniquely
 * named file in the delete bin. It records the entities with the repository under that file's
 * name, then enqueues the delete worker with the file's absolute path. Cache size text, error
 * messages and media-change signals are published through LiveData. The content observer behind
 * the media-change signal is registered on demand and unregistered in onCleared.
 */
package app.media.viewmodel

import android.app.Application
import android.database.ContentObserver
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.account.FileEntity
import app.account.PhotosRepository
import app.account.RecycledFileEntity
import app.activity2.getDeleteBinDir
import app.media.AppContainer
import app.media.Durations
import app.media.GlideHelper
import app.media.MediaConstants
import app.theme.FileSizeCalculator
import app.theme.LogUtils
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.work.LocalDeleteWorker
import io.zalmedor.pipphotos.work.LocalRecycledFilesCleanWorker
import io.zalmedor.pipphotos.work.LocalScanWorker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaFilesViewModel(
    application: Application,
    private val repository: PhotosRepository,
) : AndroidViewModel(application) {
    // Observers
    private var mediaObserver: ContentObserver? = null

    /**
     * Written with postValue, so both the observer callback and background callers can set it; the
     * observer always posts true, while postMediaChanged passes the caller's flag.
     */
    private val mediaChangedTrigger = MutableLiveData<Boolean>()

    val mediaChanges: LiveData<Boolean> = mediaChangedTrigger

    private val cacheSizeData = MutableLiveData<String>()
    val cacheSizeText: LiveData<String> = cacheSizeData
    /**
     * Obtained once, when the view model is constructed.
     */
    val recycledItems = repository.listRecycledFiles()

    private val errorData = MutableLiveData<String>()
    val errorMessage: LiveData<String> = errorData

    init {
        // The interval is one unit of Durations.defaultUnit; with the KEEP policy an existing
        // schedule under the same unique name stays in place, so recreating the view model does
        // not restart the period.
        val work =
            PeriodicWorkRequestBuilder<LocalRecycledFilesCleanWorker>(1, Durations.defaultUnit)
                .build()
        WorkManager.getInstance(application).enqueueUniquePeriodicWork(
            TAG_LOCAL_RECYCLED_FILES_CLEAN_WORKER,
            ExistingPeriodicWorkPolicy.KEEP,
            work
        )
    }

    fun restoreAllRecycledFiles() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.restoreAllRecycledFiles()
            }
        }
    }

    fun cleanAllRecycledFiles() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.clearRecycleBin()
            }
        }
    }


    /**
     * Each call enqueues a separate one-time request, so scanning the same path twice runs two
     * scans.
     */
    fun scanFile(filePath: String) {
        val request = OneTimeWorkRequestBuilder<LocalScanWorker>()
            .setInputData(LocalScanWorker.createInputData(filePath))
            .build()
        WorkManager.getInstance(getApplication()).enqueue(request)
    }

    fun restoreRecycledFiles(items: List<RecycledFileEntity>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Stops at the first failure and posts only that message: with three items, if the
                // second throws, the first stays restored and the third is never tried.
                for (file in items) {
                    try {
                        repository.restoreRecycledFile(file)
                    } catch (e: Exception) {
                        LogUtils.logError(TAG, "restoreRecycledFiles: ", e)
                        errorData.postValue(e.message)
                        break
                    }
                }
            }
        }
    }

    fun cleanRecycledFiles(items: List<RecycledFileEntity>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Same stop-at-first-failure rule as restoreRecycledFiles, applied to permanent
                // deletion.
                for (file in items) {
                    try {
                        repository.deleteRecycledFile(file)
                    } catch (e: Exception) {
                        LogUtils.logError(TAG, "cleanRecycledFiles: ", e)
                        errorData.postValue(e.message)
                        break
                    }
                }
            }
        }
    }


    fun registerMediaObserver() {
        // Only one observer reference is kept, so this guard prevents registering a second
        // callback that onCleared could not unregister.
        if (mediaObserver == null) {
            val resolver = getApplication<PhotosApp>().contentResolver
            mediaObserver = ContentObservers.registerObserver(resolver, MediaConstants.externalFilesUri) {
                mediaChangedTrigger.postValue(true)
            }
        }
    }

    fun postMediaChanged(scan: Boolean) {
        mediaChangedTrigger.postValue(scan)
    }

    fun deleteFiles(fileEntities: List<FileEntity>) {
        viewModelScope.launch(Dispatchers.IO) {
            // An empty list returns before the delete bin or a list file is created, so no work is
            // enqueued.
            if (fileEntities.isEmpty()) return@launch
            val app = getApplication<Application>()
            val deleteMode = AppContainer.propertiesRepository(app).deleteStrategy

            val deleteBin = getDeleteBinDir(app)
            // If the directory neither exists nor can be created, the coroutine ends with this
            // exception before anything is written or enqueued.
            if (!(deleteBin.exists() || deleteBin.mkdirs())) {
                throw IllegalStateException("deleteBin doesn't exist")
            }

            // A random name gives each deletion its own list file, and that name is the key later
            // passed to putPendingDeleteFiles.
            val configFile = File(deleteBin, UUID.randomUUID().toString())
            val outputStream = FileOutputStream(configFile)
            val size = fileEntities.size
            fileEntities.forEachIndexed { index, file ->
                val path = file.path
                // Paths are separated by newlines with no trailing newline: for paths a and b the
                // file holds "a\nb". toByteArray encodes them as UTF-8.
                if (index == size - 1) {
                    outputStream.write(path.toByteArray())
                } else {
                    outputStream.write((path + '\n').toByteArray())
                }
            }
            // The data is flushed before close, so a failing close, which is ignored, does not
            // stop the pending record or the worker.
            outputStream.flush()
            try {
                outputStream.close()
            } catch (e: IOException) {
                // a failed close is ignored
            }

            // delay DELETE file operation to LocalDeleteWorker
            repository.putPendingDeleteFiles(configFile.name, fileEntities)
            // The worker gets the delete strategy read at the start together with the absolute
            // path of the list file.
            val configPath = configFile.absolutePath
            val deleteRequest = OneTimeWorkRequestBuilder<LocalDeleteWorker>()
                .setInputData(LocalDeleteWorker.createInputData(deleteMode, configPath))
                .build()
            WorkManager.getInstance(app).enqueue(deleteRequest)
        }
    }

    fun clearCache() {
        viewModelScope.launch {
            // The memory cache is cleared on Main and the disk cache on IO; the size is measured
            // only after the disk clear, so the text shows what is left.
            withContext(Dispatchers.Main) {
                GlideHelper.with(getApplication<Application>()).clearMemory()
            }
            val value = withContext(Dispatchers.IO) {
                GlideHelper.with(getApplication<Application>()).clearDiskCache()
                val cacheDir = GlideHelper.getCacheDir(getApplication())
                val cacheSize = FileSizeCalculator.directorySize(cacheDir)
                Formatter.formatFileSize(getApplication(), cacheSize)
            }
            // Setting value on Main updates observers directly, unlike postValue.
            withContext(Dispatchers.Main) {
                cacheSizeData.value = value
            }
        }
    }

    /**
     * Measures and formats the cache size without clearing anything, then publishes it the same
     * way clearCache does.
     */
    fun getCacheSize() {
        viewModelScope.launch {
            val value = withContext(Dispatchers.IO) {
                val cacheDir = GlideHelper.getCacheDir(getApplication())
                val cacheSize = FileSizeCalculator.directorySize(cacheDir)
                Formatter.formatFileSize(getApplication(), cacheSize)
            }
            withContext(Dispatchers.Main) {
                cacheSizeData.value = value
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Null when registerMediaObserver was never called, in which case nothing is unregistered.
        mediaObserver?.let {
            getApplication<PhotosApp>().contentResolver.unregisterContentObserver(it)
        }
    }

    companion object {
        private const val TAG = "MediaFilesViewModel"

        /**
         * see LocalRecycledFilesCleanWorker
         */
        private const val TAG_LOCAL_RECYCLED_FILES_CLEAN_WORKER = "local_recycled_files_clean_worker"
    }

}
