/*
 * Collects registration details on one screen and posts them as a JSON body to the site's
 * registration action, closing the screen when the server answers "ok". Country, region and city
 * are cascading drop-downs. Picking a country fetches its list and stores its id in
 * selectedCountryId, then installs a region click handler that fetches regions for that id.
 * Picking a region does the same for cities. These loading handlers replace the hint-only handlers
 * from setupRegionCityInputs. The shared calendar carries the birth date between the picker and
 * the text field, and validateInput must pass before registerUser sends anything.
 */
package com.bribedor.app

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.bribedor.app.databinding.ActivityRegisterBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

class RegisterActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRegisterBinding
    /**
     * Starts at the current moment, so the first picker opens on today; each pick overwrites it,
     * and later pickers reopen on the last chosen date.
     */
    private val calendar = Calendar.getInstance()

    // Для хранения ID выбранных значений
    private var selectedCountryId = ""
    /**
     * An empty string means nothing is chosen yet. The hint handlers from setupRegionCityInputs
     * test exactly this, and a failed name-to-id lookup also leaves it empty.
     */
    private var selectedRegionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Настройка выпадающего списка пола
        setupGenderSpinner()

        // Настройка выбора даты
        setupDatePicker()

        // Настройка выпадающих списков стран, регионов и городов
        setupCountryInput()
        // Must run at start-up. It installs hint-only click handlers that loadRegions and
        // loadCities later replace with handlers that fetch data.
        setupRegionCityInputs()

        // Начальное состояние полей
        binding.regionEditText.isEnabled = false
        // These stay disabled until the country and region selection handlers enable them, so city
        // can only be reached after both parents are picked.
        binding.cityEditText.isEnabled = false

        // Кнопка регистрации
        binding.registerButton.setOnClickListener {
            // Every field is checked first; no network request is sent while any check fails.
            if (validateInput()) {
                registerUser()
            }
        }
    }

    private fun setupGenderSpinner() {
        val genderOptions = listOf("Мужской", "Женский", "Другой")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, genderOptions)
        binding.genderSpinner.setAdapter(adapter)

        // Показываем список при клике на поле
        binding.genderSpinner.setOnClickListener {
            // showDropDown opens the whole option list on a tap, without needing typed text to
            // filter it.
            binding.genderSpinner.showDropDown()
        }

        // Обработка выбора
        binding.genderSpinner.setOnItemClickListener { parent, view, position, id ->
            binding.genderInputLayout.error = null
        }
    }

    /**
     * Tapping the text field or its end icon opens the same picker. The shared listener writes the
     * pick into calendar, rewrites the label and clears any earlier validation error.
     */
    private fun setupDatePicker() {
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            // The picker's month is zero-based, as Calendar.MONTH expects, so it is stored
            // unchanged; March arrives as 2.
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            updateDateLabel()
            binding.birthDateInput.error = null
        }

        binding.birthDateEditText.setOnClickListener {
            showDatePicker(dateSetListener)
        }

        binding.birthDateInput.setEndIconOnClickListener {
            showDatePicker(dateSetListener)
        }
    }

    /**
     * The dialog's own callback forwards year, month and day to the given listener with a null
     * view, which that listener never reads. The dialog opens on the date now held in calendar.
     */
    private fun showDatePicker(listener: DatePickerDialog.OnDateSetListener) {
        DatePickerDialog(
            this,
            { _, year, monthOfYear, dayOfMonth ->
                listener.onDateSet(null, year, monthOfYear, dayOfMonth)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            datePicker.maxDate = System.currentTimeMillis() // Нельзя выбрать будущее
        }.show()
    }

    private fun updateDateLabel() {
        // Worked example: year 1990, month 2, day 5 gives "05.03.1990". Locale.US keeps the digits
        // ASCII whatever the device language, and registerUser sends this exact text as the
        // birthday.
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        binding.birthDateEditText.setText(sdf.format(calendar.time))
    }

    // ================== ЗАГРУЗКА СТРАН ==================
    private fun setupCountryInput() {
        // Показываем список по клику
        binding.countryEditText.setOnClickListener {
            // A null adapter means the list has not been fetched. After a successful load the
            // adapter is set, so later taps only reopen the list without another request.
            if (binding.countryEditText.adapter == null) {
                loadCountries()
            } else {
                binding.countryEditText.showDropDown()
            }
        }
    }

    /**
     * Expects a JSON array of objects, each with string "id" and "name" keys. The region loader
     * reads the same shape, and the city loader reads only "name".
     */
    private fun loadCountries() {
        val queue = (application as BribeDorApp).requestQueue
        val url = "$SITE_URL/mobile_api/android_api.php?action=country"

        val request = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                val countryNames = mutableListOf<String>()
                val countryIds = mutableMapOf<String, String>()

                // Парсим JSON-ответ
                for (i in 0 until response.length()) {
                    val jsonObject = response.getJSONObject(i)
                    val countryId = jsonObject.getString("id")
                    val countryName = jsonObject.getString("name")

                    countryNames.add(countryName)
                    // Names are the keys, so if two countries shared a name the map would keep the
                    // id written last.
                    countryIds[countryName] = countryId
                }

                // Настраиваем адаптер
                val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryNames)
                binding.countryEditText.setAdapter(adapter)
                binding.countryEditText.showDropDown()

                // Обработчик выбора
                binding.countryEditText.setOnItemClickListener { parent, view, position, id ->
                    // The position is in the shown list, which typing may have filtered.
                    val selectedName = parent.getItemAtPosition(position) as String
                    // The name is mapped back to its country id. With no match the id is empty,
                    // and the region handler then shows only a hint.
                    selectedCountryId = countryIds[selectedName] ?: ""

                    // Активируем поле регионов
                    binding.regionEditText.isEnabled = true
                    // Names left from an earlier country are cleared. City stays disabled until a
                    // region is picked again.
                    binding.regionEditText.setText("")

                    // Сбрасываем город
                    binding.cityEditText.setText("")
                    binding.cityEditText.isEnabled = false

                    // Загружаем регионы для выбранной страны
                    loadRegions(selectedCountryId)
                }
            },
            { error ->
                Toast.makeText(this, "Ошибка загрузки стран", Toast.LENGTH_SHORT).show()
                // The adapter stays null after an error, so the next tap on the field retries the
                // load.
                Log.e("RegisterActivity", "Country load error: ${error.message}")
            }
        )

        // Volley runs the request asynchronously and delivers both callbacks on the main thread,
        // which lets them update views directly.
        queue.add(request)
    }

    // ================== ЗАГРУЗКА РЕГИОНОВ ==================
    private fun loadRegions(countryId: String) {
        // Nothing is fetched here. The region field's click handler is replaced, including the
        // hint handler, with one that requests regions for the captured countryId on every tap.
        // Picking another country calls this again and swaps in a handler for the new id.
        binding.regionEditText.setOnClickListener {
            // The captured id is empty when the chosen name had no id in the map; then only the
            // hint is shown.
            if (countryId.isNotEmpty()) {
                val url = "$SITE_URL/mobile_api/android_api.php?action=region&country_id=$countryId"
                val queue = (application as BribeDorApp).requestQueue

                val request = JsonArrayRequest(
                    Request.Method.GET, url, null,
                    { response ->
                        val regionNames = mutableListOf<String>()
                        val regionIds = mutableMapOf<String, String>()

                        for (i in 0 until response.length()) {
                            val jsonObject = response.getJSONObject(i)
                            val regionId = jsonObject.getString("id")
                            val regionName = jsonObject.getString("name")

                            regionNames.add(regionName)
                            regionIds[regionName] = regionId
                        }

                        // Each response builds a fresh adapter that replaces the previous region
                        // list.
                        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, regionNames)
                        binding.regionEditText.setAdapter(adapter)
                        binding.regionEditText.showDropDown()

                        // The position counts within the possibly filtered list. The name is
                        // therefore read from the adapter view and then mapped to its id.
                        binding.regionEditText.setOnItemClickListener { parent, view, position, id ->
                            val selectedName = parent.getItemAtPosition(position) as String
                            selectedRegionId = regionIds[selectedName] ?: ""

                            // Активируем поле городов
                            binding.cityEditText.isEnabled = true
                            binding.cityEditText.setText("")

                            // Загружаем города
                            loadCities(selectedRegionId)
                        }
                    },
                    { error ->
                        Toast.makeText(this, "Ошибка загрузки регионов: ${error.message}", Toast.LENGTH_SHORT).show()
                        Log.e("RegisterActivity", "Region load error: ${error.message}")
                    }
                )

                queue.add(request)
            } else {
                Toast.makeText(this, "Сначала выберите страну", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ================== ЗАГРУЗКА ГОРОДОВ ==================
    private fun loadCities(regionId: String) {
        // Same pattern as loadRegions: the city field's click handler is replaced, and each tap
        // fetches the cities of this regionId.
        binding.cityEditText.setOnClickListener {
            if (regionId.isNotEmpty()) {
                val url = "$SITE_URL/mobile_api/android_api.php?action=city&region_id=$regionId"
                val queue = (application as BribeDorApp).requestQueue

                val request = JsonArrayRequest(
                    Request.Method.GET, url, null,
                    { response ->
                        val cityNames = mutableListOf<String>()

                        for (i in 0 until response.length()) {
                            val jsonObject = response.getJSONObject(i)
                            // Only names are kept. The city reaches the server as its name text,
                            // not as an id.
                            val cityName = jsonObject.getString("name")
                            cityNames.add(cityName)
                        }

                        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, cityNames)
                        binding.cityEditText.setAdapter(adapter)
                        binding.cityEditText.showDropDown()
                    },
                    { error ->
                        Toast.makeText(this, "Ошибка загрузки городов: ${error.message}", Toast.LENGTH_SHORT).show()
                        Log.e("RegisterActivity", "City load error: ${error.message}")
                    }
                )

                queue.add(request)
            } else {
                Toast.makeText(this, "Сначала выберите регион", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ================== ДОПОЛНИТЕЛЬНЫЕ НАСТРОЙКИ ==================
    private fun setupRegionCityInputs() {
        // Предварительно настраиваем обработчики событий

        // При клике на регионы, если страна не выбрана - показываем подсказку
        binding.regionEditText.setOnClickListener {
            // This handler is active only until the first country pick, when loadRegions installs
            // its own.
            if (selectedCountryId.isEmpty()) {
                Toast.makeText(this, "Сначала выберите страну", Toast.LENGTH_SHORT).show()
            }
        }

        // При клике на города, если регион не выбран - показываем подсказку
        binding.cityEditText.setOnClickListener {
            // This handler is replaced by the one from loadCities once the first region is picked.
            if (selectedRegionId.isEmpty()) {
                Toast.makeText(this, "Сначала выберите регион", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun validateInput(): Boolean {
        // The checks run without returning early, so every failing field shows its error at once.
        // The result is false if any check failed.
        var isValid = true

        // Валидация имени
        if (binding.firstNameEditText.text.isNullOrEmpty()) {
            binding.firstNameInput.error = "Введите имя"
            isValid = false
        } else {
            // Clearing on success removes a message left from an earlier failed attempt.
            binding.firstNameInput.error = null
        }

        // Валидация фамилии
        if (binding.lastNameEditText.text.isNullOrEmpty()) {
            binding.lastNameInput.error = "Введите фамилию"
            isValid = false
        } else {
            binding.lastNameInput.error = null
        }

        // Валидация ника
        if (binding.usernameEditText.text.isNullOrEmpty()) {
            binding.usernameInput.error = "Введите никнейм"
            isValid = false
        } else {
            binding.usernameInput.error = null
        }

        // Валидация телефона
        if (binding.phoneEditText.text.isNullOrEmpty()) {
            binding.phoneInput.error = "Введите телефон"
            isValid = false
        } else {
            binding.phoneInput.error = null
        }

        // Валидация email
        if (binding.emailEditText.text.isNullOrEmpty()) {
            binding.emailInput.error = "Введите email"
            isValid = false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEditText.text.toString()).matches()) {
            binding.emailInput.error = "Некорректный email"
            // Patterns.EMAIL_ADDRESS checks only the format; "name@host", with no dot in the
            // domain, fails it.
            isValid = false
        } else {
            binding.emailInput.error = null
        }

        // Валидация пароля
        if (binding.passwordEditText.text.isNullOrEmpty()) {
            binding.passwordInput.error = "Введите пароль"
            isValid = false
        } else if (binding.passwordEditText.text.toString().length < 6) {
            // Length counts characters: "abc12" (5) fails and "abc123" (6) passes.
            binding.passwordInput.error = "Пароль должен содержать минимум 6 символов"
            isValid = false
        } else {
            binding.passwordInput.error = null
        }

        // Валидация подтверждения пароля
        if (binding.confirmPasswordEditText.text.toString() != binding.passwordEditText.text.toString()) {
            // The texts are compared exactly. Two empty fields match here, but then the password
            // check above has already failed.
            binding.confirmPasswordInput.error = "Пароли не совпадают"
            isValid = false
        } else {
            binding.confirmPasswordInput.error = null
        }

        // Валидация даты рождения
        if (binding.birthDateEditText.text.isNullOrEmpty()) {
            binding.birthDateInput.error = "Выберите дату рождения"
            isValid = false
        } else {
            binding.birthDateInput.error = null
        }

        // Валидация пола
        if (binding.genderSpinner.text.isNullOrEmpty()) {
            // Any non-empty text passes this check; registerUser maps text other than the two
            // listed options to code 0.
            binding.genderInputLayout.error = "Выберите пол"
            isValid = false
        } else {
            binding.genderInputLayout.error = null
        }

        // Валидация города (обязательное поле)
        if (binding.cityEditText.text.isNullOrEmpty()) {
            // City uses a Toast instead of a field error. It is the only location check; country
            // and region are not checked on their own.
            Toast.makeText(this, "Выберите город", Toast.LENGTH_SHORT).show()
            isValid = false
        }

        return isValid
    }

    private fun registerUser() {
        val queue = (application as BribeDorApp).requestQueue
        val url = "$SITE_URL/mobile_api/android_api.php?action=registration"

        // Дата рождения передаётся в том виде, в каком она показана в поле
        val birthDate = binding.birthDateEditText.text.toString()

        // Параметры запроса
        val params = HashMap<String, String>().apply {
            put("email", binding.emailEditText.text.toString())
            put("password", binding.passwordEditText.text.toString())
            put("firstname", binding.firstNameEditText.text.toString())
            put("lastname", binding.lastNameEditText.text.toString())
            // The middle name is not validated and is sent even when empty.
            put("secondname", binding.middleNameEditText.text.toString())
            // Only the city name goes out; selectedCountryId and selectedRegionId are not part of
            // the request.
            put("city", binding.cityEditText.text.toString())
            put("tel", binding.phoneEditText.text.toString())
            put("birthday", birthDate)
            put("nick", binding.usernameEditText.text.toString())

            // Пол: преобразуем в числовой код
            val genderText = binding.genderSpinner.text.toString()
            // Matches the exact option strings from setupGenderSpinner; "Женский" becomes "2".
            val sexValue = when (genderText) {
                "Мужской" -> "1"
                "Женский" -> "2"
                else -> "0" // Другой или не указан
            }
            put("sex", sexValue)
        }

        // Создаем запрос
        val request = JsonObjectRequest(
            Request.Method.POST, url, JSONObject(params),
            { response ->
                // Обработка ответа сервера
                when (response.getString("result")) {
                    "ok" -> {
                        Toast.makeText(this, "Регистрация успешна!", Toast.LENGTH_SHORT).show()
                        // The screen closes only on "ok", so on failure the user can correct the
                        // form and tap again.
                        finish()
                    }
                    "error" -> {
                        // The server's message is read from the "action" key. A result value other
                        // than "ok" or "error" shows nothing and leaves the form open.
                        Toast.makeText(this, response.getString("action"), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            { error ->
                Toast.makeText(this, "Ошибка: ${error.message}", Toast.LENGTH_SHORT).show()
                Log.e("RegisterActivity", "Registration error: ${error.message}")
            }
        )

        // All three loaders and this call share the application's requestQueue from BribeDorApp.
        queue.add(request)
    }
}
