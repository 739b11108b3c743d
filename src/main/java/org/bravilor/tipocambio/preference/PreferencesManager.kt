/*
 * Stores doubles in the private tipocambio shared preferences as their raw 64-bit patterns inside
 * a Long, so a read returns the exact value that was saved.
 */
package org.bravilor.tipocambio.preference

import android.content.Context

/**
 * The app's saved values; a rate never saved reads 0.0.
 */
class PreferencesManager(context: Context) {
    private val preferences = context.getSharedPreferences("tipocambio", Context.MODE_PRIVATE)

    fun setValue(key: String, value: Double) {
        preferences.edit().putLong(key, value.toRawBits()).apply()
    }

    fun getDouble(key: String): Double = Double.fromBits(preferences.getLong(key, 0.0.toRawBits()))
}
