/*
 * Fetches the current exchange rate for a home-screen widget, saves buy and sell in preferences
 * and writes them into a RemoteViews. fetchExchangeRate starts a coroutine on the IO dispatcher
 * that sets a loading label and calls the network. If rates come back, the first one is stored and
 * shown. Finally it restores the update label and sync button and pushes the views through
 * MyWidgetProvider. The buy and sell properties read back the values refreshView stored.
 */
package org.bravilor.tipocambio.widget

import android.content.Context
import android.util.Log
import android.widget.RemoteViews
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.altalin.simulacromtc.model.CustomResult
import me.altalin.simulacromtc.util.toSpanned
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.network.ExchangeRateNetwork
import org.bravilor.tipocambio.preference.PreferencesManager
import org.bravilor.tipocambio.utils.DispatcherProvider
import org.bravilor.tipocambio.utils.Utils

class MyWidgetViewModel(private val storage: PreferencesManager, private val dispatcherProvider:DispatcherProvider ,private val network: ExchangeRateNetwork){


    val latestDate: CharSequence
        get() {
            // The label is rebuilt on every read, so it carries the time from Utils at that
            // moment, not the time of the fetch.
            return ("<small><font color='#018786'>Actualizado: " + Utils().getStringDate() + "</font></small>").toSpanned()
        }

    val buy: CharSequence
        get() {
            // Reads the key refreshView writes through setBuy, so a stored 3.75 reads as "S/
            // 3.75".
            return "S/ " + storage.getDouble("hoy_compra")
        }

    val sell: CharSequence
        get() {
            return "S/ " + storage.getDouble("hoy_venta")
        }

    private fun setBuy(buy: Double) {
        storage.setValue("hoy_compra", buy)
    }

    private fun setSell(sell: Double) {
        storage.setValue("hoy_venta", sell)
    }


    fun fetchExchangeRate(context: Context, remoteViews: RemoteViews) {

        // When the coroutine throws, the label and sync button are restored, but onUpdateView is
        // not called from here.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            Log.d("MyWidgetViewModel", exception.message.toString())
            hideLoading( context, remoteViews)
        }

        GlobalScope.launch(dispatcherProvider.IO + exceptionHandler) {
            showLoading(remoteViews)
            // An error, or a successful but empty list, leaves the stored rates and the rate text
            // views unchanged.
            when (val exchangesList = network.fetchExchangeRate()) {
                is CustomResult.OnSuccess -> {
                    if (exchangesList.data.isNotEmpty()) {
                        refreshView(remoteViews,exchangesList.data.first())
                    }
                }

                is CustomResult.OnError ->{
                    Log.d("MyWidgetViewModel","error ocurred")
                }

            }
            // hideLoading runs before the push, so the pushed views show the update label rather
            // than the loading text.
            hideLoading( context,remoteViews)
            onUpdateView(context, remoteViews)
        }

    }


    private fun refreshView(remoteViews: RemoteViews, item:ExchangeRate){
        // The rates are saved before the text is set, which keeps the buy and sell getters in step
        // with the widget.
        setBuy(item.compra)
        setSell(item.venta)
        remoteViews.setTextViewText(R.id.txtWGCompra, "S/ " + item.compra)
        remoteViews.setTextViewText(R.id.txtWGVenta, "S/ " + item.venta)
    }

    private fun showLoading(remoteViews: RemoteViews) {
        remoteViews.setTextViewText(R.id.txtInfo, "<small><font color='#018786'>Loading...</font></small>".toSpanned())
    }

    private fun hideLoading(context: Context, remoteViews: RemoteViews) {
        remoteViews.setTextViewText(R.id.txtInfo, latestDate)
        remoteViews.setOnClickPendingIntent(R.id.sync_button, MyWidgetProvider.buildButtonPendingIntent(context))
    }

    private fun onUpdateView(
        context: Context,
        remoteViews: RemoteViews
    ) {
        MyWidgetProvider.pushWidgetUpdate(context.applicationContext,remoteViews)
    }

}
