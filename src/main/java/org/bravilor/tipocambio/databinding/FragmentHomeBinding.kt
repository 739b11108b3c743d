/*
 * Binds the fragment_home layout, which is a bare RecyclerView. root and recyclerView are the same
 * view, so bind makes no child lookups and fails only when the root is some other view type.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.bravilor.tipocambio.R

class FragmentHomeBinding private constructor(
    val root: RecyclerView,
    val recyclerView: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // false keeps the inflater from attaching the view; attaching happens only through the
            // addView below.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentHomeBinding = FragmentHomeBinding(
            rootView as RecyclerView,
            rootView
        )
    }
}
