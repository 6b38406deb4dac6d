/*
 * Carries an error reply: a message, a numeric code and a request id, each tagged with its JSON
 * key.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

public class Error {

    @JsonField("error_msg") private String errmsg;
    /**
     * Tagged error_code although the Java name is errno. As a primitive int it reads 0 until set.
     */
    @JsonField("error_code") private int errno;
    @JsonField("request_id") private String requestId;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
