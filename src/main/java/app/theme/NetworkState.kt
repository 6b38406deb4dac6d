/*
 * Answers whether the device has a usable connection and whether that connection runs over Wi-Fi,
 * and opens the system's wireless settings. Both checks resolve ConnectivityManager through the
 * application context and return false when it is missing. On API 23 and above they read the
 * capabilities of the active network; below that they read the deprecated NetworkInfo.
 */
package app.theme

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

/**
 * Current connectivity, read from ConnectivityManager. Without a context the application held by
 * AppContext is used.
 */
object NetworkState {

    @JvmOverloads
    fun isConnected(context: Context = AppContext.application): Boolean {
        val manager = connectivityManager(context) ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, gives false; INTERNET means the
            // network is set up to reach the internet, not that access was validated.
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            @Suppress("DEPRECATION")
            manager.activeNetworkInfo?.isConnected == true
        }
    }

    @JvmOverloads
    fun isWifiConnected(context: Context = AppContext.application): Boolean {
        val manager = connectivityManager(context) ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            // Only the transport is checked, so a Wi-Fi network without internet access still
            // counts as Wi-Fi.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            @Suppress("DEPRECATION")
            val info = manager.activeNetworkInfo
            @Suppress("DEPRECATION")
            info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
        }
    }

    /**
     * Opens the system's wireless settings so the user can turn a connection on.
     */
    fun connect(context: Context) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * as? yields null instead of throwing when the service is missing or of another type, which
     * both checks turn into false.
     */
    private fun connectivityManager(context: Context): ConnectivityManager? =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
