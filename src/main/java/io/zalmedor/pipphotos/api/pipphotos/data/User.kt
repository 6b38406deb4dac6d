package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

/**
 * Maps the account JSON via Gson; permissions is a bit mask tested with can(), so one value can
 * carry several grants.
 */
data class User(
    @SerializedName("email") val email: String,
    @SerializedName("is_activated") val isActivated: Boolean,
    @SerializedName("permissions") val permissions: Int
) {
    // True when every bit of the given permission mask is granted
    private fun can(permission: Int): Boolean =
        (permissions and permission) == permission

    /**
     * Cloud sync needs bit 2 set; a mask of 3 or 6 passes, 1 or 4 does not.
     */
    fun canCloudSync(): Boolean =
        can(2)
}
