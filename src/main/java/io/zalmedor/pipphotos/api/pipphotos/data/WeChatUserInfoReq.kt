/*
 * Carries three strings that Gson reads and writes under the JSON keys appid, scope and state.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class WeChatUserInfoReq(
    @field:SerializedName("appid") val appid: String,
    @field:SerializedName("scope") val scope: String,
    @field:SerializedName("state") val state: String
)
