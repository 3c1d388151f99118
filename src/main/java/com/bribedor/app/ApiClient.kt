/*
 * Lets screens call one method per server action against a single PHP endpoint, where the action
 * query parameter selects what the server does. Each public method builds a URL, attaches query
 * values, form fields or a JSON body, adds the request to the shared Volley queue and returns
 * without waiting. The response or error listener later passes the outcome to a small callback
 * interface, as parsed models or as a message string. Private helpers turn JSON arrays into model
 * objects and turn date strings into epoch milliseconds. Parse failures in the list calls are
 * caught in the listener and sent to onError rather than thrown to the caller.
 */
package com.bribedor.app

import android.content.Context
import android.net.Uri
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(private val context: Context) {
    
    /**
     * This is a getter, not a stored field, so each access reads the queue again from the
     * application object; the cast throws ClassCastException if the application class is not
     * BribeDorApp.
     */
    private val requestQueue: RequestQueue get() = (context.applicationContext as BribeDorApp).requestQueue
    
    interface ProductsCallback {
        fun onSuccess(products: List<Product>)
        fun onError(error: String)
    }

    /**
     * Sends user_id and otclick_id as POST form fields and reads the reply as a JSON object whose
     * result field decides the outcome.
     */
    fun deleteResponse(userId: Int, responseId: Int, callback: SimpleCallback) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=delete_otkclick"
        
        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                try {
                    val json = JSONObject(response)
                    // Any value other than "ok" counts as failure, and a reply without a result
                    // key throws here and falls into the generic handler below.
                    if (json.getString("result") == "ok") {
                        callback.onSuccess()
                    } else {
                        // On failure this endpoint puts its text in the action field, while
                        // updateProduct and deleteProduct read message.
                        callback.onError(json.getString("action"))
                    }
                } catch (e: Exception) {
                    // Reached when the body is not JSON or lacks an expected key; the raw reply is
                    // dropped and a fixed text is passed on.
                    callback.onError("Ошибка обработки ответа")
                }
            },
            Response.ErrorListener { error ->
                callback.onError(error.message ?: "Ошибка сети")
            }) {
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "user_id" to userId.toString(),
                    "otclick_id" to responseId.toString()
                )
            }
        }

        requestQueue.add(stringRequest)
    }


    /**
     * Fetches one page of orders with optional filters; page and pageSize go into the query
     * unchanged, so their valid range is whatever the server accepts.
     */
    fun loadProducts(
        userId: Int,
        page: Int = 1,
        pageSize: Int = 30,
        callback: ProductsCallback,
        jobTitle: String? = null,
        city: String? = null,
        category: String? = null,
        priceFrom: String? = null,
        priceTo: String? = null,
        notifications: Boolean? = null
    ) {
        val urlBuilder = StringBuilder().apply {
            append("$SITE_URL/mobile_api/android_api.php?action=orders")
            append("&user_id=$userId")
            append("&page=$page")
            append("&page_size=$pageSize")

            // Null and empty filters are both left out, so "" means no filter; values are
            // URL-encoded as UTF-8, so a city of "New York" becomes "&city=New+York".
            if (!jobTitle.isNullOrEmpty()) {
                append("&jobtitle=${URLEncoder.encode(jobTitle, "UTF-8")}")
            }
            if (!city.isNullOrEmpty()) {
                append("&city=${URLEncoder.encode(city, "UTF-8")}")
            }
            if (!category.isNullOrEmpty()) {
                append("&category=${URLEncoder.encode(category, "UTF-8")}")
            }
            if (!priceFrom.isNullOrEmpty()) {
                append("&priceFrom=${URLEncoder.encode(priceFrom, "UTF-8")}")
            }
            if (!priceTo.isNullOrEmpty()) {
                append("&priceTo=${URLEncoder.encode(priceTo, "UTF-8")}")
            }
            // The flag has three states: null leaves the parameter out, true sends 1 and false
            // sends 0.
            if (notifications != null) {
                append("&notifications=${if (notifications) 1 else 0}")
            }
        }

        val url = urlBuilder.toString()
        Log.d("API_DEBUG", "Sending request to: $url")

        val request = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                try {
                    Log.d("API_DEBUG", "Response received: $response")
                    val products = mutableListOf<Product>()
                    // Each element becomes a Product through its own factory; if one element
                    // fails, the loop stops and the whole page is reported as an error.
                    for (i in 0 until response.length()) {
                        val productJson = response.getJSONObject(i)
                        products.add(Product.fromJson(productJson))
                    }
                    callback.onSuccess(products)
                } catch (e: Exception) {
                    Log.e("API_DEBUG", "Parsing error", e)
                    callback.onError("Data parsing error: ${e.message}")
                }
            },
            { error ->
                Log.e("API_DEBUG", "Volley error", error)
                // The branch order matters: 500 is checked first, then any failure that brought no
                // HTTP response, and only after that other status codes, where networkResponse is
                // known to be non-null.
                val message = when {
                    error.networkResponse?.statusCode == 500 -> "Server error (500). Please try again later."
                    error.networkResponse == null -> "No internet connection"
                    else -> "Server error (${error.networkResponse.statusCode})"
                }
                callback.onError(message)
            }
        ).apply {
            // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so the
            // first try waits 10 s and the single retry 20 s, about 30 s in all before the error
            // listener runs.
            retryPolicy = DefaultRetryPolicy(
                10000,  // Timeout 10 seconds
                1,      // One retry
                1f      // Backoff multiplier
            )
        }

        requestQueue.add(request)
    }

    /**
     * Unlike the other calls, the user id is a string and the fields go as a JSON body, not form
     * fields; the caller's action string becomes the endpoint action directly.
     */
    fun toggleFavorite(userId: String, orderId: Int, action: String, callback: SimpleCallback) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=${action}"


        // Parameters, sent as a JSON body
        val params = HashMap<String, String>()
        params["user_id"] = userId
        params["order_id"] = orderId.toString()

        // JSONObject(params) builds a flat object such as {"user_id":"7","order_id":"12"}, with
        // both values as strings.
        val request = JsonObjectRequest(Request.Method.POST, url, JSONObject(params),
            { response ->
                if (response.optString("result") == "ok") {
                    callback.onSuccess()
                } else {
                    // optString yields an empty string for a missing key, so a reply without
                    // result or action reaches onError with an empty message, and nothing in this
                    // listener throws.
                    callback.onError(response.optString("action"))
                }
            },
            { error ->

                callback.onError("Ошибка сети " + error.message)
            })

        requestQueue.add(request)
    }
    
    interface ProductsCallbackMy {
        fun onSuccess(products: List<ProductMy>)
        fun onError(error: String)
    }
    
    /**
     * Maps the screen's list type to an endpoint action, and the user id travels in the query
     * string.
     */
    fun loadCabinetProducts(userId: Int, type: String, callback: ProductsCallbackMy) {

        // Any other type throws at once on the caller's thread, before anything is queued, so the
        // callback is never called for it.
        val action = when (type) {
            "my_works" -> "orders_my"
            "my_responses" -> "otclick_my"
            else -> throw IllegalArgumentException("Unknown cabinet type")
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=${action}&user_id=$userId"
        
        val request = object : StringRequest(
            Request.Method.GET, url,
            { response ->
                try {
                    // An exception rethrown by the parser becomes the error message passed on
                    // here.
                    val products = parseCabinetProducts(response)
                    callback.onSuccess(products)
                } catch (e: Exception) {
                   callback.onError("Ошибка обработки данных: ${e.message}")
                }
            },
            { error ->
                   callback.onError(error.message ?: "Ошибка сети")
            }
        ) {
            override fun getParams(): Map<String, String> {
                return mapOf("user_id" to userId.toString())
            }
        }
        
        requestQueue.add(request)
    }
    
    /**
     * Each field is read with a throwing getter, so one item with a missing key or a non-numeric
     * price fails the whole list; an empty array gives an empty list.
     */
    private fun parseCabinetProducts(jsonString: String): List<ProductMy> {
        val products = mutableListOf<ProductMy>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // isFavorite is true only for the exact string "1"; date goes through the
                // yyyy-MM-dd parser, while startDate and endDate use the dd.MM.yyyy one.
                products.add(ProductMy(
                    id = jsonObject.getInt("id"),
                    imageUrl = jsonObject.getString("imageUrl"),
                    title = jsonObject.getString("title"),
                    description = jsonObject.getString("description"),
                    date = parseDate(jsonObject.getString("date")), // Преобразование даты
                    price = jsonObject.getString("price").toInt(),
                    isFavorite = jsonObject.getString("isFavorite") == "1",
                    startDate = parseCustomDate(jsonObject.getString("startDate")), // Преобразование даты
                    endDate = parseCustomDate(jsonObject.getString("endDate")), // Преобразование даты
                    city = jsonObject.getString("city"),
                    istake = jsonObject.getInt("istake"),
                    state = jsonObject.getInt("state"),
                    executorName = jsonObject.getString("executorName")

                ))
            }
        } catch (e: Exception) {
            // The same exception is logged and rethrown, so the caller's message shows its own
            // text.
            Log.e("ApiClient", "Error parsing cabinet products", e)
            throw e
        }
        return products
    }

    // Функция для преобразования строки даты в Long (время в миллисекундах)
    private fun parseDate(dateString: String): Long {
        // Reads yyyy-MM-dd as midnight in the device's default time zone and returns epoch
        // milliseconds; it returns 11L when parse gives null and 33L when parsing throws, so it
        // does not throw to its caller.
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            sdf.parse(dateString)?.time ?: 11L
        } catch (e: Exception) {
            33L
        }
    }

    // Функция для преобразования строки даты в Long (время в миллисекундах)
    private fun parseCustomDate(dateString: String): Long {
        // Follows the same rules for the dotted day-month-year form used by start and end dates,
        // returning 22L when parse gives null and 66L when it throws.
        return try {
            val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            sdf.parse(dateString)?.time ?: 22L
        } catch (e: Exception) {
            66L
        }
    }
    
    // Интерфейсы для callback'ов
    interface OtclicksCallback {
        fun onSuccess(otclicks: List<Otclick>)
        fun onError(error: String)
    }
    

    // Метод для загрузки откликов
    fun loadOtclicks(userId: Int, orderId: Int, callback: OtclicksCallback) {
        // Sends user_id and order_id as POST form fields and expects a JSON array of responses to
        // that order.
        val url = "$SITE_URL/mobile_api/android_api.php?action=otclick_my_order"

        val stringRequest = object : StringRequest(Method.POST, url,
            { response ->
                try {
                    // parseOtclicks wraps every failure, so the text passed on reads "Failed to
                    // parse otclicks" and not the underlying cause.
                    callback.onSuccess(parseOtclicks(response))
                } catch (e: Exception) {
                    callback.onError("Ошибка обработки данных: ${e.message}")
                }
            },
            { error ->
                callback.onError(error.message ?: "Ошибка сети")
            }) {

            override fun getParams(): HashMap<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = userId.toString()
                params["order_id"] = orderId.toString()
                return params
            }
        }

        requestQueue.add(stringRequest)
    }

    // Парсинг JSON ответа
    private fun parseOtclicks(jsonString: String): List<Otclick> {
        val otclicks = mutableListOf<Otclick>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // id, price and id_user arrive as strings and go through toInt, so "1500.00" or an
                // empty string throws NumberFormatException and fails the whole list.
                val otclick = Otclick(
                    id = jsonObject.getString("id").toInt(),
                    title = jsonObject.getString("title"),
                    text = jsonObject.getString("text"),
                    portfolio = jsonObject.getString("portfolio"),
                    urlimg = jsonObject.getString("urlimg"),
                    price = jsonObject.getString("price").toInt(),
                    userId = jsonObject.getString("id_user").toInt(),
                    fio = jsonObject.getString("fio")
                )
                otclicks.add(otclick)
            }
        } catch (e: Exception) {
            Log.e("ApiClient", "Error parsing otclicks", e)
            // The cause stays attached for the log and the stack trace, while callers see only
            // this fixed message.
            throw RuntimeException("Failed to parse otclicks", e)

        }
        return otclicks
    }

    // Функция для форматирования даты в формат YYYY-MM-DD
     fun Long.formatForServer(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(Date(this))
    }

    /**
     * The delete, favorite and update calls use this, since they need only success or a message.
     */
    interface SimpleCallback {
        fun onSuccess()
        fun onError(error: String)
    }





    /**
     * Sends the edited order as form fields keyed by order_id, with start and end dates turned
     * from epoch milliseconds into server text by formatForServer.
     */
    fun updateProduct(product: ProductMy, callback: SimpleCallback) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=update_product"

        val stringRequest = object : StringRequest(
            Method.POST, url,
            { response ->
                try {
                    val json = JSONObject(response)
                    if (json.getString("result") == "ok") {
                        callback.onSuccess()
                    } else {
                        // This endpoint reports failure in a message field; if that key is
                        // missing, the throw is caught below and the fixed text is used.
                        callback.onError(json.getString("message"))
                    }
                } catch (e: Exception) {
                    callback.onError("Ошибка обработки ответа")
                }
            },
            { error ->
                callback.onError(error.message ?: "Ошибка сети")
            }
        ) {
            // Keys follow the server's names: description is sent as text, startDate as date1 and
            // endDate as date2.
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "order_id" to product.id.toString(),
                    "title" to product.title,
                    "text" to product.description,
                    "price" to product.price.toString(),
                    "date1" to product.startDate.formatForServer(), // Используем форматированную дату
                    "date2" to product.endDate.formatForServer()
                )
            }
        }

        requestQueue.add(stringRequest)
    }


    /**
     * Result handling matches updateProduct, and productId is sent under the key order_id.
     */
    fun deleteProduct(userId: Int, productId: Int, callback: SimpleCallback) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=delete_my_order"
        
        val stringRequest = object : StringRequest(Method.POST, url,
            { response ->
                try {
                    val json = JSONObject(response)
                    if (json.getString("result") == "ok") {
                        callback.onSuccess()
                    } else {
                        callback.onError(json.getString("message"))
                    }
                } catch (e: Exception) {
                    callback.onError("Ошибка обработки ответа")
                }
            },
            { error ->
                callback.onError(error.message ?: "Ошибка сети")
            }) {
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "user_id" to userId.toString(),
                    "order_id" to productId.toString()
                )
            }
        }
        
        requestQueue.add(stringRequest)
    }
    
        
    interface ImageUploadCallback {
        fun onSuccess(imageUrl: String)
        fun onError(error: String)
    }
    
    // Функция загрузки изображения
    fun uploadProductImage(userId: Int, productId: Int, imageUri: Uri, callback: ImageUploadCallback) {
        // user_id and product_id go in the same POST as the file, and the request subclass takes
        // the image bytes from getByteData.
        val url = "$SITE_URL/mobile_api/android_api.php?action=upload_product_image"
        
        val stringRequest = object : VolleyFileUploadRequest(Request.Method.POST, url,
            { response ->
                try {
                    val json = JSONObject(response)
                    if (json.getString("result") == "ok") {
                        // The server returns only a file name, and the public URL is built by
                        // joining it to SITE_URL under /img/job/.
                        callback.onSuccess("$SITE_URL/img/job/${json.getString("filename")}")
                    } else {
                        callback.onError(json.getString("message"))
                    }
                } catch (e: Exception) {
                    callback.onError("Ошибка обработки ответа")
                }
            },
            { error ->
                callback.onError(error.message ?: "Ошибка сети")
            }) {

            override fun getParams(): Map<String, String> {
                return mapOf(
                    "user_id" to userId.toString(),
                    "product_id" to productId.toString()
                )
            }

            // Reads the whole image into one in-memory array; the part name holds the product id
            // and the current time in milliseconds, so repeated uploads for one product get
            // different names.
            override fun getByteData(): Map<String, DataPart> {
                return try {
                    // openInputStream can return null, and !! turns that into a
                    // NullPointerException, which the catch below handles like any read failure.
                    val stream = context.contentResolver.openInputStream(imageUri)!!
                    val byteArray = stream.readBytes()
                    stream.close()

                    mapOf(
                        "image" to DataPart(
                            "product_${productId}_${System.currentTimeMillis()}.jpg",
                            byteArray,
                            "image/jpeg"
                        )
                    )
                } catch (e: Exception) {
                    // Any failure to open or read the URI ends here, and the exception is then
                    // rethrown to the code that asked for the file data.
                    callback.onError("Ошибка чтения изображения")
                    // Nothing is sent, and the cancelled request calls back no more.
                    cancel()
                    throw e
                }
            }
        }
        
        requestQueue.add(stringRequest)
    }
}
