/*
 * Lets a signed-in user send a response to an order: the launching intent supplies the order id
 * and the original price, the user may attach one image, and the filled form is posted as
 * multipart data to the site's mobile API. The original price read in onCreate is also the upper
 * bound in validateInput. The image URI stored by onActivityResult is read later by
 * submitResponse. The server reply arrives asynchronously; a result of "ok" closes the screen, and
 * anything else shows a toast.
 */
package com.bribedor.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bribedor.app.databinding.ActivityProductResponseBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class ProductResponseActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProductResponseBinding
    private lateinit var authHelper: AuthHelper
    /**
     * Set once in onCreate. A missing extra leaves 0, and then validateInput's limit is 0 * 2 = 0,
     * so every positive price is rejected.
     */
    private var originalProductPrice: Int = 0
    /**
     * Stays null until the picker returns an image; while null, no photo part is added to the
     * form.
     */
    private var selectedImageUri: Uri? = null

    companion object {
        /**
         * The same code is checked in onActivityResult to recognise the picker's result.
         */
        private const val PICK_IMAGE_REQUEST = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductResponseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authHelper = AuthHelper(this)

        // Получаем данные заказа из Intent
        val orderId = intent.getStringExtra("product_id") ?: "0"
        // Without the extras, the order id becomes "0" and the price becomes 0; no error is shown
        // at this point.
        originalProductPrice = intent.getIntExtra("product_price", 0)

        // Устанавливаем подсказку с оригинальной ценой
        updatePriceHint(originalProductPrice)

        // Устанавливаем hint
        binding.priceEditText.hint = "Ваша цена (оригинальная цена: $originalProductPrice ₽)"

        // Обработчики событий
        binding.selectImageButton.setOnClickListener {
            openImagePicker()
        }

        binding.submitResponseButton.setOnClickListener {
            // The order id is read once in onCreate and reused on every click, so repeated taps
            // send the same order.
            submitResponse(orderId)
        }
    }

    /**
     * Puts the original price both in the helper text and in the field itself, so an untouched
     * field submits exactly the original price.
     */
    private fun updatePriceHint(price: Int) {
        // Добавляем текст под полем ввода
        binding.priceInput.helperText = "Оригинальная цена: $price ₽"

        // Устанавливаем текст непосредственно в поле
        binding.priceEditText.setText(price.toString())
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // The picked image comes back in onActivityResult under PICK_IMAGE_REQUEST; cancelling
        // leaves any earlier selection in place.
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    private fun submitResponse(orderId: String) {
        val userId = authHelper.getUserId()
        // Stops before any field is read or validated when no user id is stored.
        if (userId == null) {
            Toast.makeText(this, "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        // Empty or non-numeric text becomes 0, which validateInput rejects as a non-positive
        // price.
        val price = binding.priceEditText.text.toString().toIntOrNull() ?: 0
        val portfolioUrl = binding.portfolioEditText.text.toString()
        val message = binding.messageEditText.text.toString()

        if (!validateInput(price, portfolioUrl, message)) {
            return
        }

        // The user id is sent twice: in the query string and as the "user_id" form part.
        val url = "$SITE_URL/mobile_api/android_api.php?action=add_otclick&id_user=" + userId

        val formDataBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("user_id", userId)
            .addFormDataPart("order_id", orderId)
            .addFormDataPart("price", price.toString())
            .addFormDataPart("text", message)
            .addFormDataPart("portfolio", portfolioUrl)

        // The whole image is read into memory and sent as the "photo" part, labelled JPEG, with a
        // name built from the current time. If the stream cannot be opened, the part is skipped
        // without a message.
        selectedImageUri?.let { uri ->
            contentResolver.openInputStream(uri)?.use { inputStream ->
                val bytes = inputStream.readBytes()
                formDataBuilder.addFormDataPart(
                    "photo",
                    "image_${System.currentTimeMillis()}.jpg",
                    bytes.toRequestBody("image/jpeg".toMediaType())
                )
            }
        }

        val requestBody = formDataBuilder.build()
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        // OkHttp calls these callbacks on a background thread, so each toast and finish() is
        // wrapped in runOnUiThread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    val error = e.localizedMessage
                    Toast.makeText(this@ProductResponseActivity, "Ошибка сети: $error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, off the UI thread. An empty body becomes "{}". Then
                // getString("result") throws, and the catch shows the generic processing-error toast.
                val responseBody = response.body?.string() ?: "{}"
                runOnUiThread {
                    try {
                        val json = JSONObject(responseBody)

                        // Success needs result to equal "ok" exactly. Any other value shows the
                        // "action" field, and if that field is missing, getString throws and the
                        // catch shows the generic message.
                        if (json.getString("result") == "ok") {
                            Toast.makeText(this@ProductResponseActivity, "Отклик успешно отправлен!", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            val error = json.getString("action")
                            Toast.makeText(this@ProductResponseActivity, "Ошибка: $error", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@ProductResponseActivity, "Ошибка обработки ответа сервера", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Every check runs and marks each bad field with its own error instead of stopping at the
     * first one. For example, with an original price of 500, a price of 1000 passes, while 1001
     * fails because it is above 500 * 2.
     */
    private fun validateInput(price: Int, portfolioUrl: String, message: String): Boolean {
        var isValid = true

        if (price <= 0) {
            binding.priceEditText.error = "Укажите корректную цену"
            isValid = false
        } else if (price > originalProductPrice * 2) {
            // Дополнительная проверка - цена не должна значительно превышать оригинальную
            binding.priceEditText.error = "Цена не может превышать оригинальную более чем в 2 раза"
            isValid = false
        }

        if (price <= 0) {
            binding.priceEditText.error = "Укажите корректную цену"
            isValid = false
        }

        // Only a truly empty string fails, so text made only of spaces passes this check and the
        // message check.
        if (portfolioUrl.isEmpty()) {
            binding.portfolioEditText.error = "Укажите ссылку на портфолио"
            isValid = false
        }

        if (message.isEmpty()) {
            binding.messageEditText.error = "Напишите сопроводительный текст"
            isValid = false
        }

        return isValid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with another request code, or a cancelled pick, are ignored. A new pick replaces
        // the stored URI and the preview.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                selectedImageUri = uri
                binding.selectedImageView.setImageURI(uri)
                binding.selectedImageView.visibility = View.VISIBLE
            }
        }
    }
}
