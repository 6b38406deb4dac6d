/*
 * Drives the account and payment screens: it checks user input, calls the remote repository on
 * background coroutines, and reports results through read-only LiveData views of private mutable
 * holders. Each action ends by posting a result object, a success flag, or a message. A message is
 * either literal text or a string resource id. Login saves the returned token in
 * propertiesRepository, and later user, password and order calls read it from there. Payment
 * orders depend on call order: loadUser must supply the user's email and fetchPayment the product
 * before either order method sends a request.
 */
package app.viewmodel.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.CloudSyncRepository
import app.account.PropertiesRepository
import app.map.PipPhotosRepository
import app.api.ApiException
import app.theme.InputValidator
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.api.pipphotos.data.AlipayTrade
import io.zalmedor.pipphotos.api.pipphotos.data.Payment
import io.zalmedor.pipphotos.api.pipphotos.data.User
import io.zalmedor.pipphotos.api.pipphotos.data.WeChatPayOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The UI observes only the LiveData getters, and only this class writes to the mutable holders
 * behind them.
 */
class UserViewModel(
    private val pipPhotosRepository: PipPhotosRepository,
    private val propertiesRepository: PropertiesRepository,
    private val cloudSyncEntitiesRepository: CloudSyncRepository
) : ViewModel() {
    /**
     * Set by loadUser and resetPassword, and set to null when there is no token or the user load
     * fails. Both order methods read the email from this value.
     */
    private val mutableUser: MutableLiveData<User> = MutableLiveData()
    val user: LiveData<User>
        get() = mutableUser

    /**
     * Only login sets this to true, and only logout sets it to false.
     */
    private val mutableLoggedIn: MutableLiveData<Boolean> = MutableLiveData()
    val loggedIn: LiveData<Boolean>
        get() = mutableLoggedIn

    /**
     * Becomes true after a successful registration. Registration does not save a token, so it does
     * not log the user in.
     */
    private val mutableAuthSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val authSuccess: LiveData<Boolean>
        get() = mutableAuthSuccess

    private val mutableResetSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val resetSuccess: LiveData<Boolean>
        get() = mutableResetSuccess

    private val mutableForgetPasswordSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val forgetPasswordSuccess: LiveData<Boolean>
        get() = mutableForgetPasswordSuccess

    /**
     * Holds server or exception text. messageRes below holds localized validation and success
     * texts.
     */
    private val mutableMessage: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String>
        get() = mutableMessage

    private val mutableMessageRes: MutableLiveData<Int> = MutableLiveData()
    val messageRes: LiveData<Int>
        get() = mutableMessageRes

    /**
     * Filled by fetchPayment. Its productId is what the order requests are made for.
     */
    private val mutablePayment = MutableLiveData<Payment>()
    val payment: LiveData<Payment>
        get() = mutablePayment

    private val mutableAlipayTrade = MutableLiveData<AlipayTrade>()
    val alipayTrade: LiveData<AlipayTrade>
        get() = mutableAlipayTrade

    private val mutableWeChatOrder = MutableLiveData<WeChatPayOrder>()
    val weChatOrder: LiveData<WeChatPayOrder>
        get() = mutableWeChatOrder

    /**
     * The guards read LiveData.value, so they see whatever was last delivered to the main thread.
     * A failed guard posts a plain message and starts no request.
     */
    fun fetchAlipayTrade() {
        val authToken = propertiesRepository.authToken ?: run {
            mutableMessage.postValue("AuthToken is null")
            return
        }
        val email = mutableUser.value?.email ?: run {
            mutableMessage.postValue("Email is empty")
            return
        }
        if (mutablePayment.value == null) {
            mutableMessage.postValue("Payment is null")
            return
        }
        viewModelScope.launch {
            // Switching to Default inside a plain launch has the same effect as the
            // launch(Dispatchers.Default) used by the other methods.
            withContext(Dispatchers.Default) {
                try {
                    val response = pipPhotosRepository.createAlipayOrder(
                        authToken,
                        mutablePayment.value!!.productId,
                        email
                    )
                    // If the response has data, that data wins and any msg is ignored. If data is
                    // null, msg is posted. If both are null, nothing is posted.
                    response.data?.let {
                        mutableAlipayTrade.postValue(it)
                    } ?: response.msg?.let {
                        mutableMessage.postValue(it)
                    }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }

    /**
     * Email is checked first, so a bad email and a bad password together show only the email
     * error.
     */
    fun login(email: CharSequence, password: CharSequence) {
        if (!InputValidator.isValidEmail(email)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_email)
            return
        }

        if (!InputValidator.isValidPassword(password)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_password)
            return
        }
        viewModelScope.launch(context = Dispatchers.Default) {
            try {
                val resp = pipPhotosRepository.login(email.toString(), password.toString())
                // The stored token is what loadUser, resetPassword and the order methods read
                // later.
                propertiesRepository.authToken = resp.data
                // postValue is required here because this coroutine runs off the main thread.
                mutableLoggedIn.postValue(true)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * An ApiException reports its errorMsg. Any other exception reports its message, which may be
     * null.
     */
    private fun handleError(e: Exception) {
        if (e is ApiException) {
            mutableMessage.postValue(e.errorMsg)
        } else {
            mutableMessage.postValue(e.message)
        }
    }

    /**
     * No validation happens and no success flag is set. Only a non-null msg from the server is
     * shown.
     */
    fun sendCode(email: String) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val resp = pipPhotosRepository.sendCode(email)
                if (resp.msg != null) {
                    mutableMessage.postValue(resp.msg!!)
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * The checks run in the order email, password, code. Only the first failure is reported.
     */
    fun forgetPassword(email: String, password: String, code: String) {
        if (!InputValidator.isValidEmail(email)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_email)
            return
        }

        if (!InputValidator.isValidPassword(password)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_password)
            return
        }

        if (!InputValidator.isValidCode(code)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_verification_code)
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            try {
                pipPhotosRepository.forgetPassword(email, password, code)
                // The success text is posted before the flag, so observers of either one see the
                // same outcome.
                mutableMessageRes.postValue(R.string.pp_user_toast_reset_password_success)
                mutableForgetPasswordSuccess.postValue(true)
            } catch (e: Exception) {
                // The false flag is posted before the error text so the screen can leave its
                // waiting state.
                mutableForgetPasswordSuccess.postValue(false)
                handleError(e)
            }
        }
    }

    fun register(email: String, password: String, code: String) {
        if (!InputValidator.isValidEmail(email)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_email)
            return
        }

        if (!InputValidator.isValidPassword(password)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_password)
            return
        }

        if (!InputValidator.isValidCode(code)) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_verification_code)
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            try {
                pipPhotosRepository.register(email, password, code)
                mutableAuthSuccess.postValue(true)
                mutableMessageRes.postValue(R.string.pp_user_toast_register_success)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * One invalid-password message covers every failure here, including two valid new passwords
     * that differ, for example "abc12345" and "abc12346".
     */
    fun resetPassword(oldPassword: String, newPassword1: String, newPassword2: String) {
        if (!InputValidator.isValidPassword(oldPassword) ||
            !InputValidator.isValidPassword(newPassword1) ||
            !InputValidator.isValidPassword(newPassword2) ||
            newPassword1 != newPassword2
        ) {
            mutableMessageRes.postValue(R.string.pp_user_toast_invalid_password)
            return
        }

        viewModelScope.launch(Dispatchers.Default) {
            val authToken = propertiesRepository.authToken
            // A missing token clears the user and shows no message. Note that the token itself is
            // not passed to the reset request.
            if (authToken == null) {
                mutableUser.postValue(null)
                return@launch
            }
            try {
                pipPhotosRepository.resetPassword(oldPassword, newPassword1)
                mutableMessageRes.postValue(R.string.pp_user_toast_reset_password_success)
                mutableResetSuccess.postValue(true)
            } catch (e: Exception) {
                mutableResetSuccess.postValue(false)
                handleError(e)
            }
        }
    }

    /**
     * A successful response returns early, so its msg is never shown.
     */
    fun fetchPayment() {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val response = pipPhotosRepository.getPayment()
                response.data?.let {
                    mutablePayment.postValue(it)
                    return@launch
                }
                if (response.msg != null) {
                    mutableMessage.postValue(response.msg!!)
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Uses the same guards and result handling as fetchAlipayTrade, but launches straight on
     * Dispatchers.Default.
     */
    fun fetchWeChatPayOrder() {
        val authToken = propertiesRepository.authToken ?: run {
            mutableMessage.postValue("AuthToken is null")
            return
        }
        val email = mutableUser.value?.email ?: run {
            mutableMessage.postValue("Email is empty")
            return
        }
        if (mutablePayment.value == null) {
            mutableMessage.postValue("Payment is null")
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val response = pipPhotosRepository.createWeChatPayOrder(
                    authToken,
                    mutablePayment.value!!.productId,
                    email
                )
                response.data?.let {
                    mutableWeChatOrder.postValue(it)
                } ?: response.msg?.let {
                    mutableMessage.postValue(it)
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * With no token, user becomes null and no request is made. That null state is what logout
     * relies on.
     */
    fun loadUser() {
        viewModelScope.launch(Dispatchers.Default) {
            val authToken = propertiesRepository.authToken
            if (authToken == null) {
                mutableUser.postValue(null)
                return@launch
            }
            try {
                val resp = pipPhotosRepository.getUser(authToken)
                mutableUser.postValue(resp.data)
            } catch (e: Exception) {
                // Clearing the user on failure stops stale account data from staying on screen
                // after an error.
                mutableUser.postValue(null)
                handleError(e)
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // LiveData.setValue must run on the main thread
            withContext(Dispatchers.Main) {
                mutableLoggedIn.value = false
                mutableAuthSuccess.value = false
                mutableResetSuccess.value = false
                mutableForgetPasswordSuccess.value = false
                // The token is cleared before loadUser runs below, so loadUser takes its no-token
                // branch.
                propertiesRepository.authToken = null
            }

            // Cloud sync cancellation runs off the main thread, after the UI flags have already
            // been reset.
            withContext(Dispatchers.Default) {
                cloudSyncEntitiesRepository.cancelAll()
            }

            // loadUser starts its own coroutine. Because the token is now null, it posts a null
            // user.
            loadUser()
        }
    }
}
