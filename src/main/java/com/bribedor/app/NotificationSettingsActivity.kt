/*
 * Fills five switches from the get_notifications reply and posts their states to
 * set_notifications. The switches map ties each server key to its switch and is used both to load
 * and to save. The progress bar is shown when a request starts and hidden in both of its
 * callbacks.
 */
package com.bribedor.app

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.bribedor.app.databinding.ActivityNotificationSettingsBinding
import org.json.JSONObject

/** The user's five notification switches, loaded from the server and saved back to it. */
class NotificationSettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNotificationSettingsBinding
    private lateinit var switches: Map<String, SwitchCompat>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        switches = mapOf(
            "sound" to binding.switchSound,
            "new_job" to binding.switchNewJob,
            "new_enter" to binding.switchNewEnter,
            "service" to binding.switchService,
            "cheer" to binding.switchCheer
        )
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Without a stored user id the screen closes at once. The return keeps the save button and
        // the load from being set up.
        val userId = AuthHelper(this).getUserId() ?: run {
            Toast.makeText(this, "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        binding.saveButton.setOnClickListener { saveSettings(userId) }
        loadSettings(userId)
    }

    private fun loadSettings(userId: String) {
        binding.progressBar.visibility = View.VISIBLE
        val url = "$SITE_URL/mobile_api/android_api.php?action=get_notifications&user_id=$userId"
        val request = JsonObjectRequest(
            Request.Method.GET, url, null,
            { response ->
                binding.progressBar.visibility = View.GONE
                // Only the text "1" turns a switch on. A missing key reads as empty, so its switch
                // is turned off.
                switches.forEach { (key, switch) -> switch.isChecked = response.optString(key) == "1" }
            },
            { error ->
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )
        (application as BribeDorApp).requestQueue.add(request)
    }

    private fun saveSettings(userId: String) {
        binding.progressBar.visibility = View.VISIBLE
        val url = "$SITE_URL/mobile_api/android_api.php?action=set_notifications"
        val request = object : StringRequest(
            Method.POST, url,
            { response ->
                binding.progressBar.visibility = View.GONE
                val json = JSONObject(response)
                // The server's action text is shown in both cases. The screen closes only when
                // result is ok, so after a refused save the switches stay as the user left them.
                Toast.makeText(this, json.optString("action"), Toast.LENGTH_SHORT).show()
                if (json.optString("result") == "ok") finish()
            },
            { error ->
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        ) {
            // Example: with only sound on, the form sends sound=1, new_job=0, new_enter=0,
            // service=0, cheer=0 plus user_id. Because user_id is added last, it would win over a
            // switch key with the same name.
            override fun getParams(): Map<String, String> =
                switches.mapValues { (_, switch) -> if (switch.isChecked) "1" else "0" } + ("user_id" to userId)
        }
        (application as BribeDorApp).requestQueue.add(request)
    }
}
