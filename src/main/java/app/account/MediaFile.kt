/*
 * Describes one media item read from the MediaStore: display name, size, modification time and
 * content Uri. Two items are equal when their content Uris match, whatever the other fields hold,
 * and the hash follows the same Uri.
 */
package app.account

import android.net.Uri

/**
 * 媒体文件
 *
 */
class MediaFile internal constructor(val displayName: String, val size: Long,
                                     val dateModified: Long, val contentUri: Uri) {
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val mediaFile = o as MediaFile
        return contentUri == mediaFile.contentUri
    }

    override fun hashCode(): Int {
        return contentUri.hashCode()
    }

    override fun toString(): String {
        return "MediaFile(displayName=$displayName, size=$size, dateModified=$dateModified, contentUri=$contentUri)"
    }
}
