/*
 * Shows one response to an order, received through the Intent, and lets the user accept or reject
 * it. onCreate reads the parcelable "otclick" and the int "order_id", and closes the screen with a
 * toast if either is missing. setupUI then fills the views and wires the two buttons. Each button
 * posts the response id and the current user id as a form to the API through the application's
 * Volley queue. On result "ok" the activity sets RESULT_OK and finishes; otherwise it shows the
 * server's "action" text and stays open.
 */
package com.bribedor.app

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.bribedor.app.databinding.ActivityOtclickDetailBinding
import org.json.JSONObject

class OtclickDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOtclickDetailBinding
    private lateinit var requestQueue: RequestQueue
    lateinit var otclick: Otclick
    /**
     * -1 means no "order_id" extra was supplied; onCreate checks for it and closes the screen.
     */
    private var orderId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtclickDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Uses the queue held by BribeDorApp instead of creating one per screen.
        requestQueue = (application as BribeDorApp).requestQueue

        // Получаем данные из Intent
        try {
            // The untyped getParcelableExtra(String) overload is deprecated on newer API levels;
            // the suppression keeps it without a warning.
            @Suppress("DEPRECATION")
            otclick = intent?.getParcelableExtra("otclick") ?: throw IllegalStateException("No otclick data")
        } catch (e: Exception) {
            // Both a missing extra and a parsing failure end here. The return is needed so setupUI
            // never reads the uninitialized lateinit otclick.
            Log.e("OtclickDetail", "Error parsing otclick", e)
            Toast.makeText(this, "Ошибка загрузки данных отклика", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        intent?.let {
            // getIntExtra falls back to -1 when the key is absent, which matches the sentinel
            // checked below.
            orderId = it.getIntExtra("order_id", -1)
        }

        if (orderId == -1) {
            Toast.makeText(this, "Не указан ID заказа", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Reached only after both otclick and orderId passed their checks.
        setupUI()
    }

    private fun setupUI() {
        binding.tvTitle.text = otclick.title
        binding.tvDescription.text = otclick.text
        // The price is shown as is with a ruble sign, e.g. price 1500 gives "1500 ₽".
        binding.tvPrice.text = "${otclick.price} ₽"
        binding.tvPortfolio.text = otclick.portfolio
        binding.tvUserContact.text = "Контакт: ${otclick.fio}"


        // The view is made visible only when there is a file name; otherwise it keeps the
        // visibility set in the layout. For example, urlimg "a.jpg" loads SITE_URL followed by
        // "/img/portfolio/a.jpg".
        if (otclick.urlimg.isNotEmpty()) {
            binding.ivPortfolio.visibility = View.VISIBLE
            Glide.with(this)
                .load("${SITE_URL}/img/portfolio/${otclick.urlimg}")
                .placeholder(R.drawable.ic_placeholder)
                .into(binding.ivPortfolio)
        }

        binding.btnAccept.setOnClickListener {
            acceptOtclick()
        }

        binding.btnReject.setOnClickListener {
            rejectOtclick()
        }
    }

    private fun acceptOtclick() {
        // A null user id stops here, before any request is built or sent.
        val userId = AuthHelper(this).getUserId()
        if (userId == null) {
            Toast.makeText(this, "Ошибка авторизации", Toast.LENGTH_SHORT).show()
            return
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=set_otkclick"

        val request = object : StringRequest(
            Method.POST,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    // Success needs "result" to be exactly "ok". Both branches show the server's
                    // "action" string as the message, and a missing key throws, which the catch
                    // below handles.
                    if (json.getString("result") == "ok") {

                        val action = json.getString("action")
                        Toast.makeText(this, action, Toast.LENGTH_SHORT).show()
                        // RESULT_OK tells the launching screen that the response was handled.
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        val action = json.getString("action")
                        Toast.makeText(
                            this,
                            action,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    // A body that is not JSON, or lacks the keys, lands here, and the activity
                    // stays open.
                    Toast.makeText(this, "Ошибка обработки ответа", Toast.LENGTH_SHORT).show()
                    Log.e("AcceptOtclick", "Error parsing response", e)
                }
            },
            { error ->
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        ) {
            // Volley form-encodes these pairs into the POST body; userId is already known to be
            // non-null at this point.
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "otclick_id" to otclick.id.toString(),
                    "user_id" to userId
                )
            }

            // Returning this map replaces Volley's default headers for the request.
            override fun getHeaders(): Map<String, String> {
                return mapOf("Content-Type" to "application/x-www-form-urlencoded")
            }
        }

        requestQueue.add(request)
    }

    /**
     * Follows the same flow as acceptOtclick but calls the delete_otkclick action; on success it
     * also finishes with RESULT_OK.
     */
    private fun rejectOtclick() {
        val userId = AuthHelper(this).getUserId()
        if (userId == null) {
            Toast.makeText(this, "Ошибка авторизации", Toast.LENGTH_SHORT).show()
            return
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=delete_otkclick"

        val request = object : StringRequest(
            Method.POST,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    if (json.getString("result") == "ok") {
                        val action = json.getString("action")
                        Toast.makeText(this, action, Toast.LENGTH_SHORT).show()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        val action = json.getString("action")
                        Toast.makeText(
                            this,
                            action,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "Ошибка обработки ответа", Toast.LENGTH_SHORT).show()
                    Log.e("RejectOtclick", "Error parsing response", e)
                }
            },
            { error ->
                Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        ) {
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "otclick_id" to otclick.id.toString(),
                    "user_id" to userId
                )
            }

            override fun getHeaders(): Map<String, String> {
                return mapOf("Content-Type" to "application/x-www-form-urlencoded")
            }
        }

        requestQueue.add(request)
    }


}
