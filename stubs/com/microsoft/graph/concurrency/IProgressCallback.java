// Stand-in for Microsoft Graph SDK (IProgressCallback): an ICallback also told of upload progress.
package com.microsoft.graph.concurrency;

public interface IProgressCallback<T> extends ICallback<T> {

    void progress(long current, long max);
}
