/*
 * Gson-mapped payment details: amount kept as a string, a numeric product_id and a subject.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

import com.google.gson.annotations.SerializedName

data class Payment(
        @SerializedName("amount") val amount: String,
        @SerializedName("product_id") val productId: Int,
        @SerializedName("subject") val subject: String
)
