/*
 * Displays exchange rates in a RecyclerView, one row per ExchangeRate showing the enterprice name
 * on a coloured background plus the compra and venta values. Replacing listExchangeRate refreshes
 * every row, and a click on a row hands its bound ExchangeRate to the listener registered through
 * setOnItemClickListener.
 */
package org.bravilor.tipocambio.ui.fragment.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.bravilor.tipocambio.databinding.ExchangeItemHomeBinding
import org.bravilor.tipocambio.model.ExchangeRate

class HomeAdapter : RecyclerView.Adapter<HomeAdapter.HomeViewHolder>() {

    /**
     * Assigning a new list redraws all rows through notifyDataSetChanged, since no item-level diff
     * is computed.
     */
    var listExchangeRate: List<ExchangeRate> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Must be set before any row is clicked, because reading an unset lateinit property throws.
     */
    private lateinit var listener: OnItemClickListener

    
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onClick(item: ExchangeRate)
    }

    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        return HomeViewHolder(
            ExchangeItemHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val exchangeRate = listExchangeRate[position]
        holder.binding.textViewName.text = exchangeRate.enterprice
        (holder.binding.textViewName.background?.mutate() as GradientDrawable?)?.let { drawable ->
            drawable.setColor(Color.parseColor(exchangeRate.backgroundColor))
        }
        holder.binding.textViewBuy.text = exchangeRate.compra.toString()
        holder.binding.textViewSell.text = exchangeRate.venta.toString()
        // The lambda captures this position's ExchangeRate, so a recycled view always reports the
        // item it was last bound to.
        holder.binding.root.setOnClickListener {
            listener.onClick(exchangeRate)
        }
    }

    override fun getItemCount() = listExchangeRate.size

    class HomeViewHolder(val binding: ExchangeItemHomeBinding) : RecyclerView.ViewHolder(binding.root)

}
