// Stand-in for Microsoft Graph SDK (ILogger): the SDK's log sink.
package com.microsoft.graph.logger;

public interface ILogger {

    void logDebug(String message);

    void logError(String message, Throwable throwable);
}
