/*
 * Drives a full launch under Robolectric and prints the splash's toast, the next screen's class,
 * title and subtitle, any later message, and the visible rows. The server port comes from
 * base_url, so the app's own network setup reaches the served file unchanged. The server is
 * stopped in finally, whether or not the launch throws.
 */
package org.bravilor.tipocambio

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ratesserver.RatesServer

/**
 * The app's start (not a test): with -Drates=<rates file>, the rates server stand-in serves that
 * file on the port of the base_url setting; the launcher activity opens, runs past the splash, and
 * what the screen then shows is printed. Run: mvn test -Dtest=AppStart -Drates=rates.json
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val port = android.net.Uri.parse(app.getString(R.string.base_url)).port
        // Without the rates property no server is started, and the app's calls go to whatever
        // listens at base_url.
        val server = System.getProperty("rates")?.let { RatesServer.start(port, File(it)) }
        try {
            val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            // Advances the main looper 2100 ms so the splash's scheduled work runs and it starts
            // the next activity.
            idleFor(2100)
            println("Splash said: " + ShadowToast.getTextOfLatestToast())
            val screen = launch(shadowOf(splash).nextStartedActivity) as AppCompatActivity
            val list = screen.findViewById<ViewGroup>(R.id.main_content).let { findList(it) }
            // Stops waiting when the list has items or when a toast beyond the splash's first one
            // has been shown. idleUntil gives up after ten seconds with neither.
            idleUntil { (list?.adapter?.itemCount ?: 0) > 0 || ShadowToast.shownToastCount() > 1 }
            println("Screen: " + screen.javaClass.simpleName + " - " + screen.title + " - " + screen.supportActionBar?.subtitle)
            if (ShadowToast.shownToastCount() > 1) println("Message: " + ShadowToast.getTextOfLatestToast())
            // Only rows the RecyclerView has laid out as children are printed, which need not be
            // every adapter item.
            list?.let { for (i in 0 until it.childCount) println("  " + rowText(it.getChildAt(i) as ViewGroup)) }
        } finally {
            server?.stop()
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView under group, or null when there is
     * none.
     */
    private fun findList(group: ViewGroup): RecyclerView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is RecyclerView) return child
            if (child is ViewGroup) findList(child)?.let { return it }
        }
        return null
    }

    /**
     * Joins the texts of a row's direct TextView children with " | "; children that are not
     * TextViews are skipped.
     */
    private fun rowText(row: ViewGroup) =
        (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text }.joinToString(" | ")
}
