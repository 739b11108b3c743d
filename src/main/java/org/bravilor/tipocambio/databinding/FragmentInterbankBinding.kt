/*
 * Binds the fragment_interbank layout, a LinearLayout that wraps the recyclerViewIbk list. Here
 * the list is a child of the root, whereas in the home fragment the list is the root itself. Code
 * that starts from the fragment's root view must therefore look one level down to reach the list.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.bravilor.tipocambio.R

class FragmentInterbankBinding private constructor(
    val root: LinearLayout,
    val recyclerViewIbk: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentInterbankBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentInterbankBinding {
            val root = inflater.inflate(R.layout.fragment_interbank, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentInterbankBinding = FragmentInterbankBinding(
            rootView as LinearLayout,
            rootView.findRequired(R.id.recyclerViewIbk)
        )
    }
}
