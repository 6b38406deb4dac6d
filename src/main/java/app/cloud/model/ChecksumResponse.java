/*
 * Gson model for a reply carrying an MD5 string and an errno, which defaults to 0 when the field
 * is absent.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

public class ChecksumResponse {
    @SerializedName("md5") public String md5;
    @SerializedName("errno") public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMd5() {
        return md5;
    }
}
