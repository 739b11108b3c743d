/*
 * Binds the fragment_policy layout, whose root WebView is exposed twice, as root and as webView,
 * so bind only casts. inflate creates the view detached and adds it to the parent only when
 * attachToParent is true.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.bravilor.tipocambio.R

class FragmentPolicyBinding private constructor(
    val root: WebView,
    val webView: WebView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPolicyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPolicyBinding {
            val root = inflater.inflate(R.layout.fragment_policy, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentPolicyBinding = FragmentPolicyBinding(
            rootView as WebView,
            rootView
        )
    }
}
