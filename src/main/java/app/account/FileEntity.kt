/*
 * Describes one local media file for the gallery, with its display name, content Uri, file path,
 * byte length and modification time, and can be passed in a Parcel. The type checks work from the
 * path: image and video through helper extensions, and audio through the platform MIME map keyed
 * by the lowercased extension. Identity is the content Uri plus length and modified time, and name
 * and path play no part in equality.
 */
package app.account

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.webkit.MimeTypeMap
import app.activity2.hasTransparency
import app.activity2.isImageFast
import app.activity2.isVideoFast
import app.theme.FileSizeCalculator

/**
 * 本地画廊 媒体文件
 *
 */
class FileEntity(val name: String, val contentUri: Uri, val path: String, val length: Long, val modified: Long
) : Parcelable {

    /**
     * Must read the fields in the order writeToParcel writes them: name, Uri, path, length,
     * modified.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(Uri::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong()) {
    }

    val parentPath: String
        get() {
            return FileSizeCalculator.getParentPath(this.path)
        }

    val isImage: Boolean
        get() = path.isImageFast()

    val isVideo: Boolean
        get() = path.isVideoFast()

    /**
     * A path with no dot gives an empty extension, which finds no MIME type and so yields false.
     * For example, "clip.MP3" is looked up as "mp3".
     */
    val isAudio: Boolean
        get() = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(path.substringAfterLast('.', "").lowercase())
                ?.startsWith("audio/") == true

    fun hasBackground(): Boolean = path.hasTransparency()

    val size: Long
        get() = length

    val dateModified: Long
        get() = modified

    val uri: Uri
        get() = contentUri

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o == null || javaClass != o.javaClass) {
            return false
        }

        val that = o as FileEntity?

        if (contentUri != that?.contentUri) {
            return false
        }

        if (this.length != that?.length) {
            return false
        }

        return if (this.modified != that?.modified) {
            false
        } else true

    }

    /**
     * Built from the same three fields that equals compares, so equal entities hash alike.
     */
    override fun hashCode(): Int {
        var result = contentUri.hashCode()
        result = 31 * result + this.length.hashCode()
        result = 31 * result + this.modified.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileEntity(name=$name, contentUri=$contentUri, path=$path, length=${this.length}, modified=${this.modified})"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeParcelable(contentUri, flags)
        dest.writeString(this.path)
        dest.writeLong(this.length)
        dest.writeLong(this.modified)
    }

    companion object CREATOR : Parcelable.Creator<FileEntity> {

        override fun createFromParcel(`in`: Parcel): FileEntity {
            return FileEntity(`in`)
        }

        override fun newArray(size: Int): Array<FileEntity?> {
            return arrayOfNulls(size)
        }
    }

}
