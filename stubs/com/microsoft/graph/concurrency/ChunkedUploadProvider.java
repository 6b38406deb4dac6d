// Stand-in for Microsoft Graph SDK (ChunkedUploadProvider): the local replacement serves no upload sessions, so a large upload reports failure.
package com.microsoft.graph.concurrency;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.extensions.IGraphServiceClient;
import com.microsoft.graph.extensions.UploadSession;
import com.microsoft.graph.options.Option;

import java.io.InputStream;
import java.util.List;

public class ChunkedUploadProvider<T> {

    private final UploadSession session;
    private final int streamSize;

    public ChunkedUploadProvider(UploadSession session, IGraphServiceClient client, InputStream inputStream,
                                 int streamSize, Class<T> uploadType) {
        this.session = session;
        this.streamSize = streamSize;
    }

    public void upload(List<? extends Option> options, IProgressCallback<T> callback, int... configs) {
        callback.failure(new ClientException("no OneDrive service on this machine (upload of " + streamSize
                + " bytes to " + (session != null ? session.uploadUrl : null) + ")", null, GraphErrorCodes.GeneralException));
    }
}
