package com.bribedor.app

import android.app.Application

class BribeDorApp : Application() {
    lateinit var sessionManager: SessionManager

    override fun onCreate() {
        super.onCreate()
        sessionManager = SessionManager(this)
    }
}
