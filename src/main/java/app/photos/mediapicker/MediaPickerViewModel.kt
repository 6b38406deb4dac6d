/*
 * Loads media folders from the MediasCache repository on the IO dispatcher, sorts each folder's
 * files in place, and drives a picker screen through LiveData: a step value, the folder list, the
 * selected folder, the selected-file set with its count, toggle events and the final list of URIs.
 * loadMediaFolders is the main entry point; its first run that finishes the query registers one
 * content observer, and each change it reports calls updateEmptyState(true), which reloads with
 * the repository marked dirty. setChoiceMode must run before toggleSelection, because the initial
 * NONE mode throws. Deletes run on IO, and on Android Q and later a recoverable permission refusal
 * stores the file and posts an IntentSender so the screen can call retryPendingDelete afterwards.
 */
package app.photos.mediapicker

import android.app.Application
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.IntentSender
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.FileFlags
import app.account.MediaFile
import app.account.MediaFolder
import app.activity.MediasCache
import app.file.sort.FileSorter
import app.media.MediaConstants
import app.mediaselect.SelectionMode
import app.theme.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPickerViewModel(
        application: Application, private val repository: MediasCache) :
    AndroidViewModel(application) {

    // 0 = querying, 1 = empty, 2 = selecting media
    private val stepState = MutableLiveData<Int>()

    private val _mediaFolders = MutableLiveData<List<MediaFolder>>()
    /**
     * Sorting option per folder, keyed by bucketId; only setSelectedFolderSorting writes it, and
     * folderSortingOf supplies the default for folders not in the map.
     */
    private val folderSortings = mutableMapOf<String, Int>()
    private val _selectedFolder = MutableLiveData<MediaFolder>()
    /**
     * This set is changed in place by updateSelection, so adding or removing a file does not
     * notify observers of selectedFiles; selectedCount carries those changes, and only
     * setChoiceMode replaces the set.
     */
    private val _selectedFiles = MutableLiveData<MutableSet<MediaFile>>().apply {
        value = mutableSetOf()
    }
    /**
     * Holds the last toggled file and its new state; in single mode toggleSelection reads it to
     * find the previously chosen file to clear.
     */
    private val _toggleEvents = MutableLiveData<Pair<MediaFile, Boolean>>()
    private val selectedUris = MutableLiveData<List<Uri>>()
    private val _deselectedEvents = MutableLiveData<Pair<MediaFile, Boolean>>()
    private val selectedCount = MutableLiveData<Int>()
    private val _expanded = MutableLiveData<Boolean>()

    val step: LiveData<Int> get() = stepState
    val mediaFolders: LiveData<List<MediaFolder>> get() = _mediaFolders
    val sortingOptions: Array<Int>
        get() = arrayOf(1, 4, 2)
    val selectedFolder: LiveData<MediaFolder> get() = _selectedFolder
    val selectedFiles: LiveData<MutableSet<MediaFile>> get() = _selectedFiles
    val toggleEvents: LiveData<Pair<MediaFile, Boolean>> get() = _toggleEvents
    val selectedUrisLive: LiveData<List<Uri>> get() = selectedUris
    val deselectedEvents: LiveData<Pair<MediaFile, Boolean>> get() = _deselectedEvents
    val selectedCountLive: LiveData<Int> get() = selectedCount
    val expanded: LiveData<Boolean> get() = _expanded

    private val intentSenderResult = MutableLiveData<IntentSender>()
    val intentSender: LiveData<IntentSender> = intentSenderResult
    private var contentObserver: ContentObserver? = null
    /**
     * Holds a file whose delete was refused with a RecoverableSecurityException until
     * retryPendingDelete runs.
     */
    private var pendingDelete: MediaFile? = null

    /**
     * Starts as NONE, so toggleSelection throws until setChoiceMode has been called.
     */
    private var choiceMode = SelectionMode.NONE


    fun folderSortingOf(mediaFolder: MediaFolder): Int {
        return folderSortings[mediaFolder.bucketId] ?: 1026
    }

    /**
     * Files without a contentUri are skipped. The row id taken from the last URI segment becomes
     * the selection argument; if that segment is not numeric, parseId throws
     * NumberFormatException, which is logged, and the file stays selected. After the delete call
     * returns, the file is dropped from the selection.
     */
    suspend fun performDeleteMediaFile(mediaFile: MediaFile) {
        withContext(Dispatchers.IO) {
            try {
                val contentUri: Uri? = mediaFile.contentUri
                contentUri?.let { uri ->
                    try {
                        val id = ContentUris.parseId(uri)
                        getApplication<Application>().contentResolver.delete(
                                uri,
                                "${MediaStore.Files.FileColumns._ID} = ?",
                                arrayOf(id.toString())
                        )
                        updateSelection(mediaFile, false)
                    } catch (e: NumberFormatException) {
                        LogUtils.logError("MediaPickerViewModel",
                                "performDeleteMediaFile: origin uri ${mediaFile.contentUri},"
                                        + " content uri $uri", e)
                    }
                }
            } catch (e: SecurityException) {
                // Below Q, or for a SecurityException that is not recoverable, the exception is
                // rethrown and the coroutine started by deleteMediaFile fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val recoverableSecurityException =
                        (e as? RecoverableSecurityException) ?: throw e
                    // Stored before the IntentSender is posted, so the file is already pending
                    // when the screen reacts to the sender.
                    pendingDelete = mediaFile
                    intentSenderResult.postValue(
                        recoverableSecurityException.userAction.actionIntent.intentSender
                    )
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Flags are tested in a fixed order: name, then date, then size, with hasBit400 choosing
     * descending order for each. An option that has both the hasBit1 and hasBit4 bits set
     * therefore sorts by name. An option with none of the three base bits throws
     * IllegalStateException.
     */
    fun sortComparatorFor(sortingOption: Int) = when {
            FileFlags.INSTANCE.hasBit1(sortingOption) && FileFlags.INSTANCE.hasBit400(sortingOption) -> NameDescComparator
            FileFlags.INSTANCE.hasBit1(sortingOption) -> NameAscComparator
            FileFlags.INSTANCE.hasBit4(sortingOption) && FileFlags.INSTANCE.hasBit400(sortingOption) -> DateDescComparator
            FileFlags.INSTANCE.hasBit4(sortingOption) -> DateAscComparator
            FileFlags.INSTANCE.hasBit2(sortingOption) && FileFlags.INSTANCE.hasBit400(sortingOption) -> SizeDescComparator
            FileFlags.INSTANCE.hasBit2(sortingOption) -> SizeAscComparator
            else -> kotlin.error(
                    "Invalid sorting $sortingOption"
            )
        }

    /**
     * Returns a new mutable list filled on the IO dispatcher with the repository's folders; the
     * caller sorts their file lists afterwards.
     */
    suspend fun queryMediaFolders() = mutableListOf<MediaFolder>().also {
        withContext(Dispatchers.IO) {
            it.addAll(repository.getMedias())
        }
    }

    fun retryPendingDelete() {
        // Cleared before the retry, so a second refusal stores the file again instead of leaving
        // the old value behind.
        pendingDelete?.let {
            pendingDelete = null
            deleteMediaFile(it)
        }
    }

    fun setChoiceMode(choiceMode: SelectionMode) {
        check(choiceMode != SelectionMode.NONE) { "ChoiceMode must be single or multiple" }
        this.choiceMode = choiceMode
        // Switching modes resets the count to zero and replaces the set, so any selection made
        // under the previous mode is discarded.
        selectedCount.value = 0
        _selectedFiles.value = mutableSetOf()
    }

    fun deleteMediaFile(mediaFile: MediaFile) {
        viewModelScope.launch {
            performDeleteMediaFile(mediaFile)
        }
    }

    fun updateSelection(mediaFile: MediaFile, selected: Boolean) {
        if (selected) {
            _selectedFiles.value?.add(mediaFile)
        } else {
            _selectedFiles.value?.remove(mediaFile)
        }
        // Uses postValue because performDeleteMediaFile calls this from the IO dispatcher.
        selectedCount.postValue(_selectedFiles.value?.size ?: 0)
    }

    fun updateEmptyState(refresh: Boolean) {
        // The refresh flag becomes forceReload, and the folders count as empty when none have been
        // loaded yet.
        loadMediaFolders(refresh, isEmpty = _mediaFolders.value?.isEmpty() ?: true)
    }

    fun loadMediaFolders(forceReload: Boolean, isEmpty: Boolean) {
        viewModelScope.launch {
            // The querying step is shown only when the caller reports no folders, so reloading a
            // filled list keeps the current content on screen.
            if (isEmpty) {
                stepState.postValue(0)
            }
            if (forceReload) {
                repository.markDirty()
            }
            selectedCount.postValue(_selectedFiles.value?.size ?: 0)
            val mediaFolders: List<MediaFolder> = queryMediaFolders()
            if (mediaFolders.isEmpty()) {
                stepState.postValue(1)
            } else {
                mediaFolders.forEach { folder ->
                    val files = folder.mediaFiles
                    // Sorting happens in place on the folder's own list; require throws
                    // IllegalArgumentException when that list is not a MutableList.
                    require(files is MutableList<MediaFile>) { "${files.javaClass} does not support to sort" }
                    files.sortWith(sortComparatorFor(folderSortingOf(folder)))
                }
                // Reloaded folders are new objects, so the previous selection is matched by
                // bucketId; if that bucket is gone the first folder is selected, and with no
                // earlier selection the first folder is used too.
                _selectedFolder.value?.let {
                    val file: MediaFolder = mediaFolders.find { folder -> folder.bucketId == it.bucketId }
                            ?: mediaFolders.first()
                    _selectedFolder.postValue(file)
                } ?: _selectedFolder.postValue(mediaFolders.first())
                _mediaFolders.postValue(mediaFolders)
                setStep(2)
            }

            // The observer is created at most once per view model and is unregistered in
            // onCleared.
            if (contentObserver == null) {
                contentObserver = ContentObserverKt.observeContent(getApplication<Application>().contentResolver,
                        MediaConstants.externalFilesUri
                ) {
                    updateEmptyState(true)
                }
            }
        }
    }

    fun setExpanded(expanded: Boolean) {
        _expanded.postValue(expanded)
    }

    /**
     * Sorts the selected folder's files on the IO dispatcher, records the option for that bucket,
     * and reposts the same folder object so observers redraw it; nothing happens when no folder is
     * selected.
     */
    fun setSelectedFolderSorting(sorting: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _selectedFolder.value?.let {
                    val files = it.mediaFiles
                    require(files is MutableList<MediaFile>) { "${files.javaClass} does not support to sort" }
                    files.sortWith(sortComparatorFor(sorting))
                    folderSortings[it.bucketId] = sorting
                    _selectedFolder.postValue(it)
                }
            }
        }

    }

    fun selectFolder(mediaFolder: MediaFolder) {
        _mediaFolders.value?.let {
            it.contains(mediaFolder)
            _selectedFolder.postValue(mediaFolder)
        }
    }

    fun isSelected(mediaFile: MediaFile): Boolean {
        return _selectedFiles.value?.contains(mediaFile) ?: false
    }

    fun setStep(step: Int) {
        stepState.postValue(step)
    }

    fun toggleSelection(mediaFile: MediaFile) {
        // Single mode example: with A chosen, tapping B reads the last event (A, true), posts A as
        // deselected, removes A, then posts and adds B. Tapping B again posts (B, false) and
        // removes B. Tapping C next posts B as deselected again, and removing B changes nothing.
        when (choiceMode) {
            SelectionMode.SINGLE -> {
                when {
                    isSelected(mediaFile) -> {
                        _toggleEvents.postValue(mediaFile to false)
                        updateSelection(mediaFile, false)
                    }
                    else -> {
                        _toggleEvents.value?.let {
                            _deselectedEvents.postValue(it.first to false)
                            updateSelection(it.first, false)
                        }
                        _toggleEvents.postValue(mediaFile to true)
                        updateSelection(mediaFile, true)
                    }
                }
            }
            SelectionMode.MULTIPLE -> {
                // Multiple mode flips the file's current membership and posts the new state as a
                // toggle event.
                val selected = isSelected(mediaFile).not()
                _toggleEvents.postValue(mediaFile to selected)
                updateSelection(mediaFile, selected)
            }
            SelectionMode.NONE -> error("ChoiceMode must be single or multiple")
        }
    }

    fun refreshEmptyState() {
        updateEmptyState(_mediaFolders.value?.isEmpty() ?: true)
    }

    fun selectDone() {
        viewModelScope.launch {
            // The selection is copied to a list before switching to the IO dispatcher; files
            // without a contentUri are left out of the posted URI list.
            val selectedFiles = _selectedFiles.value?.toList() ?: listOf()
            withContext(Dispatchers.IO) {
                val uriList: MutableList<Uri> = mutableListOf()
                selectedFiles.forEach {
                    val contentUri: Uri? = it.contentUri
                    contentUri?.let { uri ->
                        uriList.add(uri)
                    }
                }
                selectedUris.postValue(uriList)
            }
        }
    }

    fun toggleExpanded() {
        _expanded.postValue(_expanded.value?.not())
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the observer added by loadMediaFolders so it stops calling updateEmptyState
        // after the view model is gone.
        contentObserver?.let {
            getApplication<Application>().contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * Descending comparators swap the arguments of the ascending ones. Name order uses
     * FileSorter's natural comparator on display names, while the date and size comparators return
     * -1, 0 or 1 from direct comparisons.
     */
    object NameDescComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return FileSorter.naturalComparator.compare(o2.displayName, o1.displayName)
        }

    }

    object NameAscComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return FileSorter.naturalComparator.compare(o1.displayName, o2.displayName)
        }

    }

    object DateDescComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return when {
                o2.dateModified < o1.dateModified -> -1
                o2.dateModified == o1.dateModified -> 0
                else -> 1
            }
        }

    }

    object DateAscComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return when {
                o1.dateModified < o2.dateModified -> -1
                o1.dateModified == o2.dateModified -> 0
                else -> 1
            }
        }

    }

    object SizeDescComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return when {
                o2.size < o1.size -> -1
                o2.size == o1.size -> 0
                else -> 1
            }
        }

    }

    object SizeAscComparator : Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return when {
                o1.size < o2.size -> -1
                o1.size == o2.size -> 0
                else -> 1
            }
        }
    }

    companion object {

    }
}
