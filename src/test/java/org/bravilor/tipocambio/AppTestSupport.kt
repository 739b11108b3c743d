package org.bravilor.tipocambio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.io.File
import org.bravilor.tipocambio.network.ExchangeRateNetwork
import org.junit.After
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ratesserver.RatesServer
import java.time.Duration

/**
 * What the tests and the start share: the app as Android joins it (the Application from the
 * manifest starts Koin), a rates server on this machine, and the main looper run until a
 * condition holds.
 */
abstract class AppTest {
    private var server: RatesServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    /** Serves [rates] (the rates file's JSON) and points the app's ExchangeRateNetwork at it. */
    fun serveRates(rates: String): File {
        val file = File.createTempFile("rates", ".json").apply { writeText(rates); deleteOnExit() }
        val started = RatesServer.start(0, file)
        server = started
        loadKoinModules(module(override = true) { single { ExchangeRateNetwork(started.url()) } })
        return file
    }

    /** Opens the launcher activity, as a tap on the app's icon does, and runs past the splash. */
    fun startApp(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idleFor(2100)
        return launch(shadowOf(splash).nextStartedActivity)
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until [done] holds, while the app's background calls finish. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
