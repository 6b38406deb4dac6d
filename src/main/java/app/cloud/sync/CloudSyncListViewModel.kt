/*
 * Drives a screen listing cloud sync jobs: it works out which load state to show, exposes the sync
 * entities and one combined work state, and lets the UI stop, resume or trash one sync or cancel
 * or reschedule all of them. Each refresh ends in checkCloudSyncAvailableSuspend, which checks
 * network, token, the user's cloud sync permission and the stored syncs in that order, and sets
 * state at the first failing step. Connectivity changes, two event codes and the user actions
 * re-run that check on a background coroutine. The listener registered in init is removed again in
 * onCleared.
 */
package app.cloud.sync

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import app.account.CloudAccountsRepository
import app.account.CloudSyncEntity
import app.account.CloudSyncRepository
import app.account.PropertiesRepository
import app.common.OnceValue
import app.map.PipPhotosRepository
import app.theme.LogUtils
import app.theme.NetworkState
import io.zalmedor.pipphotos.api.pipphotos.data.AuthToken
import io.zalmedor.pipphotos.api.pipphotos.data.Response
import io.zalmedor.pipphotos.api.pipphotos.data.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The repositories split the work: properties supplies the token, the photos repository checks the
 * user, the accounts repository guards per-sync actions, and the sync repository lists and changes
 * syncs.
 */
class CloudSyncListViewModel(
    application: Application,
    private val propertiesRepository: PropertiesRepository,
    private val pipPhotosRepository: PipPhotosRepository,
    private val cloudAccountsRepository: CloudAccountsRepository,
    private val cloudSyncEntitiesRepository: CloudSyncRepository
) : AndroidViewModel(application) {

    /**
     * The same manager registers the default network callback in init and unregisters it in
     * onCleared.
     */
    private val connectivityManager =
        getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Stays LOADING until a check runs; each completed check then sets exactly one of NO_NETWORK,
     * NOT_MEMBER, NO_CLOUD_SYNC_PERMISSION, NO_WORK_INFOS or SUCCESS.
     */
    val state = ObservableField(CloudLoadState.LOADING)
    /**
     * Posted only when getUser throws with a non-null message; postValue is used because the check
     * runs on Dispatchers.Default.
     */
    private val mutableErrorMessage: MutableLiveData<OnceValue<String>> =
        MutableLiveData()
    val errorMessage: LiveData<OnceValue<String>> = mutableErrorMessage

    /**
     * Updated only on the SUCCESS path, so under any other state it keeps the last list posted.
     */
    private val mutableWorkInfos: MutableLiveData<List<CloudSyncEntity>> = MutableLiveData()
    val workInfos: LiveData<List<CloudSyncEntity>> = mutableWorkInfos

    /**
     * Starts as SUCCEEDED, so canCancel and canResume both return false until a successful listing
     * posts ENQUEUED or CANCELLED.
     */
    private val mutableWorkState: MutableLiveData<WorkInfo.State> =
        MutableLiveData(WorkInfo.State.SUCCEEDED)
    val workState: LiveData<WorkInfo.State> = mutableWorkState

    /**
     * Which of these two gets set depends on the API level, and onCleared tests the same level to
     * remove the matching one.
     */
    private var networkCallback: NetworkCallback? = null
    private var receiver: BroadcastReceiver? = null

    init {
        // Re-check sync availability whenever connectivity changes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (networkCallback == null) {
                networkCallback = object : NetworkCallback() {
                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities
                    ) {
                        super.onCapabilitiesChanged(network, networkCapabilities)
                        LogUtils.logInfo(
                            "CloudSyncListViewModel",
                            "onCapabilitiesChanged: "
                        )
                        checkCloudSyncAvailable()
                    }
                }
            }
            // registerDefaultNetworkCallback needs API 24 (N), which is why older devices take the
            // broadcast branch below.
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        } else {
            if (receiver == null) {
                receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        LogUtils.logInfo(
                            "CloudSyncListViewModel",
                            "onReceive: "
                        )
                        checkCloudSyncAvailable()
                    }
                }
                // Registered on the application context, so the same context must unregister it in
                // onCleared.
                getApplication<Application>().registerReceiver(
                    receiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                )
            }
        }
    }

    /**
     * Each step returns early, so cheaper checks gate the network call: when offline, the state
     * becomes NO_NETWORK without the token being read or getUser being called.
     */
    suspend fun checkCloudSyncAvailableSuspend() {
        val isConnected = NetworkState.isConnected(getApplication<Application>())
        if (!isConnected) {
            state.set(CloudLoadState.NO_NETWORK)
            return
        }
        val authToken =
            propertiesRepository.authToken
        if (authToken == null) {
            LogUtils.logDebug(
                "CloudSyncListViewModel",
                "checkCloudSyncAvailable: token is null"
            )
            state.set(CloudLoadState.NOT_MEMBER)
            return
        }
        try {
            val response =
                pipPhotosRepository.getUser(authToken)
            // If data is null, !! throws, and the catch below treats that like any other getUser
            // failure and sets NOT_MEMBER.
            val canCloudSync = response.data!!.canCloudSync()
            if (!canCloudSync) {
                state.set(CloudLoadState.NO_CLOUD_SYNC_PERMISSION)
                return
            }
        } catch (e: Exception) {
            LogUtils.logError(
                "CloudSyncListViewModel",
                "checkAuthorizationState: getUser",
                e
            )
            // A message is posted only when the exception carries one; the state becomes
            // NOT_MEMBER either way.
            e.message?.let {
                mutableErrorMessage.postValue(
                    OnceValue(
                        it
                    )
                )
            }
            state.set(CloudLoadState.NOT_MEMBER)
            return
        }
        val syncEntities = cloudSyncEntitiesRepository.listSyncs()
        if (syncEntities.isEmpty()) {
            state.set(CloudLoadState.NO_WORK_INFOS)
            return
        }

        // ENQUEUED is the default; the loop overrides it at the first CANCELLED sync and stops.
        // For example, states RUNNING, CANCELLED, ENQUEUED give CANCELLED. Both posts may be
        // merged before the main thread runs, and the later value wins.
        mutableWorkState.postValue(WorkInfo.State.ENQUEUED)
        for (i in syncEntities) {
            val workState = i.workInfo.state
            if (workState == WorkInfo.State.CANCELLED) {
                mutableWorkState.postValue(workState)
                break
            }
        }
        mutableWorkInfos.postValue(
            syncEntities
        )
        state.set(CloudLoadState.SUCCESS)
    }

    /**
     * Only codes 296 and 304 trigger a refresh; every other code is ignored.
     */
    fun handleSyncEvent(eventCode: Int) {
        when (eventCode) {
            296, 304 -> {
                checkCloudSyncAvailable()
            }
        }
    }

    /**
     * The per-sync actions share one pattern: confirm the account still exists, change the sync,
     * then re-run the check in the same coroutine so the state reflects the change.
     */
    fun cancel(cloudSyncEntity: CloudSyncEntity) {
        viewModelScope.launch(Dispatchers.Default) {
            // When the account is gone the launched coroutine logs and returns early, so the sync
            // is not touched and no refresh follows.
            if (!cloudAccountsRepository.hasAccount(cloudSyncEntity.unifiedAccountId)) {
                LogUtils.logInfo("CloudSyncListViewModel", "Not found such account " + cloudSyncEntity.unifiedAccountId)
                return@launch
            }
            cloudSyncEntitiesRepository.stopSync(cloudSyncEntity)
            checkCloudSyncAvailableSuspend()
        }
    }

    fun resume(cloudSyncEntity: CloudSyncEntity) {
        viewModelScope.launch(Dispatchers.Default) {
            if (!cloudAccountsRepository.hasAccount(cloudSyncEntity.unifiedAccountId)) {
                LogUtils.logInfo("CloudSyncListViewModel", "Not found such account " + cloudSyncEntity.unifiedAccountId)
                return@launch
            }
            cloudSyncEntitiesRepository.resumeSync(cloudSyncEntity)
            checkCloudSyncAvailableSuspend()
        }
    }

    fun trash(cloudSyncEntity: CloudSyncEntity) {
        viewModelScope.launch(Dispatchers.Default) {
            if (!cloudAccountsRepository.hasAccount(cloudSyncEntity.unifiedAccountId)) {
                LogUtils.logInfo("CloudSyncListViewModel", "Not found such account " + cloudSyncEntity.unifiedAccountId)
                return@launch
            }
            cloudSyncEntitiesRepository.trashSync(cloudSyncEntity)
            checkCloudSyncAvailableSuspend()
        }
    }

    /**
     * Unlike the per-sync actions, the bulk actions skip the account check.
     */
    fun cancelAll() {
        viewModelScope.launch(Dispatchers.Default) {
            cloudSyncEntitiesRepository.cancelAll()
            checkCloudSyncAvailableSuspend()
        }
    }

    fun resumeAll() {
        viewModelScope.launch(Dispatchers.Default) {
            cloudSyncEntitiesRepository.rescheduleAll()
            checkCloudSyncAvailableSuspend()
        }
    }

    /**
     * Reads mutableWorkState.value, so a value that has been posted but not yet dispatched is not
     * seen here.
     */
    fun canCancel(): Boolean {
        return state.get() == CloudLoadState.SUCCESS && mutableWorkState.value == WorkInfo.State.ENQUEUED
    }

    fun canResume(): Boolean {
        return state.get() == CloudLoadState.SUCCESS && mutableWorkState.value == WorkInfo.State.CANCELLED
    }

    /**
     * Non-suspending entry point for the network callback, the receiver and handleSyncEvent. Each
     * call launches its own coroutine, so checks can overlap, and the last one to finish sets the
     * state.
     */
    fun checkCloudSyncAvailable() {
        LogUtils.logInfo(
            "CloudSyncListViewModel", "checkCloudSyncAvailable: "
        )
        viewModelScope.launch(Dispatchers.Default) {
            checkCloudSyncAvailableSuspend()
        }
    }

    /**
     * Repeats the version test from init so that it removes whichever listener was registered
     * there.
     */
    override fun onCleared() {
        super.onCleared()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        } else {
            receiver?.let {
                getApplication<Application>().unregisterReceiver(it)
            }
        }
    }
}
