/*
 * Collects a feedback form (title, name, mail and text) and posts it to the server for the
 * signed-in user. setupUI wires the toolbar's back action and the send button. The button checks
 * that all four fields are non-empty, then sendFeedback reads the user id, builds a JSON body and
 * queues a POST on the app's shared Volley queue. The server's "action" text is shown in either
 * case, and the screen closes only when "result" is "ok".
 */
package com.bribedor.app

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.bribedor.app.databinding.ActivityFeedbackBinding
import org.json.JSONException
import org.json.JSONObject

class FeedbackActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFeedbackBinding
    private lateinit var authHelper: AuthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authHelper = AuthHelper(this)

        setupUI()
    }

    private fun setupUI() {
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.sendButton.setOnClickListener {
            val title = binding.feedbackTitle.text.toString()
            val name = binding.feedbackName.text.toString()
            val mail = binding.feedbackEmail.text.toString()
            val text = binding.feedbackText.text.toString()

            // Fields are checked only for emptiness, so a field holding only spaces passes.
            if (title.isNotEmpty() && name.isNotEmpty() && mail.isNotEmpty() && text.isNotEmpty()) {
                sendFeedback(title, name, mail, text)
            } else {
                Toast.makeText(this, "Заполните все поля", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun sendFeedback(title: String, name: String, mail: String, text: String) {
        // A missing user id stops the send here, and the form keeps its text for another try.
        val id = authHelper.getUserId() ?: run {
            Toast.makeText(this, "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        // The user id goes in the query string, and the form fields go in the JSON body.
        val url = "$SITE_URL/mobile_api/android_api.php?action=otziv&id=$id"
        val queue = (application as BribeDorApp).requestQueue

        val body = HashMap<String, String>().apply {
            put("title", title)
            put("name", name)
            put("mail", mail)
            put("text", text)
        }

        val request = JsonObjectRequest(Request.Method.POST, url, JSONObject(body),
            { response ->
                try {
                    // getString throws JSONException when "result" or "action" is missing, and the
                    // catch below turns that into a generic error toast.
                    if (response.getString("result") == "ok") {
                        Toast.makeText(this, response.getString("action"), Toast.LENGTH_SHORT).show()
                        // The screen closes only on success; otherwise the user stays on the
                        // filled-in form.
                        finish()
                    } else {
                        Toast.makeText(this, response.getString("action"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this, "Ошибка обработки ответа", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                error.printStackTrace()
                // If error.message is null, toString shows the text "null".
                Toast.makeText(this, error.message.toString(), Toast.LENGTH_SHORT).show()
            })

        queue.add(request)
    }
}
