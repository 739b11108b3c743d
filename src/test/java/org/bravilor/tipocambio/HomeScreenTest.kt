/*
 * Runs the app against a local rates server and drives the home screen: the toolbar icon, drawer
 * entries and the fragments they show, the policy web view, the share and more-apps intents, and
 * the double-back exit. home() serves one exchange row and one interbank row, then starts the app
 * from its launcher entry. The helpers open the drawer, pick an entry, let the slide settle, and
 * wait until the shown list's first row carries the expected name.
 */
package org.bravilor.tipocambio

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import org.bravilor.tipocambio.ui.activity.home.HomeActivity
import org.bravilor.tipocambio.ui.fragment.home.HomeFragment
import org.bravilor.tipocambio.ui.fragment.interbank.InterbankFragment
import org.bravilor.tipocambio.ui.fragment.policy.PolicyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : AppTest() {
    /**
     * Toast from the first back press; a second press within two seconds finishes the activity.
     */
    private val exit = "Presione el botón Atrás nuevamente para Salir"

    private fun home(): HomeActivity {
        // One row in each list gives every list a first row with a known name to wait for.
        serveRates("""{"exchange":[{"id":1,"enterprice":"Casa A","backgroundColor":"#2e7d32","compra":3.5,"venta":3.6}],
            "interbank":[{"id":1,"enterprice":"Interbancario","compra":3.7,"venta":3.8}]}""")
        return startApp() as HomeActivity
    }
    private val HomeActivity.drawer get() = findViewById<DrawerLayout>(R.id.drawer_layout)
    private val HomeActivity.open get() = drawer.isDrawerOpen(GravityCompat.START)
    /**
     * The fragment currently filling the main_content frame.
     */
    private val HomeActivity.shown get() = supportFragmentManager.findFragmentById(R.id.main_content)
    // Runs the drawer's slide, which Robolectric doesn't draw
    private fun HomeActivity.settle() = repeat(30) { idleFor(20); drawer.computeScroll() }
    /**
     * The drawer must be open before the entry is picked and closed afterwards; settle follows
     * each step so the slide completes.
     */
    private fun HomeActivity.choose(id: Int) {
        drawer.openDrawer(GravityCompat.START); settle(); assertTrue(open)
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0); settle()
        assertFalse(open)
    }
    private fun HomeActivity.showsRow(name: String) {
        val v = shown!!.requireView()
        // The home fragment's view is the list itself, while the interbank fragment wraps it, so
        // the list is then taken as its first child.
        val list = v as? RecyclerView ?: (v as ViewGroup).getChildAt(0) as RecyclerView
        // Polls the main looper while the background fetch completes, until the first row's first
        // TextView shows the name.
        assertTrue(idleUntil { list.childCount > 0 && ((list.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString() == name })
    }

    @Test
    fun homeShowsToolbarMenuDrawerVersionRatesAndBanner() {
        val a = home()
        val toolbar = a.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        a.settle()
        assertTrue(a.open)
        // The drawer header shows the version name.
        assertEquals("Versión 1.6.0", a.findViewById<TextView>(R.id.textViewVersionName).text)
        assertTrue(a.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked)
        assertEquals("Inicio", a.title)
        assertTrue(a.shown is HomeFragment)
        a.showsRow("Casa A")
        // The banner ad is added as the first child of the myAdview frame.
        assertTrue(a.findViewById<ViewGroup>(R.id.myAdview).getChildAt(0) is AdView)
    }

    @Test
    fun drawerEntriesShowListsPolicyShareAndMoreApps() {
        val a = home()
        a.choose(R.id.nav_interbancario)
        assertTrue(a.shown is InterbankFragment)
        assertEquals("Interbancario", a.title)
        a.showsRow("Interbancario")
        a.choose(R.id.nav_home)
        assertEquals("Inicio", a.title)
        a.showsRow("Casa A")

        a.choose(R.id.nav_policy)
        assertEquals("Política de privacidad", a.title)
        val web = a.shown as PolicyFragment
        val view = web.requireView() as WebView
        assertEquals("https://www.policy-host.example/privacy_policy.html", shadowOf(view).lastLoadedUrl)
        // Any page load error shows a fixed toast.
        view.webViewClient.onReceivedError(view, null, null)
        assertEquals("error onload policies", ShadowToast.getTextOfLatestToast())
        // A new-window request with an anchor under the touch opens that link in an outside app;
        // with no link it returns false and starts nothing.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://x.example/a"))
        shadowOf(view).webChromeClient.onCreateWindow(view, false, true, null)
        shadowOf(a).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://x.example/a", it.dataString) }
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))
        assertFalse(shadowOf(view).webChromeClient.onCreateWindow(view, false, true, null))
        assertNull(shadowOf(a).nextStartedActivity)

        // The nav_log_out entry shares the store link as plain text.
        a.choose(R.id.nav_log_out)
        shadowOf(a).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("text/plain", it.type)
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=org.bravilor.tipocambio"))
        }
        // By default the more-apps entry starts the market URI.
        a.choose(R.id.nav_masapps)
        assertEquals("market://dev?id=DEVELOPER_ID_PLACEHOLDER", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val a = home()
        a.onBackPressed()
        assertEquals(exit, ShadowToast.getTextOfLatestToast())
        // 1900 ms is still within the two-second window, so the next press exits.
        idleFor(1900)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun backAfterTwoSecondsStartsAgain() {
        val a = home()
        a.onBackPressed()
        // At 2000 ms the window has closed, so the next press shows the toast again instead of
        // exiting.
        idleFor(2000)
        ShadowToast.reset()
        a.onBackPressed()
        assertEquals(exit, ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    @Test
    fun entriesThatOpenNothingKeepTheScreen() {
        val a = home()
        val before = a.shown
        // These three entries keep the same fragment and title and start no activity.
        for (id in listOf(R.id.nav_conversor, R.id.nav_estadisticas, R.id.nav_buscarxmes)) {
            a.choose(id)
            assertEquals(before, a.shown)
            assertEquals("Inicio", a.title)
            assertNull(shadowOf(a).nextStartedActivity)
        }
    }

    @Test
    fun moreAppsWithoutMarketOpensTheWebLink() {
        val a = home()
        val web = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER"
        // Only a browser resolves the web URL, and checkActivities makes any unresolvable start
        // throw. The market URI therefore fails, and the web link is the one started.
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(a.application).checkActivities(true)
        a.choose(R.id.nav_masapps)
        assertEquals(web, shadowOf(a).nextStartedActivity.dataString)
    }
}
