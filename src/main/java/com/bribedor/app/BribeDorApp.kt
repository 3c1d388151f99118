package com.bribedor.app

import android.app.Application
import android.util.Log
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class BribeDorApp : Application() {
    lateinit var sessionManager: SessionManager

    /** The app's one Volley queue: its dispatcher threads are started once and serve every screen. */
    val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(this).also {
            it.addRequestFinishedListener<Any> { request ->
                Log.d("API_DEBUG", "Request finished: ${request.url}")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        sessionManager = SessionManager(this)
    }
}
