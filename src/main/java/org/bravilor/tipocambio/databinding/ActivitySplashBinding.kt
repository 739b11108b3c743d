/*
 * Binds the activity_splash layout, whose whole content is a single TextView root, so bind only
 * casts the view and looks up no children. The inflate overloads inflate the view detached and add
 * it to the parent only when asked to.
 */
package org.bravilor.tipocambio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.bravilor.tipocambio.R

class ActivitySplashBinding private constructor(
    val root: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySplashBinding {
            val root = inflater.inflate(R.layout.activity_splash, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivitySplashBinding = ActivitySplashBinding(
            rootView as TextView
        )
    }
}
