// Stand-in for Microsoft Graph SDK (DefaultClientConfig): a client configuration logging to logcat.
package com.microsoft.graph.core;

import android.util.Log;

import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.logger.ILogger;

public final class DefaultClientConfig implements IClientConfig {

    private static final String TAG = "GraphClient";

    private final ILogger logger = new ILogger() {
        @Override
        public void logDebug(String message) {
            Log.d(TAG, message);
        }

        @Override
        public void logError(String message, Throwable throwable) {
            Log.e(TAG, message, throwable);
        }
    };

    public static IClientConfig createWithAuthenticationProvider(IAuthenticationProvider authenticationProvider) {
        // No request is ever sent (see GraphServiceClient), so the provider is not kept.
        return new DefaultClientConfig();
    }

    @Override
    public ILogger getLogger() {
        return logger;
    }
}
