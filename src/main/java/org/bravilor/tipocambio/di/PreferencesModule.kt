/*
 * Registers one shared PreferencesManager, built from a dependency Koin resolves with get().
 */
package org.bravilor.tipocambio.di

import org.koin.dsl.module
import org.bravilor.tipocambio.preference.PreferencesManager

val preferencesModule = module {
    single { PreferencesManager(get()) }
}
