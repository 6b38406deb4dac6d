/*
 * Carries the generic type Response<T> to Gson through TypeToken's subclass type capture.
 */
package app.theme;

import com.google.gson.reflect.TypeToken;

import io.zalmedor.pipphotos.api.pipphotos.data.Response;

public final class ResponseTypeToken<T> extends TypeToken<Response<T>> {
}
