// Stand-in for Microsoft Graph SDK (DriveItemCollectionRequestBuilder): children of the item at a request URL.
package com.microsoft.graph.extensions;

import com.microsoft.graph.http.IBaseCollectionPage;
import com.microsoft.graph.options.Option;

import java.util.List;

public class DriveItemCollectionRequestBuilder implements IDriveItemCollectionRequestBuilder {

    private final String requestUrl;

    public DriveItemCollectionRequestBuilder(String requestUrl, IGraphServiceClient client, List<? extends Option> options) {
        this.requestUrl = requestUrl;
    }

    @Override
    public Request buildRequest() {
        return new Request() {
            @Override
            public IBaseCollectionPage<DriveItem, IDriveItemCollectionRequestBuilder> get() {
                throw GraphServiceClient.unavailable("GET", requestUrl);
            }

            @Override
            public DriveItem post(DriveItem item) {
                throw GraphServiceClient.unavailable("POST", requestUrl);
            }
        };
    }

    @Override
    public IDriveItemRequestBuilder byId(String id) {
        return new GraphServiceClient.DriveItemRequestBuilder(requestUrl + "/" + id);
    }
}
