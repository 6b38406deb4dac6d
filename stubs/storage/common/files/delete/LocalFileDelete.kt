// Stand-in for the storage-access library the code names (unidentified; obfuscated f.c.a.* in the tree).
package storage.common.files.delete

import android.content.Context
import storage.common.files.treeDocumentOf
import java.io.File

/**
 * Deletes this local file or empty folder: directly when the path is writable, otherwise through
 * the SAF tree granted for its SD card / OTG volume. A file that is already gone counts as
 * deleted.
 */
fun File.deleteAsLocalFile(context: Context): Boolean {
    if (!exists()) return true
    if (delete()) return true
    val document = treeDocumentOf(context, this) ?: return false
    return document.delete()
}
