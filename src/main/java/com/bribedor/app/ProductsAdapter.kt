/*
 * Shows a list of product cards followed by a single footer row that is always in the last
 * position. When no more items are expected, the footer shows end-of-list text. updateProducts
 * replaces the whole list and redraws everything. addProducts appends items, reports only the
 * inserted range and refreshes the footer once loading ends. Card and favourite taps go to
 * callbacks supplied by the caller.
 */
package com.bribedor.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ProductsAdapter(
    private var products: List<Product>,
    private val onItemClick: (Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnFavoriteClickListener is called; until then, tapping the star does
     * nothing.
     */
    private var onFavoriteClickListener: ((Product) -> Unit)? = null
    fun setOnFavoriteClickListener(listener: (Product) -> Unit) { onFavoriteClickListener = listener }
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_FOOTER = 1
    /**
     * Starts as true, so the footer is blank before the first load.
     */
    private var hasMoreItems = true

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.productImage)
        private val title: TextView = itemView.findViewById(R.id.productTitle)
        private val price: TextView = itemView.findViewById(R.id.productPrice)
        private val favoriteButton: ImageButton = itemView.findViewById(R.id.favoriteButton)

        fun bind(product: Product) {
            // The image address is SITE_URL + "/img/job/" + the product's imageUrl.
            Glide.with(itemView.context)
                .load("$SITE_URL/img/job/" + product.imageUrl)
                .into(image)

            title.text = product.title
            price.text = "${product.price} ₽"

            // Устанавливаем состояние избранного
            val favoriteIcon = if (product.isFavorite) {
                android.R.drawable.star_big_on
            } else {
                android.R.drawable.star_big_off
            }
            favoriteButton.setImageResource(favoriteIcon)

            // Обработчик для кнопки избранного
            favoriteButton.setOnClickListener {
                // The adapter never changes isFavorite itself. The caller must update the product
                // and have the row rebound before the icon changes.
                onFavoriteClickListener?.invoke(product)
            }

            // Обработчик для всего элемента
            itemView.setOnClickListener { onItemClick(product) }
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.footerText)

        fun bind(hasMore: Boolean) {
            textView.text = if (hasMore) "" else "Больше объявлений нет"
        }
    }

    fun updateProducts(newProducts: List<Product>, hasMore: Boolean) {
        products = newProducts
        hasMoreItems = hasMore
        notifyDataSetChanged()
    }

    /**
     * For example, 10 items plus 5 new ones are reported as inserted at positions 10 to 14, and
     * the footer moves to 15. When hasMore is false, notifyItemChanged(15) rebinds the footer with
     * its end text.
     */
    fun addProducts(newProducts: List<Product>, hasMore: Boolean) {
        val oldSize = products.size
        products = products + newProducts
        hasMoreItems = hasMore
        notifyItemRangeInserted(oldSize, newProducts.size)

        if (!hasMore) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position equal to products.size is the footer slot.
        return if (position < products.size) VIEW_TYPE_ITEM else VIEW_TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_product, parent, false)
                ProductViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_footer, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProductViewHolder -> holder.bind(products[position])
            is FooterViewHolder -> holder.bind(hasMoreItems)
        }
    }

    /**
     * The extra 1 is the footer, so the count is 1 even when there are no products.
     */
    override fun getItemCount(): Int = products.size + 1

    /**
     * Searches from the start by id and returns the first match, or -1 if none; the footer
     * position is never returned.
     */
    fun getPosition(product: Product): Int {
        products.forEachIndexed { index, p ->
            if (p.id == product.id) return index
        }
        return -1
    }
}
