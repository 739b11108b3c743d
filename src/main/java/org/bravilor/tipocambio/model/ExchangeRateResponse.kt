/*
 * Wraps a parsed reply that carries data, an error or both, and turns the raw entries into
 * ExchangeRate values.
 */
package org.bravilor.tipocambio.model

import com.google.gson.annotations.SerializedName

data class ExchangeRateResponse(
    @SerializedName("data") val data: ExchangeDataResponse?,
    @SerializedName("error") val error: ErrorResponse?
) {
    companion object {
        // Keeps only entries with positive buy and sell rates, filling in defaults for a missing name or color.
        fun transform(data: ExchangeDataResponse?): List<ExchangeRate> {
            // A null data object gives an empty list rather than null.
            if (data == null) {
                return mutableListOf()
            }

            val result = mutableListOf<ExchangeRate>()

            // A null exchange list skips the pipeline through ?., so the result stays empty. The
            // map only adds to result, and its return value is discarded. For example, entries
            // (compra 3.7, venta 3.8) and (compra 0, venta 3.9) give one rate.
            data.exchange?.filter { it.compra > 0 && it.venta > 0 }?.map {
                val enterprice = it.enterprice ?: ""
                val backgroundColor = it.backgroundColor ?: "#1e29ae"
                result.add(
                    ExchangeRate(enterprice = enterprice, backgroundColor = backgroundColor, compra = it.compra, venta = it.venta, id = it.id)
                )
            }

            return result
        }
    }
}
