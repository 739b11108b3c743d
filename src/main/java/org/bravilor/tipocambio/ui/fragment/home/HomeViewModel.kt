/*
 * Fetches exchange rates on the IO dispatcher and publishes the list, errors and loading state as
 * LiveData for the home screen. A successful, non-empty result also stores the first rate's buy
 * and sell values in preferences. A tap counter decides when the screen should preload or show an
 * interstitial ad.
 */
package org.bravilor.tipocambio.ui.fragment.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.altalin.simulacromtc.model.CustomResult
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.network.ExchangeRateNetwork
import org.bravilor.tipocambio.preference.PreferencesManager
import org.bravilor.tipocambio.utils.DispatcherProvider

class HomeViewModel(private val dispatcherProvider: DispatcherProvider,
                    private val network: ExchangeRateNetwork,
                    private val storage: PreferencesManager) : ViewModel() {
    /**
     * Counts taps since the last ad was shown, running 1 to 3 and then back to 0.
     */
    private var countClicks: Int = 0

    val exchangeList = MutableLiveData<List<ExchangeRate>>()

    val errorLiveData = MutableLiveData<String>()

    val loadingLiveData = MutableLiveData<Boolean>()

    val showInterstitial = MutableLiveData<Boolean>()

    fun fetchExchangeRate(){
        // An exception thrown inside the coroutine skips the final postValue(false), so this
        // handler reports the message and clears loading itself.
        val handlerException = CoroutineExceptionHandler{ _, throwable ->
            errorLiveData.postValue(throwable.message)
            loadingLiveData.postValue(false)
        }
        // Work runs off the main thread, so every update uses postValue rather than setValue.
        GlobalScope.launch(dispatcherProvider.IO + handlerException) {
            loadingLiveData.postValue(true)
            val result = network.fetchExchangeRate()
            if (result is CustomResult.OnSuccess){
                exchangeList.postValue(result.data)
                // Remember today's rate for later use
                if (result.data.isNotEmpty()) {
                    // The first element is taken as today's rate; an empty list leaves the stored
                    // values unchanged.
                    val dolarHoy = result.data.first()
                    storage.setValue("hoy_compra", dolarHoy.compra)
                    storage.setValue("hoy_venta", dolarHoy.venta)
                }
            }else if (result is CustomResult.OnError){
                errorLiveData.postValue(result.error.message)
            }
            loadingLiveData.postValue(false)
        }
    }

    // Preloads an interstitial on the 2nd click and shows it on the 3rd
    fun manageInterstitialAds(){
        // The counter is incremented before it is compared, so the first tap matches no branch;
        // the reset on the third tap makes the fourth to sixth taps repeat the same cycle.
        when(++countClicks){
            2 -> showInterstitial.postValue(false)
            3 -> {
                countClicks = 0
                showInterstitial.postValue(true)
            }
        }
    }
}
