/*
 * Shows the full details of one Product passed in the launching Intent and offers a way to respond
 * to it. onCreate inflates the view binding, fills the views from the parcelled product, and wires
 * the back and respond buttons. The respond button forwards the product's id and price to
 * ProductResponseActivity.
 */
package com.bribedor.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bribedor.app.databinding.ActivityProductDetailBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProductDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityProductDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If no "product" extra is present, the views keep their layout defaults, but both buttons
        // are still wired.
        val product = intent.getParcelableExtra<Product>("product")
        product?.let {
            // An empty imageUrl hides the image view, yet Glide is still called with the path
            // prefix alone.
            binding.productImage.visibility = if (it.imageUrl != "") View.VISIBLE else View.GONE
            Glide.with(this)
                .load("$SITE_URL/img/job/${it.imageUrl}")
                .placeholder(R.mipmap.ic_launcher_foreground)
                .error(R.mipmap.ic_launcher_foreground)
                .into(binding.productImage)

            binding.productId.text = "ID: ${it.id}"
            binding.productTitle.text = it.title
            binding.productDescription.text = it.description
            binding.productPrice.text = "Цена: ${it.price} ₽"
            // All three timestamps are shown as day.month.year in the device's time zone.
            val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            binding.productDateStart.text = "Сроки: ${sdf.format(Date(it.startDate))} - ${sdf.format(Date(it.endDate))}\n"
            binding.productCity.text = "Город: ${it.city}"
            binding.productDate.text = "Дата публикации: ${sdf.format(Date(it.date))}"
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.respondButton.setOnClickListener {
            val intent = Intent(this, ProductResponseActivity::class.java)
            // When product is null, the id is sent as the string "null" and the price as 0.
            intent.putExtra("product_id", product?.id.toString())
            intent.putExtra("product_price", product?.price ?: 0)
            startActivity(intent)
        }
    }
}
