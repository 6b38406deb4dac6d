/*
 * Keeps an in-memory cache of photo and video albums built from MediaStore and serves album and
 * file lists as RxJava Flowables, and runs a recycle bin that moves deleted files into an app
 * directory tracked by RecycledFileDao. The public list methods mostly go through createFlowable,
 * which emits a result computed from the cached `albums` map, reloads the map with listMedias,
 * then emits again if the result changed. Every list hides files registered through
 * putPendingDeleteFiles, which is guarded by `lock`, until cleanPendingDeleteFiles removes that
 * batch. Files are recycled by copying them under the recycle bin directory, deleting the original
 * and inserting a RecycledFileEntity row; restoring and expiry reverse or finish that.
 */
package app.account

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.database.getStringOrNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.BuildConfig
import app.activity.dao.RecycledFileDao
import app.activity2.getRecycleBinDir
import app.activity2.isDifferent
import app.activity2.toArrayList
import app.media.MediaConstants as AppConstants
import app.file.sort.FileSorter
import app.theme.LogUtils
import app.theme.PathUtils
import app.util.newMap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.zalmedor.pipphotos.R
import storage.common.files.copy.local.FileCopier
import storage.common.files.delete.deleteAsLocalFile
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Only built through getOrCreate, which keeps one shared instance per process.
 */
class PhotosRepository private constructor(
    private val context: Context,
    private val propertiesRepository: PropertiesRepository,
    private val recycledFileDao: RecycledFileDao
) {

    private val tag = PhotosRepository::class.java.simpleName
    /**
     * Album cache keyed by folder path; replaced as a whole after each successful reload in
     * createFlowable, so it is empty until the first reload finishes.
     */
    private var albums: MutableMap<String, Album> = newMap()
    /**
     * Root of the recycle bin; recycleFile recreates each source's absolute parent path beneath
     * it.
     */
    private val recycleBinDir = context.getRecycleBinDir()

    /**
     * Guards only pendingDeleteFiles; the albums cache is read and replaced without it.
     */
    private val lock = Object()
    /**
     * Batches of files being deleted, keyed by a caller-chosen key; every list method subtracts
     * the union of all batches from its result.
     */
    private val pendingDeleteFiles = mutableMapOf<String, List<FileEntity>>()

    /**
     * List all albums, pinned albums first
     */
    public fun listAlbums(refresh: Boolean, sort: Int): Flowable<List<Album>> {
        // The block reads the `albums` field rather than a captured copy, so the second run inside
        // createFlowable sees the reloaded cache. Only the `refresh`-independent path is used:
        // `refresh` does not change what happens.
        return createFlowable {
            val topOrder = propertiesRepository.topOrder

            val topAlbums = mutableListOf<Album>()
            val otherAlbums = mutableListOf<Album>()
            val covers = mutableMapOf<String, FileEntity?>()
            // localAlbumCovers maps a folder path to a file name; each is resolved to an entity by
            // its full path "folder/name", and a cover that is missing or has size 0 becomes null.
            propertiesRepository
                .localAlbumCovers
                .forEach {
                    val cover =
                        queryFileEntity(
                            AppConstants.externalFilesUri,
                            "${it.key}/${it.value}",
                            it.value
                        )

                    covers[it.key] = cover
                }

            // Copied out under the lock so filtering below does not hold it while sorting.
            val deleted = mutableSetOf<FileEntity>()
            synchronized(lock) {
                pendingDeleteFiles.forEach { (_, files) ->
                    deleted.addAll(files)
                }
            }
            // Pinned albums come first, in topOrder's order; a pinned path not in the cache is
            // skipped, and a pinned album left empty after filtering is dropped.
            topOrder.forEach {
                albums[it]?.let { album ->
                    album.pinned = 1
                    album.cover = covers[album.folderPath]
                    // This `sort` is the album's own stored order and shadows the parameter only
                    // inside the lambda, so files follow the per-folder order while the albums
                    // themselves use the parameter.
                    var sort = propertiesRepository.getPathSortOrder(album.folderPath)
                    val comparator = getFileComparator(sort)
                    album.files =
                        album.files.filterNot { file -> deleted.contains(file) }
                            .sortedWith(comparator)
                    if (album.files.isNotEmpty()) {
                        topAlbums.add(album)
                    }
                }
            }

            // Albums not already placed in the pinned list are unpinned and given the same cover,
            // filtering and per-folder sorting; the cached Album objects are changed in place.
            albums.forEach {
                val index = topAlbums.indexOf(it.value)
                if (index < 0) {
                    it.value.pinned = 0
                    it.value.cover = covers[it.value.folderPath]
                    var sort = propertiesRepository.getPathSortOrder(it.value.folderPath)
                    val comparator = getFileComparator(sort)
                    it.value.files =
                        it.value.files.filterNot { file -> deleted.contains(file) }
                            .sortedWith(comparator)
                    if (it.value.files.isNotEmpty()) {
                        otherAlbums.add(it.value)
                    }
                }
            }
            // The `sort` parameter orders only the unpinned albums; pinned albums keep topOrder's
            // order.
            otherAlbums.sortWith(getAlbumComparator(sort))

            // For example, topOrder ["/a"] with cached "/a", "/b", "/c" yields [/a] followed by /b
            // and /c in the order of the album comparator.
            topAlbums + otherAlbums
        }
    }

    /**
     * Same layout as listAlbums, but on a fresh MediaStore scan built into a local map: it emits
     * exactly once, does not update the `albums` cache, and applies no included or excluded folder
     * filters.
     */
    public fun listAlbumsWithFiles(sort: Int): Flowable<List<Album>> {
        return Flowable.create(FlowableOnSubscribe<List<Album>> { emitter ->
            val temp: MutableMap<String, Album> = newMap()

            // Empty sets mean no bucket_id clauses are added, so every folder that passes the size
            // and media-type filters is listed.
            listMedias(temp, emptySet(), emptySet())

            val topOrder = propertiesRepository.topOrder

            val topAlbums = mutableListOf<Album>()
            val otherAlbums = mutableListOf<Album>()
            val covers = mutableMapOf<String, FileEntity?>()
            propertiesRepository
                .localAlbumCovers
                .forEach {
                    val cover =
                        queryFileEntity(
                            AppConstants.externalFilesUri,
                            "${it.key}/${it.value}",
                            it.value
                        )

                    covers[it.key] = cover
                }

            val deleted = mutableSetOf<FileEntity>()
            synchronized(lock) {
                pendingDeleteFiles.forEach { (_, files) ->
                    deleted.addAll(files)
                }
            }
            topOrder.forEach {
                temp[it]?.let { album ->
                    album.pinned = 1
                    album.cover = covers[album.folderPath]
                    var sort = propertiesRepository.getPathSortOrder(album.folderPath)
                    val comparator = getFileComparator(sort)
                    album.files =
                        album.files.filterNot { file -> deleted.contains(file) }
                            .sortedWith(comparator)
                    if (album.files.isNotEmpty()) {
                        topAlbums.add(album)
                    }
                }
            }

            temp.forEach {
                val index = topAlbums.indexOf(it.value)
                if (index < 0) {
                    it.value.pinned = 0
                    it.value.cover = covers[it.value.folderPath]
                    var sort = propertiesRepository.getPathSortOrder(it.value.folderPath)
                    val comparator = getFileComparator(sort)
                    it.value.files =
                        it.value.files.filterNot { file -> deleted.contains(file) }
                            .sortedWith(comparator)
                    if (it.value.files.isNotEmpty()) {
                        otherAlbums.add(it.value)
                    }
                }
            }
            otherAlbums.sortWith(getAlbumComparator(sort))

            val items = topAlbums + otherAlbums
            emitter.onNext(items)
            emitter.onComplete()
        }, BackpressureStrategy.MISSING)
    }

    /**
     * List specific album's files
     */
    public fun listAlbumFiles(albumEntity: Album, refresh: Boolean, sort: Int): Flowable<List<FileEntity>> {
        // Returns the cached files of the album whose path matches; an unknown path yields an
        // empty list. The comparator is still built in that case, so an invalid `sort` throws
        // either way.
        return createFlowable {
            val deleted = mutableSetOf<FileEntity>()
            synchronized(lock) {
                pendingDeleteFiles.forEach { (_, files) ->
                    deleted.addAll(files)
                }
            }

            val files = albums[albumEntity.path]?.files
                ?.filterNot {
                    deleted.contains(it)
                }
                ?.toArrayList()
                ?.apply {
                    sortWith(getFileComparator(sort))
                } ?: ArrayList<FileEntity>()
                    .apply {
                        sortWith(getFileComparator(sort))
                    }
            files
        }
    }

    public fun listAllFiles(refresh: Boolean, sort: Int): Flowable<List<FileEntity>> {
        return createFlowable {
            // Any sort other than date modified throws IllegalStateException inside the Flowable's
            // subscribe block.
            check(FileFlags.isSortByDateModified(sort)) { "Only support sort by date modified" }
            val deleted = mutableSetOf<FileEntity>()
            synchronized(lock) {
                pendingDeleteFiles.forEach { (_, files) ->
                    deleted.addAll(files)
                }
            }

            // Flattens every cached album into one list, so a file appears once per album that
            // holds it.
            val files = albums.values
                .map { it.files }
                .flatten()
                .filterNot { deleted.contains(it) }
                .toArrayList()
            // Reverses the date comparison when descending: a result of 1 (o1 newer) becomes -1,
            // putting newer files first.
            files.sortWith(Comparator { o1, o2 ->
                val result = o1.dateModified.compareTo(o2.dateModified)
                if (FileFlags.isDescending(sort)) result * -1 else result
            })
            files
        }
    }

    /**
     * Emits the result of [block] on the cached albums first, then reloads the medias
     * and emits again when the result is empty or has changed.
     */
    private fun <T> createFlowable(block: () -> List<T>): Flowable<List<T>> {
        return Flowable.create<List<T>>({ emitter ->
            val original = block()
            // Skips the cached emission when it is empty and nothing is pending deletion, so a
            // cold start does not show an empty list before the scan; a pending batch makes even
            // an empty result worth showing.
            if (original.isNotEmpty() || isPendingDeleteEmpty().not()) {
                emitter.onNext(original)
            }
            val albums: MutableMap<String, Album> = newMap()
            // A failed scan completes the stream after at most the cached emission, leaving the
            // old cache in place.
            try {
                listMedias(
                    albums,
                    propertiesRepository.includedLocalAlbums,
                    propertiesRepository.excludedLocalAlbums
                )
            } catch (e: Exception) {
                LogUtils.logError(tag, "listAlbumsAndAlbumDetails: ", e)
                emitter.onComplete()
                return@create
            }

            // Swapped in only after the scan finishes, so block() never sees a half-filled map.
            this.albums = albums

            val new = block()
            // Emits again if the reloaded result is empty, so a subscriber whose first emission
            // was skipped still gets one, or if isDifferent reports a change; an unchanged
            // non-empty result is not sent twice.
            if (new.isEmpty() || isDifferent(original, new)) {
                emitter.onNext(new)
            }
            emitter.onComplete()
        }, BackpressureStrategy.MISSING)
    }

    /**
     * Fills `albums` with one Album per MediaStore bucket, keyed by the folder path of the
     * bucket's first file; entries already in the map under the same path are replaced, others are
     * kept.
     */
    private fun listMedias(
        albums: MutableMap<String, Album>,
        includedPaths: Set<String>,
        excludedPaths: Set<String>
    ) {
        LogUtils.logInfo(tag, "listMedias: START")
        // Bucket ids are computed here as the hash code of the lower-cased path, so a folder
        // filter matches only rows whose stored bucket_id equals that hash.
        val includedBucketIds = includedPaths.map { getBucketId(it) }
        val excludedBucketIds = excludedPaths.map { getBucketId(it) }
        val contentUri = MediaStore.Files.getContentUri("external")
        val projection =
            arrayOf(
                "_id",
                "_data",
                "_display_name",
                "_size",
                "date_modified",
                "bucket_id",
                "bucket_display_name"
            )
        val showVideos = propertiesRepository.isIncludeVideos
        // With small files hidden, only files larger than fileSizeLimit are kept; otherwise the
        // limit is 0, and `_size>?` still drops zero-byte entries.
        val minSize = if (propertiesRepository.isSmallFilesHidden) propertiesRepository.fileSizeLimit else 0L
        val selection = StringBuilder()
        val selectionArgs = ArrayList<String>()
        selection.append("_size>?")
        selectionArgs.add(minSize.toString())
        if (showVideos) {
            selection.append(" and (media_type=? or media_type=?)")
            selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        } else {
            selection.append(" and media_type=?")
            selectionArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        }
        // With two included ids the loop builds " and (bucket_id=? or bucket_id=? or ", and
        // cutting 4 characters plus ")" leaves " and (bucket_id=? or bucket_id=?)"; the excluded
        // block below cuts 5 characters for " and ".
        if (includedBucketIds.isNotEmpty()) {
            selection.append(" and (")
            includedBucketIds.forEach {
                selection.append("bucket_id=?")
                selection.append(" or ")
                selectionArgs.add(it.toString())
            }
            // Drop the trailing " or "
            selection.delete(selection.length - 4, selection.length).append(")")
        }
        if (excludedBucketIds.isNotEmpty()) {
            selection.append(" and (")
            excludedBucketIds.forEach {
                selection.append("bucket_id!=?")
                selection.append(" and ")
                selectionArgs.add(it.toString())
            }
            // Drop the trailing " and "
            selection.delete(selection.length - 5, selection.length).append(")")
        }
        // A null cursor leaves `albums` unchanged; `use` closes the cursor even if a row read
        // throws.
        context.contentResolver.query(
            contentUri,
            projection,
            selection.toString(),
            selectionArgs.toTypedArray(),
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow("_id")
            val dataColumn = cursor.getColumnIndexOrThrow("_data")
            val displayNameColumn = cursor.getColumnIndexOrThrow("_display_name")
            val sizeColumn = cursor.getColumnIndexOrThrow("_size")
            val modifiedColumn = cursor.getColumnIndexOrThrow("date_modified")
            val bucketIdColumn = cursor.getColumnIndexOrThrow("bucket_id")
            val bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name")
            // bucketPaths remembers each bucket's folder path from the first row seen, so later
            // rows of the same bucket join that album without recomputing a path.
            val bucketPaths = mutableMapOf<Long, String>()
            val albumsByPath = mutableMapOf<String, Album>()
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val data = cursor.getString(dataColumn)
                val displayName = cursor.getStringOrNull(displayNameColumn) ?: PathUtils.getName(data)
                val size = cursor.getLong(sizeColumn)
                val modified = cursor.getLong(modifiedColumn)
                val bucketId = cursor.getLong(bucketIdColumn)
                val fileUri = ContentUris.withAppendedId(contentUri, id)
                // MediaStore stores date_modified in seconds; multiplying by 1000 gives
                // milliseconds, the unit the date comparators and dateModified use elsewhere.
                val fileEntity = FileEntity(displayName, fileUri, data, size, modified * 1000)
                // The `!!` holds because a bucket id and its path are always stored in both maps
                // together.
                val album = if (bucketPaths.containsKey(bucketId)) {
                    albumsByPath[bucketPaths[bucketId]]!!
                } else {
                    val albumPath = fileEntity.parentPath
                    val bucketName = cursor.getStringOrNull(bucketNameColumn) ?: PathUtils.getName(albumPath)
                    bucketPaths[bucketId] = albumPath
                    val newAlbum = Album(bucketName, albumPath, ArrayList<FileEntity>())
                    albumsByPath[albumPath] = newAlbum
                    newAlbum
                }
                (album.files as ArrayList<FileEntity>).add(fileEntity)
            }
            // Albums are merged into the caller's map only after the cursor is fully read.
            albumsByPath.forEach { (path, album) ->
                albums[path] = album
            }
        }
        LogUtils.logInfo(tag, "listMedias: END, albums ${albums.size}")
    }

    /**
     * Uses the device's default locale for lower-casing, so the same path can hash differently
     * under another locale.
     */
    private fun getBucketId(path: String): Int {
        return path.lowercase(java.util.Locale.getDefault()).hashCode()
    }

    /**
     * Looks up one file by its exact `_data` path; only the first matching row with a size above 0
     * is used, and the caller's `name` becomes its display name.
     */
    private fun queryFileEntity(
        uri: Uri,
        path: String,
        name: String
    ): FileEntity? {
        val projection =
            arrayOf(
                "_id",
                "_size",
                "date_modified"
            )
        // Bound to "_data=? and _size>?" in that order: the path, then the minimum size "0".
        val selection = arrayOf(path, 0.toString())
        return context.contentResolver.query(
            uri,
            projection,
            "_data=? and _size>?",
            selection,
            null
        )?.use {
            val idColumn = it.getColumnIndexOrThrow("_id")
            val sizeColumn = it.getColumnIndexOrThrow("_size")
            val modifiedColumn = it.getColumnIndexOrThrow("date_modified")
            if (it.moveToFirst()) {
                val id = it.getLong(idColumn)
                val size = it.getLong(sizeColumn)
                val modified = it.getLong(modifiedColumn)
                val fileUri = ContentUris.withAppendedId(uri, id)
                FileEntity(name, fileUri, path, size, modified * 1000)
            } else {
                null
            }
        }
    }

    /**
     * The descending test must come before the plain test for each key, since isSortByName and the
     * others are also true for descending flags; a flag set that matches no key throws.
     */
    private fun getFileComparator(sort: Int) =
        when {
            FileFlags.isSortByName(sort) && FileFlags.isDescending(sort) -> {
                FileNameDescComparator
            }
            FileFlags.isSortByName(sort) -> {
                FileNameAscComparator
            }
            FileFlags.isSortByPath(sort) && FileFlags.isDescending(sort) -> {
                FilePathDescComparator
            }
            FileFlags.isSortByPath(sort) -> {
                FilePathAscComparator
            }
            FileFlags.isSortBySize(sort) && FileFlags.isDescending(sort) -> {
                FileSizeDescComparator
            }
            FileFlags.isSortBySize(sort) -> {
                FileSizeAscComparator
            }
            FileFlags.isSortByDateModified(sort) && FileFlags.isDescending(sort) -> {
                FileDateDescComparator
            }
            FileFlags.isSortByDateModified(sort) -> {
                FileDateAscComparator
            }
            else -> {
                throw IllegalStateException("Invalid sorting $sort")
            }
        }

    private object FileNameAscComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) =
            FileSorter.naturalComparator.compare(o1.name, o2.name)
    }

    private object FileNameDescComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) =
            FileSorter.naturalComparator.compare(o2.name, o1.name)
    }

    private object FilePathAscComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) =
            FileSorter.naturalComparator.compare(o1.path, o2.path)
    }

    private object FilePathDescComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) =
            FileSorter.naturalComparator.compare(o2.path, o1.path)
    }

    private object FileSizeAscComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) = o1.size.compareTo(o2.size)
    }

    private object FileSizeDescComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) = o2.size.compareTo(o1.size)
    }

    private object FileDateAscComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) =
            o1.dateModified.compareTo(o2.dateModified)
    }

    private object FileDateDescComparator : Comparator<FileEntity> {
        override fun compare(o1: FileEntity, o2: FileEntity) =
            o2.dateModified.compareTo(o1.dateModified)
    }

    /**
     * Albums are ordered by name, path, file count or last-modified time, with the same branch
     * order and failure as getFileComparator.
     */
    private fun getAlbumComparator(sort: Int) =
        when {
            FileFlags.isSortByName(sort) && FileFlags.isDescending(sort) -> {
                AlbumKeyDescComparator
            }
            FileFlags.isSortByName(sort) -> {
                AlbumKeyAscComparator
            }
            FileFlags.isSortByPath(sort) && FileFlags.isDescending(sort) -> {
                AlbumPathDescComparator
            }
            FileFlags.isSortByPath(sort) -> {
                AlbumPathAscComparator
            }
            FileFlags.isSortBySize(sort) && FileFlags.isDescending(sort) -> {
                AlbumSizeDescComparator
            }
            FileFlags.isSortBySize(sort) -> {
                AlbumSizeAscComparator
            }
            FileFlags.isSortByDateModified(sort) && FileFlags.isDescending(sort) -> {
                AlbumDateDescComparator
            }
            FileFlags.isSortByDateModified(sort) -> {
                AlbumDateAscComparator
            }
            else -> {
                throw IllegalStateException("Invalid sorting $sort")
            }
        }

    private object AlbumKeyAscComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) =
            FileSorter.naturalComparator.compare(o1.name, o2.name)
    }

    private object AlbumKeyDescComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) =
            FileSorter.naturalComparator.compare(o2.name, o1.name)
    }

    private object AlbumPathAscComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) =
            FileSorter.naturalComparator.compare(o1.path, o2.path)
    }

    private object AlbumPathDescComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) =
            FileSorter.naturalComparator.compare(o2.path, o1.path)
    }

    /**
     * "Size" for albums means the number of files, not bytes.
     */
    private object AlbumSizeAscComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) = o1.fileCount.compareTo(o2.fileCount)
    }

    private object AlbumSizeDescComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) = o2.fileCount.compareTo(o1.fileCount)
    }

    /**
     * Compares each album's getLastModified value, so albums order by their files' dates rather
     * than the folder's own.
     */
    private object AlbumDateAscComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) = o1.getLastModified().compareTo(o2.getLastModified())
    }

    private object AlbumDateDescComparator : Comparator<Album> {
        override fun compare(o1: Album, o2: Album) = o2.getLastModified().compareTo(o1.getLastModified())
    }

    /**
     * Permanently removes every recycled entry whose age is strictly greater than 30 units of
     * RECYCLED_FILE_EXPIRY_TIME_UNIT; an entry exactly at the limit stays, which matches the `>=`
     * test in listRecycledFiles.
     */
    fun cleanExpiredRecycledFiles() {
        LogUtils.logInfo(tag, "cleanExpiredRecycledFiles: ")
        val now = System.currentTimeMillis()
        val limit = BuildConfig.RECYCLED_FILE_EXPIRY_TIME_UNIT.toMillis(30)
        recycledFileDao
            .getAll()
            .asSequence()
            .filter {
                limit < now - it.recycledDate
            }
            .forEach {
                deleteRecycledFile(it)
            }
    }

    /**
     * Deletes the stored copy when it exists as a regular file, then removes the database row
     * whether or not a file was found.
     */
    fun deleteRecycledFile(recycledFile: RecycledFileEntity) {
        val path = recycledFile.targetPath
        val file = File(path)
        LogUtils.logInfo(tag, "cleanRecycledFile: $file")
        if (file.exists() && file.isFile) {
            file.delete()
        }
        recycledFileDao.delete(recycledFile)
    }

    /**
     * DELETE_DIRECTLY removes the file and its MediaStore row at once; RECYCLE_BIN keeps a copy
     * first and can throw if the source is missing or is not a regular file.
     */
    fun deleteFile(deleteStrategy: DeleteMode, path: String) {
        when (deleteStrategy) {
            DeleteMode.DELETE_DIRECTLY -> deletePermanently(path)
            DeleteMode.RECYCLE_BIN -> recycleFile(path)
        }
    }

    private fun isPendingDeleteEmpty(): Boolean {
        synchronized(lock) {
            return pendingDeleteFiles.isEmpty()
        }
    }

    /**
     * A second batch under a key that is still registered throws IllegalStateException; call
     * cleanPendingDeleteFiles with that key first.
     */
    fun putPendingDeleteFiles(key: String, fileEntities: List<FileEntity>) {
        synchronized(lock) {
            LogUtils.logInfo(tag, "putPendingDeleteFiles: key $key size ${fileEntities.size}")
            if (pendingDeleteFiles.containsKey(key)) {
                throw IllegalStateException("Can't put duplicate pending delete files")
            }
            this.pendingDeleteFiles[key] = fileEntities
        }
    }

    /**
     * Returns false when no batch was registered under the key, so callers can tell whether
     * anything was cleared.
     */
    fun cleanPendingDeleteFiles(key: String): Boolean {
        synchronized(lock) {
            val removed = pendingDeleteFiles.remove(key)
            LogUtils.logInfo(tag, "cleanPendingDeleteFiles: key $key size ${removed?.size ?: 0}")
            return removed != null
        }
    }

    /**
     * Lists only pinned albums that still have a file not pending deletion; the filtered list is
     * used just for that test, so each album's `files` is left as cached.
     */
    fun listAvailableAlbums(): Flowable<List<Album>> {
        return createFlowable {
            val deleted = mutableSetOf<FileEntity>()
            synchronized(lock) {
                pendingDeleteFiles.forEach { (_, files) ->
                    deleted.addAll(files)
                }
            }

            val topOrder = propertiesRepository.topOrder
            val topAlbums = mutableListOf<Album>()
            topOrder.forEach {
                albums[it]?.let { album ->
                    album.pinned = 1
                    val files =
                        album.files.filterNot { file -> deleted.contains(file) }
                    if (files.isNotEmpty()) {
                        topAlbums.add(album)
                    }
                }
            }
            topAlbums
        }
    }

    /**
     * Maps each database change to the entries still inside the expiry window, each given a
     * human-readable remaining-time label.
     */
    fun listRecycledFiles(): LiveData<List<RecycledFileEntity>> {
        return Transformations.map(recycledFileDao.observeAll()) {
            val availables = mutableListOf<RecycledFileEntity>()
            it.forEach {
                val recyce = it.recycledDate
                val now = System.currentTimeMillis()
                val r = context.resources
                // The same 30-unit window as cleanExpiredRecycledFiles; entries past it are left
                // out here and removed by that cleanup.
                val duration = BuildConfig.RECYCLED_FILE_EXPIRY_TIME_UNIT.toMillis(30)
                val recycleAgo = now - recyce
                if (duration >= recycleAgo) {
                    // Time left in milliseconds: the window minus the age. The largest unit it
                    // covers picks the label: days, then hours, then minutes, else the "soon"
                    // string.
                    val totalDaysLeft = duration - now + recyce
                    val remainingTime =
                        if (totalDaysLeft >= TimeUnit.DAYS.toMillis(1)) {
                            // Whole days left count the elapsed part-day as used. With a 30-day
                            // window and an entry recycled 2.5 days ago: 30 - ceil(2.5) = 27 days.
                            val days =
                                (TimeUnit.MILLISECONDS.toDays(duration) - ceil(recycleAgo.toFloat() / TimeUnit.DAYS.toMillis(1))).toInt()
                            r.getQuantityString(R.plurals.pp_local_recycle_bin_label_remaining_days, days, days)
                        } else if (totalDaysLeft >= TimeUnit.HOURS.toMillis(1)) {
                            val hours =
                                (TimeUnit.MILLISECONDS.toHours(duration) - ceil(recycleAgo.toFloat() / TimeUnit.HOURS.toMillis(1))).toInt()
                            r.getQuantityString(R.plurals.pp_local_recycle_bin_label_remaining_hours, hours, hours)
                        } else if (totalDaysLeft >= TimeUnit.MINUTES.toMillis(1)) {
                            val minutes =
                                (TimeUnit.MILLISECONDS.toMinutes(duration) - ceil(recycleAgo.toFloat() / TimeUnit.MINUTES.toMillis(1))).toInt()
                            r.getQuantityString(R.plurals.pp_local_recycle_bin_label_remaining_minutes, minutes, minutes)
                        } else {
                            r.getString(R.string.pp_local_recycle_bin_label_remaining_soon)
                        }
                    LogUtils.logInfo(tag, "listRecycledFiles: $remainingTime")
                    // The label is stored in restorePath on the entity object passed to the list;
                    // it is not written back through the DAO.
                    it.apply {
                        this.setRestored(false)
                        this.restorePath = remainingTime
                    }
                    availables.add(it)
                }
            }
            availables
        }
    }

    /**
     * Removes the MediaStore row whose `_data` column equals the path, so galleries stop listing
     * the file.
     */
    private fun deleteMediaByPath(path: String) {
        val selection = arrayOf(path)
        context.contentResolver.delete(
            MediaStore.Files.getContentUri("external"),
            "${MediaStore.Files.FileColumns.DATA}=?",
            selection
        )
    }

    /**
     * Deletes the file on disk first, then its MediaStore row; the row is removed even if the file
     * was already gone.
     */
    fun deletePermanently(path: String) {
        File(path).deleteAsLocalFile(context)
        deleteMediaByPath(path)
    }

    /**
     * Copies a file into the recycle bin, records it, then deletes the original; any failure
     * before the copy leaves the original untouched.
     */
    private fun recycleFile(path: String) {
        val source = File(path)
        if (!source.exists()) {
            throw FileNotFoundException("Not found $source")
        }
        if (!source.isFile) {
            throw IllegalStateException("$source is not file")
        }

        val sourceParentPath = source.parent ?: throw FileNotFoundException("Source parent not found")
        // Mirrors the source's absolute parent path under recycleBinDir: "/sdcard/DCIM/a.jpg" goes
        // to "<recycleBinDir>/sdcard/DCIM/a.jpg".
        val destParent = File(recycleBinDir, sourceParentPath)
        if (destParent.exists().not() && destParent.mkdirs().not()) {
            throw IllegalStateException("dest parent doesn't exist")
        }
        val sourceName = source.name
        var dest = File(destParent, sourceName)

        val nameWithoutExtension = dest.nameWithoutExtension
        val extension = dest.extension

        // On a name clash, candidates "a-1.jpg", "a-2.jpg" and so on are built directly under
        // recycleBinDir, not the mirrored folder, until one does not exist.
        var seed = 1
        while (dest.exists()) {
            val name = "${nameWithoutExtension}-${seed++}.${extension}"
            dest = File(recycleBinDir, name)
        }
        LogUtils.logInfo(tag, "recycleFile: $source to $dest")
        // Kotlin's copyTo throws if the destination exists, and throws on I/O failure before
        // anything is deleted.
        source.copyTo(dest)
        if (dest.exists().not()) {
            throw IllegalStateException("Failed to copy ${source} to ${dest}")
        }

        // Built before deletePermanently because the source's length and lastModified can no
        // longer be read once it is deleted.
        val recycledFile =
            RecycledFileEntity(
                source.absolutePath,
                dest.absolutePath,
                source.name,
                source.length(),
                System.currentTimeMillis(),
                source.lastModified()
            )

        // The row is inserted only after the original is deleted; if the delete throws, the copy
        // stays in the bin with no row.
        deletePermanently(path)
        recycledFileDao.insert(recycledFile)

        if (source.exists()) {
            LogUtils.logDebug(tag, "recycleFile: failed to delete $source")
        }
    }

    /**
     * Deletes every recycled entry, expired or not.
     */
    fun clearRecycleBin() {
        recycledFileDao
            .getAll()
            .forEach {
                deleteRecycledFile(it)
            }
    }

    /**
     * Stops at the first entry that fails to restore; entries already restored stay restored and
     * the rest stay in the bin.
     */
    fun restoreAllRecycledFiles() {
        recycledFileDao
            .getAll()
            .forEach {
                restoreRecycledFile(it)
            }
    }

    /**
     * Moves a recycled copy back to its original path; throws if the copy is gone or if a file
     * already exists at the original path.
     */
    fun restoreRecycledFile(recycledFile: RecycledFileEntity) {
        val sourcePath = recycledFile.targetPath
        val sourceFile = File(sourcePath)
        if (sourceFile.exists().not()) {
            throw FileNotFoundException(context.getString(R.string.pp_error_restore_target_not_found))
        }
        val destFile = File(recycledFile.sourcePath)
        val destParentFile = destFile.parentFile
        // A failed mkdirs is only logged; the copy below then fails if the folder is still
        // missing.
        if (destParentFile != null && destParentFile.exists().not() && destParentFile.mkdirs().not()) {
            LogUtils.logDebug(
                tag,
                "restoreRecycledFile: $destParentFile not exist and failed to mkdirs"
            )
        }
        if (destFile.exists()) {
            throw IOException(context.getString(R.string.pp_error_restore_source_exists, recycledFile.displayName))
        }
        LogUtils.logInfo(tag, "restoreRecycledFile: $sourceFile to $destFile")
        // Restamps the recycled copy with the original modification time before copying it back.
        sourceFile.setLastModified(recycledFile.modifiedDate)
        FileCopier(context).copyWithAttrs(
            sourceFile,
            destFile
        )
        // The copy in the bin and the row are removed only after copyWithAttrs returns without
        // throwing.
        sourceFile.delete()
        recycledFileDao.delete(recycledFile)
    }

    companion object {
        /**
         * Volatile so a thread sees a fully built instance after the unlocked null check.
         */
        @Volatile
        private var instance: PhotosRepository? = null

        fun getOrCreate(
            context: Context,
            propertiesRepository: PropertiesRepository,
            recycledFileEntityDao: RecycledFileDao
        ): PhotosRepository =
            instance ?: synchronized(PhotosRepository::class) {
                // Checked again inside the lock so two threads racing past the first check do not
                // both build an instance; later calls return the first instance and ignore their
                // arguments.
                instance ?: PhotosRepository(
                    context,
                    propertiesRepository,
                    recycledFileEntityDao
                )
            }.also { instance = it }
    }
}
