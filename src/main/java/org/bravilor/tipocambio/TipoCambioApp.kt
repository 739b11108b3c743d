/*
 * Starts Koin once, when the process's Application is created, with the app context and the
 * view-model, preferences and network modules that later injections resolve from.
 */
package org.bravilor.tipocambio

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.bravilor.tipocambio.di.networkModule
import org.bravilor.tipocambio.di.preferencesModule
import org.bravilor.tipocambio.di.viewModelsModule

class TipoCambioApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@TipoCambioApp)
            modules(viewModelsModule, preferencesModule, networkModule)
        }
    }
}
