/*
 * Groups media files under one MediaStore bucket id with a display name. Equality and hash rest on
 * the bucket id alone, so two folders with the same id are equal even if their files differ.
 */
package app.account

/**
 * 媒体文件夹
 *
 */
class MediaFolder internal constructor(val bucketId: String, val bucketDisplayName: String, val mediaFiles: List<MediaFile>) {

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val mediaFolder = o as MediaFolder
        return bucketId == mediaFolder.bucketId
    }

    override fun hashCode(): Int {
        return bucketId.hashCode()
    }

    override fun toString(): String {
        return "MediaFolder(bucketDisplayName='$bucketDisplayName', mediaSize=${mediaFiles.size})"
    }
}
