/*
 * Lets the user edit product filters (job title, city, category, price range and a notifications
 * switch) and returns them to the calling screen as an activity result. On start, the fields are
 * filled from the "ProductFilters" shared preferences. The clear and apply buttons each put the
 * current field values into an Intent, set RESULT_OK and finish. The two results differ only in
 * the flag extra they add.
 */
package com.bribedor.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bribedor.app.databinding.ActivityFilterBinding

class FilterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()
    }

    /**
     * Besides wiring the buttons, this restores the saved values, filling the fields once right
     * after the listeners are set.
     */
    private fun setupListeners() {
        binding.clearButton.setOnClickListener {
            clearAllFilters()
        }

        binding.applyButton.setOnClickListener {
            applyFilters()
        }

        // Восстанавливаем сохранённые значения
        val prefs = getSharedPreferences("ProductFilters", Context.MODE_PRIVATE)
        // A missing key gives empty text, and the elvis operator covers a stored null string.
        binding.jobTitleInput.setText(prefs.getString("jobTitle", "") ?: "")
        binding.cityInput.setText(prefs.getString("city", "") ?: "")
        binding.categoryInput.setText(prefs.getString("category", "") ?: "")
        binding.priceFromInput.setText(prefs.getString("priceFrom", "") ?: "")
        binding.priceToInput.setText(prefs.getString("priceTo", "") ?: "")
        // The switch defaults to off when no value has been saved.
        binding.notificationsSwitch.isChecked = prefs.getBoolean("notifications", false)
    }

    private fun clearAllFilters() {
        // Очищаем все поля
        binding.jobTitleInput.text?.clear()
        binding.cityInput.text?.clear()
        binding.categoryInput.text?.clear()
        binding.priceFromInput.text?.clear()
        binding.priceToInput.text?.clear()
        binding.notificationsSwitch.isChecked = false

        // The fields were just cleared, so every string extra is empty and notifications is false;
        // "filtersCleared" marks this path for the caller.
        val data = Intent().apply {
            putExtra("jobTitle", binding.jobTitleInput.text.toString())
            putExtra("city", binding.cityInput.text.toString())
            putExtra("category", binding.categoryInput.text.toString())
            putExtra("priceFrom", binding.priceFromInput.text.toString())
            putExtra("priceTo", binding.priceToInput.text.toString())
            putExtra("notifications", binding.notificationsSwitch.isChecked)
            putExtra("filtersCleared", true)
        }
        // Both buttons return RESULT_OK, so the caller has to read the flag extras to know which
        // one was pressed.
        setResult(RESULT_OK, data)
        finish()
    }

    private fun applyFilters() {
        val data = Intent().apply {
            putExtra("jobTitle", binding.jobTitleInput.text.toString())
            putExtra("city", binding.cityInput.text.toString())
            putExtra("category", binding.categoryInput.text.toString())
            // Prices go back as the raw text typed, for example "" when left blank.
            putExtra("priceFrom", binding.priceFromInput.text.toString())
            putExtra("priceTo", binding.priceToInput.text.toString())
            putExtra("notifications", binding.notificationsSwitch.isChecked)
            // This flag marks the result as an apply rather than a clear.
            putExtra("filtersApplied", true)
        }
        setResult(RESULT_OK, data)
        finish()
    }
}
