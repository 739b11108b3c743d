/*
 * Builds one Retrofit client for the given base URL, with Gson conversion, and exposes two suspend
 * calls: one for the buy/sell rates and one for the interbank rates. fetchExchangeRate returns
 * OnError when the body carries an error object, and otherwise the transformed data.
 * fetchInterbank has no error branch. It wraps the interbank list in an ExchangeDataResponse so
 * the same transform turns it into ExchangeRate items.
 */
package org.bravilor.tipocambio.network

import me.altalin.simulacromtc.model.CustomResult
import org.bravilor.tipocambio.model.ExchangeDataResponse
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.model.ExchangeRateResponse
import org.bravilor.tipocambio.model.InterbankDataResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * Reads the rates server. A failed call throws, and the caller's exception handler reports it.
 */
class ExchangeRateNetwork(baseUrl: String) {

    interface ExchangeRateService {
        @GET("exchange")
        suspend fun getExchangeRate(): ExchangeRateResponse

        @GET("interbank")
        suspend fun getInterbank(): InterbankDataResponse
    }

    /**
     * Built once per instance. Retrofit rejects a baseUrl that does not end in a slash.
     */
    private val service = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ExchangeRateService::class.java)

    suspend fun fetchExchangeRate(): CustomResult<List<ExchangeRate>> {
        val response = service.getExchangeRate()
        return if (response.error != null) CustomResult.OnError(Error(response.error.message))
        else CustomResult.OnSuccess(ExchangeRateResponse.transform(response.data))
    }

    suspend fun fetchInterbank(): CustomResult<MutableList<ExchangeRate>> {
        val response = service.getInterbank()
        return CustomResult.OnSuccess(ExchangeRateResponse.transform(ExchangeDataResponse(response.interbank)).toMutableList())
    }
}
