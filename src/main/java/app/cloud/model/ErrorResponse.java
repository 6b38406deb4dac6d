/*
 * Gson model for an error reply with a numeric code, a message and a request id; a missing code
 * reads as 0 because the field is a primitive int.
 */
package app.cloud.model;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_msg")
    public String errorMessage;
    @SerializedName("request_id")
    public String requestId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }
}
