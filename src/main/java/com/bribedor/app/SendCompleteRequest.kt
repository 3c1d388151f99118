/*
 * Sends a Volley POST that marks an order complete, passing the user id and the activity's current
 * product id as form fields.
 */
package com.bribedor.app

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class SendCompleteRequest(
    url: String,
    private val userId: String,
    private val activity: EditProductActivity,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(
    Method.POST,
    url,
    listener,
    errorListener
) {
    override fun getParams(): Map<String, String> {
        // Reads product.id only when Volley builds the body, so it uses the activity's product as
        // it stands at send time.
        return mapOf(
            "user_id" to userId,
            "order_id" to activity.product.id.toString()
        )
    }

    override fun getHeaders(): Map<String, String> {
        return mapOf(
            "Content-Type" to "application/x-www-form-urlencoded"
        )
    }
}
