// Stand-in for the storage-access library's root check (obfuscated f.c.a.a.a in CopyMoveFragment).
package storage.common.files.root

import android.content.Context
import app.theme.StoragePathUtils
import storage.common.files.treeDocumentOf
import java.io.File

object RootChecker {

    /**
     * 1 when files under [root] (a storage root such as "/storage/1A2B-3C4D") can be written:
     * internal storage, a directly writable volume, or an SD card / OTG volume whose SAF tree was
     * granted; 0 when an SD card / OTG volume can't be written.
     */
    fun check(root: String, context: Context): Int {
        if (!StoragePathUtils.isSdOtgPath(root) || File(root).canWrite()) {
            return 1
        }
        return if (treeDocumentOf(context, File(root)) != null) 1 else 0
    }
}
