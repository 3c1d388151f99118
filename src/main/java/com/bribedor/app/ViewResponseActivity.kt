/*
 * Shows one of the user's responses, a ProductMy passed in the intent under the key "response",
 * and lets the user delete it through ApiClient. onCreate binds the layout, creates AuthHelper and
 * ApiClient, reads the extra and fills the views. If the extra is missing, it shows a toast and
 * finishes before touching any view. The delete button calls deleteResponse, which closes the
 * screen only after the server reports success. On error it leaves the screen open and shows the
 * error text.
 */
package com.bribedor.app

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bribedor.app.databinding.ActivityViewResponseBinding

import java.text.SimpleDateFormat
import java.util.Locale

class ViewResponseActivity : AppCompatActivity() {
    private lateinit var binding: ActivityViewResponseBinding
    private lateinit var authHelper: AuthHelper
    private lateinit var apiClient: ApiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityViewResponseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authHelper = AuthHelper(this)
        apiClient = ApiClient(this)

        val responseData: ProductMy? = intent.getParcelableExtra("response")
        if (responseData == null) {
            Toast.makeText(this, "Ошибка загрузки отклика", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        binding.titleTextView.text = responseData.title
        binding.descriptionTextView.text = "Ваш отклик:" + responseData.description
        binding.priceTextView.text = "Ваша цена:" + responseData.price + " ₽"
        binding.yourPriceTextView.text = "Исходная цена: " + responseData.city + " ₽"
        // An empty executorName is shown as the no-portfolio text instead of an empty label.
        binding.portfolioTextView.text = if (responseData.executorName != "") "Портфолио: " + responseData.executorName else "Нет портфолио"
        
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // A startDate of 0 counts as unset and gives the "Дата не указана" label. Any other value
        // is formatted by SimpleDateFormat as epoch milliseconds in the device's default time
        // zone.
        val startDate = if (responseData.startDate != 0L) dateFormat.format(responseData.startDate) else ""
        binding.dateRangeTextView.text = if (startDate.isNotEmpty()) "Дата начала: $startDate" else "Дата не указана"

        // Visibility depends only on whether imageUrl is empty. The Glide load below runs either
        // way and shows the launcher icon if the request fails.
        binding.productImage.visibility = if (responseData.imageUrl.isNotEmpty()) View.VISIBLE else View.GONE
        Glide.with(this).load("$SITE_URL/img/otclic/" + responseData.imageUrl).error(R.mipmap.ic_launcher_foreground).into(binding.productImage)


        // The click handler captures the id of the response being shown, so it deletes the record
        // this screen was opened with.
        binding.deleteButton.setOnClickListener {
            deleteResponse(responseData.id)
        }

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    private fun deleteResponse(responseId: Int) {
        // If no user id is stored, the method returns quietly, with no request and no message.
        val userId = authHelper.getUserId() ?: return

        // finish runs only in onSuccess, so a failed delete keeps the response visible for another
        // try.
        apiClient.deleteResponse(userId.toInt(), responseId, object : ApiClient.SimpleCallback {
            override fun onSuccess() {
                Toast.makeText(this@ViewResponseActivity, "Отклик удален", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onError(error: String) {
                Toast.makeText(this@ViewResponseActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
