/*
 * Glide cache key for a cloud file. As a data class, its equality comes from the four constructor
 * values. The disk-cache digest comes from a string made of the storage class name, user name,
 * item path and size variant. That string's bytes are built on first use and kept in a volatile
 * field.
 */
package h.b.d.c0.loader

import app.cloud.storage.CloudStorage
import app.cloud.storage.FileItem
import com.bumptech.glide.load.Key
import com.bumptech.glide.util.Preconditions
import java.security.MessageDigest

/**
 * 云文件缓存键
 */
data class CloudImageFetcher(
    private val cloudStorage: CloudStorage,
    private val username: String,
    private val item: FileItem,
    private val thumbnails: Boolean
) : Key {
    @Volatile
    private var cachedKeyBytes: ByteArray? = null

    fun getStorage(): CloudStorage = cloudStorage

    fun getFileItem(): FileItem = item

    fun isThumbnail(): Boolean = thumbnails

    fun buildKeyString(): String {
        // For example, storage class S, user u, path /p/a.jpg and thumbnails true give
        // "S-u-/p/a.jpg-thumbnails".
        val sizeFilter = if (thumbnails) "thumbnails" else "original"
        val uniqueKey = String.format(
            "%s-%s-%s-%s",
            cloudStorage.javaClass.simpleName,
            username,
            item.path, sizeFilter
        )
        Preconditions.checkNotNull(uniqueKey)
        return uniqueKey
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(getKeyBytes())
    }


    private fun getKeyBytes(): ByteArray {
        // Two threads may both build the bytes, but both produce the same contents.
        if (cachedKeyBytes == null) {
            cachedKeyBytes = buildKeyString().toByteArray(Key.CHARSET)
        }
        return cachedKeyBytes!!
    }

    fun getItem(): FileItem{
        return item
    }

    fun getCloudStorage(): CloudStorage{
        return cloudStorage
    }

    fun getThumbnails(): Boolean{
        return thumbnails
    }

    override fun toString(): String {
        return "CloudMetaDataModel(cloudStorage=$cloudStorage, username=$username, item=$item, thumbnails=$thumbnails)"
    }
}
