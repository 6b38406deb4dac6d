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
            String string = body != null ? body.string() : null;
            if (string != null) {
                String errorMessage = GsonUtils.INSTANCE.fromJsonResponse(string).getMsg();
                if (errorMessage != null) {
                    throw new ApiException(response.code(), errorMessage);
                }
            }
        }
        return response;
    }

}
