/*
 * Shows interbank exchange rates in a list fed by InterbankViewModel's LiveData, and opens
 * ExchangeActivity for a tapped rate. Creating the view inflates the binding, attaches the
 * observers, sets up the list and then starts the fetch, so the results reach observers that are
 * already in place. Each tap is reported to the view model, whose showInterstitial signal tells
 * the fragment either to preload an interstitial ad or to show the one already loaded. The reload
 * menu item runs the same fetch again, and the binding and the loaded ad are dropped when the view
 * is destroyed.
 */
package org.bravilor.tipocambio.ui.fragment.interbank

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.databinding.FragmentInterbankBinding
import org.bravilor.tipocambio.model.ExchangeRate
import org.bravilor.tipocambio.security.NDKSecurity
import org.bravilor.tipocambio.ui.activity.exchange.ExchangeActivity
import org.bravilor.tipocambio.ui.fragment.BaseFragment
import org.bravilor.tipocambio.ui.fragment.home.HomeAdapter
import org.bravilor.tipocambio.ui.fragment.home.HomeFragment

@Suppress("PropertyName")
class InterbankFragment : BaseFragment() {

    /**
     * Backing field for binding, non-null only from onCustomFragment until onDestroyView.
     */
    private var _binding: FragmentInterbankBinding? = null
    /**
     * Holds the last interstitial that loaded successfully; it stays null until loadAd's callback
     * succeeds, so a show request before then does nothing.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Throws if read outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!
    private val viewModel: InterbankViewModel by viewModel()
    private val adapter: HomeAdapter by inject()

    // Lazy inject NDK Manager
    private val ndkSecurity: NDKSecurity by inject()

    // Lazy inject
    private val adRequest: AdRequest by inject()

    override fun onCustomFragment(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInterbankBinding.inflate(inflater, container, false)
        val root: LinearLayout = binding.root

        // Observers use viewLifecycleOwner, so they are removed with the view and attached again
        // for each new view.
        initObservable()
        onInitView()

        viewModel.fetchInterbank()

        return root
    }

    private fun initObservable() {
        // Each new list replaces the adapter's data before onUpdateDate runs.
        viewModel.exchangeList.observe(viewLifecycleOwner, {
            adapter.listExchangeRate = it
            onUpdateDate()
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, {
            // A null error value is ignored, so nothing is shown for it.
            it?.let { message -> showMessage(message) }
        })

        viewModel.loadingLiveData.observe(viewLifecycleOwner, {
            onLoading(it)
        })

        // False means the next ad should be loaded ahead of time; true shows the preloaded ad if
        // loading has finished, and otherwise nothing appears.
        viewModel.showInterstitial.observe(viewLifecycleOwner, {
            if (it) {
                activity?.let { activity ->
                    mInterstitialAd?.show(activity)
                }
            } else {
                loadAd()
            }
        })
    }

    private fun onInitView() {
        binding.recyclerViewIbk.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@InterbankFragment.context, LinearLayoutManager.VERTICAL, false)
            isFocusable = false
            adapter = this@InterbankFragment.adapter
        }
        adapter.setOnItemClickListener(onClickExchangeRate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items already in the menu are removed first, so only menu_main's items remain.
        menu.clear()
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Reload reruns the same fetch as view creation, and the observers consume the new
            // result.
            R.id.reload -> {
                viewModel.fetchInterbank()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The loaded ad is released with the view; the next false signal loads a fresh one.
        mInterstitialAd = null
    }

    /**
     * Each tap counts toward the ad cycle before ExchangeActivity is launched.
     */
    private val onClickExchangeRate = object : HomeAdapter.OnItemClickListener {
        override fun onClick(item: ExchangeRate) {
            // Check Ads
            viewModel.manageInterstitialAds()
            // Redirect
            val intent = Intent(context, ExchangeActivity::class.java)
            // The tapped rate travels as an extra, so ExchangeRate must be Parcelable or
            // Serializable for this overload to compile.
            intent.putExtra(ExchangeActivity.EXCHANGE_ITEM, item)
            startActivity(intent)
        }
    }

    private fun loadAd() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let {
            InterstitialAd.load(
                it,
                ndkSecurity.getInterstitialID(false),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(HomeFragment::class.simpleName, adError.message)
                        // Clearing the slot on failure keeps an earlier ad from being shown on the
                        // next true signal.
                        mInterstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d(HomeFragment::class.simpleName, "Ad was loaded.")
                        mInterstitialAd = interstitialAd
                    }
                })
        }
    }
}
