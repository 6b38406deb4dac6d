/*
 * Supplies comparators for sorting plain files, media folders and cloud file items. File lists put
 * directories first and order each group by natural order of lowercased names, and folders sort by
 * lowercased display name. getComparator maps a sortId bit mask onto one of eight fixed FileItem
 * comparators, and all of them share one NaturalOrderComparator instance.
 */
package app.file.sort

import app.account.FileFlags
import app.account.MediaFolder
import app.cloud.storage.FileItem
import java.io.File
import java.util.Comparator

object FileSorter {

    val naturalComparator = NaturalOrderComparator()


    /**
     * Directories come before files, and two entries of the same kind fall back to
     * case-insensitive natural order; any other pair, such as a file against a directory, gets 1.
     */
    val fileComparator = Comparator<File>{a, b->
        if ( (a.isDirectory && b.isDirectory) || (a.isFile && b.isFile) ){
            naturalComparator.compare(a.name.lowercase(), b.name.lowercase())
        }else if ( a.isDirectory && b.isFile ){
            -1
        }else{
            1
        }
    }


    val nameComparator: Comparator<MediaFolder> = Comparator { a, b ->
        naturalComparator.compare(a.bucketDisplayName.lowercase(), b.bucketDisplayName.lowercase())
    }

    fun getComparator(sortId: Int): Comparator<FileItem> {

        val comparator: Comparator<FileItem>
        // Checks run in fixed priority: hasBit1, then hasBit20, hasBit4, hasBit2; the first match
        // decides the key, so a sortId with both hasBit1 and hasBit4 sorts by name, and hasBit400
        // alongside it picks the descending variant.
        if (FileFlags.instance.hasBit1(sortId) && FileFlags.instance.hasBit400(sortId)) {
            comparator = NameDescComparator
        } else if (FileFlags.instance.hasBit1(sortId)) {
            comparator = NameAscComparator
        } else if (FileFlags.instance.hasBit20(sortId) && FileFlags.instance.hasBit400(sortId)) {
            comparator = PathDescComparator
        } else if (FileFlags.instance.hasBit20(sortId)) {
            comparator = PathAscComparator
        } else if (FileFlags.instance.hasBit4(sortId) && FileFlags.instance.hasBit400(sortId)) {
            comparator = SizeDescComparator
        } else if (FileFlags.instance.hasBit4(sortId)) {
            comparator = SizeAscComparator
        } else if (FileFlags.instance.hasBit2(sortId) && FileFlags.instance.hasBit400(sortId)) {
            comparator = ModifiedDescComparator
        } else if (FileFlags.instance.hasBit2(sortId)) {
            comparator = ModifiedAscComparator
        } else {
            // unknown sort id
            throw IllegalStateException("Invalid sorting $sortId")

        }
        return comparator
    }


    /**
     * Name and path comparators compare raw strings without lowercasing, so letter case affects
     * their order, unlike fileComparator.
     */
    private val NameDescComparator = Comparator<FileItem> { a, b ->
        naturalComparator.compare(b.name, a.name)
    }

    private val NameAscComparator = Comparator<FileItem> { a, b ->
        naturalComparator.compare(a.name, b.name)
    }

    private val PathDescComparator = Comparator<FileItem> { a, b ->
        naturalComparator.compare(b.path, a.path)
    }

    private val PathAscComparator = Comparator<FileItem> { a, b ->
        naturalComparator.compare(a.path, b.path)
    }

    /**
     * Descending by size: for a.size 10 and b.size 5, bs < as gives -1, so the larger item comes
     * first.
     */
    private val SizeDescComparator = Comparator<FileItem> { a, b ->
        val bs = b.size
        val `as` = a.size
        if (bs < `as`) {
            -1
        } else if (bs == `as`) {
            0
        } else {
            1
        }
    }

    private val SizeAscComparator = Comparator<FileItem> { a, b ->
        val `as` = a.size
        val bs = b.size
        if (`as` < bs) {
            -1
        } else if (`as` == bs) {
            0
        } else {
            1
        }
    }

    /**
     * Same pattern as the size comparators applied to lastModified, with the larger value placed
     * first.
     */
    private val ModifiedDescComparator = Comparator<FileItem> { a, b ->
        val bm = b.lastModified
        val am = a.lastModified
        if (bm < am) {
            -1
        } else if (bm == am) {
            0
        } else {
            1
        }
    }

    private val ModifiedAscComparator = Comparator<FileItem> { a, b ->
        val am = a.lastModified
        val bm = b.lastModified
        if (am < bm) {
            -1
        } else if (am == bm) {
            0
        } else {
            1
        }
    }


}
