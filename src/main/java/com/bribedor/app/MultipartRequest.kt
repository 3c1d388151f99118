/*
 * Builds the whole multipart body once, at construction, from text params and files read fully
 * into memory. It posts that body, and the listener receives the raw NetworkResponse, so parsing
 * is left to the caller.
 */
package com.bribedor.app

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.bribedor.app.VolleyFileUploadRequest.DataPart
import java.io.File
import okio.Buffer

/** A Volley POST that sends params and files as multipart/form-data and hands on the raw answer. */
open class MultipartRequest(
    url: String,
    params: Map<String, String>,
    files: Map<String, File>,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : Request<NetworkResponse>(Method.POST, url, errorListener) {

    /**
     * Each file is sent under its map key with its own file name and labeled image/jpeg whatever
     * it holds. readBytes runs on the constructing thread and throws if the file cannot be read.
     */
    private val body = VolleyFileUploadRequest.multipartBody(
        params, files.mapValues { (_, file) -> DataPart(file.name, file.readBytes(), "image/jpeg") }
    )

    override fun getBodyContentType(): String = body.contentType().toString()

    override fun getBody(): ByteArray = Buffer().also { body.writeTo(it) }.readByteArray()

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) = listener.onResponse(response)
}
