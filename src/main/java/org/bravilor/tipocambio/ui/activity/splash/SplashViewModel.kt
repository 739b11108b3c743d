/*
 * Subscribes the device to the "exchange" messaging topic and reports the outcome as text through
 * subscribeResult for the splash screen to observe.
 */
package org.bravilor.tipocambio.ui.activity.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.messaging.FirebaseMessaging

class SplashViewModel: ViewModel() {

    val subscribeResult = MutableLiveData<String>()

    fun subscribeToFirebase(){
        FirebaseMessaging.getInstance().subscribeToTopic("exchange")
            .addOnCompleteListener { task ->
                val subscribe = if(task.isSuccessful) "suscribed successfull" else "suscribed failed"
                // The completion listener runs on both success and failure, so a failed task may
                // also post the failure listener's exception message as a second value.
                subscribeResult.postValue(subscribe)
            }.addOnFailureListener { exception ->
                subscribeResult.postValue(exception.message)
            }
    }

}
