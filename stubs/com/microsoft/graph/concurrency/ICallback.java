// Stand-in for Microsoft Graph SDK (ICallback): the outcome of an asynchronous call.
package com.microsoft.graph.concurrency;

import com.microsoft.graph.core.ClientException;

public interface ICallback<T> {

    void success(T result);

    void failure(ClientException ex);
}
