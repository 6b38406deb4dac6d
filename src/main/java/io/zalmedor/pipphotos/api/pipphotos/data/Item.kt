/*
 * One config entry: key and value strings, plus display_name and description text mapped by Gson.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class Item(
        val key: String,
        val value: String,
        @SerializedName("display_name") val displayName: String,
        @SerializedName("description") val description: String
)
