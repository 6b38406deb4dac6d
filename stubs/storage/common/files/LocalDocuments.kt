// Stand-in for the storage-access library the code names (unidentified; obfuscated f.c.a.* in the tree).
package storage.common.files

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.account.PropertiesRepository
import java.io.File

/**
 * The document for [file] under the SAF tree the user granted for a removable volume (SD card,
 * OTG), stored in PropertiesRepository.treeUri. Null when no tree is granted, the file is not on
 * that volume or a segment is missing (unless [create] makes the missing folders).
 */
fun treeDocumentOf(context: Context, file: File, create: Boolean = false): DocumentFile? {
    val treeUri = PropertiesRepository.getInstance(context.applicationContext).treeUri ?: return null
    val root = DocumentFile.fromTreeUri(context, Uri.parse(treeUri)) ?: return null
    // "/storage/1A2B-3C4D/DCIM/a.jpg" lies under the tree of volume "1A2B-3C4D" as "DCIM/a.jpg".
    val segments = file.absolutePath.split('/').filter { it.isNotEmpty() }
    if (segments.size < 2 || segments[0] != "storage") return null
    // The tree's document id is "<volume>:<folder inside the volume>", e.g. "1A2B-3C4D:" or
    // "1A2B-3C4D:DCIM".
    val treeId = Uri.parse(treeUri).lastPathSegment ?: return null
    if (treeId.substringBefore(':') != segments[1]) return null
    val treeFolder = treeId.substringAfter(':', "").split('/').filter { it.isNotEmpty() }
    val inVolume = segments.drop(2)
    if (inVolume.size < treeFolder.size || inVolume.subList(0, treeFolder.size) != treeFolder) return null
    var document: DocumentFile = root
    for (name in inVolume.drop(treeFolder.size)) {
        document = document.findFile(name)
            ?: (if (create && document.isDirectory) document.createDirectory(name) else null)
            ?: return null
    }
    return document
}
