// Stand-in for Microsoft Graph SDK (IDriveItemRequestBuilder): requests about one drive item.
package com.microsoft.graph.extensions;

import com.microsoft.graph.options.Option;

import java.io.InputStream;
import java.util.List;

public interface IDriveItemRequestBuilder {

    Request buildRequest();

    IDriveItemCollectionRequestBuilder getChildren();

    IDriveItemRequestBuilder getItemWithPath(String path);

    ContentRequestBuilder getContent();

    UploadSessionRequestBuilder getCreateUploadSession(DriveItemUploadableProperties item);

    ThumbnailSetRequestBuilder getThumbnails(String id);

    /**
     * Blocking calls only; the SDK's requests also take an ICallback.
     */
    interface Request {
        DriveItem get();

        DriveItem patch(DriveItem item);

        void delete();
    }

    interface ContentRequestBuilder {
        ContentRequest buildRequest();

        ContentRequest buildRequest(List<? extends Option> options);
    }

    interface ContentRequest {
        InputStream get();

        DriveItem put(byte[] content);
    }

    interface UploadSessionRequestBuilder {
        UploadSessionRequest buildRequest();
    }

    interface UploadSessionRequest {
        UploadSession post();
    }

    interface ThumbnailSetRequestBuilder {
        ThumbnailRequestBuilder getThumbnailSize(String size);
    }

    interface ThumbnailRequestBuilder {
        ContentRequestBuilder getContent();
    }
}
