/*
 * Sends a Volley POST with the user id and order id as form fields and asks for JSON; loadOtclicks
 * builds it and parses the raw reply.
 */
package com.bribedor.app

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class LoadOtclicksRequest(
    url: String,
    private val userId: String,
    private val orderId: Int,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(
    Method.POST,
    url,
    listener,
    errorListener
) {
    // Параметры POST-запроса
    override fun getParams(): Map<String, String> {
        // Volley form-encodes this map into the POST body.
        return mapOf(
            "user_id" to userId,
            "order_id" to orderId.toString()
        )
    }

    // Заголовки запроса
    override fun getHeaders(): Map<String, String> {
        return mapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )
    }
}
