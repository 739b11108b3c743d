/*
 * Base for fragments that supplies shared UI helpers: toasts, an action bar subtitle built from
 * markup, and a loading dialog. Subclasses build their view in onCustomFragment, which
 * onCreateView simply returns. The loading dialog reference is kept between calls, so
 * onLoading(true) and onLoading(false) are meant to be paired.
 */
package org.bravilor.tipocambio.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import me.altalin.simulacromtc.util.toSpanned
import org.koin.android.ext.android.inject
import org.bravilor.tipocambio.utils.ProgressBarUtil
import org.bravilor.tipocambio.utils.Utils
import org.wmtechnology.wmsweetalert.WMSweetAlertDialog

abstract class BaseFragment: Fragment() {

    private var dialog: WMSweetAlertDialog? = null
    private val progressBar: ProgressBarUtil by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Delegates view creation entirely to the subclass.
        return onCustomFragment(inflater, container, savedInstanceState)
    }

    abstract fun onCustomFragment(inflater: LayoutInflater,
                                  container: ViewGroup?,
                                  savedInstanceState: Bundle?): View
    
    fun showMessage(value: String){
        // If the fragment is not attached to an activity, nothing is shown.
        activity?.let {
            Toast.makeText(it, value, Toast.LENGTH_SHORT).show()
        }
    }

    
    fun onUpdateDate(){
        (activity as AppCompatActivity?)?.apply {
            supportActionBar?.apply {
                // The subtitle markup is converted with toSpanned before being set, and is only
                // applied when the host is an AppCompatActivity with an action bar.
                subtitle = "<small><font color='#FFFFFF'>Actualizado: ${Utils().getStringDate()}</font></small>".toSpanned()
            }
        }
    }

    
    fun onLoading(value: Boolean){
        if (value){
            // Stores the shown dialog so a later false call can dismiss it; with no activity the
            // stored reference becomes null.
            dialog = activity?.run {
                progressBar.showLoadingDialog(this)
            }
        }else if(!value){
            dialog?.dismiss()
        }
    }

}
