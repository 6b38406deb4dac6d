// Stand-in for Microsoft Graph SDK (IDriveItemCollectionRequestBuilder): requests about the children of a drive item.
package com.microsoft.graph.extensions;

import com.microsoft.graph.http.IBaseCollectionPage;

public interface IDriveItemCollectionRequestBuilder {

    Request buildRequest();

    IDriveItemRequestBuilder byId(String id);

    interface Request {
        IBaseCollectionPage<DriveItem, IDriveItemCollectionRequestBuilder> get();

        DriveItem post(DriveItem item);
    }
}
