/*
 * Unchecked exception built from an OkHttp Response.
 */
package h.b.d.exception;

import androidx.annotation.Nullable;

import okhttp3.Response;

public class HttpException extends RuntimeException {

    @Nullable
    public final String statusMessage;

    /**
     * The superclass message is formatted like "HTTP 404 Not Found", but getMessage returns only
     * the status message, such as "Not Found".
     */
    public HttpException(Response response) {
        super(formatMessage(response));
        response.code();
        String message = response.message();
        this.statusMessage = message;
    }

    public static String formatMessage(Response response) {
        // A null response throws here, before the constructor body runs.
        if (response == null) {
            throw new NullPointerException("response == null");
        } else {
            String message = "HTTP " + response.code() + " " + response.message();
            return message;
        }
    }

    @Override
    @Nullable
    public String getMessage () {
        return statusMessage;
    }
}
