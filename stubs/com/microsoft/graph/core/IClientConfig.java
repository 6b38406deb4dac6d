// Stand-in for Microsoft Graph SDK (IClientConfig): what a Graph client is built from.
package com.microsoft.graph.core;

import com.microsoft.graph.logger.ILogger;

public interface IClientConfig {

    ILogger getLogger();
}
