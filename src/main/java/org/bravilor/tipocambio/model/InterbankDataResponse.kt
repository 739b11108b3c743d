/*
 * Holds the parsed "interbank" entries, which share ExchangeResponse with the exchange list; it is
 * null when absent.
 */
package org.bravilor.tipocambio.model

import com.google.gson.annotations.SerializedName

data class InterbankDataResponse(
    @SerializedName("interbank")
    val interbank: List<ExchangeResponse>? = null
)
