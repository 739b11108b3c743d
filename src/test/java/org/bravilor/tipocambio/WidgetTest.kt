package org.bravilor.tipocambio

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import java.lang.reflect.Proxy
import org.bravilor.tipocambio.preference.PreferencesManager
import org.bravilor.tipocambio.ui.activity.home.HomeActivity
import org.bravilor.tipocambio.widget.MyWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class WidgetTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val provider = ComponentName(app, MyWidgetProvider::class.java)
    private val pushed = mutableListOf<RemoteViews>()
    private val rates = """{"exchange":[{"id":1,"enterprice":"Casa A","compra":3.5,"venta":3.6},{"id":2,"enterprice":"Casa B","compra":3.4,"venta":3.7}]}"""
    private val dated = Regex("Actualizado: \\d{1,2} [A-Z][a-z]{2} \\d{1,2}:\\d{2} [AP]M")

    /** Binds widget 7 of the provider and records the views the app merges into it. */
    private fun addWidget() {
        val manager = AppWidgetManager.getInstance(app)
        val service = Class.forName("com.android.internal.appwidget.IAppWidgetService")
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, m, a ->
            if (m.name == "partiallyUpdateAppWidgetIds" && 7 in a[1] as IntArray) synchronized(pushed) { pushed += a[2] as RemoteViews }; null })
        shadowOf(manager).bindAppWidgetId(7, provider)
        update()
    }

    private fun update() {
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        idleFor(10)
    }

    /** The widget as the host shows it: each pushed update merged into the ones before it. */
    private fun shown(): View = synchronized(pushed) { pushed.toList() }.let { all ->
        all.first().apply(app, FrameLayout(app)).also { v -> all.drop(1).forEach { it.reapply(app, v) } } }
    private fun texts(v: View) = listOf(R.id.txtWGCompra, R.id.txtWGVenta).map { v.findViewById<TextView>(it).text.toString() }
    private fun saved() = GlobalContext.get().get<PreferencesManager>().let { listOf(it.getDouble("hoy_compra"), it.getDouble("hoy_venta")) }

    private fun sync(pushes: Int) {
        shown().findViewById<View>(R.id.sync_button).performClick()
        assertTrue(idleUntil { synchronized(pushed) { pushed.size } == pushes })
    }

    @Test
    fun widgetShowsTheRatesSavedByTheHomeListAndOpensHomeOnTap() {
        serveRates(rates)
        addWidget()
        assertEquals(listOf("S/ 0.0", "S/ 0.0"), texts(shown()))
        startApp()
        assertTrue(idleUntil { saved() == listOf(3.5, 3.6) })
        update()
        val widget = shown()
        assertEquals(listOf("S/ 3.5", "S/ 3.6"), texts(widget))
        assertTrue(widget.findViewById<TextView>(R.id.txtInfo).text.matches(dated))
        widget.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun syncButtonFetchesSavesAndPushesTheFirstRateAndAServerErrorKeepsTheShownOnes() {
        val file = serveRates(rates)
        addWidget()
        sync(2)
        assertEquals(listOf("S/ 3.5", "S/ 3.6"), texts(shown()))
        assertTrue(shown().findViewById<TextView>(R.id.txtInfo).text.matches(dated))
        assertEquals(listOf(3.5, 3.6), saved())
        shown().performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        file.writeText("""{"error":"Sin cotizaciones"}""")
        sync(3)
        assertEquals(listOf(3.5, 3.6), saved())
        assertEquals(listOf("S/ 3.5", "S/ 3.6"), texts(shown()))
    }
}
