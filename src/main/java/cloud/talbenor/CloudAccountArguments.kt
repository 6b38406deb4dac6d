/*
 * Lazily reads the CloudAccount stored under "extra.ACCOUNT" in the fragment's arguments, then
 * keeps its API client and root path. Whichever property is read first does the load once for
 * both.
 */
package cloud.talbenor

import androidx.fragment.app.Fragment

import app.account.CloudAccount
import app.cloud.storage.CloudStorage

/**
 * 用于获得主机设置参数
 */
class CloudAccountArguments(
  private val fragment: Fragment) {

  private var loaded: Boolean = false
  private var storageValue: CloudStorage? = null
  private var remotePathValue: String? = null

  val storage: CloudStorage
    get() {
      loadArguments()
      return storageValue!!
    }

  val remotePath: String
    get() {
      loadArguments()
      return remotePathValue!!
    }

  private fun loadArguments() {
    if (loaded) {
      return
    }
    // Throws when the arguments bundle or the account entry is absent.
    val account = fragment.arguments?.getSerializable("extra.ACCOUNT")!! as CloudAccount
    storageValue = account.createApiClient()
    remotePathValue = account.rootPath
    loaded = true
  }
}
