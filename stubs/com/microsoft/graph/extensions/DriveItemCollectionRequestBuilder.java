// Stand-in for Microsoft Graph SDK (DriveItemCollectionRequestBuilder): children of the item at a request URL, listed and added over HTTP.
package com.microsoft.graph.extensions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.graph.http.IBaseCollectionPage;
import com.microsoft.graph.options.Option;

import java.util.ArrayList;
import java.util.List;

public class DriveItemCollectionRequestBuilder implements IDriveItemCollectionRequestBuilder {

    private final String requestUrl;

    /**
     * Client and options are ignored here; the SDK adds the options to every request it builds.
     */
    public DriveItemCollectionRequestBuilder(String requestUrl, IGraphServiceClient client, List<? extends Option> options) {
        this.requestUrl = requestUrl;
    }

    @Override
    public Request buildRequest() {
        return new Request() {
            @Override
            public IBaseCollectionPage<DriveItem, IDriveItemCollectionRequestBuilder> get() {
                final JsonObject page = GraphServiceClient.sendJson("GET", requestUrl, null);
                final List<DriveItem> items = new ArrayList<>();
                for (JsonElement element : page.getAsJsonArray("value")) {
                    items.add(GraphServiceClient.item(element.getAsJsonObject()));
                }
                return new IBaseCollectionPage<DriveItem, IDriveItemCollectionRequestBuilder>() {
                    @Override
                    public List<DriveItem> getCurrentPage() {
                        return items;
                    }

                    @Override
                    public IDriveItemCollectionRequestBuilder getNextPage() {
                        return page.has("@odata.nextLink")
                                ? new DriveItemCollectionRequestBuilder(page.get("@odata.nextLink").getAsString(), null, null)
                                : null;
                    }

                    @Override
                    public JsonObject getRawObject() {
                        return page;
                    }
                };
            }

            @Override
            public DriveItem post(DriveItem item) {
                return GraphServiceClient.item(GraphServiceClient.sendJson("POST", requestUrl, GraphServiceClient.json(item)));
            }
        };
    }

    @Override
    public IDriveItemRequestBuilder byId(String id) {
        return new GraphServiceClient.DriveItemRequestBuilder(requestUrl + "/" + id);
    }
}
