/*
 * A mutable, Serializable rate entry with compra and venta values.
 */
package org.bravilor.tipocambio.model

import java.io.Serializable

data class ExchangeRate(
    var enterprice: String,
    var backgroundColor: String,
    var compra: Double,
    var venta: Double,
    var id: Int
) : Serializable {
    /**
     * Fills in empty strings and zero values.
     */
    constructor() : this("", "", 0.0, 0.0, 0)
}
