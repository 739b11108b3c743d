/*
 * Receives the widget's sync broadcast and passes a new RemoteViews of the widget layout to the
 * injected view model, which fetches the exchange rate. A null intent, a null context and any
 * other action are ignored.
 */
package org.bravilor.tipocambio.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.bravilor.tipocambio.R

class MyWidgetIntentReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * inject() resolves lazily, so the view model is only looked up on first use.
     */
    private val viewModel: MyWidgetViewModel by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // This action string must match the one set in MyWidgetProvider.buildButtonPendingIntent.
        when (intent.action) {
            "org.bravilor.tipocambio.intent.action.UPDATE_WIDGET" -> updateWidgetPictureAndButtonListener(context)
        }

    }

    private fun updateWidgetPictureAndButtonListener(context: Context?) {
        if (context == null) return
        fetchExchange(context, RemoteViews(context.packageName, R.layout.layout_widget))

    }

    private fun fetchExchange(context: Context, remoteViews: RemoteViews) {
        viewModel.fetchExchangeRate(context, remoteViews)
    }


}
