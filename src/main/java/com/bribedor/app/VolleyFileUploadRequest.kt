/*
 * Assembles the body with OkHttp's MultipartBody and turns it into bytes for Volley. multipartBody
 * in the companion is also used by MultipartRequest.
 */
package com.bribedor.app

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * A Volley request that sends getParams() as plain parts and getByteData() as file parts of a
 * multipart/form-data body, and hands on the answer as text.
 */
open class VolleyFileUploadRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : Request<String>(method, url, errorListener) {

    class DataPart(val fileName: String, val data: ByteArray, val type: String)

    /**
     * lazy delays the build until Volley first asks for the body or its content type, after a
     * subclass's constructor has run, so its overrides see their own state. The result is kept, so
     * later changes to the params are not sent.
     */
    private val body by lazy {
        /**
         * Volley's getParams returns null unless overridden; orEmpty turns that into no plain
         * parts.
         */
        multipartBody(params.orEmpty(), getByteData())
    }

    open fun getByteData(): Map<String, DataPart> = emptyMap()

    /**
     * The content type carries the boundary used in the bytes, so both must come from the same
     * body object.
     */
    override fun getBodyContentType(): String = body.contentType().toString()

    override fun getBody(): ByteArray = Buffer().also { body.writeTo(it) }.readByteArray()

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
        Response.success(
            String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
            HttpHeaderParser.parseCacheHeaders(response)
        )

    override fun deliverResponse(response: String) = listener.onResponse(response)

    companion object {
        fun multipartBody(params: Map<String, String>, files: Map<String, DataPart>): MultipartBody =
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { (name, value) -> addFormDataPart(name, value) }
                files.forEach { (name, part) ->
                    addFormDataPart(name, part.fileName, part.data.toRequestBody(part.type.toMediaType()))
                }
            }.build()
    }
}
