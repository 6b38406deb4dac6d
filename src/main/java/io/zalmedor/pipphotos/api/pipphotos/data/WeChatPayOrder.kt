/*
 * Holds a WeChat Pay order as Gson reads it from JSON, mapping each lowercase key to a camel-case
 * property.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class WeChatPayOrder(
    @SerializedName("appid") val appId: String,
    @SerializedName("noncestr") val nonceStr: String,
    @SerializedName("package") val packageValue: String,
    @SerializedName("partnerid") val partnerId: String,
    @SerializedName("prepayid") val prepayId: String,
    @SerializedName("sign") val sign: String,
    @SerializedName("timestamp") val timeStamp: String
)
