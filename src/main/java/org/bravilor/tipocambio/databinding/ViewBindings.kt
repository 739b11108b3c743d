package org.bravilor.tipocambio.databinding

import android.view.View

/**
 * Looks up a required child view by id; a missing one throws as the generated bindings do.
 */
internal fun <T : View> View.findRequired(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
