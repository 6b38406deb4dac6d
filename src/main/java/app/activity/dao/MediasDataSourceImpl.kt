/*
 * Loads every non-empty image in external storage through the MediaStore Files table and groups
 * the images by bucket into MediaFolder objects. One cursor pass fills a map keyed by bucket id.
 * In the same pass it fills an extra folder with id "ALL" that receives every image. The bucket
 * folders are then sorted with the name comparator, and the all-media folder goes first, but only
 * if at least one bucket exists. One shared instance, holding the first context it was given, is
 * handed out by getInstance.
 */
package app.activity.dao

import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import app.account.MediaFile
import app.account.MediaFolder
import app.activity.MediasDataSource
import app.activity2.toArrayList
import app.file.sort.FileSorter
import app.theme.FileSizeCalculator
import app.theme.LogUtils
import app.util.MapUtils
import io.zalmedor.pipphotos.R

/**
 * 媒体数据源（外部存储中的图片）
 *
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class MediasDataSourceImpl private constructor(private val context: Context) : MediasDataSource {

    /**
     * Each MediaFile object is added both to its bucket folder and to the all-media folder, so the
     * two lists share the same instances.
     */
    override fun getMedias(): List<MediaFolder> {
            LogUtils.logInfo("MediasDataSourceImpl", "getMediaFolders: START")
            val mediaFoldersMap = MapUtils.createSortedMap<MediaFolder>()
            val allMediasLabel = context.getString(R.string.pp_media_picker_label_all_medias)

            val medias = ArrayList<MediaFile>()
            val allMediasFolder = MediaFolder("ALL", allMediasLabel, medias)

            val queryUri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            // 仅查询图片，且大小大于 0
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? and ${MediaStore.Files.FileColumns.SIZE}>?"
            // The two values are bound to the two "?" placeholders in order.
            val selectionArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), 0.toString())
            // The query may return null. In that case no rows are read, the map stays empty, and
            // an empty list is returned.
            val cursor = context.contentResolver.query(queryUri, projection, selection, selectionArgs, null)

            if (cursor != null) {
                // use closes the cursor when the block ends, even when reading a row throws.
                cursor.use {
                    val pathColIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    val displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val sizeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                    val dateModifiedColIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    val idColIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                    val bucketIdColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                    val bucketDisplayNameColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

                    while (cursor.moveToNext()) {
                        val data = cursor.getString(pathColIndex)
                        // When DISPLAY_NAME is null, the last segment of the DATA path, taken
                        // through FileSizeCalculator, stands in.
                        var displayName: String? = if (cursor.isNull(displayNameIndex)) null else cursor.getString(displayNameIndex)
                        if (displayName == null) {
                            displayName = FileSizeCalculator.getLastSegment(data)
                        }
                        val size = cursor.getLong(sizeColIndex)
                        val dateModified = cursor.getLong(dateModifiedColIndex)
                        val id = cursor.getLong(idColIndex)
                        val bucketId = cursor.getString(bucketIdColIndex)
                        val contentUri = ContentUris.withAppendedId(queryUri, id)
                        // date_modified 以秒为单位，转换为毫秒
                        val media = MediaFile(displayName, size, dateModified * 1000, contentUri)
                        // The first row of a bucket creates its folder with a mutable ArrayList,
                        // so later rows can be appended through the cast. Later rows only add to
                        // that list.
                        if (mediaFoldersMap.containsKey(bucketId)) {
                            val mediaFolder = mediaFoldersMap[bucketId]!!
                            (mediaFolder.mediaFiles as ArrayList<MediaFile>).add(media)
                        } else {
                            // A null bucket name falls back to the last segment of the parent of
                            // DATA, both taken through FileSizeCalculator.
                            var bucketDisplayName: String? = if (cursor.isNull(bucketDisplayNameColIndex)) null else cursor.getString(bucketDisplayNameColIndex)
                            if (bucketDisplayName == null) {
                                bucketDisplayName = FileSizeCalculator.getLastSegment(FileSizeCalculator.getParentPath(data))
                            }
                            val medias1 = ArrayList<MediaFile>()
                            val mediaFolder = MediaFolder(bucketId, bucketDisplayName, medias1)
                            (mediaFolder.mediaFiles as ArrayList<MediaFile>).add(media)
                            mediaFoldersMap[bucketId] = mediaFolder
                        }
                        (allMediasFolder.mediaFiles as ArrayList<MediaFile>).add(media)
                    }
                }
            }
            val mediaFolders = mediaFoldersMap.values.toArrayList()
            // Sorting runs before the all-media folder is inserted, so that folder stays at index
            // 0 whatever its label.
            mediaFolders.sortWith(FileSorter.nameComparator)
            // With no bucket found, the result is an empty list rather than a lone empty "ALL"
            // folder.
            if (mediaFolders.size > 0) {
                mediaFolders.add(0, allMediasFolder)
            }
            LogUtils.logInfo("MediasDataSourceImpl", "getMediaFolders: END mediaFoldersSize=" + mediaFolders.size)
            return mediaFolders
        }

    companion object {
        @Volatile
        private var instance: MediasDataSourceImpl? = null

        /**
         * Double-checked locking: the volatile field is read once without the lock and again
         * inside synchronized, so only one instance is built. The context from the first call is
         * kept, and later calls ignore their argument.
         */
        fun getInstance(context: Context): MediasDataSourceImpl {
            var ins = instance
            if (ins == null) {
                synchronized(MediasDataSourceImpl::class.java) {
                    ins = instance
                    if (ins == null) {
                        ins = MediasDataSourceImpl(context)
                        instance = ins
                    }
                }
            }
            return ins!!
        }
    }
}
