/*
 * Shows exchange rates in a vertical list and opens a detail screen when a rate is tapped. When
 * the view is created it subscribes to the view model's LiveData, sets up the list and asks for a
 * fetch; the reload menu item runs the same fetch again. Taps are counted in the view model, which
 * uses showInterstitial to tell the fragment either to preload an interstitial ad or to show the
 * one already loaded. The binding and the loaded ad are held only while the view exists and are
 * cleared in onDestroyView.
 */
package org.bravilor.tipocambio.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.databinding.FragmentHomeBinding
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.security.NDKSecurity
import org.bravilor.tipocambio.ui.activity.exchange.ExchangeActivity
import org.bravilor.tipocambio.ui.fragment.BaseFragment

class HomeFragment : BaseFragment() {

    /**
     * Non-null only from onCustomFragment until onDestroyView, so using the binding getter outside
     * that window throws.
     */
    private var _binding: FragmentHomeBinding? = null
    private val homeViewModel: HomeViewModel by viewModel()
    private val homeAdapter: HomeAdapter by inject()
    private val ndkSecurity: NDKSecurity by inject()

    /**
     * Set only by a successful load callback, so a show request before any preload succeeds does
     * nothing.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private val adRequest: AdRequest by inject()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCustomFragment(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        initObservable()
        onInitView()
        homeViewModel.fetchExchangeRate()
        return root
    }

    private fun initObservable() {
        // Observers are tied to viewLifecycleOwner, so they stop with the view; the view model
        // outlives it, so a recreated view gets the last list again.
        homeViewModel.exchangeList.observe(viewLifecycleOwner, {
            homeAdapter.listExchangeRate = it
            onUpdateDate()
        })

        homeViewModel.errorLiveData.observe(viewLifecycleOwner, {
            showMessage(it)
        })

        homeViewModel.loadingLiveData.observe(viewLifecycleOwner, {
            onLoading(it)
        })

        // Show the loaded interstitial when requested, otherwise preload one
        homeViewModel.showInterstitial.observe(viewLifecycleOwner, {
            // true shows the preloaded ad if one exists and the fragment is attached, and false
            // starts a preload; for example, the second tap preloads and the third shows.
            if (it) activity?.let { activity -> mInterstitialAd?.show(activity) }
            else loadAd()
        })
    }

    private fun onInitView() =
        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                this@HomeFragment.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            isFocusable = false
            adapter = homeAdapter
            // The listener is attached on every view creation, so a recreated view replaces the
            // previous one on the injected adapter.
            homeAdapter.setOnItemClickListener(onClickExchangeRate)
        }

    private val onClickExchangeRate = object : HomeAdapter.OnItemClickListener{
        override fun onClick(item: ExchangeRate) {
            // The tap is counted before navigating, so the ad decision is posted while this screen
            // is still observing.
            homeViewModel.manageInterstitialAds()
            val intent = Intent(context, ExchangeActivity::class.java)
            // The whole rate object is passed as an extra, so ExchangeRate must be a type putExtra
            // accepts, such as Parcelable or Serializable.
            intent.putExtra(ExchangeActivity.EXCHANGE_ITEM, item)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the reload item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.reload -> {
                // Returning true marks the item as handled; other items go to the default
                // handling.
                homeViewModel.fetchExchangeRate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Drops the ad with the view; the next preload request loads a new one.
        mInterstitialAd = null
    }

    private fun loadAd(){
        // Loading needs an activity, so nothing is loaded while the fragment is detached.
        val activity = activity ?: return
        InterstitialAd.load(activity,ndkSecurity.getInterstitialID(false), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(HomeFragment::class.simpleName, adError.message)
                // After a failure a show request does nothing until a later preload succeeds.
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d(HomeFragment::class.simpleName, "Ad was loaded.")
                mInterstitialAd = interstitialAd
            }
        })
    }
}
