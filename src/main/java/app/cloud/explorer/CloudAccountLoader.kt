/*
 * Lazily builds the per-account objects an explorer fragment needs, from the CloudAccount
 * serialized in its arguments. Every getter calls ensureLoaded first. The first access through any
 * getter reads the account and creates the title, API client, view logger and image adapter
 * together, and later calls return those same instances.
 */
package app.cloud.explorer

import app.account.CloudAccount
import app.cloud.storage.CloudStorage
import app.cloud.storage.FileItem
import app.model.ContentViewLogger
import h.b.d.c0.image.CloudImageAdapter
import h.b.d.c0.image.ImageAdapter

class CloudAccountLoader(private val fragment: WebDavExplorerFragment) {

    /**
     * Set only after every field below is filled, so once it is true ensureLoaded returns at once.
     */
    private var loadArguments = false

    private var account: CloudAccount? = null
    private var username: String? = null
    private var provider: CloudStorage? = null
    private var photoStore: ContentViewLogger? = null
    private var cache: ImageAdapter<FileItem>? = null

    fun ensureLoaded() {
        if (loadArguments) {
            return
        }
        // Throws if the fragment has no arguments or no "extra.ACCOUNT" entry, and requireContext
        // below also needs the fragment to be attached.
        val account = fragment.arguments
                ?.getSerializable("extra.ACCOUNT")!! as CloudAccount
        this.account = account
        username = account.title
        provider = account.createApiClient()
        photoStore = ContentViewLogger(account.explorerType)
        cache = CloudImageAdapter(fragment.requireContext(), provider!!, account.username)
        loadArguments = true
    }

    fun getAccount(): CloudAccount {
        ensureLoaded()
        return account!!
    }

    fun getProvider(): CloudStorage {
        ensureLoaded()
        return provider!!
    }

    fun getPhotoStore(): ContentViewLogger {
        ensureLoaded()
        return photoStore!!
    }

    fun getCache(): ImageAdapter<FileItem> {
        ensureLoaded()
        return cache!!
    }

    fun getUsername(): String {
        ensureLoaded()
        return username!!
    }
}
