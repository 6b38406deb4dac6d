/*
 * Resolves where downloaded content is stored under the app's external files directory, creating
 * folders on demand. getOrCreateDir is the shared base: page images go to a Parser folder under
 * the image URL's last segment, and WebDAV files go under a per-account tree keyed by title and
 * username. Failures are raised as IOException through fail.
 */
package app.files.cache

import android.content.Context
import app.account.CloudFileEntity
import app.account.WebDavAccount
import app.activity2.getFilename
import app.gallery.parser.Page
import java.io.File
import java.io.IOException

class CacheFileResolver(val context: Context){

    fun getOrCreateDir(context: Context, subDirName: String): File {
        var rootDir: File? = null
        // A NullPointerException here is swallowed so it reaches the null check below, which
        // raises IOException instead.
        try {
            rootDir = context.getExternalFilesDir(null)
        } catch (e: java.lang.NullPointerException) {

        }
        if (rootDir == null) {
            fail("can't get external directory files dir is null")
        }
        val subDir = File(rootDir, subDirName)
        if (!subDir.exists()) {
            if (!subDir.mkdirs()) {
                fail("can't get external directory $subDir failed to make dirs")
            }
        }
        return subDir
    }

    fun getPageFile(page: Page) : File{
        val filename = page.pageImgUrl.getFilename()
        val outDir = getOrCreateDir(context, "Parser")
        val outFile = File(outDir, filename)
        return outFile
    }

    fun getAccountDir(account: WebDavAccount) : File{
        val dirs: String

        // Only an http or https prefix is dropped, matched case-insensitively; slashes left in the
        // title become nested folders under WEBDAV.
        val title = if (account.title.startsWith("https://", ignoreCase = true)) {
            account.title.substring("https://".length)
        } else if (account.title.startsWith("http://", ignoreCase = true)) {
            account.title.substring("http://".length)
        } else {
            account.title
        }
        dirs = "WEBDAV/${title}/${account.username}"
        val outDir = getOrCreateDir(context, dirs)
        return outDir
    }

    fun getFileEntityFile(account: WebDavAccount, fileEntity: CloudFileEntity) : File{
        if ( fileEntity.isFolder ){
            throw IllegalStateException("$fileEntity is folder")
        }else{
            val accountDir = getAccountDir(account)
            val outFile = File(accountDir, fileEntity.path)
            val basePath = accountDir.canonicalPath
            // Canonical paths resolve .. segments, so an entity path like ../x that escapes the
            // account folder fails here; the added separator also rejects sibling folders whose
            // names merely start with the account folder's name.
            if (!outFile.canonicalPath.startsWith(basePath + File.separator)) {
                fail("${fileEntity.path} is outside $accountDir")
            }

            if ( !outFile.parentFile.exists() ){
                if ( !outFile.parentFile.mkdirs() ){
                    fail("${outFile.parentFile} failed to make dir")
                }
            }

            return outFile
        }
    }

    fun fail(msg: String): Nothing {
        throw IOException(msg)
    }

}
