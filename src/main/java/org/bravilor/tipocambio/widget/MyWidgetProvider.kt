package org.bravilor.tipocambio.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.ui.activity.home.HomeActivity

/**
 * Implementation of App Widget functionality.
 */
open class MyWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Resolved through Koin on first use.
     */
    private val viewModel: MyWidgetViewModel by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // Without a context or manager no widget is updated.
        if (context == null) return
        if (appWidgetManager == null) return
        // There may be multiple widgets active, so update all of them
        appWidgetIds?.forEach { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)

    }

    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.layout_widget)

        //When user clicks on widget, open this app!
        val pendingIntent = PendingIntent.getActivity(
            context, 0,
            Intent(context, HomeActivity::class.java), 0
        )

        // Instruct the widget manager to update the widget
        views.setOnClickPendingIntent(R.id.LayoutWidgetContent, pendingIntent)
        // This first push carries only the open-app click; the sync button and texts reach the
        // widget through pushWidgetUpdate below.
        appWidgetManager.updateAppWidget(appWidgetId, views)


        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent shared
        // by all widget instances.
        views.setOnClickPendingIntent(R.id.sync_button, buildButtonPendingIntent(context))


        // Values are read from the view model at update time, not fetched here.
        views.setTextViewText(R.id.txtWGCompra, viewModel.buy)
        views.setTextViewText(R.id.txtWGVenta, viewModel.sell)
        views.setTextViewText(R.id.txtInfo, viewModel.latestDate)

        // Updates by ComponentName, so every instance of this provider gets these same views, not
        // just appWidgetId.
        pushWidgetUpdate(context, views)
    }

    companion object {

        /**
         * Merges the given views into those of all widget instances bound to MyWidgetProvider, so
         * what they don't set, such as the open-app click or the last rates, stays.
         */
        fun pushWidgetUpdate(context: Context, remoteViews: RemoteViews) {
            val name = ComponentName(context, MyWidgetProvider::class.java)
            val manager = AppWidgetManager.getInstance(context)
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(name), remoteViews)
        }

        fun buildButtonPendingIntent(context: Context): PendingIntent {
            // initiate widget update request
            val intent = Intent(context, MyWidgetIntentReceiver::class.java)
            // Must equal the action MyWidgetIntentReceiver checks in onReceive, or the tap does
            // nothing.
            intent.action = "org.bravilor.tipocambio.intent.action.UPDATE_WIDGET"
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

}
