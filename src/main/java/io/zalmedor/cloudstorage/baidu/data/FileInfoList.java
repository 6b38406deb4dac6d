/*
 * Wraps a list of FileInfo entries together with a request id.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

import java.util.List;

public class FileInfoList {

    @JsonField("list") private List<FileInfo> list;
    /**
     * Primitive long, so it reads 0 when unset, while list stays null.
     */
    @JsonField("request_id") private long requestId;

    public List<FileInfo> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setList(List<FileInfo> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
}
