/*
 * Binds a list of responses to RecyclerView rows and reports taps through the onClick callback.
 * updateOtclicks replaces the whole list, and every row is then redrawn. Each bind sets the text,
 * price and performer, and loads the portfolio image with Glide.
 */
package com.bribedor.app

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bribedor.app.databinding.ItemOtclickBinding

class OtclicksAdapter(
    private var otclicks: List<Otclick>,
    private val onClick: (Otclick) -> Unit
) : RecyclerView.Adapter<OtclicksAdapter.ViewHolder>() {

    fun updateOtclicks(newOtclicks: List<Otclick>) {
        otclicks = newOtclicks
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemOtclickBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val otclick = otclicks[position]
        with(holder.binding) {
            tvTitle.text = "Текст отклика: ${otclick.text}"
            tvPrice.text = "Цена: ${otclick.price} ₽"
            tvUser.text = "Исполнитель: ${otclick.fio}"


            // Unlike the detail screen, this load does not check whether urlimg is empty. Glide
            // cancels any earlier load for the recycled ivPortfolio.
            Glide.with(root.context)
                .load("${SITE_URL}/img/portfolio/${otclick.urlimg}")
                .into(ivPortfolio)

            root.setOnClickListener {
                try {
                    // Exceptions from the callback are logged here instead of propagating out of
                    // the click listener.
                    onClick(otclick)
                } catch (e: Exception) {
                    Log.e("OtclicksAdapter", "Click error", e)
                }
            }
        }
    }

    override fun getItemCount(): Int = otclicks.size

    inner class ViewHolder(val binding: ItemOtclickBinding) : RecyclerView.ViewHolder(binding.root)
}
