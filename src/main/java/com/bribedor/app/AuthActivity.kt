/*
 * Signs the user in. Both fields are checked for emptiness locally, then posted as a JSON body to
 * the login endpoint. When result is ok, the returned id and the typed email are stored through
 * AuthHelper, MainActivity starts and this screen finishes, so Back does not return to it.
 * Otherwise the server's action text is shown. The register button opens RegisterActivity and
 * keeps this screen on the stack.
 */
package com.bribedor.app

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class AuthActivity : AppCompatActivity() {
    private lateinit var authHelper: AuthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        authHelper = AuthHelper(this)

        val emailEditText = findViewById<EditText>(R.id.emailEditText)
        val passwordEditText = findViewById<EditText>(R.id.passwordEditText)

        findViewById<Button>(R.id.loginButton).setOnClickListener {
            // Only the email is trimmed; the password is sent exactly as typed, so leading or
            // trailing spaces count.
            val email = emailEditText.text.toString().trim()
            val password = passwordEditText.text.toString()
            if (email.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Введите email и пароль", Toast.LENGTH_SHORT).show()
            } else {
                login(email, password)
            }
        }

        findViewById<Button>(R.id.registerButton).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    private fun login(email: String, password: String) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=login"
        val params = hashMapOf("email" to email, "password" to password)

        val request = JsonObjectRequest(
            Request.Method.POST, url, JSONObject(params),
            { response ->
                if (response.optString("result") == "ok") {
                    // The id is read with getString, which throws JSONException when an ok reply
                    // lacks it. The email saved is the one the user typed, not one from the reply.
                    authHelper.saveAuthData(response.getString("id"), email)
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    // On a refusal the action field carries the text for the user. If it is
                    // absent, optString gives an empty toast.
                    Toast.makeText(this, response.optString("action"), Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )

        (application as BribeDorApp).requestQueue.add(request)
    }
}
