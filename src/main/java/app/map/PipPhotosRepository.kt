/*
 * Turns plain arguments into JSON request bodies and passes them, with access tokens where needed,
 * to PipPhotosApi. Most methods are suspend functions that return the API's Response as is;
 * getConfig hands back an RxJava Single and refreshBaiduToken hands back a Retrofit Call, so the
 * caller decides when those requests run. getUser and resetPassword share one recovery path: on
 * ApiException they trade the refresh token for a new AuthToken, store it in PropertiesRepository,
 * then retry once. One instance is shared through obtain.
 */
package app.map

import app.account.PropertiesRepository
import app.api.ApiException
import app.api.PipPhotosApi
import app.theme.InputValidator
import app.theme.LogUtils
import com.google.gson.JsonObject
import io.reactivex.Single
import io.zalmedor.pipphotos.api.pipphotos.data.AlipayTrade
import io.zalmedor.pipphotos.api.pipphotos.data.AuthToken
import io.zalmedor.pipphotos.api.pipphotos.data.BaiduToken
import io.zalmedor.pipphotos.api.pipphotos.data.BaiduUser
import io.zalmedor.pipphotos.api.pipphotos.data.Config
import io.zalmedor.pipphotos.api.pipphotos.data.Payment
import io.zalmedor.pipphotos.api.pipphotos.data.Response
import io.zalmedor.pipphotos.api.pipphotos.data.User
import io.zalmedor.pipphotos.api.pipphotos.data.WeChatPayOrder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call

class PipPhotosRepository(private val pipPhotosApi: PipPhotosApi,
        private val propertiesRepository: PropertiesRepository) {

    companion object {
        private const val TAG = "PipPhotosRepository"

        /**
         * Volatile lets a thread that reads instance outside the lock see the object another
         * thread has just published.
         */
        @Volatile
        private var instance: PipPhotosRepository? = null

        /**
         * The first call fixes the dependencies; once an instance exists, later calls ignore their
         * arguments and return it.
         */
        fun obtain(pipPhotosApi: PipPhotosApi, propertiesRepository: PropertiesRepository) =
                instance ?: synchronized(PipPhotosRepository::class.java) {
                    instance ?: PipPhotosRepository(pipPhotosApi, propertiesRepository)
                }.also { instance = it }
    }

    /**
     * The request runs only when the caller subscribes to the Single.
     */
    fun getConfig(page: String): Single<Response<Config>> {
        return pipPhotosApi.getUserConfig(page)
    }

    suspend fun createAlipayOrder(token: AuthToken, pid: Int, email: String):
            Response<AlipayTrade> {
        val json = JsonObject().apply {
            addProperty("pid", pid)
            addProperty("email", email)
        }.toString()
        // toJsonBody sends the body as application/json.
        return pipPhotosApi.createAlipayTradeOrder(token.accessToken(), json.toJsonBody())
    }

    suspend fun getUser(token: AuthToken): Response<User> {
        return try {
            pipPhotosApi.getUser(token.accessToken())
        } catch (e: ApiException) {
            // The access token may have expired: refresh it and retry once.
            LogUtils.logError(TAG, "getUser: ", e)

            // Any ApiException leads to a refresh, not only an expired token. The refresh call and
            // the retry sit outside the try, so their failures reach the caller. The !! throws
            // NullPointerException if the refresh response has no data.
            val newToken = pipPhotosApi.getToken(token.refreshToken()).data!!
            // The new token is stored before the retry, so later calls use it even if the retry
            // fails.
            propertiesRepository.authToken = newToken

            pipPhotosApi.getUser(newToken.accessToken())
        }
    }

    suspend fun getPayment(): Response<Payment> {
        return pipPhotosApi.getPayment()
    }

    suspend fun sendCode(email: String): Response<String> {
        return pipPhotosApi.confirmEmail(email)
    }

    suspend fun login(email: String, password: String): Response<AuthToken> {
        // An invalid email or password throws IllegalStateException before any network call is
        // made.
        check(InputValidator.isValidEmail(email))
        check(InputValidator.isValidPassword(password))

        val json = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
        }.toString()
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        return pipPhotosApi.login(body)
    }

    suspend fun register(email: String, password: String, code: String): Response<String> {
        check(InputValidator.isValidEmail(email))
        check(InputValidator.isValidPassword(password))
        check(InputValidator.isValidCode(code))

        val json = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
            addProperty("code", code)
        }.toString()
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())
        return pipPhotosApi.register(body)
    }

    suspend fun forgetPassword(email: String, password: String, code: String): Response<String> {
        val json = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
            addProperty("code", code)
        }.toString()
        return pipPhotosApi.resetPassword(json.toJsonBody())
    }

    /**
     * The Call is returned without being run; the caller must execute or enqueue it.
     */
    fun refreshBaiduToken(refreshToken: String, scope: String): Call<Response<BaiduToken>> {
        val json = JsonObject().apply {
            addProperty("refresh_token", refreshToken)
            addProperty("scope", scope)
        }.toString()
        return pipPhotosApi.getBaiduToken(json.toRequestBody())
    }

    suspend fun createWeChatPayOrder(token: AuthToken, pid: Int, email: String):
            Response<WeChatPayOrder> {
        val json = JsonObject().apply {
            addProperty("pid", pid)
            addProperty("email", email)
        }.toString()
        return pipPhotosApi.createWechatPayOrder(token.accessToken(), json.toRequestBody())
    }

    suspend fun getBaiduUser(accessTokenKey: String): Response<BaiduUser> {
        return pipPhotosApi.getBaiduUser(accessTokenKey)
    }

    suspend fun resetPassword(oldPassword: String, newPassword: String): Response<String> {
        val json = JsonObject().apply {
            addProperty("old_password", oldPassword)
            addProperty("new_password", newPassword)
        }.toString()

        // With no stored token this throws IllegalStateException before any request is sent.
        val token = checkNotNull(propertiesRepository.authToken)
        return try {
            pipPhotosApi.changePassword(token.accessToken(), json.toJsonBody())
        } catch (e: ApiException) {
            LogUtils.logError(TAG, "resetPassword: ", e)

            val newToken = pipPhotosApi.getToken(token.refreshToken()).data!!
            propertiesRepository.authToken = newToken

            // The same JSON string goes into a new request body, so the retry sends the same
            // passwords.
            pipPhotosApi.changePassword(newToken.accessToken(), json.toJsonBody())
        }
    }

    /**
     * Declared as a member extension, so it can only be called inside this class. The media type
     * is a fixed, well-formed string, so toMediaTypeOrNull parses it.
     */
    fun String.toJsonBody() =
            this.toRequestBody("application/json".toMediaTypeOrNull())
}
