/*
 * Sends a plain Volley GET for the phone lookup, with headers asking for a JSON reply; the body
 * reaches the listener as a raw string.
 */
package com.bribedor.app

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class FetchPhoneNumberRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(
    Method.GET,
    url,
    listener,
    errorListener
) {
    // Заголовки запроса
    override fun getHeaders(): Map<String, String> {
        return mapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )
    }
}
