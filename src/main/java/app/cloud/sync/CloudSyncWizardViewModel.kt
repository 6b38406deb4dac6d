/*
 * Backs a form that creates a cloud sync task from a chosen account, local folder and cloud
 * folder. Each choice is an observable field with a matching error field for data binding. addWork
 * checks the three choices in order. It then asks the sync repository on the IO dispatcher whether
 * that pairing already exists, and either posts a message or adds the sync and sets workStarted to
 * true. loadAllAccounts fills the account list in the background while loadingAccounts is true.
 */
package app.cloud.sync

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.CloudAccount
import app.account.CloudAccountsRepository
import app.account.CloudSyncRepository
import app.common.OnceValue
import io.zalmedor.pipphotos.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudSyncWizardViewModel(
    application: Application,
    private val cloudAccountsRepository: CloudAccountsRepository,
    private val cloudSyncEntitiesRepository: CloudSyncRepository,
) : AndroidViewModel(application) {
    private val _accounts: MutableLiveData<List<CloudAccount>> = MutableLiveData()
    val account = ObservableField<CloudAccount>()
    val localFolder = ObservableField<String>()
    val cloudFolder = ObservableField<String>()
    val accountError = ObservableField<String?>()
    val localFolderError = ObservableField<String?>()
    val cloudFolderError = ObservableField<String?>()

    private val statusMessage: MutableLiveData<OnceValue<String>> = MutableLiveData()
    val message: LiveData<OnceValue<String>> get() = statusMessage
    private val workStartedTrigger = MutableLiveData(false)
    val workStarted: LiveData<Boolean> get() = workStartedTrigger
    val loadingAccounts = ObservableBoolean(false)

    fun addWork() {
        // Validation stops at the first missing choice, so one call sets at most one error field.
        if (account.get() == null) {
            this@CloudSyncWizardViewModel.accountError.set(
                getApplication<Application>().getString(R.string.pp_cloud_sync_error_no_selected_account)
            )
            return
        } else if (localFolder.get() == null) {
            this@CloudSyncWizardViewModel.localFolderError.set(
                getApplication<Application>().getString(R.string.pp_cloud_sync_error_no_selected_local_folder)
            )
            return
        } else if (cloudFolder.get() == null) {
            this@CloudSyncWizardViewModel.cloudFolderError.set(
                getApplication<Application>().getString(R.string.pp_cloud_sync_error_no_selected_cloud_folder)
            )
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // hasSync gets false as its fourth argument; added is true only when no matching
                // sync is found, and only that branch calls addSync.
                val added = !cloudSyncEntitiesRepository.hasSync(
                    account.get()!!.accountKey,
                    localFolder.get()!!,
                    cloudFolder.get()!!,
                    false
                )
                if (!added) {
                    // postValue is needed here because this block runs on the IO dispatcher, not
                    // the main thread.
                    statusMessage.postValue(
                        OnceValue(getApplication<Application>().getString(R.string.pp_cloud_sync_error_task_is_enqueued))
                    )
                } else {
                    cloudSyncEntitiesRepository.addSync(
                        account.get()!!,
                        localFolder.get()!!,
                        cloudFolder.get()!!,
                    )
                    // workStarted is only ever set to true in this class, so observers see it go
                    // from false to true once.
                    workStartedTrigger.postValue(true)
                }
            }
        }
    }

    /**
     * Stays empty until the posted account list reaches the main thread, so a read right after
     * loadAllAccounts may still return an empty list.
     */
    val accountList: List<CloudAccount> get() = _accounts.value ?: emptyList()

    fun loadAllAccounts() {
        loadingAccounts.set(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    _accounts.postValue(cloudAccountsRepository.listAccounts())
                } finally {
                    // The finally block clears the loading flag even when listAccounts throws.
                    loadingAccounts.set(false)
                }
            }
        }
    }

}
