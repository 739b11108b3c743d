/*
 * Hosts a navigation drawer and swaps the main content fragment in response to events from
 * MainViewModel. onCreate inflates the binding first, because the observers, drawer listener and
 * ad code all read it. It then selects the first menu item so an initial fragment appears, and
 * adds an adaptive banner ad. A drawer tap goes to the view model, which posts a fragment and tag,
 * a title, or a share/more action back through LiveData observed here. Exiting needs two back
 * presses within two seconds.
 */
package org.bravilor.tipocambio.ui.activity.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import me.altalin.simulacromtc.util.PLAY_TYPE
import me.altalin.simulacromtc.util.replaceFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.databinding.ActivityHomeBinding
import org.bravilor.tipocambio.security.NDKSecurity
import org.bravilor.tipocambio.ui.activity.BaseActivity
import androidx.fragment.app.Fragment
import android.os.Bundle

class HomeActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeBinding
    private val mainViewModel: MainViewModel by viewModel()
    private val ndkSecurity: NDKSecurity by inject()
    private val adRequest: AdRequest by inject()
    /**
     * This flag is true only during the two-second window after a first back press.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadObservables()
        setToolbar()
        setupDrawerContent(binding.navView)
        // The view model posts its result with postValue. The observers registered just above
        // receive it once the activity is started.
        mainViewModel.selectItem(binding.navView.menu.getItem(0))
        loadBannerAds()
    }

    private fun loadObservables() {
        mainViewModel.selectFragment.observe(this) { data ->
            onLoadClass(data.first, data.second)
        }

        mainViewModel.setFragmentTitle.observe(this) { title ->
            this.title = title
        }

        mainViewModel.actionApp.observe(this) {
            onShare(it)
        }
    }

    private fun onLoadClass(fragment: Fragment, tag: String) {
        replaceFragment(fragment, R.id.main_content, tag)
        // The drawer is closed after every fragment switch, including the first one made from
        // onCreate.
        binding.drawerLayout.closeDrawers()
    }

    private fun setToolbar() {
        val mToolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_menu)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupDrawerContent(navigationView: NavigationView) {
        // Returning true marks the tapped item as the selected one in the drawer.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            menuItem.isChecked = true
            mainViewModel.selectItem(menuItem)
            binding.drawerLayout.closeDrawers()
            true
        }

        // Setting Version Name
        navigationView.findViewById<TextView>(R.id.textViewVersionName).text =
            String.format(getString(R.string.txt_version_name), "1.6.0")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> { // Abrimos el Drawer al presionar icono el menú
                binding.drawerLayout.openDrawer(GravityCompat.START)
                // This return exits onOptionsItemSelected directly instead of yielding a value
                // from the when expression.
                return true
            }
            else -> { super.onOptionsItemSelected(item) }
        }
    }

    /**
     * SHARE sends plain text with the store link for this package. MORE opens the developer page.
     */
    private fun onShare(value: PLAY_TYPE) {
        when (value) {
            PLAY_TYPE.SHARE -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Me gustaria Compartir esta Aplicación: https://play.google.com/store/apps/details?id=$packageName"
                )
                intent.type = "text/plain"
                startActivity(intent)
            }
            PLAY_TYPE.MORE -> {
                try {
                    // The market scheme needs an app that handles it. Without one, startActivity
                    // throws ActivityNotFoundException, and the catch opens the same page as a web
                    // URL instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID_PLACEHOLDER")))
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER")))
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A second press while the flag is still set runs the default back behaviour and leaves.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        showMessage("Presione el botón Atrás nuevamente para Salir")
        // After 2000 ms the flag is cleared, so a later press starts the two-press cycle again.
        Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * The AdView is built in code so its size can be computed from the width available at run
     * time. It is added to the myAdview container before loadAd is called.
     */
    private fun loadBannerAds() {
        val adView = AdView(this)
        adView.setAdSize(adSize)
        adView.adUnitId = ndkSecurity.getBannerID(false)
        binding.contentMain.myAdview.addView(adView)
        adView.loadAd(adRequest)
    }

    private val adSize: AdSize
        get() {
            // From API level R the width comes from the current window bounds; earlier versions
            // fall back to the display metrics.
            val screenWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width().toFloat()
            } else {
                resources.displayMetrics.widthPixels.toFloat()
            }

            val density = resources.displayMetrics.density

            var adWidthPixels = binding.contentMain.myAdview.width.toFloat()
            // The container still has zero width before layout, as it does when this runs from
            // onCreate, so the screen width is used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = screenWidthPixels
            }

            // The pixel width is converted to density-independent units for the adaptive size. For
            // example, 1080 px at density 2.75 gives 392.
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }
}
