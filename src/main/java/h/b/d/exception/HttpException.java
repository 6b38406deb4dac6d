package h.b.d.exception;

import androidx.annotation.Nullable;

import o.e0;

public class HttpException extends RuntimeException {

    @Nullable
    public final String statusMessage;

    /**
     * A null response fails inside formatMessage with NullPointerException before any field is
     * set.
     */
    public HttpException(e0 response) {
        super(formatMessage(response));
        response.g();
        String message = response.o();
        this.statusMessage = message;
    }

    public static String formatMessage(e0 response) {
        if (response == null) {
            throw new NullPointerException("response == null");
        } else {
            String message = "HTTP " + response.g() + " " + response.o();
            return message;
        }
    }

    /**
     * Returns only the o() text, not the "HTTP ..." string passed to super.
     */
    @Override
    @Nullable
    public String getMessage () {
        return statusMessage;
    }
}
