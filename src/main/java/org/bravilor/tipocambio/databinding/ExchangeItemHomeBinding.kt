/*
 * Binds one row of the rates list from the exchange_item_home layout: a LinearLayout holding a
 * name label and buy and sell labels. bind casts the root and requires all three labels.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.bravilor.tipocambio.R

class ExchangeItemHomeBinding private constructor(
    val root: LinearLayout,
    val textViewName: TextView,
    val textViewBuy: TextView,
    val textViewSell: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExchangeItemHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExchangeItemHomeBinding {
            // The inflater never attaches the row itself. With attachToParent false the caller
            // must attach it.
            val root = inflater.inflate(R.layout.exchange_item_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ExchangeItemHomeBinding = ExchangeItemHomeBinding(
            rootView as LinearLayout,
            rootView.findRequired(R.id.textViewName),
            rootView.findRequired(R.id.textViewBuy),
            rootView.findRequired(R.id.textViewSell)
        )
    }
}
