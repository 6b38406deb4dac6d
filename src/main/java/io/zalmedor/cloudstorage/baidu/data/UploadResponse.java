/*
 * Holds an upload reply: a status code and an md5 string.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

public class UploadResponse {

    /**
     * Primitive int, so an unset errno reads 0 and cannot be told apart from an explicit 0.
     */
    @JsonField("errno") private int errno;
    @JsonField("md5") private String md5;

    public int getErrno() {
        return errno;
    }

    public String getMd5() {
        return md5;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
