/*
 * Receives submitted search text, possibly null, from SearchView.setupQueryTextSubmit.
 */
package me.altalin.simulacromtc.util

interface SearchViewQueryTextCallback {
    fun onQueryTextSubmit(query: String?);
}
