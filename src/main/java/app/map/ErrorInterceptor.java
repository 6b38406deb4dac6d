/*
 * Turns a failed HTTP response into an ApiException when its JSON body carries a message, and
 * hands every other response on untouched.
 */
package app.map;

import app.api.ApiException;
import app.theme.GsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            ResponseBody body = response.body();
            // Peeked, so the response handed on keeps its body for the caller to read.
            String string = body != null ? response.peekBody(Long.MAX_VALUE).string() : null;
            if (string != null) {
                String errorMessage = GsonUtils.INSTANCE.fromJsonResponse(string).getMsg();
                // With no message, the error response goes on to the caller as an ordinary
                // unsuccessful response. With a message, the response is closed before the throw
                // so its connection is released.
                if (errorMessage != null) {
                    response.close();
                    throw new ApiException(response.code(), errorMessage);
                }
            }
        }
        return response;
    }

}
