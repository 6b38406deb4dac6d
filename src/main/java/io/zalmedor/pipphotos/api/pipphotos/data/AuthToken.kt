/*
 * Gson-mapped token pair; both getters return their token prefixed with the Bearer scheme instead
 * of the raw value.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class AuthToken(
        @SerializedName("access_token") private val accessToken: String,
        @SerializedName("refresh_token") private val refreshToken: String
) {
    fun accessToken() = "Bearer $accessToken"

    fun refreshToken() = "Bearer $refreshToken"

}
