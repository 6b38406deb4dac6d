/*
 * Glide key whose disk-cache digest is the UTF-8 bytes of the Uri's string form.
 */
package h.b.d.c0.loader

import android.net.Uri
import com.bumptech.glide.load.Key
import java.security.MessageDigest

class UriKey(val uri: Uri) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val key = this.uri.toString()
        messageDigest.update(key.toByteArray(Charsets.UTF_8))
    }
}
