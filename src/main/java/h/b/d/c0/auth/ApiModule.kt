/*
 * Builds a RemoteStorage whose WebDAV client, a Sardine over OkHttp, authenticates with the given
 * user name and password. buildOkHttpClient puts Digest and Basic authenticators behind one
 * dispatcher, and a shared cache lets later requests reuse the scheme that succeeded. The timeouts
 * use the mutable timeUnit, which is read each time a client is built.
 */
package h.b.d.c0.auth

import app.storage.RemoteStorage
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine
import com.burgstaller.okhttp.AuthenticationCacheInterceptor
import com.burgstaller.okhttp.CachingAuthenticatorDecorator
import com.burgstaller.okhttp.DispatchingAuthenticator
import com.burgstaller.okhttp.basic.BasicAuthenticator
import com.burgstaller.okhttp.digest.CachingAuthenticator
import com.burgstaller.okhttp.digest.Credentials
import com.burgstaller.okhttp.digest.DigestAuthenticator
import okhttp3.OkHttpClient
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager

object ApiModule {
    // 超时时长的单位
    var timeUnit = TimeUnit.SECONDS
    fun createServerClient(
        serverName: String,
        port: Int,
        root: String,
        username: String,
        password: String
    ): RemoteStorage {
        // Each call builds a new OkHttpClient, so every server client has its own authentication
        // cache.
        return RemoteStorage(serverName, port, root, OkHttpSardine(buildOkHttpClient(username, password)))
    }

    private fun buildOkHttpClient(username: String, password: String): OkHttpClient {
        // One map is shared by the decorator, which stores the authenticator that answered a
        // challenge, and by the interceptor, which uses it to add credentials to later requests
        // before any 401 arrives.
        val authCache: MutableMap<String, CachingAuthenticator> = ConcurrentHashMap()
        val credentials: Credentials = Credentials(username, password)
        val basicAuth = BasicAuthenticator(credentials)
        val digestAuth: DigestAuthenticator = DigestAuthenticator(credentials)
        val builder: DispatchingAuthenticator.Builder = DispatchingAuthenticator.Builder()
        // The dispatcher picks the authenticator whose scheme name matches the server's challenge,
        // Digest or Basic.
        builder.with("digest", digestAuth)
        builder.with("basic", basicAuth)
        val authenticator = builder.build()
        val cloudClient: OkHttpClient.Builder = OkHttpClient.Builder()
        cloudClient.authenticator(CachingAuthenticatorDecorator(authenticator, authCache))
        cloudClient.addInterceptor(AuthenticationCacheInterceptor(authCache))
        // All three timeouts are 20 in timeUnit, which is 20 seconds by default. Changing timeUnit
        // affects only clients built afterwards.
        cloudClient.connectTimeout(20, timeUnit)
        cloudClient.readTimeout(20, timeUnit)
        cloudClient.writeTimeout(20, timeUnit)
        return cloudClient.build()
    }


    class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(
            chain: Array<out X509Certificate>?,
            authType: String?
        ) {
        }

        override fun checkServerTrusted(
            chain: Array<out X509Certificate>?,
            authType: String?
        ) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }

    }

    object AllowAllHostnameVerifier : HostnameVerifier {
        override fun verify(
            hostname: String?,
            session: SSLSession?
        ): Boolean {
            return true
        }
    }
}
