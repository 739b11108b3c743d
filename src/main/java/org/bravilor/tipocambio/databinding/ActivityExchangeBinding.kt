/*
 * Holds typed references to the views of the activity_exchange layout, so the exchange screen can
 * reach its two input fields, their result labels, both share buttons, their panels and the ad
 * frame without repeated lookups. Both inflate overloads end in bind. bind casts the root to
 * LinearLayout and then looks up each child by id through findRequired. A layout that lacks any
 * listed id fails right at bind with a NullPointerException naming that id.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.bravilor.tipocambio.R

class ActivityExchangeBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val compraLinearLayout: LinearLayout,
    val buyTextView: TextView,
    val txtDeDolares: EditText,
    val txtASoles: TextView,
    val imbComprarUSD: Button,
    val ventaLinearLayout: LinearLayout,
    val sellTextView: TextView,
    val txtDeSoles: EditText,
    val txtADolares: TextView,
    val imbVenderUSD: Button,
    val adView: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityExchangeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityExchangeBinding {
            // The view is inflated detached; only the addView below attaches it, and only when
            // attachToParent is true. The one-argument overload passes a null parent and false, so
            // it always returns a detached view.
            val root = inflater.inflate(R.layout.activity_exchange, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityExchangeBinding = ActivityExchangeBinding(
            rootView as LinearLayout,
            rootView.findRequired(R.id.toolbar),
            rootView.findRequired(R.id.compraLinearLayout),
            rootView.findRequired(R.id.buyTextView),
            rootView.findRequired(R.id.txtDeDolares),
            rootView.findRequired(R.id.txtASoles),
            rootView.findRequired(R.id.imbComprarUSD),
            rootView.findRequired(R.id.ventaLinearLayout),
            rootView.findRequired(R.id.sellTextView),
            rootView.findRequired(R.id.txtDeSoles),
            rootView.findRequired(R.id.txtADolares),
            rootView.findRequired(R.id.imbVenderUSD),
            rootView.findRequired(R.id.adView)
        )
    }
}
