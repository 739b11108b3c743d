/*
 * Loads interbank rates on the IO dispatcher and exposes the list, the errors, the loading state
 * and an ad signal as LiveData for the fragment. fetchInterbank sets loading, calls the network,
 * posts either the list or the error message, and then clears loading; a thrown exception goes to
 * the handler, which posts the message and also clears loading. manageInterstitialAds counts taps
 * in a cycle of three.
 */
package org.bravilor.tipocambio.ui.fragment.interbank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.altalin.simulacromtc.model.CustomResult
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.network.ExchangeRateNetwork
import org.bravilor.tipocambio.utils.DispatcherProvider

@Suppress("PropertyName")
class InterbankViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val network: ExchangeRateNetwork
) : ViewModel() {

    /**
     * Values are posted from a background coroutine, so observers get them on the main thread and
     * may see only the latest of several quick posts.
     */
    val exchangeList = MutableLiveData<MutableList<ExchangeRate>>()
    val errorLiveData = MutableLiveData<String?>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val showInterstitial = MutableLiveData<Boolean>()

    /**
     * Counts taps since the last show signal and goes back to 0 on the third tap.
     */
    private var countClicks = 0


    fun fetchInterbank() {
        GlobalScope.launch(dispatcherProvider.IO
                + CoroutineExceptionHandler { _, throwable ->
            errorLiveData.postValue(throwable.message)
            loadingLiveData.postValue(false)
        }) {
            loadingLiveData.postValue(true)

            // Run Call and check result
            val resultWebService = network.fetchInterbank()
            // Any other result type posts nothing, but loading is still cleared below.
            if(resultWebService is CustomResult.OnSuccess){
                // All good
                exchangeList.postValue(resultWebService.data)
            } else if(resultWebService is CustomResult.OnError){
                // Send error
                errorLiveData.postValue(resultWebService.error.message)
            }

            loadingLiveData.postValue(false)
        }
    }

    fun manageInterstitialAds() {
        // Tap 1 makes the count 1 and does nothing; tap 2 makes it 2 and posts false (preload);
        // tap 3 resets it to 0 and posts true (show); tap 4 starts again at 1.
        when (++countClicks) {
            2 -> showInterstitial.postValue(false)
            3 -> {
                countClicks = 0
                showInterstitial.postValue(true)
            }
        }
    }

}
