/*
 * Shows a list of ProductMy items as RecyclerView rows in one of two modes chosen at construction.
 * In response mode a row shows the price and response text, loads its image from the otclic path,
 * and a tap opens ViewResponseActivity with the item as the "response" extra. Otherwise a row
 * shows a coloured state label, loads its image from the job path, and a tap goes to the onClick
 * callback. updateProducts swaps the whole list and redraws every row.
 */
package com.bribedor.app

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bribedor.app.databinding.ItemProductmyBinding

/**
 * isResponseList is a val read on every bind, so an adapter stays in one mode for its whole life;
 * onClick is only used when it is false.
 */
class ProductsAdapterMy(
    private var products: List<ProductMy>,
    private val onClick: (ProductMy) -> Unit,
    private val isResponseList: Boolean = false // Флаг для определения типа списка
) : RecyclerView.Adapter<ProductsAdapterMy.ProductViewHolder>() {

    inner class ProductViewHolder(private val binding: ItemProductmyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(product: ProductMy) {
            if (isResponseList) {
                if (product.imageUrl.length > 0 && product.imageUrl != "") {
                    binding.productImageMy.visibility = View.VISIBLE
                    // The URL is the site root plus a fixed folder plus the stored name, e.g.
                    // imageUrl "a.jpg" loads "$SITE_URL/img/otclic/a.jpg".
                    Glide.with(itemView.context)
                        .load("$SITE_URL/img/otclic/${product.imageUrl}") // Load image using Glide
                        .placeholder(R.mipmap.ic_launcher_foreground) // Optional placeholder
                        .into(binding.productImageMy)
                } else {
                    // A recycled row's pending load is cancelled, so it can't replace the default later.
                    Glide.with(itemView.context).clear(binding.productImageMy)
                    // Установка изображения по умолчанию
                    binding.productImageMy.setImageResource(R.mipmap.ic_launcher_foreground)
                }
                // The listener is set again on each bind, so a recycled row opens the item it now
                // shows, not the one it showed before.
                binding.root.setOnClickListener {
                    val intent = Intent(itemView.context, ViewResponseActivity::class.java)
                    // This putExtra call compiles only because ProductMy is Parcelable or
                    // Serializable.
                    intent.putExtra("response", product)
                    itemView.context.startActivity(intent)
                }
                // Отображение данных отклика
                binding.productTitleMy.text = product.title // Заголовок отклика
                binding.productPriceMy.text = "Ваша цена: ${product.price} ₽" // Цена отклика
                binding.productCityMy.text = "Текст отклика: ${product.description}" // Текст отклика
            } else {

                binding.productTitleMy.text = product.title
                binding.productPriceMy.text = "${product.price} ₽"
                // Codes 1 to 4 get their own label; any other value, such as 0 or 5, falls to the
                // unknown-status text.
                val state = when (product.state) {
                    1 -> "Выберите отклик"
                    2 -> "В работе"
                    3 -> "Новое"
                    4 -> "Выполнено"
                    else -> "Статус неизвестен"
                }
                // Uses the same codes as the label mapping above, so a new state needs a branch in
                // both; unknown codes give black.
                val color = when (product.state) {
                    1 -> R.color.red
                    2 -> R.color.green
                    3 -> R.color.gray30
                    4 -> R.color.gray60
                    else -> R.color.black
                }

                binding.productCityMy.text = state
                // The colour is set on every bind so a recycled row never keeps the previous
                // item's state colour.
                binding.productCityMy.setTextColor(itemView.context.getColor(color))

                // Load image using Glide
                if (product.imageUrl.length > 0 && product.imageUrl != "") {
                    binding.productImageMy.visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load("$SITE_URL/img/job/${product.imageUrl}") // Load image using Glide
                        .placeholder(R.mipmap.ic_launcher_foreground) // Optional placeholder
                        .into(binding.productImageMy)
                } else {
                    // A recycled row's pending load is cancelled, so it can't replace the default later.
                    Glide.with(itemView.context).clear(binding.productImageMy)
                    // Установка изображения по умолчанию
                    binding.productImageMy.setImageResource(R.mipmap.ic_launcher_foreground)
                }

                // Set up click listener
                binding.root.setOnClickListener {
                    onClick(product)
                }
            }        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row with no per-item diff or animation.
     */
    fun updateProducts(newProducts: List<ProductMy>) {
        products = newProducts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemProductmyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // getItemCount reports products.size, so position stays inside the current list.
        val product = products[position]
        holder.bind(product)
    }

    override fun getItemCount(): Int = products.size
}
