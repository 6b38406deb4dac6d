/*
 * Gson mapping of an account record that repeats the token fields of BaiduToken and adds profile
 * data such as avatar URL, account and netdisk names, uk, vip_type and root. Unlike BaiduToken, it
 * has no session key or secret.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class BaiduUser(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("avatar_url") val avatarUrl: String,
        @SerializedName("baidu_name") val baiduName: String,
        @SerializedName("expires_in") val expiresIn: Int,
        @SerializedName("netdisk_name") val netdiskName: String,
        @SerializedName("refresh_token") val refreshToken: String,
        @SerializedName("scope") val scope: String,
        @SerializedName("uk") val uk: Long,
        @SerializedName("vip_type") val vipType: Int,
        @SerializedName("root") val root: String,
        @SerializedName("token_received_time") val tokenReceivedTime: Int
)
