/*
 * Generic Gson envelope that pairs a payload of any type with a message string, read from the JSON
 * keys data and msg.
 */
package io.zalmedor.pipphotos.api.pipphotos.data;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Response<Data> {
    @SerializedName("data")
    public final Data data;
    @SerializedName("msg")
    public final String msg;

    public Response() {
        // Mask 3 sets both bits, so data and msg both end up null.
        this(null, null, 3, null);
    }

    // Each bit set in mask replaces the matching argument with null.
    public Response(Object data, String msg, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 2 keeps the given data but passes null for msg.
        this((Data) ((mask & 1) != 0 ? null : data), (mask & 2) != 0 ? null : msg);
    }

    public final Data getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    public Response(Data data, String msg) {
        this.data = data;
        this.msg = msg;
    }
}
