/*
 * Shows a form for editing one job posting, which arrives as a ProductMy extra. It lets the user
 * change text, price, dates and picture, save or delete the posting, and browse its Otclick list.
 * onCreate must call setupUI before loadOtclicks, because the Otclick callback writes into the
 * adapter that setupUI creates. The posting's state decides which controls are visible. In state 2
 * the user can phone the worker and mark the job complete through Volley requests on the app-wide
 * queue, while save, delete and image upload go through ApiClient callbacks that return to the UI
 * thread. The product field is the shared record: completion and image upload replace it with
 * copies, and SendCompleteRequest reads its id when sending.
 */
package com.bribedor.app

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.bumptech.glide.Glide
import com.bribedor.app.databinding.ActivityEditProductBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class EditProductActivity : AppCompatActivity() {

    private lateinit var otclicksAdapter: OtclicksAdapter
    private lateinit var binding: ActivityEditProductBinding
    /**
     * One Calendar serves both date pickers, so each dialog opens on whichever date was last
     * picked in either field, starting from today.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Request code that onActivityResult checks to recognise the image picker's result.
     */
    private val PICK_IMAGE_REQUEST = 1001
    /**
     * Request code that onRequestPermissionsResult checks before continuing a call.
     */
    private val REQUEST_CALL_PHONE = 1002

    /**
     * Not private because SendCompleteRequest reads product.id when building its POST body;
     * completion and image upload replace it with copies, so code needing the current state must
     * read the field rather than keep an earlier reference.
     */
    lateinit var product: ProductMy

    private lateinit var requestQueue: RequestQueue
    private lateinit var apiClient: ApiClient
    private lateinit var authHelper: AuthHelper

    private var selectedImageUri: Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProductBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Uses the application-wide Volley queue instead of creating one per screen.
        requestQueue = (application as BribeDorApp).requestQueue
        apiClient = ApiClient(this)
        authHelper = AuthHelper(this)
        Log.d("EDIT_ACTIVITY", "Intent extras: ${intent?.extras}")

        // If the extra is absent or fails to unparcel, the screen shows an error and finishes; the
        // return stops onCreate so nothing below touches the uninitialised product.
        product = try {
            intent?.getParcelableExtra<ProductMy>("product") ?: throw IllegalStateException("Product data is missing")
        } catch (e: Exception) {
            Log.e("EDIT_ACTIVITY", "Error parsing product", e)
            Toast.makeText(this, "Ошибка загрузки данных работы", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        Log.d("EDIT_ACTIVITY", "Loaded product: ${product.title}, ID: ${product.id}")

        // setupUI must run before loadOtclicks: it creates otclicksAdapter, which the success
        // callback below updates.
        setupUI()

        loadOtclicks(object : ApiClient.OtclicksCallback {
            override fun onSuccess(otclicks: List<Otclick>) {
                // runOnUiThread keeps the adapter update on the main thread whichever thread the
                // callback arrives on.
                runOnUiThread {
                    otclicksAdapter.updateOtclicks(otclicks)
                }
            }

            override fun onError(error: String) {
                runOnUiThread {
                    Toast.makeText(this@EditProductActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })

        setupDatePickers()
    }

    private fun setupUI() {
        with(binding) {
            etTitle.setText(product.title)
            etDescription.setText(product.description)
            etPrice.setText(product.price.toString())
            // Dates are stored as epoch milliseconds and shown as dd.MM.yyyy in the device's
            // locale and time zone.
            etStartDate.setText(formatToUser(product.startDate))
            etEndDate.setText(formatToUser(product.endDate))

            // The stored imageUrl is a file name appended to the site's job image path; the
            // placeholder shows while Glide loads.
            Glide.with(this@EditProductActivity)
                .load("$SITE_URL/img/job/" + product.imageUrl)
                .placeholder(R.drawable.ic_placeholder)
                .into(ivProduct)

            // Добавляем обработчик клика для замены изображения
            ivProduct.setOnClickListener { openImagePicker() }
            btnSave.setOnClickListener { validateAndSave() }
            btnDelete.setOnClickListener { showDeleteConfirmation() }

            // Starts empty and is filled by loadOtclicks; tapping an item opens its detail screen.
            otclicksAdapter = OtclicksAdapter(emptyList()) { otclick ->
                openOtclickDetails(otclick)
            }

            rvOtclicks.apply {
                layoutManager = LinearLayoutManager(this@EditProductActivity)
                adapter = otclicksAdapter
            }
            // Contact and complete actions get listeners only in state 2; for other states the
            // buttons are hidden here, and updateStatusUI hides them as well.
            if (product.state == 2) {
                btnContact.setOnClickListener { contactOtclick() }
                btnCompleteWork.setOnClickListener { completeWork() }
            } else {
                btnCompleteWork.visibility = View.GONE
                btnContact.visibility = View.GONE
            }

            // Sets the status text and the final control visibility from product.state.
            updateStatusUI()
        }
    }

    /**
     * Calling needs CALL_PHONE; without it the number is fetched only after the user grants the
     * permission, from onRequestPermissionsResult.
     */
    private fun contactOtclick() {
        // Проверяем разрешение на совершение звонков
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.CALL_PHONE),
                REQUEST_CALL_PHONE
            )
        } else {
            // Если разрешение есть, получаем номер и звоним
            fetchPhoneNumber(product.id)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CALL_PHONE) {
            // An empty grantResults means the request was interrupted, which is handled like a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Разрешение получено, продолжаем звонок
                fetchPhoneNumber(product.id)
            } else {
                Toast.makeText(this, "Разрешение на звонки не предоставлено", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * GETs the worker_data record for this order and dials its tel field; both listeners hide the
     * progress bar, so every outcome clears it.
     */
    private fun fetchPhoneNumber(orderId: Int) {
        binding.progressBar.visibility = View.VISIBLE

        val url = "$SITE_URL/mobile_api/android_api.php?action=worker_data&id_order=$orderId"

        val stringRequest = FetchPhoneNumberRequest(
            url,
            Response.Listener { response ->
                binding.progressBar.visibility = View.GONE
                try {
                    // Expects a JSON array; only the first element is used, and an empty array
                    // counts as missing user data.
                    val jsonArray = JSONArray(response)
                    if (jsonArray.length() > 0) {
                        val phoneNumber = jsonArray.getJSONObject(0).getString("tel")
                        // Keeps digits only, e.g. "+1 (555) 010-99" becomes "155501099"; a value
                        // with no digits ends in the not-found message.
                        val cleanPhone = phoneNumber.replace("[^0-9]".toRegex(), "")

                        if (cleanPhone.isNotEmpty()) {
                            makePhoneCall(cleanPhone)
                        } else {
                            Toast.makeText(this, "Номер телефона не найден", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "Данные пользователя не найдены", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Log.e("contactOtclick", "Error parsing response", e)
                    Toast.makeText(this, "Ошибка обработки данных", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )

        // 10-second timeout with one retry; Volley grows the timeout by timeout × multiplier, so
        // with 1f the retry waits 20 seconds.
        stringRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        requestQueue.add(stringRequest)
    }

    // Вспомогательная функция для звонка
    private fun makePhoneCall(phoneNumber: String) {
        // Tries ACTION_DIAL first, which opens the dialer with the number filled in, then
        // ACTION_CALL, which places the call directly; if neither resolves, it shows a message and
        // offers to install a dialer.
        try {
            // Используем Dialer intent вместо Call Phone
            val dialIntent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${phoneNumber.trim()}")
            }

            // Проверяем список приложений, способных открыть набор номера
            val activities = packageManager.queryIntentActivities(
                dialIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            if (activities.isNotEmpty()) {
                startActivity(dialIntent)
                return
            }

            // Попробуем стандартный CALL Intent
            val callIntent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:${phoneNumber.trim()}")
            }

            // resolveActivity returns null when nothing handles ACTION_CALL for a tel: URI.
            if (callIntent.resolveActivity(packageManager) != null) {
                startActivity(callIntent)
                return
            }

            // Если всё ещё не работает - показываем ошибку и предлагаем установить приложение
            Toast.makeText(
                this,
                "Не найдено приложение для совершения звонков",
                Toast.LENGTH_LONG
            ).show()

            // Предлагаем установить стандартное приложение телефона
            offerToInstallDialerApp()

        } catch (e: Exception) {
            // Catches launch failures such as ActivityNotFoundException or SecurityException.
            Log.e("makePhoneCall", "Error starting dialer", e)
            Toast.makeText(
                this,
                "Ошибка при наборе номера: ${e.localizedMessage}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The positive button opens the store page; Cancel only closes the dialog.
     */
    private fun offerToInstallDialerApp() {
        AlertDialog.Builder(this)
            .setTitle("Требуется телефонное приложение")
            .setMessage("На вашем устройстве не найдено приложение для совершения звонков. Хотите установить его?")
            .setPositiveButton("Установить") { _, _ ->
                // Открываем Google Play для установки стандартного телефонного приложения
                openDialerInPlayStore()
            }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun openDialerInPlayStore() {
        // setPackage ties the market: URI to the Play Store app; if that app is absent,
        // startActivity throws and the catch opens the same page over https in whatever handles
        // web links.
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=com.google.android.dialer")
                setPackage("com.android.vending")
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Если Google Play не установлен, открываем браузер
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.dialer")
            }
            startActivity(intent)
        }
    }

    /**
     * Only asks for confirmation; the request is sent from the positive button.
     */
    private fun completeWork() {
        AlertDialog.Builder(this).apply {
            setTitle("Подтверждение")
            setMessage("Вы уверены, что работа завершена?")
            setPositiveButton("Да") { _, _ ->
                sendCompleteRequest()
            }
            setNegativeButton("Отмена", null)
            show()
        }
    }

    private fun sendCompleteRequest() {
        // Without a stored user id nothing is sent and the progress bar is not shown.
        val userId = authHelper.getUserId() ?: run {
            Toast.makeText(this, "Ошибка авторизации", Toast.LENGTH_SHORT).show()
            return
        }

        binding.progressBar.visibility = View.VISIBLE

        val url = "$SITE_URL/mobile_api/android_api.php?action=order_is_complete"

        // SendCompleteRequest takes the activity so it can read product.id when Volley builds the
        // POST body.
        val stringRequest = SendCompleteRequest(
            url,
            userId,
            activity = this, // передаем текущую активити
            Response.Listener { response ->
                binding.progressBar.visibility = View.GONE
                try {
                    val json = JSONObject(response)
                    // The server's action text is shown whether or not the result is ok; on ok the
                    // state becomes 4 locally, so updateStatusUI hides every action button without
                    // a reload.
                    if (json.getString("result") == "ok") {
                        Toast.makeText(this, json.getString("action"), Toast.LENGTH_SHORT).show()
                        product = product.copy(state = 4)
                        updateStatusUI()
                        binding.btnCompleteWork.visibility = View.GONE
                    } else {
                        Toast.makeText(this, json.getString("action"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "Ошибка обработки ответа", Toast.LENGTH_SHORT).show()
                    Log.e("CompleteWork", "Error parsing response", e)
                }
            },
            Response.ErrorListener { error ->
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )

        // Same 10-second timeout and single retry as fetchPhoneNumber.
        stringRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        requestQueue.add(stringRequest)
    }

    /**
     * Each date field opens a picker seeded from the shared calendar; picker months are
     * zero-based, hence month + 1, and the text is not zero-padded, so day 5 of month index 2
     * shows as "5.3." followed by the year.
     */
    private fun setupDatePickers() {
        val startDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(year, month, day)
            binding.etStartDate.setText("$day.${month + 1}.$year")
        }

        val endDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(year, month, day)
            binding.etEndDate.setText("$day.${month + 1}.$year")
        }

        binding.etStartDate.setOnClickListener {
            DatePickerDialog(
                this,
                startDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        binding.etEndDate.setOnClickListener {
            DatePickerDialog(
                this,
                endDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Checks fields in order and stops at the first failure, marking that field's error; only when
     * all pass does it build a copy of product and save it.
     */
    private fun validateAndSave() {
        with(binding) {
            val title = etTitle.text.toString().trim()
            if (title.isEmpty()) {
                etTitle.error = "Введите название работы"
                return
            }

            val description = etDescription.text.toString().trim()
            if (description.isEmpty()) {
                etDescription.error = "Введите описание работы"
                return
            }

            // Unparseable text becomes 0, so "", "abc" and "-5" all fail the price check.
            val price = etPrice.text.toString().toIntOrNull() ?: 0
            if (price <= 0) {
                etPrice.error = "Введите корректную цену"
                return
            }

            // Dates are only checked for emptiness here; parseUserDate converts them below.
            val startDate = etStartDate.text.toString()
            if (startDate.isEmpty()) {
                etStartDate.error = "Введите дату начала"
                return
            }

            val endDate = etEndDate.text.toString()
            if (endDate.isEmpty()) {
                etEndDate.error = "Введите дату окончания"
                return
            }

            // copy keeps every other field of product, including an imageUrl replaced by a
            // finished upload, so the saved object carries the new picture name.
            val updatedProduct = product.copy(
                title = title,
                description = description,
                price = price,
                startDate = parseUserDate(startDate),
                endDate = parseUserDate(endDate)
            )

            saveChanges(updatedProduct)
        }
    }

    /**
     * Takes the edited copy, not the field; on success the screen returns RESULT_OK and closes, on
     * error it stays open for another try.
     */
    private fun saveChanges(product: ProductMy) {
        binding.progressBar.visibility = View.VISIBLE

        apiClient.updateProduct(product, object : ApiClient.SimpleCallback {
            override fun onSuccess() {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@EditProductActivity, "Изменения сохранены", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onError(error: String) {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@EditProductActivity, "Ошибка: $error", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun showDeleteConfirmation() {
        AlertDialog.Builder(this).apply {
            setTitle("Удаление работы")
            setMessage("Вы действительно хотите удалить эту работу?")
            setPositiveButton("Удалить") { _, _ ->
                deleteProduct()
            }
            setNegativeButton("Отмена", null)
            show()
        }
    }

    /**
     * Deletes on the server by user id and product id; success returns RESULT_OK and closes the
     * screen, failure shows the error and leaves it open.
     */
    private fun deleteProduct() {
        binding.progressBar.visibility = View.VISIBLE
        val userId = authHelper.getUserId() ?: return

        apiClient.deleteProduct(userId.toInt(), product.id, object : ApiClient.SimpleCallback {
            override fun onSuccess() {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onError(error: String) {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@EditProductActivity, "Ошибка удаления: $error", Toast.LENGTH_SHORT).show()
                }
            }
        })

    }
    /**
     * POSTs the user id and product id, parses the reply into Otclick objects and reports through
     * the callback; with no user id the screen closes instead.
     */
    private fun loadOtclicks(callback: ApiClient.OtclicksCallback) {
        val userId = authHelper.getUserId()
        if (userId == null) {
            Toast.makeText(this, "Ошибка: пользователь не авторизован", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // ::product.isInitialized checks the lateinit field without throwing.
        if (!::product.isInitialized) {
            callback.onError("Product data not initialized")
            return
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=otclick_my_order"

        val stringRequest = LoadOtclicksRequest(
            url,
            userId,
            product.id,
            Response.Listener { response ->
                try {
                    // An empty body is reported as an error, not as an empty list; a body of []
                    // parses to an empty list.
                    if (response.isNullOrEmpty()) {
                        callback.onError("Empty response from server")
                    } else {
                        callback.onSuccess(parseOtclicks(response))
                    }
                } catch (e: Exception) {
                    Log.e("loadOtclicks", "Parsing error", e)
                    callback.onError("Error parsing response: ${e.localizedMessage}")
                }
            },
            Response.ErrorListener { error ->
                val errorMsg = error.message ?: "Unknown network error"
                Log.e("loadOtclicks", "Network error: $errorMsg")
                callback.onError("Network error: $errorMsg")
            }
        )

        // No retry policy is set here, so Volley's default applies.
        requestQueue.add(stringRequest)
    }
    /**
     * Reads each array element with opt* defaults, so missing keys get fallbacks instead of
     * throwing; numbers arrive as strings and are converted, e.g. price "abc" becomes 0 and a
     * non-numeric id becomes -1, which the filter drops.
     */
    private fun parseOtclicks(jsonString: String): List<Otclick> {
        return try {
            val jsonArray = JSONArray(jsonString)
            (0 until jsonArray.length()).map { i ->
                jsonArray.getJSONObject(i).run {
                    Otclick(
                        id = optString("id", "").toIntOrNull() ?: -1, // Значение по умолчанию
                        title = optString("title", "No title"),
                        text = optString("text", ""),
                        portfolio = optString("portfolio", ""),
                        urlimg = optString("urlimg", ""),
                        price = optString("price", "").toIntOrNull() ?: 0,
                        userId = optString("user_id","").toIntOrNull() ?: -1,
                        fio = optString("fio","")
                    )
                }
            }.filter { it.id != -1 } // Фильтруем объекты с неверными данными
        } catch (e: Exception) {
            // Logs and rethrows so the catch in loadOtclicks turns the failure into a callback
            // error.
            Log.e("ApiClient", "Error parsing otclicks", e)
            throw e
        }
    }

    /**
     * Formats epoch milliseconds as dd.MM.yyyy in the default locale and time zone.
     */
    private fun formatToUser(date: Long): String =
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(date))

    /**
     * Parses to midnight of that day in the default time zone; a null parse result becomes 0.
     */
    private fun parseUserDate(date: String): Long =
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(date)?.time ?: 0L

    // Обновляет UI в зависимости от статуса работы
    private fun updateStatusUI() {
        // Any state other than 1 to 4 leaves every view unchanged; this method only ever hides
        // Save and Delete, never shows them.
        binding.apply {
            when (product.state) {
                1 -> { // Активна
                    tvStatus.text = "Статус: Активна (выберите исполнителя):"
                    rvOtclicks.visibility = View.VISIBLE
                    btnCompleteWork.visibility = View.GONE
                    btnContact.visibility = View.GONE
                }
                2 -> { // В работе
                    // A null executorName shows a fixed placeholder text.
                    tvStatus.text = "Статус: В работе (исполнитель: ${product.executorName ?: "не указан"})"
                    rvOtclicks.visibility = View.GONE
                    btnSave.visibility = View.GONE
                    btnDelete.visibility = View.GONE
                    btnCompleteWork.visibility = View.VISIBLE
                    btnContact.visibility = View.VISIBLE
                }
                3 -> { // Новое
                    tvStatus.text = "Статус: Новое"
                    rvOtclicks.visibility = View.GONE
                    btnCompleteWork.visibility = View.GONE
                    btnContact.visibility = View.GONE
                }
                4 -> { // Завершено
                    tvStatus.text = "Статус: Завершено"
                    rvOtclicks.visibility = View.GONE
                    btnCompleteWork.visibility = View.GONE
                    btnSave.visibility = View.GONE
                    btnDelete.visibility = View.GONE
                    btnContact.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Passes the Otclick and this order's id to the detail screen; a launch failure is logged and
     * shown instead of crashing.
     */
    private fun openOtclickDetails(otclick: Otclick) {
        try {
            val intent = Intent(this, OtclickDetailActivity::class.java).apply {
                putExtra("otclick", otclick)
                putExtra("order_id", product.id)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("EditProductActivity", "Error starting OtclickDetailActivity", e)
            Toast.makeText(this,
                "Ошибка открытия отклика: ${e.localizedMessage}",
                Toast.LENGTH_SHORT).show()
        }
    }
    // Методы для работы с изображением
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without a URI are ignored; the preview is set at once from
        // the local URI, before the upload finishes, and stays even if the upload fails.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                selectedImageUri = uri
                binding.ivProduct.setImageURI(uri)
                uploadImage(uri)
            }
        }
    }

    // Загрузка изображения на сервер
    private fun uploadImage(imageUri: Uri) {
        // Uploads through ApiClient; on success only the local product gets the returned imageUrl,
        // which a later save carries in its copy.
        binding.progressBar.visibility = View.VISIBLE
        val userId = authHelper.getUserId() ?: return

        apiClient.uploadProductImage(
            userId.toInt(),
            product.id,
            imageUri,
            object : ApiClient.ImageUploadCallback {
                override fun onSuccess(imageUrl: String) {
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        product = product.copy(imageUrl = imageUrl)
                        Toast.makeText(this@EditProductActivity, "Изображение обновлено", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(error: String) {
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        Toast.makeText(this@EditProductActivity, "Ошибка загрузки изображения: $error", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
}
