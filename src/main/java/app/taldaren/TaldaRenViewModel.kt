/*
 * Completes an OAuth sign-in by turning a code into a stored account. fetchUser runs on the IO
 * dispatcher and fetches the user for the code. It rejects an account that already exists, reads
 * the root file with the user's access token and saves the account. Each outcome is posted to
 * oauthResult. When the failure is not a duplicate account, a message is posted to the error
 * stream first.
 */
package app.taldaren

import android.accounts.AccountsException
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.cymevio.api.CymeVioClient
import app.map.PipPhotosRepository
import app.theme.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaldaRenViewModel constructor(
        app: Application,
        private val pipPhotosRepository: PipPhotosRepository,
        private val accountsRepository: AccountRepository): AndroidViewModel(app) {

    private val oauthResult = MutableLiveData<OAuthResult>()

    private val mutableErrorMessage = MutableLiveData<String>()

    fun getOauthResult(): LiveData<OAuthResult> = oauthResult

    fun fetchUser(code: String) {

        // postValue is used throughout because this block runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userResponse = pipPhotosRepository.getBaiduUser(code)

                val user = userResponse.data
                // Missing data ends the call early, with the response's msg as the error and
                // UNKNOWN_ERROR as the result.
                if (user == null) {
                    LogUtils.logDebug(TAG, "getUser: ${userResponse.msg}")
                    mutableErrorMessage.postValue(userResponse.msg)
                    oauthResult.postValue(OAuthResult.UNKNOWN_ERROR)
                    return@launch
                }

                if (accountsRepository.accountExists(user.baiduName, "https://pan.baidu.com", "BAIDU")) {
                    // Thrown rather than posted, so the shared catch below maps it to
                    // ACCOUNT_EXISTS.
                    throw AccountsException("${user.baiduName} exists")
                }

                val cymeVioClient = CymeVioClient(user.accessToken)
                val rootFile = cymeVioClient.getFile(user.root)
                accountsRepository.addBaiduAccount(user, "https://pan.baidu.com", rootFile)
                // Posted only after addBaiduAccount returns, so success means the account was
                // stored.
                oauthResult.postValue(OAuthResult.OAUTH_SUCCESS)
            } catch (e: Exception) {
                LogUtils.logError(TAG, "getUser: ", e)
                // Only AccountsException maps to ACCOUNT_EXISTS, and it posts no error message.
                // Any other exception posts its message, which may be null, and then
                // UNKNOWN_ERROR.
                if (e is AccountsException) {
                    oauthResult.postValue(OAuthResult.ACCOUNT_EXISTS)
                } else {
                    mutableErrorMessage.postValue(e.message)
                    // 其他异常
                    oauthResult.postValue(OAuthResult.UNKNOWN_ERROR)
                }
            }
        }
    }

    /**
     * Exposed as read-only LiveData, so only this class can post messages.
     */
    private val errorMessage: LiveData<String> = mutableErrorMessage

    fun getErrorMessage() = errorMessage

    companion object {
        private const val TAG = "TaldaRenViewModel"
    }
}
