/*
 * Turns a tapped drawer menu item into a fragment instance and tag, and posts them together with
 * the item's title for HomeActivity to display. The share and more-apps items post an action
 * instead. The converter, statistics and month-search items produce no event at all. Unknown ids
 * fall back to HomeFragment.
 */
package org.bravilor.tipocambio.ui.activity.home

import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import me.altalin.simulacromtc.util.PLAY_TYPE
import org.bravilor.tipocambio.R
import org.bravilor.tipocambio.ui.fragment.home.HomeFragment
import org.bravilor.tipocambio.ui.fragment.interbank.InterbankFragment
import org.bravilor.tipocambio.ui.fragment.policy.PolicyFragment
import org.bravilor.tipocambio.utils.CustomLiveData

class MainViewModel: ViewModel() {
    val selectFragment = MutableLiveData<CustomLiveData<Fragment, String>>()
    val setFragmentTitle = MutableLiveData<String>()
    val actionApp = MutableLiveData<PLAY_TYPE>()

    fun selectItem(item: MenuItem) {
        val fragmentClass: Class<*>?
        var fragmentTag = "Home"

        when (item.itemId) {
            R.id.nav_home -> fragmentClass = HomeFragment::class.java
            R.id.nav_interbancario -> {
                fragmentTag = "Interbancario"
                fragmentClass = InterbankFragment::class.java
            }
            // These ids leave fragmentClass null, so no fragment, title or action is posted for
            // them.
            R.id.nav_conversor, R.id.nav_estadisticas, R.id.nav_buscarxmes -> fragmentClass = null
            R.id.nav_policy -> {
                fragmentTag = "privacy policies"
                fragmentClass = PolicyFragment::class.java
            }
            R.id.nav_log_out -> {
                actionApp.postValue(PLAY_TYPE.SHARE)
               fragmentClass = null
            }
            R.id.nav_masapps -> {
                actionApp.postValue(PLAY_TYPE.MORE)
                fragmentClass = null
            }
            else -> fragmentClass = HomeFragment::class.java
        }

        if (fragmentClass != null) {
            // newInstance calls the class's no-argument constructor reflectively, so every
            // fragment class mapped here needs one.
            val fragment = fragmentClass.newInstance() as Fragment
            // postValue can be called from any thread. If several posts arrive before dispatch,
            // only the last one is delivered.
            selectFragment.postValue(CustomLiveData(fragment, fragmentTag))
            setFragmentTitle.postValue(item.title.toString())
            item.isChecked = true
        }
    }
}
