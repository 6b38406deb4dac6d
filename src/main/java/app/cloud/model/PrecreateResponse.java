/*
 * Gson model for a precreate reply: request id, error number, path, upload id and the integer list
 * from block_list.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrecreateResponse {

    @SerializedName("request_id") public Long requestId;
    @SerializedName("errno") public Integer errorCode;
    @SerializedName("path") public String path;
    @SerializedName("block_list") public List<Integer> blockList;
    @SerializedName("uploadid") public String uploadId;

    public List<Integer> getBlockList() {
        return blockList;
    }

    public String getUploadId() {
        return uploadId;
    }
}
