/*
 * Holds a single order_info string mapped by Gson.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class AlipayTrade(
        @SerializedName("order_info") val orderInfo: String
)
