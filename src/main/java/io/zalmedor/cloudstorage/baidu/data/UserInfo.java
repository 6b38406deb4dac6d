/*
 * Holds an account-information reply: display names, an avatar URL, a numeric uk, a vip type, and
 * errno, errmsg and request id. Its numeric fields are primitive ints, so each reads 0 when never
 * set, while the String fields read null.
 */
package io.zalmedor.cloudstorage.baidu.data;

import E2.JsonField;

public class UserInfo {

    @JsonField("avatar_url") private String avatarUrl;
    @JsonField("baidu_name") private String baiduName;
    /**
     * The error fields sit beside the account fields, so one object carries either outcome and
     * callers must inspect errno to tell them apart.
     */
    @JsonField("errmsg") private String errmsg;
    @JsonField("errno") private int errno;
    @JsonField("netdisk_name") private String netdiskName;
    @JsonField("request_id") private String requestId;
    /**
     * uk is a primitive int, so it cannot hold a value outside the 32-bit int range.
     */
    @JsonField("uk") private int uk;
    @JsonField("vip_type") private int vipType;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBaiduName() {
        return baiduName;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public String getNetdiskName() {
        return netdiskName;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getUk() {
        return uk;
    }

    public int getVipType() {
        return vipType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBaiduName(String baiduName) {
        this.baiduName = baiduName;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setNetdiskName(String netdiskName) {
        this.netdiskName = netdiskName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUk(int uk) {
        this.uk = uk;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
