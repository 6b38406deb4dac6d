/*
 * Holds the reply to a delete call as a plain mutable bean. It has a top-level status code, a
 * request id and a list of per-path results, each pairing a path with its own status code. Each
 * field is tagged with the JSON key named in its @JsonField annotation, and the class has no logic
 * beyond getters and setters.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

import java.util.List;

public class DeleteResponse {

    @JsonField("errno")
    private Integer errno;
    @JsonField("info")
    private List<InfoBean> info;
    @JsonField("request_id")
    private Long requestId;

    public Integer getErrno() {
        return errno;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setErrno(Integer errno) {
        this.errno = errno;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    /**
     * One entry per path. It has its own errno field, separate from the top-level errno.
     */
    public static class InfoBean {
        @JsonField("errno")
        private Integer errno;
        @JsonField("path")
        private String path;

        public Integer getErrno() {
            return errno;
        }

        public String getPath() {
            return path;
        }

        public void setErrno(Integer errno) {
            this.errno = errno;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
