/*
 * Holds the parsed "exchange" list, which stays null when the JSON omits it.
 */
package org.bravilor.tipocambio.model

import com.google.gson.annotations.SerializedName

data class ExchangeDataResponse(
    @SerializedName("exchange")
    val exchange: List<ExchangeResponse>? = null
)
