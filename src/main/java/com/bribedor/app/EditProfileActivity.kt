/*
 * Lets a signed-in user view and change their profile. onCreate inflates the layout, fills the
 * gender spinner and toolbar, requests the current profile by the stored user id and wires the
 * buttons. The GET reply fills the fields and birthDate. Picking a date rewrites both the button
 * label and birthDate through the shared calendar. Saving checks connectivity, the user id and the
 * two required names, then POSTs every field as form parameters, and closes the screen with
 * RESULT_OK only when the server answers with result ok.
 */
package com.bribedor.app

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.StringRequest
import com.bribedor.app.databinding.ActivityEditProfileBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class EditProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditProfileBinding
    private lateinit var authHelper: AuthHelper
    /**
     * Holds the chosen birth date. It starts at the current moment, so the picker opens on today
     * until a server date is parsed into it.
     */
    private val calendar = Calendar.getInstance()
    /** The birth date that saving sends: the one stored on the server until another is picked. */
    private var birthDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any exception during setup is logged, shown as a toast and closes the screen, so the
        // user is not left with a half-built form.
        try {
            binding = ActivityEditProfileBinding.inflate(layoutInflater)
            setContentView(binding.root)

            if (!::binding.isInitialized) {
                throw IllegalStateException("Binding not initialized")
            }

            authHelper = AuthHelper(this)

            // loadUserData only enqueues a request. Its reply fills the form later on the main
            // thread, after setupListeners has already attached the button handlers.
            setupUI()
            loadUserData()
            setupListeners()
        } catch (e: Exception) {
            Log.e("EditProfile", "Init error", e)
            Toast.makeText(
                this,
                "Ошибка инициализации: ${e.localizedMessage}",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    private fun setupUI() {
        // Инициализация спиннера
        val genderOptions = listOf("Мужской", "Женский")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, genderOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.genderSpinner.adapter = adapter

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Редактирование профиля"
    }


    private fun loadUserData() {
        // Without a stored id nothing can be loaded, so the screen closes at once.
        val userId = authHelper.getUserId() ?: run {
            Toast.makeText(this, "Ошибка: пользователь не авторизован", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=my_info&id=$userId"

        // Uses the single queue held by the application object rather than creating one for this
        // screen.
        val queue = (application as BribeDorApp).requestQueue
        val request = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                try {
                    // The endpoint answers with an array and only its first object is used. An
                    // empty array leaves every field blank.
                    if (response.length() > 0) {
                        val userJson = response.getJSONObject(0)
                        populateFields(userJson)
                    } else {
                        Toast.makeText(this, "Данные пользователя не найдены", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    showError("Ошибка обработки данных: ${e.message}")
                }
            },
            { error ->
                showError("Ошибка сети: ${error.message}")
            }
        )
        queue.add(request)

    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        Log.e("EditProfileActivity", message)
    }

    private fun populateFields(userJson: JSONObject) {
        // Устанавливаем значения полей
        binding.firstNameEditText.setText(userJson.optString("f", ""))
        binding.lastNameEditText.setText(userJson.optString("i", ""))
        binding.middleNameEditText.setText(userJson.optString("o", ""))
        binding.nicknameEditText.setText(userJson.optString("nick", ""))
        binding.cityEditText.setText(userJson.optString("city", ""))
        binding.phoneEditText.setText(userJson.optString("tel", ""))
        binding.aboutEditText.setText(userJson.optString("about", ""))

        // Устанавливаем значение спиннера
        val sex = userJson.optString("sex", "1")
        // Code "1" selects position 0, and any other code, including an unknown one, selects
        // position 1. saveProfile maps these back to "1" or "2", so "2" round-trips as "2".
        binding.genderSpinner.setSelection(if (sex != "1") 1 else 0)

        // Парсим дату рождения
        val dr = userJson.optString("dr", "")
        // Stored raw first, so a date that fails to parse is still sent back unchanged on save.
        birthDate = dr
        if (dr.isNotEmpty()) {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = sdf.parse(dr)
                date?.let {
                    calendar.time = it
                    // updateDateLabel rewrites birthDate from the parsed calendar, so a parsed
                    // value is resent in yyyy-MM-dd form.
                    updateDateLabel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupListeners() {
        binding.datePickerButton.setOnClickListener {
            showDatePicker()
        }

        binding.saveButton.setOnClickListener {
            saveProfile()
        }
    }

    private fun showDatePicker() {
        DatePickerDialog(
            this,
            { _, year, month, day ->
                calendar.set(Calendar.YEAR, year)
                // DatePickerDialog months are zero-based like Calendar.MONTH, so the value is
                // stored without adjustment.
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)
                updateDateLabel()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun updateDateLabel() {
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        binding.datePickerButton.text = format.format(calendar.time)
        // Picking 5 March 1990 shows 05.03.1990 on the button and stores 1990-03-05. Locale.US
        // keeps the sent digits ASCII whatever the device locale is.
        birthDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
    }

    private fun saveProfile() {
        // Each failed check here and below only shows a toast and returns, leaving the form as it
        // was for another try.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Нет интернет-соединения", Toast.LENGTH_SHORT).show()
            return
        }

        val userId = authHelper.getUserId() ?: run {
            Toast.makeText(this, "Пользователь не авторизован", Toast.LENGTH_SHORT).show()
            return
        }

        // Проверка обязательных полей
        if (binding.firstNameEditText.text.isNullOrEmpty() ||
            binding.lastNameEditText.text.isNullOrEmpty()) {
            Toast.makeText(this, "Заполните обязательные поля", Toast.LENGTH_SHORT).show()
            return
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=edit_my_info&id=$userId"

        val requestQueue = (application as BribeDorApp).requestQueue

        Log.d("EditProfile", "Saving data for user: $userId")

        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            { response ->
                Log.d("EditProfile", "Server response: $response")
                try {
                    val responseArray = JSONArray(response)
                    if (responseArray.length() > 0) {
                        val responseObj = responseArray.getJSONObject(0)
                        // Only result ok closes the screen with RESULT_OK. Any other reply shows
                        // its action field as the error text and keeps the form open.
                        if (responseObj.optString("result") == "ok") {
                            Toast.makeText(this, "Профиль обновлён", Toast.LENGTH_SHORT).show()
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            val errorMessage = responseObj.optString("action", "Неизвестная ошибка")
                            Toast.makeText(this, "Ошибка: $errorMessage", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(this, "Пустой ответ от сервера", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    // Replies that are not a JSON array end here and are shown as a toast rather
                    // than thrown.
                    Log.e("EditProfile", "Parse error", e)
                    Toast.makeText(this, "Ошибка ответа: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                Log.e("EditProfile", "Network error", error)
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_LONG).show()
            }
        ) {
            @Throws(com.android.volley.AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                return mapOf("Content-Type" to "application/x-www-form-urlencoded")
            }

            @Throws(com.android.volley.AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                // Volley calls getParams when it builds the body, so the values are read from the
                // form at send time. Blank optional fields go as empty strings.
                val params = hashMapOf(
                    "id" to userId,
                    "f" to binding.firstNameEditText.text.toString(),
                    "i" to binding.lastNameEditText.text.toString(),
                    "o" to binding.middleNameEditText.text.toString(),
                    "nick" to binding.nicknameEditText.text.toString(),
                    "city" to binding.cityEditText.text.toString(),
                    "tel" to binding.phoneEditText.text.toString(),
                    "about" to binding.aboutEditText.text.toString(),
                    "sex" to if (binding.genderSpinner.selectedItemPosition == 0) "1" else "2",
                    "dr" to birthDate
                )
                Log.d("EditProfile", "Request params: $params")
                return params
            }
        }

        requestQueue.add(stringRequest)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed()
        return true
    }


}
