/*
 * Builds the viewer's account-derived objects once from the activity's intent, and the getters
 * that need them trigger that build on first use. Parent, position and sorting skip it and are
 * re-read from the intent on each access.
 */
package app.cloud.photoview

import app.account.CloudAccount
import app.cloud.storage.CloudStorage
import app.cloud.storage.FileItem
import app.model.ContentViewLogger
import h.b.d.c0.image.CloudImageAdapter
import h.b.d.c0.image.ImageAdapter
import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity

/**
 * Shared state holder for [CloudPhotoViewActivity].
 *
 * Lazily initialized from the activity's intent on first access.
 */
class CloudPhotoState(private val activity: CloudPhotoViewActivity) {

    private lateinit var clientValue: ContentViewLogger
    private lateinit var pagesValue: ImageAdapter<FileItem>
    private lateinit var driveValue: CloudStorage
    private lateinit var usernameValue: String
    /**
     * Set only after all four fields are assigned, so a failed build leaves it false and the next
     * access retries.
     */
    private var initialized = false

    val client: ContentViewLogger get() { initialize(); return clientValue }
    val drive: CloudStorage get() { initialize(); return driveValue }
    val pages: ImageAdapter<FileItem> get() { initialize(); return pagesValue }
    /**
     * Throws if the intent lacks this extra.
     */
    val parent: String get() = activity.intent.getStringExtra("extra.PARENT")!!
    val username: String get() { initialize(); return usernameValue }
    /** The page to open first, from the intent. */
    val position: Int get() = activity.intent.getIntExtra("extra.POSITION", 0)
    /** The order the list was shown in, from the intent. */
    val sorting: Int get() = activity.intent.getIntExtra("extra.SORTING", 0)

    fun initialize() {
        if (initialized) return
        // Throws if the extra is absent or is not a CloudAccount.
        val account = activity.intent.getSerializableExtra("extra.ACCOUNT")!! as CloudAccount
        driveValue = account.createApiClient()
        usernameValue = account.username
        clientValue = ContentViewLogger(account.viewType)
        // The adapter must come after driveValue is assigned, since it takes that same storage
        // client.
        pagesValue = CloudImageAdapter(activity, driveValue, account.username)
        initialized = true
    }
}
