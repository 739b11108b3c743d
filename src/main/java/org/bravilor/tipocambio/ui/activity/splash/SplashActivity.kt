/*
 * Shows a full-screen splash layout with a black navigation bar, starts the view model's topic
 * subscription, and waits for its result. Each value on subscribeResult is passed to showMessage
 * and then schedules HomeActivity to open after splashDisplayLength. The shared main-thread
 * handler holds that pending navigation, so onDestroy can cancel it.
 */
package org.bravilor.tipocambio.ui.activity.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.bravilor.tipocambio.databinding.ActivitySplashBinding
import org.bravilor.tipocambio.ui.activity.BaseActivity
import org.bravilor.tipocambio.ui.activity.home.HomeActivity

class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val splashViewModel: SplashViewModel by viewModel()
    /**
     * Delay in milliseconds for postDelayed, so 2000 keeps the splash on screen for two seconds
     * after the result arrives.
     */
    private val splashDisplayLength: Long = 2000
    /**
     * Bound to the main looper so the posted navigation runs on the UI thread where startActivity
     * and finish are called.
     */
    private val handler = Handler(Looper.getMainLooper())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //let the window extend beyond the screen
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        //black NavigationBar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // navigationBarColor exists only from API 21, so older devices keep their default bar.
            window.navigationBarColor = ContextCompat.getColor(this, android.R.color.black)
        }

        // The observer is registered before the subscription starts.
        loadObservables()
        splashViewModel.subscribeToFirebase()
    }

 
    private fun loadObservables(){
        splashViewModel.subscribeResult.observe(this) { subscribeResult ->
            showMessage(subscribeResult)
            goHome()
        }
    }

    
    fun goHome(){
        // The delay counts from when the result is observed, not from onCreate; finish removes the
        // splash so Back from home does not return to it.
        handler.postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }, splashDisplayLength)
    }

    override fun onDestroy() {
        // A splash that is left or destroyed before the delay ends does not open home.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
