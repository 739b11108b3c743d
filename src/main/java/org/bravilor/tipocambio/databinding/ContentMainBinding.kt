/*
 * Binds the content_main layout: a LinearLayout root holding the toolbar, the main_content frame
 * that hosts screens, and the myAdview frame for the banner. It is either inflated on its own or,
 * from ActivityHomeBinding.bind, wrapped around a child that was already inflated. In both cases
 * every listed id must be present, or bind throws.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import org.bravilor.tipocambio.R

class ContentMainBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val mainContent: FrameLayout,
    val myAdview: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContentMainBinding {
            val root = inflater.inflate(R.layout.content_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ContentMainBinding = ContentMainBinding(
            rootView as LinearLayout,
            rootView.findRequired(R.id.toolbar),
            rootView.findRequired(R.id.main_content),
            rootView.findRequired(R.id.myAdview)
        )
    }
}
