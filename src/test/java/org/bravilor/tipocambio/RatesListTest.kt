package org.bravilor.tipocambio

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.net.ServerSocket
import org.bravilor.tipocambio.model.*
import org.bravilor.tipocambio.network.ExchangeRateNetwork
import org.bravilor.tipocambio.preference.PreferencesManager
import org.bravilor.tipocambio.ui.activity.exchange.ExchangeActivity
import org.bravilor.tipocambio.ui.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.wmtechnology.wmsweetalert.WMSweetAlertDialog

@RunWith(RobolectricTestRunner::class)
class RatesListTest : AppTest() {
    private val rates = """{"exchange":[{"id":1,"enterprice":"Casa A","backgroundColor":"#2e7d32","compra":3.5,"venta":3.6},
        {"id":2,"enterprice":"Casa Cero","backgroundColor":"#000000","compra":0,"venta":3.7},
        {"id":4,"enterprice":"Casa B","compra":3.52,"venta":3.62}],
        "interbank":[{"id":1,"enterprice":"Interbancario","compra":3.72,"venta":3.73},{"id":2,"enterprice":"Cierre","compra":3.71,"venta":3.74}]}"""

    private fun list(a: Activity) = a.findViewById<ViewGroup>(R.id.main_content).let {
        it.findViewById<RecyclerView>(R.id.recyclerView) ?: it.findViewById(R.id.recyclerViewIbk)
    }

    private fun rows(a: Activity) = list(a).let { l -> (0 until l.childCount).map { row(l.getChildAt(it) as ViewGroup) } }

    private fun row(r: ViewGroup): String {
        val t = (0 until r.childCount).map { r.getChildAt(it) as TextView }
        val c = (t[0].background as GradientDrawable).color!!.defaultColor
        return "%s #%06x %s %s".format(t[0].text, c and 0xffffff, t[1].text, t[2].text)
    }

    private fun loaded(a: Activity, n: Int) = idleUntil { list(a).childCount == n && noDialogShowing() }
    private fun noDialogShowing() = ShadowDialog.getShownDialogs().none { it is WMSweetAlertDialog && it.isShowing }
    private fun reload(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.reload, 0)
    private fun toInterbank(a: Activity): Boolean {
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_interbancario, 0)
        return idleUntil { list(a).id == R.id.recyclerViewIbk && list(a).childCount == 2 && noDialogShowing() }
    }

    @Test
    fun homeListsPositiveRatesOnTheirColoursSavesFirstRowAndReloads() {
        val file = serveRates(rates)
        val home = startApp()
        assertTrue(loaded(home, 2))
        assertEquals(listOf("Casa A #2e7d32 3.5 3.6", "Casa B #1e29ae 3.52 3.62"), rows(home))
        val subtitle = (home as AppCompatActivity).supportActionBar!!.subtitle.toString()
        assertTrue(subtitle, subtitle.matches(Regex("Actualizado: \\d{1,2} [A-Z][a-z]{2} \\d{1,2}:\\d{2} [AP]M")))
        val saved = GlobalContext.get().get<PreferencesManager>().let { listOf(it.getDouble("hoy_compra"), it.getDouble("hoy_venta")) }
        assertEquals(listOf(3.5, 3.6), saved)
        file.writeText("""{"exchange":[{"enterprice":"Casa C","backgroundColor":"#ff0000","compra":3.4,"venta":3.45}]}""")
        reload(home)
        assertTrue(loaded(home, 1))
        assertEquals(listOf("Casa C #ff0000 3.4 3.45"), rows(home))
    }

    @Test
    fun drawerInterbankListsInterbankRowsAndReloads() {
        val file = serveRates(rates)
        val home = startApp()
        assertTrue(loaded(home, 2))
        assertTrue(toInterbank(home))
        assertEquals("Interbancario", home.title)
        assertEquals(listOf("Interbancario #1e29ae 3.72 3.73", "Cierre #1e29ae 3.71 3.74"), rows(home))
        file.writeText("""{"interbank":[{"enterprice":"Interbancario","backgroundColor":"#123456","compra":3.8,"venta":3.81}]}""")
        reload(home)
        assertTrue(loaded(home, 1))
        assertEquals(listOf("Interbancario #123456 3.8 3.81"), rows(home))
    }

    @Test
    fun rowClickOpensExchangeWithItsRateAndEveryThirdClickShowsAnInterstitial() {
        serveRates(rates)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val home = startApp()
        assertTrue(loaded(home, 2))
        val interstitials = { ShadowDialog.getShownDialogs().count { it is AlertDialog && shadowOf(it as AlertDialog).title == "Interstitial" } }
        for (click in 1..6) {
            list(home).getChildAt(click % 2).performClick()
            idleFor(10)
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(ExchangeActivity::class.java.name, opened.component!!.className)
            assertEquals(if (click % 2 == 0) "Casa A" else "Casa B", (opened.getSerializableExtra(ExchangeActivity.EXCHANGE_ITEM) as ExchangeRate).enterprice)
            assertEquals(click / 3, interstitials())
        }
        assertTrue(toInterbank(home))
        list(home).getChildAt(1).performClick()
        assertEquals(ExchangeRate("Cierre", "#1e29ae", 3.71, 3.74, 2), shadowOf(home).nextStartedActivity.getSerializableExtra(ExchangeActivity.EXCHANGE_ITEM))
    }

    @Test
    fun errorBodyAndUnreachableServerToastTheirMessagesAndEndLoading() {
        serveRates("""{"error":"Sin cotizaciones"}""")
        val home = startApp()
        assertTrue(idleUntil { ShadowToast.shownToastCount() == 2 && noDialogShowing() })
        assertEquals("Sin cotizaciones", ShadowToast.getTextOfLatestToast())
        // A server that never answers and then goes away: the dialog shows while waiting, the failure ends it.
        val silent = ServerSocket(0)
        loadKoinModules(module(override = true) { single { ExchangeRateNetwork("http://127.0.0.1:${silent.localPort}/") } })
        launch(Intent(home, HomeActivity::class.java))
        assertTrue(idleUntil { !noDialogShowing() })
        silent.close()
        assertTrue(idleUntil { ShadowToast.shownToastCount() == 3 && noDialogShowing() })
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }

    @Test
    fun transformKeepsOnlyPositiveRatesAndFillsDefaults() {
        assertEquals(emptyList<ExchangeRate>(), ExchangeRateResponse.transform(null) + ExchangeRateResponse.transform(ExchangeDataResponse(null)))
        val rows = listOf(ExchangeResponse(null, null, 3.5, 3.6, 7), ExchangeResponse("X", "#000", 3.5, 0.0, 8), ExchangeResponse("Y", "#000", -1.0, 3.6, 9))
        assertEquals(listOf(ExchangeRate("", "#1e29ae", 3.5, 3.6, 7)), ExchangeRateResponse.transform(ExchangeDataResponse(rows)))
    }
}
