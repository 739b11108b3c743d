/*
 * One raw Gson entry for an exchange item; transform replaces a null name or color and drops
 * entries whose compra or venta is not positive.
 */
package org.bravilor.tipocambio.model

import com.google.gson.annotations.SerializedName

data class ExchangeResponse(
    @SerializedName("enterprice")
    val enterprice: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("compra")
    val compra: Double,
    @SerializedName("venta")
    val venta: Double,
    @SerializedName("id")
    val id: Int
)
