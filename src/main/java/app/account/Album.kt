/*
 * Holds one gallery album: its name, its directory path and its media files, plus a cover, a sort
 * order and a pinned flag that callers set after construction. Several read-only properties return
 * the same data under other names, so each view can bind the one it needs. The cover falls back to
 * the first file. The directory's modification time is read from disk once and then cached. Only
 * the name and path cross a Parcel.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * 相册
 *
 */
class Album(val name: String, val path: String, var files: List<FileEntity>) : Parcelable {
    var cover: FileEntity? = null
    var sortOrder: Int = 0
    /**
     * Filled on the first getLastModified call and then kept, so later changes to the directory on
     * disk are not seen.
     */
    private var lastModifiedCache: Long? = null

    /**
     * Reads back the two strings that writeToParcel writes, in the same order. The files come back
     * empty, and cover, sortOrder and pinned take their defaults.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {}

    constructor(name: String, path: String) : this(name, path, emptyList<FileEntity>())

    val fileCount: Int
        get() = files.size

    val count: Int
        get() = files.size

    // 1 marks an album pinned to the top of the list, 0 any other
    var pinned: Int = 0

    val status: Int
        get() = pinned

    // The cover chosen by the user, null while the album shows its first files
    val singleCover: FileEntity?
        get() = cover

    // The first files, up to four, shown by the grid and stack items
    val covers: List<FileEntity>
        get() = files.take(4)

    /**
     * Throws NoSuchElementException when no cover is set and files is empty.
     */
    fun cover(): FileEntity = cover ?: files.first()

    val headText: String
        get() = path

    val info: String
        get() = path

    // 未设置封面时取第一个文件（列表为空时抛出异常）
    val coverOrFirst: FileEntity
        get() = cover ?: files.first()

    val directoryPath: String
        get() = path

    val folderPath: String
        get() = path

    fun getLastModified(): Long {
        if (lastModifiedCache == null) {
            lastModifiedCache = File(path).lastModified()
        }
        return lastModifiedCache!!
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the number of files rather than the files themselves, so two albums whose lists
     * differ but have the same size can be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val album = other as Album
        if (name != album.name) {
            return false
        }
        if (path != album.path) {
            return false
        }
        if (files.size != album.files.size) {
            return false
        }
        if (cover != album.cover) {
            return false
        }
        return if (sortOrder != album.sortOrder) {
            false
        } else lastModifiedCache == album.lastModifiedCache
    }

    /**
     * Uses only fields that equals also compares, so equal albums share a hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + sortOrder
        return result
    }

    override fun toString(): String {
        return "AlbumEntity(name=$name, path=$path, fileEntities=$files)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
    }

    companion object CREATOR : Parcelable.Creator<Album> {

        override fun createFromParcel(parcel: Parcel): Album {
            return Album(parcel)
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }
    }
}
