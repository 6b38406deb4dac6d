/*
 * Gson wrapper around a list of FileMetadata items plus a request id read as a primitive long.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileMetadataListResponse {
    @SerializedName("request_id") public long requestId;
    @SerializedName("list") public List<FileMetadata> items;

    public List<FileMetadata> getItems() {
        return items;
    }
}
