package org.bravilor.tipocambio

import org.bravilor.tipocambio.ui.activity.home.HomeActivity
import org.bravilor.tipocambio.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun launcherToastsTheSubscriptionAndOpensHomeAfterTwoSeconds() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TipoCambioApp)
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(splash is SplashActivity)
        idleFor(1900)
        assertEquals("suscribed successfull", ShadowToast.getTextOfLatestToast())
        assertFalse(splash.isFinishing)
        idleFor(200)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
