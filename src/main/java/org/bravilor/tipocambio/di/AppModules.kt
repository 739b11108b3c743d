/*
 * Builds one Koin module that registers shared singletons and the app's view models, with each
 * get() filling a constructor argument from the container. Resolution happens when an instance is
 * first requested, and it fails if no loaded module defines the requested type.
 */
package org.bravilor.tipocambio.di

import com.google.android.gms.ads.AdRequest
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.bravilor.tipocambio.network.ExchangeRateNetwork
import org.bravilor.tipocambio.preference.PreferencesManager
import org.bravilor.tipocambio.security.NDKSecurity
import org.bravilor.tipocambio.ui.activity.exchange.ExchangeViewModel
import org.bravilor.tipocambio.ui.activity.home.MainViewModel
import org.bravilor.tipocambio.ui.activity.splash.SplashViewModel
import org.bravilor.tipocambio.ui.fragment.home.HomeAdapter
import org.bravilor.tipocambio.ui.fragment.home.HomeViewModel
import org.bravilor.tipocambio.ui.fragment.interbank.InterbankViewModel
import org.bravilor.tipocambio.utils.DispatcherProvider
import org.bravilor.tipocambio.utils.ProgressBarUtil
import org.bravilor.tipocambio.widget.MyWidgetViewModel

val viewModelsModule = module {
    // Dispatcher
    single { DispatcherProvider() }

    // Adapters
    single { HomeAdapter() }

    // Declared with single, so every screen that injects ProgressBarUtil shares one instance.
    single { ProgressBarUtil() }
    // Ads Banner Request
    single { providerAdRequest() }
    // Security
    single { NDKSecurity() }

    // Widget
    single {
        // Registered as a single, not a viewModel, so one instance lives for the whole Koin
        // context and is not tied to any screen's lifecycle.
        MyWidgetViewModel(
            storage = get<PreferencesManager>(),
            dispatcherProvider = get(),
            network = get<ExchangeRateNetwork>()
        )
    }

    // View Models
    viewModel {
        SplashViewModel()
    }

    viewModel {
        MainViewModel()
    }

    viewModel {
        // A bare get() takes its type from the constructor parameter it fills.
        HomeViewModel(
            dispatcherProvider = get(),
            network = get(),
            storage = get()
        )
    }

    viewModel {
        InterbankViewModel(
            dispatcherProvider = get(),
            network = get()
        )
    }

    viewModel {
        ExchangeViewModel()
    }
}

/**
 * Returns a default AdRequest with no extras, and the single above reuses it for every banner.
 */
fun providerAdRequest(): AdRequest = AdRequest.Builder()
        .build()
