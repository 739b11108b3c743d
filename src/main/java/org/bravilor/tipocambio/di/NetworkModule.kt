package org.bravilor.tipocambio.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.network.ExchangeRateNetwork

val networkModule = module {
    // The rates server's address is the string setting base_url.
    single { ExchangeRateNetwork(androidContext().getString(R.string.base_url)) }
}
