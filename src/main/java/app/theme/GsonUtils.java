/*
 * Wraps Gson for JSON conversion in both directions; each call creates a new Gson instance, so no
 * parser state is shared between calls.
 */
package app.theme;

import com.google.gson.Gson;

import io.zalmedor.pipphotos.api.pipphotos.data.Response;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

public final class GsonUtils {
    public static final GsonUtils INSTANCE = new GsonUtils();

    /**
     * Parses into the type captured by ResponseTypeToken and casts the result; an empty input,
     * which Gson parses to null, fails the non-null check with an exception.
     */
    public final <T> Response<T> fromJsonResponse(String json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Type type = new ResponseTypeToken<T>().getType();
        Object fromJson = new Gson().fromJson(json, type);
        Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(json, type)");
        return (Response) fromJson;
    }

    public static final <T> T fromJson(String json, Class<T> t) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(t, "t");
        return new Gson().fromJson(json, t);
    }

    public static final String toJson(Object any) {
        Intrinsics.checkParameterIsNotNull(any, "any");
        String json = new Gson().toJson(any);
        Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(any)");
        return json;
    }
}
