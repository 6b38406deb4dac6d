// Stand-in for the storage-access library the code names (unidentified; obfuscated f.c.a.* in the tree).
package storage.common.files.copy.local

import android.content.Context
import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap
import storage.common.files.treeDocumentOf
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Copies local files, writing through the SAF tree of an SD card / OTG volume when the target
 * folder is not directly writable, and tells MediaStore about the new file.
 */
class FileCopier(private val context: Context) {

    /**
     * Copies [source] to [dest] (which must not exist yet) and keeps the source's last-modified
     * time on the copy. Throws when the copy cannot be made.
     */
    fun copyWithAttrs(source: File, dest: File) {
        if (!source.isFile) {
            throw FileNotFoundException("Not found $source")
        }
        if (dest.exists()) {
            throw IOException("$dest already exists")
        }
        val parent = dest.parentFile
        if (parent != null && (parent.exists() || parent.mkdirs()) && parent.canWrite()) {
            source.copyTo(dest)
            dest.setLastModified(source.lastModified())
        } else {
            copyToTree(source, dest)
        }
        MediaScannerConnection.scanFile(context, arrayOf(dest.absolutePath), null, null)
    }

    private fun copyToTree(source: File, dest: File) {
        val parent = dest.parentFile ?: throw IOException("No parent folder for $dest")
        val folder = treeDocumentOf(context, parent, create = true)
            ?: throw IOException("No write access to $parent")
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(source.extension.lowercase()) ?: "application/octet-stream"
        val document = folder.createFile(mimeType, dest.name)
            ?: throw IOException("Failed to create $dest")
        val output = context.contentResolver.openOutputStream(document.uri)
            ?: throw IOException("Failed to open $dest")
        output.use { out ->
            source.inputStream().use { it.copyTo(out) }
        }
        // A document provider sets its own modified time; a direct write is still tried.
        dest.setLastModified(source.lastModified())
    }
}
