/*
 * Exercises the exchange screen by launching ExchangeActivity with or without an ExchangeRate
 * extra. The tests type into the dollar and soles inputs and read the converted labels, covering
 * number formatting, invalid amounts and a zero rate. They share each panel as a screenshot
 * through a chooser, and check that the screen stays inert without a rate. The locale is forced to
 * English before each launch, so the formatting assertions do not depend on the machine.
 */
package org.bravilor.tipocambio

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import java.io.File
import java.util.Locale
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.ui.activity.exchange.ExchangeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExchangeTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(rate: ExchangeRate?): AppCompatActivity {
        Locale.setDefault(Locale.ENGLISH)
        val intent = Intent(app, ExchangeActivity::class.java)
        if (rate != null) intent.putExtra(ExchangeActivity.EXCHANGE_ITEM, rate)
        return launch(intent) as AppCompatActivity
    }

    /**
     * setText fires the input's watchers; idleFor(0) then runs anything they posted to the main
     * looper before the label is read.
     */
    private fun AppCompatActivity.type(id: Int, s: String) { findViewById<EditText>(id).setText(s); idleFor(0) }
    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun convertsDollarsAndSolesWithTheRowsRate() {
        // The buy and sell values 3.5 and 3.6 are the ones that reappear in the labels and
        // conversions below.
        val a = open(ExchangeRate("Casa A", "#2e7d32", 3.5, 3.6, 1))
        assertEquals("Casa A", a.supportActionBar!!.title)
        assertEquals("Conversor de moneda", a.supportActionBar!!.subtitle.toString().trim())
        assertEquals("Compra: S/ 3.5", a.text(R.id.buyTextView))
        assertEquals("Venta: S/ 3.6", a.text(R.id.sellTextView))
        assertTrue(a.findViewById<FrameLayout>(R.id.adView).getChildAt(0) is AdView)
        a.type(R.id.txtDeDolares, "100")
        // Dollars are multiplied by the buy rate: 100 × 3.5 = 350.00.
        assertEquals("350.00", a.text(R.id.txtASoles))
        a.type(R.id.txtDeSoles, "360")
        // Soles are divided by the sell rate: 360 ÷ 3.6 = 100.00.
        assertEquals("100.00", a.text(R.id.txtADolares))
        a.type(R.id.txtDeDolares, "1000000")
        // 1 000 000 × 3.5 = 3 500 000, shown with space grouping and two decimals.
        assertEquals("3 500 000.00", a.text(R.id.txtASoles))
        a.type(R.id.txtDeDolares, ".")
        // A lone "." leaves the previous result in place.
        assertEquals("3 500 000.00", a.text(R.id.txtASoles))
        a.type(R.id.txtDeDolares, "")
        // An emptied input shows 0.00 rather than keeping the last value.
        assertEquals("0.00", a.text(R.id.txtASoles))
        a.type(R.id.txtDeSoles, "12345678")
        // An eight-digit soles amount is refused with a toast, and the dollars label keeps its
        // earlier 100.00.
        assertEquals("Colocar un monto Valido", ShadowToast.getTextOfLatestToast())
        assertEquals("100.00", a.text(R.id.txtADolares))
        // Cleared so that the next assertion can only see a toast caused by the malformed "1..2".
        ShadowToast.reset()
        a.type(R.id.txtDeDolares, "1..2")
        assertEquals("Colocar un monto Valido", ShadowToast.getTextOfLatestToast())
        // The toolbar's home button finishes the activity.
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }

    @Test
    fun sharesAScreenshotOfEachPanelWithoutStoragePermissions() {
        // With storage reported as mounted, the screenshot can be written under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val a = open(ExchangeRate("Casa A", "#2e7d32", 3.5, 3.6, 1))
        for ((button, panel) in listOf(R.id.imbComprarUSD to R.id.compraLinearLayout, R.id.imbVenderUSD to R.id.ventaLinearLayout)) {
            a.findViewById<TextView>(button).performClick()
            // Each button starts a share chooser that wraps an image SEND intent carrying the
            // store link as text.
            val chooser = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("Share Screenshot", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
            @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("image/*", send.type)
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("store/apps/details?id=org.bravilor.tipocambio"))
            @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("org.bravilor.tipocambio.fileprovider", uri.authority)
            // The FileProvider URI's last segment names a file in the tipocambio folder of the
            // app's external files dir, of the form tipoCambio plus digits .jpg.
            val file = File(a.getExternalFilesDir(null), "tipocambio/" + uri.lastPathSegment)
            assertTrue(uri.lastPathSegment!!, Regex("tipoCambio\\d+\\.jpg").matches(uri.lastPathSegment!!))
            val shot = BitmapFactory.decodeFile(file.path)
            val view = a.findViewById<android.view.View>(panel)
            // The saved bitmap has the panel's width and height, so the capture is of that panel
            // rather than the whole screen.
            assertEquals(view.width to view.height, shot.width to shot.height)
        }
        // Writing into the app's own external files dir needs no runtime permission, so none is
        // requested.
        assertNull(shadowOf(a).lastRequestedPermission)
    }

    @Test
    fun withoutARateTheScreenIsInertAndARateOfZeroToasts() {
        // With no rate extra, typing gives no result text and the share button neither converts
        // nor asks for permission.
        val inert = open(null)
        inert.type(R.id.txtDeDolares, "100")
        inert.findViewById<TextView>(R.id.imbComprarUSD).performClick()
        assertEquals("", inert.text(R.id.txtASoles))
        assertNull(shadowOf(inert).lastRequestedPermission)
        val zero = open(ExchangeRate("Casa B", "#000000", 0.0, 0.0, 2))
        zero.type(R.id.txtDeDolares, "100")
        // A rate of 0.0 shows an error toast instead of converting.
        assertEquals("Error no hay Tipo de Cambio", ShadowToast.getTextOfLatestToast())
    }
}
