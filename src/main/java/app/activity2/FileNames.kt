/*
 * String helpers that take the last path segment, the text after the last dot, and a MIME type
 * looked up from that extension through Android's MimeTypeMap. The image, video and transparency
 * checks build on these and look only at the name, never at file contents.
 */
package app.activity2

import android.webkit.MimeTypeMap
import java.util.Locale

fun String.getFilename(): String {
    val index = this.lastIndexOf("/")
    val substring = this.substring(index + 1)
    return substring
}

fun String.getFilenameExtension(): String {
    // With no dot, lastIndexOf gives -1 and the whole string comes back, so "README" yields
    // "README".
    val index = this.lastIndexOf(".")
    val sub = this.substring(index + 1)
    return sub
}

fun String.getMimeType(): String {
    val fileExtension = this.getFilenameExtension()
    val singleton = MimeTypeMap.getSingleton()
    // Unknown extensions give null from MimeTypeMap, mapped to an empty string so the startsWith
    // checks return false.
    return singleton.getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault())) ?: ""
}

fun String.isImageFast(): Boolean {
    val mimeType = this.getMimeType()
    val startsWith = mimeType.startsWith("image/")
    return startsWith
}

fun String.isVideoFast(): Boolean {
    val mimeType = this.getMimeType()
    val startsWith = mimeType.startsWith("video/")
    return startsWith
}

fun String.isWebP(): Boolean {
    return this.endsWith(".webp", ignoreCase = true)
}

fun String.isPng(): Boolean {
    return this.endsWith(".png", ignoreCase = true)
}

fun String.hasTransparency(): Boolean {
    return this.isWebP() || this.isPng()
}
