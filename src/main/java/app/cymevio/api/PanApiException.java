/*
 * Carries the HTTP status, the service errno and the reason phrase of a failed API call, which
 * getMessage combines.
 */
package app.cymevio.api;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Locale;

public class PanApiException extends IOException {
    public int statusCode;
    public int errno;
    public String reasonPhrase;

    public PanApiException(int code, int errno, String reasonPhrase, String requestId) {
        statusCode = code;
        this.errno = errno;
        this.reasonPhrase = reasonPhrase;
    }

    @Nullable
    @Override
    public String getMessage() {
        // Locale.US keeps the %d digits ASCII whatever the default locale is.
        return String.format(Locale.US, "status code: %d, reason phrase: %s, errno: %d", statusCode, reasonPhrase, errno);
    }
}
