/*
 * Groups the company rates with today's rates; the no-argument constructor starts both lists
 * empty.
 */
package org.bravilor.tipocambio.model

data class ExchangeHome(
    var companies: List<ExchangeRate>,
    var today: List<ExchangeRate>
) {
    constructor() : this(emptyList(), emptyList())
}
