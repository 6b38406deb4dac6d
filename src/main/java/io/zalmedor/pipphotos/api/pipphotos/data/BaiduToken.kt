/*
 * Gson mapping of an OAuth-style token response: access and refresh tokens, expires_in, scope,
 * session key and secret, and a token_received_time kept alongside them.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class BaiduToken(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("expires_in") val expiresIn: Int,
        @SerializedName("refresh_token") val refreshToken: String,
        @SerializedName("scope") val scope: String,
        @SerializedName("session_key") val sessionKey: String,
        @SerializedName("session_secret") val sessionSecret: String,
        @SerializedName("token_received_time") val tokenReceivedTime: Int
)
