/*
 * Converts an amount typed as text into dollars or soles using the rate's venta or compra value,
 * and formats the result. It reports through three LiveData fields: totalUSD or totalPEN gets the
 * formatted total, and message gets an error text.
 */
package org.bravilor.tipocambio.ui.activity.exchange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.DecimalFormat
import org.bravilor.tipocambio.model.ExchangeRate

class ExchangeViewModel : ViewModel() {
    private val df = DecimalFormat("###,###,##0.00")
    val totalPEN: MutableLiveData<String> = MutableLiveData()
    val totalUSD: MutableLiveData<String> = MutableLiveData()
    val message: MutableLiveData<String> = MutableLiveData()

    fun getAmount(isToDollar:Boolean = false, amount: String, exchangeRate: ExchangeRate) {
        // Amounts longer than seven characters, or that are no number, are rejected before any
        // rate check.
        val value = amount.toDoubleOrNull()
        if (amount.length > 7 || value == null) {
            message.postValue("Colocar un monto Valido")
            return
        }
        // Dollars come from dividing by venta, and soles from multiplying by compra. For example,
        // 100 at venta 3.80 gives 26.315…, shown as "26.32". A zero or negative rate on the chosen
        // side falls through to the error message.
        if (isToDollar && exchangeRate.venta > 0)
            totalUSD.postValue(df.format((value / exchangeRate.venta)).replace(",", " "))
        else if (!isToDollar && exchangeRate.compra > 0)
            totalPEN.postValue(df.format((value * exchangeRate.compra)).replace(",", " "))
        else { message.postValue("Error no hay Tipo de Cambio") }
    }
}
