/*
 * Holds the reply to a pre-create step: an uploadid string, the target path, a status code, a
 * request id and a block_list of Integers. The class only stores these values and applies no
 * checks to them.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

import java.util.List;

public class PreCreateResponse {

    /**
     * block_list is null until set, so a null list and an empty list are distinct states for
     * callers.
     */
    @JsonField("block_list") private List<Integer> blockList;
    @JsonField("errno") private Integer errno;
    @JsonField("path") private String path;
    @JsonField("request_id") private Long requestId;
    @JsonField("uploadid") private String uploadid;

    public List<Integer> getBlockList() {
        return blockList;
    }

    public Integer getErrno() {
        return errno;
    }

    public String getPath() {
        return path;
    }

    public Long getRequestId() {
        return requestId;
    }

    public String getUploadid() {
        return uploadid;
    }

    public void setBlockList(List<Integer> blockList) {
        this.blockList = blockList;
    }

    public void setErrno(Integer errno) {
        this.errno = errno;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public void setUploadid(String uploadid) {
        this.uploadid = uploadid;
    }
}
