/*
 * Binds the activity_home layout, whose root DrawerLayout is exposed both as root and as
 * drawerLayout, together with the navigation view and a nested ContentMainBinding. bind builds
 * that nested binding from the content_main child, so the child's own required views must exist as
 * well or binding fails.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.bravilor.tipocambio.R

class ActivityHomeBinding private constructor(
    val root: DrawerLayout,
    val drawerLayout: DrawerLayout,
    val navView: NavigationView,
    val contentMain: ContentMainBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityHomeBinding {
            val root = inflater.inflate(R.layout.activity_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityHomeBinding = ActivityHomeBinding(
            rootView as DrawerLayout,
            rootView,
            rootView.findRequired(R.id.nav_view),
            ContentMainBinding.bind(rootView.findRequired(R.id.content_main))
        )
    }
}
